/*
 * Runs a server search for typed text and shows results in a popup picker tied to this field.
 * searchText starts a DataServerRequest. On a DATA_OK reply whose first record has status 1, it
 * refills the shared records list and passes that list to the SearchListener's onResults.
 * openPicker shows a given list through SearchPickerDialog. A pick, or a click on the dialog,
 * clears the records and refreshes the dialog, and a pick is also forwarded to onPick. Methods
 * that use textArea with no null check (getText, the two add...Listener methods, i0, startEditing,
 * stopEditing) need build() to have run first.
 */
package com.zalratix.asistenciauniseguros.spinner;

import c.a.u.c0;
import c.a.u.h0;
import c.a.u.r;
import c.a.u.u;
import c.a.u.y0;

import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Search box made of a label, an optional icon and emblem, and a text area. Configure it with the
 * setters, then call build(). setAlignment and setLabelPosition only take effect in build(); the
 * other setters also update the built parts if they already exist.
 */
public class SearchTextComponent extends  r {
    private static String TAG = "MyInputTextComponent";

    private y0 textArea								= null;
    private h0 label										= null;
    private h0 iconLabel									= null;
    private h0 emblemLabel								= null;
    private boolean readOnly                                    = false;
    private String containerUiid 							  	= "Container";
    private String textAreaUiid 								= "TextArea";
    private String labelUiid									= "Label";
    private String iconUiid									= "Label";
    private String emblemUiid									= "Label";
    private String hintUiid									= "Label";
    private String hint										= null;
    private String outerPosition  							  	= "North";
    private String alignment									= "West";
    private String text										= "";
    private c0 iconImage 								    = null;
    private c0 emblemImage 								    = null;
    /**
     * Zero means no character icon. When iconUiid is set, build uses this character in preference
     * to iconFontName, and emblemChar works the same way for the emblem.
     */
    private char iconChar									    = 0;
    private char emblemChar									    = 0;
    private String iconFontName       							= null;
    private String emblemFontName      							= null;
    private int columns 										= 0;
    private int rows 											= 1;
    /**
     * Zero or less is skipped by build, but setMaxLength passes any value straight to an existing
     * text area.
     */
    private int  maxLength 										= 0;
    private boolean grow 										= true;
    private boolean wrapText 									= false;
    private boolean scrollVisible 							    = true;
    private boolean focusable 									= false;
    private int maxChars								    	= -1;
    /**
     * Set to true in i0 and back to false by the one-shot listener that i0 adds; the shown code
     * otherwise only logs it.
     */
    private volatile boolean editing								= false;
    /**
     * Null when there are no results: addRecord creates the list lazily and clearRecords sets it
     * back to null. onResults receives this same list, so a later clearRecords empties the list
     * the listener was given.
     */
    private ArrayList<b.a.a.a.c_2> records						= null;
    private SearchListener listener								= null;
    private SearchPickerDialog pickerDialog						= null;
    private r container									= null;
    /**
     * Kept so it can be re-applied after build and taken off and put back around a pick in
     * openPicker.
     */
    private c.a.u.g1.e_2 changeListener						= null;
    /**
     * Only the most recent request is kept: each searchText replaces it, and stopSearch acts only
     * on that one.
     */
    private DataServerRequest request                           = null;

    public SearchTextComponent(){
        super(new c.a.u.j1.a_2());
    }

    private void addRecord(b.a.a.a.c_2 dataRecord){
        if(records==null)records = new ArrayList<b.a.a.a.c_2>();
        records.add(dataRecord);
    }

    public void stopSearch(){
        // Does nothing before the first searchText call.
        if(request!=null) request.stop15();
    }


    public interface SearchListener{
        void onResults(ArrayList<b.a.a.a.c_2> dataRecords);
        void onPick(b.a.a.a.c_2 dataRecord);
    }

    /**
     * Needs build() first; textArea is null until then.
     */
    public void addTextCloseListener(c.a.u.g1.b_2 onClickListener) {
        textArea.i0(onClickListener);
    }

