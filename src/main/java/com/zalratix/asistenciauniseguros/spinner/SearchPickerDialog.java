/*
 * Shows a list of records in a popup next to a parent component. showRelativeToTarget first calls
 * build, which fills a ListSpinner from the stored items and styles and places it with the
 * "Center" constraint. It then sets the popup's padding from the parent's position, so the popup
 * opens above the parent when it fits and below it otherwise. Items, styles, the parent and the
 * PickListener are only read when build runs, so set them before showing. A selection in the
 * spinner goes straight to the PickListener.
 */
package com.zalratix.asistenciauniseguros.spinner;

import c.a.u.o;

import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.MapBridge;

import java.util.ArrayList;

public class SearchPickerDialog extends MapBridge {
    private static String TAG = "MyPickerItem";

    private ListSpinner listSpinner							= null;
    private String containerUiid                                = "Container";
    private String labelUiid                                    = "Label";
    private String itemStyle                                    = "Label";
    private String selectedStyle                                = "Label";
    private ArrayList<b.a.a.a.c_2> items						    = null;
    /**
     * Anchor for positioning: showRelativeToTarget reads its h1, i1 and Y1 values. If it is null,
     * the resulting exception is logged with a report and no padding is set.
     */
    private o parent                                   = null;
    private PickListener pickListener							= null;
    /**
     * Whether the popup animates in; it appears at once when false.
     */
    private boolean animated                                    = true;

    public interface PickListener{
        void onPick(b.a.a.a.c_2 dataRecord);
    }

    public SearchPickerDialog(String containerUiid,String labelUiid){
        super(new c.a.u.j1.a_2());
        this.containerUiid =  containerUiid;
        this.labelUiid = labelUiid;
    }

    public void setPickListener(PickListener dataPick){
        this.pickListener = dataPick;
    }

    /**
     * Creates a new ListSpinner on every call. The spinner callback calls pickListener with no
     * null check, so a listener must be set before the user selects anything. Any exception is
     * logged and swallowed, which can leave the dialog partly built.
     */
    public void build(){
        try {
            listSpinner = new ListSpinner();
            listSpinner.setItemStyle(itemStyle);
            listSpinner.setSelectedStyle(selectedStyle);
            listSpinner.populateFromList(this.items);
            listSpinner.setItemListener(new ListSpinner.ItemListener() {
                @Override
                public void onSelect(b.a.a.a.c_2 dataRecord) {
                    pickListener.onPick(dataRecord);
                }
            });
            setDescription(containerUiid,labelUiid);
            setTooltip("Center",listSpinner);
            Y5(true);
            u8();
        }catch (Exception e){
            Logger.logError(TAG,"build()->Error:"+e.toString());
        }

    }

    public void setAnimated(boolean animated){
        this.animated = animated;
    }

    public void setItems(ArrayList<b.a.a.a.c_2> items){
        this.items = items;
    }

    public void setSelectedStyle(String selectedStyle){
        this.selectedStyle = selectedStyle;
    }

    public void setItemStyle(String itemStyle){
        this.itemStyle = itemStyle;
    }

    public void setParent(o parent){
        this.parent = parent;
    }

    public void showRelativeToTarget(){
        build();
        try {
            int screenHeight = c.a.u.j.g();
            int parentX = parent.h1();
            int parentY = parent.i1();
            int parentHeight = parent.Y1();
            int cpHeight = c.a.u.j.f().P9().X1().y1();
            int cpWidth = c.a.u.j.f().P9().X1().z2();
            int popupWidth = getLocation().b();
            int popupHeight = getLocation().a();
            // Example: screenHeight 800 and cpHeight 760 give cpOffsetY 40. With parentY 500 and
            // popupHeight 300, 460 > 300, so top is 160 and bottomEdge stays 500, giving a second
            // padding value of 300; 160 + 300 + 300 = 760. With parentY 200 and parentHeight 50 it
            // opens below: top 210, bottomEdge 550, second value 250.
            int cpOffsetY = screenHeight - cpHeight;
            int top;
            int bottomEdge = parentY;
            // open above the parent when there is room, otherwise below it
            if(parentY - cpOffsetY > popupHeight){
                top = parentY - popupHeight - cpOffsetY;
            }else{
                int parentBottom = parentY + parentHeight;
                top = parentBottom - cpOffsetY;
                bottomEdge = parentBottom + popupHeight;
            }
            // The third value is parentX and the fourth is the width left after the popup, both
            // floored at 0, so the popup starts at the parent's left edge.
            this.setPadding(top, Math.max(0, cpHeight - bottomEdge + cpOffsetY), Math.max(0, parentX), Math.max(0, cpWidth - (popupWidth + parentX)));
        }catch(Exception e){
            Logger.logErrorWithReport(TAG,true,"showRelativeToTarget()->error:"+e.toString(),"showRelativeToTarget");
        }
    }

}