    public void addTextClickListener(c.a.u.g1.b_2 onClickListener) {

        textArea.J6(onClickListener);
    }

    /**
     * The listener is stored even before build, but build does not attach it; it is only attached
     * here when textArea already exists.
     */
    public void setChangeListener(c.a.u.g1.e_2 onChangeListener) {
        this.changeListener = onChangeListener;
        if(textArea!=null) textArea.K6(onChangeListener);
    }

    @Override
    public void b5() {
        if(textArea!=null) textArea.b5();
    }

    /**
     * Runs three rounds. Each round adds c.a.u.j.b(3) to the label's A2 value through n6, calls
     * c7(70, 255) and Y6(70) on X1(), then subtracts the same amount and repeats those calls, so
     * each round ends with no net change. If build has not run, the null label throws and the
     * error is logged.
     */
    public void animateTitle() {
        try {
            h0 custom_title = label;
            for (int x = 0; x < 3; x++) {
                custom_title.n6(custom_title.A2() + c.a.u.j.b((float) 3.000000));
                custom_title.X1().c7(70, 255);
                custom_title.X1().Y6(70);
                custom_title.n6(custom_title.A2() - c.a.u.j.b((float) 3.000000));
                custom_title.X1().c7(70, 255);
                custom_title.X1().Y6(70);
            }
        } catch (Exception e) {
            Logger.logError(TAG,"animateTitle()->Error:"+e.toString());
        }
    }

    /**
     * Creates a new container, text area and label on each call, built from the current field
     * values. Any exception is logged and this is returned anyway, so chained calls continue on a
     * possibly partial component.
     */
    public SearchTextComponent build() {
        try {
            container = new r(new c.a.u.j1.a_2());
            textArea = new y0();
            textArea.G5("ta");
            textArea.i6(textAreaUiid);
            textArea.W7(rows);
            textArea.X7(!readOnly);
            textArea.M7(columns);
            textArea.Q7(grow);
            if (maxLength > 0) textArea.V7(maxLength);
            // Both must be non-null; setHintVisible(false) nulls hintUiid to keep the hint out of
            // later builds.
            if (hint != null&&hintUiid!=null) {
                textArea.U7(hint);
                textArea.c7().i6(hintUiid);
            }
            textArea.R7(wrapText);
            textArea.S7(scrollVisible);
            textArea.T7(maxChars);
            textArea.T5(focusable);

            // The label shows the shared text field, which setText also writes. So calling setText
            // before build puts that string on the label too.
            label = new h0(text,labelUiid);
            label.G5("lb");
            // Icon source order: iconChar if non-zero, else iconFontName; with neither, no icon
            // label is added. A null iconUiid skips the icon entirely.
            if(iconUiid!=null) {
                if(iconChar!=0){
                    iconImage = Utils.createNamedCharIcon(iconChar,iconUiid);
                }else if(iconFontName!=null){
                    iconImage = Utils.getFontelloIconByName(iconFontName,iconUiid,false);
                }
                if(iconImage!=null) {
                    iconLabel = new h0();
                    iconLabel.G5("lbIcon");
                    iconLabel.i6(iconUiid);
                    iconLabel.r(iconImage);
                    O6("West", iconLabel);
                }
            }
            if(emblemUiid!=null) {

                if(emblemChar!=0){
                    emblemImage = Utils.createNamedCharIcon(emblemChar, emblemUiid);
                }else if(emblemFontName!=null){
                    emblemImage = Utils.getFontelloIconByName(emblemFontName,emblemUiid,false);
                }
                if(emblemImage!=null) {
                    emblemLabel = new h0();
                    emblemLabel.G5("lbIconEmblem");
                    emblemLabel.i6(emblemUiid);
                    emblemLabel.r(emblemImage);
                    O6("East", emblemLabel);
                }
            }
            i6(containerUiid);
            r containerLabel;
            // "Center" uses p, "West" uses q, and any other value, including "East", falls through
            // to t.
            if (alignment.equals("Center")){
                containerLabel = c.a.u.j1.c_2.p(label);
            }
            else if (alignment.equals("West")){
                containerLabel = c.a.u.j1.c_2.q(label);
            }else {
                containerLabel = c.a.u.j1.c_2.t(label);
            }
            containerLabel.u8();
            // The label sits at outerPosition inside the inner container, and the text area always
            // takes its "Center".
            container.O6(outerPosition, containerLabel);
            container.O6("Center", textArea);
            O6("Center",container);
            u8();
        }catch (Exception e){
            Logger.logError(TAG,"built()->Error:"+e.toString());

        }
        return this;
    }

    public SearchTextComponent setColumns(int columns) {
        this.columns = columns;
        if(textArea!=null) textArea.M7(this.columns);
        return this;
    }

    public y0 getTextField() {
        return textArea;
    }

    /**
     * Throws if build() has not run.
     */
    public String  getText(){
        return textArea.k7();
    }

    public SearchTextComponent setLabelText(String text) {
        this.text = text;
        if(label!=null) label.o7(this.text);
        return this;
    }

    @Override
    public void i0(c.a.u.g1.b_2 clickListener) {
        textArea.i0(clickListener);
        editing = true;
        // one-shot listener: ends the editing state and drops the current results
        textArea.J6(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 clickEvent) {
                editing = false;
                resetRecords();
                textArea.H7(this);
                Logger.logInfo(TAG,"addCloseListener()->itWasEditing:"+editing);
            }
        });
    }

    public SearchTextComponent setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if(textArea!=null) textArea.V7(this.maxLength);
        return this;
    }

    /**
     * build() passes wrapText to the text area's single-line switch (R7), so a field that is not
     * multi-line is a single-line one.
     */
    public SearchTextComponent setMultiLine(boolean multiLine) {
        this.wrapText = !multiLine;
        if(textArea!=null) textArea.R7(this.wrapText);
        return this;
    }

    public SearchTextComponent setRows(int rows) {
        this.rows = rows;
        if(textArea!=null)textArea.W7(this.rows);
        return this;
    }

    /**
     * Same as clearRecords(true): drops the results and refreshes any open picker.
     */
    public void resetRecords(){
        clearRecords(true);
    }

    /**
     * searchText passes false so an open picker is not refreshed while its list is refilled. A
     * null records list or a null pickerDialog is skipped.
     */
    public void clearRecords(boolean hidePicker){
        if(records!=null){
            records.clear();
            records =null;
        }
        if(pickerDialog!=null&&hidePicker){
            pickerDialog.refresh();
        }
    }

    /**
     * Returns true only once a request has started. Text must be longer than one character: "a"
     * returns false, "ab" starts a search. Null text throws inside the try and also returns false.
     */
    public boolean searchText(String url,final DataServerRequest.ResponseType type,final String text) {
        try{
            if(text.length()>1&&!text.equals("")){
                request = new DataServerRequest(new ServiceListener() {
                    @Override
                    public void onSynced(int requestId, final b.a.a.a.a_2 data, final ResultCode code) {
                        // The reply handling runs inside this Runnable, so records and listener
                        // calls happen there and not on the request's callback thread.
                        u.l0().p(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logInfo(TAG,"searchText()->data:"+requestId+","+String.valueOf(code)+","+String.valueOf(data));
                                // Replies with any other code, or with null data, only log;
                                // records stay as they were and onResults is not called.
                                if(code== ResultCode.DATA_OK){
                                    if(data!=null){
                                        int size = data.d();
                                        Logger.logInfo(TAG,"searchText()->size:"+size);
                                        if(size>0){
                                            // The status comes from record 0 (default 0). That
                                            // record is also added to records in the loop below,
                                            // so it appears among the results.
                                            int status = data.f(0).q("status",0);
                                            Logger.logInfo(TAG,"searchText()->status:"+status);
                                            if (status==1){
                                                // Only a status of 1 replaces the previous results;
                                                // any other status leaves them as they were.
                                                clearRecords(false);
                                                for(int i = 0;i<size;i++){
                                                    // A record that fails is logged and skipped, so one
                                                    // bad entry does not drop the rest.
                                                    try {
                                                        b.a.a.a.c_2 dataRecord = data.f(i);
                                                        addRecord(dataRecord);
                                                    }catch (Exception e){
                                                        Logger.logError(TAG,"searchText()->"+" Error:"+e.toString());
                                                    }
                                                }
                                                if(listener!=null){
                                                    listener.onResults(records);
                                                }
                                            }else{
                                                Logger.logInfo(TAG,"searchText()-> hashId not authorized:" + status);
                                            }

                                        }else{
                                            Logger.logInfo(TAG,"searchText()-> not result found...");
                                            // An empty reply is reported as onResults(null), not
                                            // as an empty list.
                                            if(listener!=null){
                                                listener.onResults(null);
                                            }
                                        }
                                    }

                                }else {
                                    Logger.logInfo(TAG,"searchText()->dataFromServer:"+String.valueOf(code)+","+String.valueOf(data));
                                }
                            }
                        });
                    }

                    // The remaining callbacks do not touch this component; each passes its
                    // arguments, with this anonymous listener as the source, to the matching
                    // ServiceEventDispatcher method.
                    @Override
                    public void onComponentUpdate(int operationId, c0 mapImage, b.a.a.a.c_2 result, ResultCode code) {
                        ServiceEventDispatcher.notifyViewUpdated(this, operationId, mapImage, result, code);
                    }

                    @Override
                    public void onDataLoaded(int operationId, b.a.a.a.c_2 data) {
                        ServiceEventDispatcher.notifyDataRequested(this, operationId, data);

                    }

                    @Override
                    public void onItemSelected(int operationId, b.a.a.a.c_2 selectedFields, ResultCode code) {
                        ServiceEventDispatcher.notifyItemSelected(this, operationId, selectedFields, code);

                    }

                    @Override
                    public void onPanelReady(int operationId, c.a.p.j Json, ResultCode code) {
                        ServiceEventDispatcher.notifyPanelStatus(this, operationId, Json, code);

                    }

                    @Override
                    public void onViewReady(int operationId, c0 view, ResultCode code) {
                        ServiceEventDispatcher.notifyViewStatus(this, operationId, view, code);

                    }

                    @Override
                    public void onRecordStored(int operationId, b.a.a.a.c_2 stored, b.a.a.a.a_2 response, ResultCode code) {
                        ServiceEventDispatcher.notifyItemUpdated(this, operationId, stored, response, code);

                    }

                    @Override
                    public void onQueryResult(int operationId, b.a.a.a.a_2 list, ResultCode code, DataServerRequest request) {
                        ServiceEventDispatcher.notifyRecordSaved(this, operationId, list, code, request);

                    }

                    @Override
                    public void onPanelClosed(int operationId, c.a.p.j Json) {
                        ServiceEventDispatcher.notifyPanelClosed(this, operationId, Json);

                    }

                    @Override
                    public void onParamsChanged(int operationId, Map params) {
                        ServiceEventDispatcher.notifyParamsLoaded(this, operationId, params);

                    }

                    @Override
                    public void onRequestTimeout(int operationId, b.a.a.a.a_2 list, ResultCode code, DataServerRequest request, long elapsedTime) {
                        ServiceEventDispatcher.notifyRequestTimeout(this, operationId, list, code, request, elapsedTime);

                    }

                    @Override
                    public void onMapUpdated(int operationId, Map params, ResultCode code) {
                        ServiceEventDispatcher.notifyMapReady(this, operationId, params, code);

                    }

                    @Override
                    public void onErrorReported(int operationId, ResultCode code, String message) {
                        ServiceEventDispatcher.notifyErrorOccurred(this, operationId, code, message);
                    }
                }, "st:" + text, url, 0, 10000, type , null, false, 0, DataServerRequest.HttpMethod.GET);
                request.start15();
                return true;
            }
        }catch (Exception e){
            Logger.logError(TAG,"searchText()->Error:"+e.toString());
        }
        return false;
    }

    public SearchTextComponent setGrow(boolean b) {
        grow = b;
        if(textArea!=null)textArea.Q7(grow);
        return this;
    }

    public SearchTextComponent setMaxChars(int maxChars) {
        this.maxChars = maxChars;
        if(textArea!=null) textArea.T7(maxChars);
        return this;
    }

    public SearchTextComponent setAlignment(String alignment) {
        this.alignment = alignment;
        return this;
    }

    public SearchTextComponent setLabelPosition(String outerPosition) {
        this.outerPosition = outerPosition;
        return this;
    }

    public SearchTextComponent setEditable(boolean editable) {
        // Stored inverted as readOnly, and build passes !readOnly to X7, so the default readOnly
        // false gives an editable field.
        this.readOnly = !editable;
        if(textArea!=null) textArea.X7(!this.readOnly);
        return this;
    }

    /**
     * build() applies the hint only while both the hint and its UIID are set, so hiding it clears
     * the UIID (and the hint of an already built field).
     */
    public SearchTextComponent setHintVisible(boolean visible) {
        // Passing true changes nothing, so a hint hidden here stays hidden in later builds.
        if (!visible) {
            hintUiid = null;
            if (textArea != null) textArea.U7(null);
        }
        return this;
    }

    public void setSearchListener(SearchListener searchTextComponent) {
        listener = searchTextComponent;

    }

    /**
     * Writes the shared text field that build also uses for the label, but only updates the text
     * area here; an existing label keeps its old text.
     */
    public SearchTextComponent setText(String text) {
        this.text = text;
        if(textArea!=null) textArea.Z7(this.text);
        return this;
    }

    public SearchTextComponent setFieldUiid(String uiid) {
        this.textAreaUiid = uiid;
        if(textArea!=null) textArea.i6(this.textAreaUiid);
        return this;
    }

    public SearchTextComponent setLabelUiid(String uiid) {
        this.labelUiid = uiid;
        if(label!=null) label.i6(this.labelUiid);
        return this;
    }

    public SearchTextComponent setContainerUiid(String uiid) {
        this.containerUiid = uiid;
        // Applied to this component at once, with no need for build.
        i6(this.containerUiid);
        return this;
    }

    public void openPicker(String containerUiid,String itemStyle,String selectedStyle,ArrayList<b.a.a.a.c_2> items){
        // The previous dialog is refreshed and dropped before a new one replaces it, so only one
        // picker is tracked at a time.
        if(pickerDialog!=null){
            pickerDialog.refresh();
            pickerDialog = null;
        }
        // A null labelUiid is passed here; SearchPickerDialog hands both UIIDs to setDescription.
        pickerDialog = new  SearchPickerDialog(containerUiid,null);
        pickerDialog.setScrollEnabled(false);
        pickerDialog.setAnimated(false);
        pickerDialog.setItemStyle(itemStyle);
        pickerDialog.setSelectedStyle(selectedStyle);
        pickerDialog.setPickListener(new SearchPickerDialog.PickListener() {
            String methodName = "addPickListener";
            @Override
            public void onPick(b.a.a.a.c_2 dataRecord) {
                try {
                    // Clears the results and refreshes the dialog before the pick is reported.
                    clearRecords(true);
                    if(listener!=null) {

                        // changeListener is passed to I7 before onPick and attached again through
                        // setChangeListener afterwards. If no SearchListener is set, the pick only
                        // clears the records.
                        if(textArea!=null) textArea.I7(changeListener);
                        listener.onPick(dataRecord);
                        setChangeListener(changeListener);
                    }
                }catch (Exception e){
                    Logger.logError(TAG,methodName+"()->Error1:"+e.toString());
                }
            }
        });
        pickerDialog.setItems(items);
        // The dialog positions itself relative to this component when showRelativeToTarget runs.
        pickerDialog.setParent(this);
        pickerDialog.setInteractive(true);
        pickerDialog.setOnClickListener(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 clickEvent) {
                // Clicking the dialog itself also drops the results and refreshes it.
                clearRecords(true);
            }
        });
        pickerDialog.showRelativeToTarget();
    }


    public void startEditing() {
        // Needs build() first, like stopEditing.
        textArea.c8();
    }

    public void stopEditing() {
        textArea.d8();
    }

}
