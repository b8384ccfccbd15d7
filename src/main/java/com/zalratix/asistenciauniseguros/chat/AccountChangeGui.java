/*
 * Runs an e-mail change form. The constructor builds up to three fields, and their change
 * listeners copy text into currentData, while oldData keeps the string form taken at build time.
 * The back handler and the right toolbar button compare the two through hasChanges. If they
 * differ, they post event 186 on requestHandler, and eventListener answers it with a save
 * question. YES reaches validateAccountChange through dialogListener, which checks the fields in a
 * fixed order and calls saveRemote, whose reply becomes code 2, 99, 100 or 102 for showStatus.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c_2;
import c.a.u.c0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.selection.SelectionContract;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.zalratix.asistenciauniseguros.network.Logger.logError;
import static com.zalratix.asistenciauniseguros.network.Logger.logErrorWithReport;
import static com.zalratix.asistenciauniseguros.network.Logger.logInfo;

/**
 * Holds two screens: screenShow comes from the caller and screenSelect is built here and carries
 * the form. viewMode decides which one currentScreen returns for dialogs.
 */
public class AccountChangeGui extends SelectionContract {

    /**
     * Tag passed as the first argument to every Logger call in this class.
     */
    private static final String TAG = " GuiEditEmail";

    private ProgressScreen screenSelect            = null;
    private ProgressScreen screenShow              = null;
    private SearchTextComponent currentAccountField       = null;
    private SearchTextComponent newAccountField           = null;
    private SearchTextComponent repeatAccountField           = null;

    /**
     * Written by the three field listeners through setValue under clientEmail, newAccount and
     * repeatAccount. hasChanges compares its string form with oldData's.
     */
    private c_2 currentData                          = null;//Data to save
    /**
     * Assigned once in the constructor and never reassigned. It is the baseline for hasChanges and
     * the old values that validateAccountChange receives after YES.
     */
    private c_2 oldData                           = null;//Data that show info by default

    /**
     * Shows the 186 question and the status dialogs. showStatus recreates it when null, but
     * showCommandView uses it as it stands.
     */
    private CtmDialog dialogHelper                     = null;
    /**
     * Built with eventListener. requestSave posts record 186 through it, and saveRemote posts
     * codes 2, 99, 100 and 102.
     */
    private ViewUpdateBridge requestHandler                   = null;
    /**
     * Until setViewMode is called, SHOW_DATA makes currentScreen return screenShow and makes
     * responseByViewMode call closeScreenA.
     */
    private SelectionType   viewMode = SelectionType.SHOW_DATA;
    /**
     * Stays null unless setViewModeListener is called; responseByViewMode checks for null before
     * calling onReject or onAccept.
     */
    private SelectionListener viewModeListener = null;

    /**
     * Builds the whole form inside one try block. An exception partway through is only logged, and
     * every field assigned after that point keeps its null initial value.
     */
    public AccountChangeGui(ProgressScreen viewGui, int option) {
        this.screenShow           = viewGui;
        try {
            dialogHelper     = new CtmDialog();
            // eventListener is a final field with an initializer, and Java runs initializers
            // before the constructor body, so the bridge gets a non-null listener here.
            requestHandler   = new ViewUpdateBridge(eventListener);

            // These texts are reused below as field labels, each prefixed with an asterisk.
            // validateAccountChange localizes the same keys again for its toast messages.
            String account   = Utils.localize("gee_currentAccount","Current account");
            String newAcc    = Utils.localize("gee_newAccount","New account");
            String repeatAcc = Utils.localize("gee_repeatNewAccount","Repeat new acccount");
            //-------------------------------------------
            screenSelect    = new ProgressScreen();
            screenSelect.i6("gupi_background");
            screenSelect.E8(new c.a.u.j1.a_2());
            //-------------------------------------------
            String title = Utils.localize("gee_titleAccountChange","ACCOUNT CHANGE");
            // The toolbar lives on screenSelect. Its back handler and the right button below
            // differ in the origin screen they give requestSave and in what they do when nothing
            // changed.
            ToolBarHelper toolBarHelper = new ToolBarHelper();
            toolBarHelper.setupToolBarWithSearchAndBack(screenSelect,
                    "gupi_background",
                    null,
                    "gup_bgnToolBar",
                    title,
                    "gup_lbTitleToolBar",
                    true,
                    false ,
                    "app_textField",
                    null,
                    "TextHintSearch",
                    true,
                    "gup_btnBack",
                    '\ue5c4',
                    null,
                    "gtv_labelCommandTb",
                    true,
                    new ToolBarHelper.ToolBarListener() {
                        @Override
                        public void onBack() {
                            try{
                                // hasChanges gives false when either snapshot is null or its
                                // comparison throws, so in those cases back goes straight to
                                // closeScreenB.
                                boolean isThereChanges = hasChanges();
                                Logger.logInfo(TAG,"GuiAddressType" + "()->isThereChanges:"+isThereChanges);
                                //Verify if there are changes to do

                                if(isThereChanges){
                                    // screenShow becomes the origin, so a NOT answer to the 186
                                    // question calls pb on screenShow. The return skips
                                    // closeScreenB, leaving the next step to onPayload.
                                    requestSave(screenShow,currentData);
                                    return;
                                }
                                closeScreenB();

                            }catch (Exception e) {
                                Logger.logErrorWithReport(TAG,true,"GuiAddressType","Error1:"+e.toString());
                            }

                        }
                        @Override
                        public void onSearch(String text) {
                            // Search input is only forwarded to DefaultListeners with this toolbar
                            // listener; nothing in this class reacts to it.
                            DefaultListeners.attachListenerWithText(this, text);
                        }
                        @Override
                        public void onSearchClicked() {
                            DefaultListeners.attachListener(this);
                        }
                    }
            );
            // Runs the same change check as onBack, but passes screenSelect as the origin and does
            // nothing at all when no change is found.
            toolBarHelper.addRightButton2("", '\ue161',"gup_btnBack", evt -> {
                try{
                    boolean isThereChanges = hasChanges();
                    Logger.logInfo(TAG,"GuiAddressType" + "()->isThereChanges:"+isThereChanges);
                    //Verify if there are changes to do

                    if(isThereChanges){
                        requestSave(screenSelect,currentData);
                        return;
                    }

                }catch (Exception e) {
                    Logger.logErrorWithReport(TAG,true,"GuiAddressType","Error1:"+e.toString());
                }
            });
            //----------------------------------------------------------------------
            //GET LOCAL DATA
            String currentEmail   = ForceSosApp.getUserData2().h("clientEmail");

            // x receives clientEmail with the value read above, then newAccount and repeatAccount
            // with empty strings. validateAccountChange reads these same three keys.
            c_2 data    = new c_2();
            data.x("clientEmail",currentEmail);

            data.x("newAccount","");//Add element
            data.x("repeatAccount","");//Add element

            currentData = data;
            // oldData is built from currentData's string form at this moment. Because hasChanges
            // compares string forms, any later setValue that alters that string makes the screen
            // report changes.
            oldData = new c_2(currentData.toString());
            // currentEmail is read again: when j reports false for clientEmail it takes h's value,
            // otherwise it becomes empty. That result decides the panel layout below.
            if(!currentData.j("clientEmail")) currentEmail = currentData.h("clientEmail");
            else                            currentEmail = "";

            //Field 1
            SearchTextComponent textField = new SearchTextComponent();
            textField.setContainerUiid("gupi_textInputComponent");
            textField.setFieldUiid("gupi_fieldInputComponent");
            textField.setLabelUiid("gupi_labelField");
            textField.setLabelText("*"+account);
            textField.setMaxLength(50);
            textField.setGrow(false);
            textField.setLabelPosition("North");
            textField.setColumns(0);
            textField.build();

            currentAccountField = textField;
            // Prefilled with the address found above. The listener then mirrors each edit into
            // currentData under clientEmail.
            currentAccountField.setText(currentEmail);
            currentAccountField
                    .setChangeListener(new c.a.u.g1.e_2() {
                        @Override
                        public void f(int eventId, int operation) {
                            // Reads the whole text each time, so currentData holds the latest full
                            // value of the field rather than only the edited part.
                            String value = currentAccountField.getText();
                            setValue(currentData,"clientEmail",value);

                        }
                    });
            //Field 2
            SearchTextComponent textField1 = new SearchTextComponent();
            textField1.setContainerUiid("gupi_textInputComponent");
            textField1.setFieldUiid("gupi_fieldInputComponent");
            textField1.setLabelUiid("gupi_labelField");
            textField1.setLabelText("*"+newAcc);
            textField1.setMaxLength(50);
            textField1.setRows(1);
            textField1.setLabelPosition("North");
            textField1.setColumns(0);
            textField1.build();

            newAccountField = textField1;
            newAccountField
                    .setChangeListener(new c.a.u.g1.e_2() {
                        @Override
                        public void f(int eventId, int operation) {
                            String value = newAccountField.getText();
                            setValue(currentData,"newAccount",value);
                        }
                    });
            //Field 3
            SearchTextComponent textField3 = new SearchTextComponent();
            textField3.setContainerUiid("gupi_textInputComponent");
            textField3.setFieldUiid("gupi_fieldInputComponent");
            textField3.setLabelUiid("gupi_labelField");
            textField3.setLabelText("*"+repeatAcc);
            textField3.setMaxLength(50);
            textField3.setRows(1);
            textField3.setLabelPosition("North");
            textField3.setColumns(0);
            textField3.build();
            repeatAccountField = textField3;
            repeatAccountField
                    .setChangeListener(new c.a.u.g1.e_2() {
                        @Override
                        public void f(int eventId, int operation) {
                            String value = repeatAccountField.getText();
                            setValue(currentData,"repeatAccount",value);
                        }
                    });
            //------------------------------------------------------------
            c.a.u.r mainPanel  = new c.a.u.r(c.a.u.j1.b_2.t());
            mainPanel.K8(true);
            mainPanel.T5(false);
            mainPanel.i6("gven_bgnVehicleData");
            mainPanel.M6(currentAccountField);
            if(!currentEmail.equals("")){
                currentAccountField.setEditable(false);
                mainPanel.M6(newAccountField);
                mainPanel.M6(repeatAccountField);
            }else currentAccountField.setEditable(true);
            // Added last, after every field has been built and placed on the panel.
            screenSelect.O6("Center",mainPanel);//Add Components
        } catch (Exception ex) {
            // A failure here is logged and not rethrown, so the caller still gets an object and
            // show runs on whatever was built.
            logError(TAG, "GuiAddressType()->Error:" + ex.toString());
        }
    }
    //----------------------------------------------------------------------------------------------
    public interface  SaveCallback{
        /**
         * saveRemote calls this when the reply status is 1. Both implementations return true after
         * updating the field and user data, or false if b_2 is thrown, and saveRemote does not
         * read the result.
         */
        public boolean save();
    }

    /**
     * newValues is currentData at both call sites, so the origin screen is stored into a copy of
     * the edited record under fBack. The dialog's NOT branch reads it back from there. Event 186 is the id
     * that showCommandView and onPayload's 186 branch both match on. A b_2 thrown while storing
     * fBack is dropped and no question is raised.
     */
    private void requestSave(c.a.u.z fOrigin, c_2 newValues){
        try {
            ViewUpdateBridge handler = requestHandler;
            newValues = new c_2(newValues.toString());
            newValues
                    .x("fBack",fOrigin);

            // The copy, not currentData, travels with the event. After YES, onPayload therefore
            // validates the copy's three keys against oldData, and the extra fBack key plays no
            // part in that check.
            handler.postRecord(186,  newValues);
        } catch (b_2 e){
            //Fail internal
        }
    }

    /**
     * Returns screenShow for SHOW_DATA, SHOW_AND_GET_SAVED_DATA and SELECT_MULTIPLE_DATA, and
     * screenSelect for SELECT_AND_SHOW_DATA and SELECT_DATA. A null viewMode gives null.
     */
    private ProgressScreen currentScreen(){
        if(viewMode == null)return null;
        switch (viewMode){
            case SHOW_DATA:return screenShow;
            case SHOW_AND_GET_SAVED_DATA:return screenShow;
            case SELECT_AND_SHOW_DATA:return screenSelect;
            case SELECT_DATA:return screenSelect;
            case SELECT_MULTIPLE_DATA:return screenShow;
        }
        return null;
    }
    /**
     * Returns true only when the new values equal oldValues for all three keys. Every other path
     * shows a toast and returns false, or returns saveRemote's result, which is false, and the
     * server outcome comes back later as a posted code. fOrigin is the screen pb is called on
     * before each toast or request.
     */
    private boolean validateAccountChange(ProgressScreen fOrigin, c_2 oldValues, c_2 newValues){
        try {
            ProgressScreen  screen               = fOrigin;
            c_2 currValues               = newValues;
            c_2 prevValues               = oldValues;

            // Lowercased because it is appended after a field label, as in "New account" plus a
            // space plus this text.
            String msgRequired  = Utils.localize("gup_itRequired","it required");
            msgRequired  = msgRequired.toLowerCase();
            //---------
            String account       = Utils.localize("gee_currentAccount","Current account");
            String newAcc        = Utils.localize("gee_newAccount","New account");
            String repeatAcc     = Utils.localize("gee_repeatNewAccount","Repeat new acccount");
            String notMatch      = Utils.localize("gee_msgNewAccountDontMatch","New account don\u00b4t match");
            String sameMail      = Utils.localize("gee_msgCurrentAccountDifferent","New email must be different tha current email.");
            String invalidMail   = Utils.localize("gee_invalidMail","Invalid email");
            //---------
            String emptyConn     = Utils.localize("gup_connectionRequired","Internet connection it required");


            // A key for which j reports true reads as an empty string, so each check below
            // compares plain strings.
            String currAccount = (!currValues.j("clientEmail"))?currValues.h("clientEmail"):"";
            String currNewAccount = (!currValues.j("newAccount"))?currValues.h("newAccount"):"";
            String currRepeatAccount = (!currValues.j("repeatAccount"))?currValues.h("repeatAccount"):"";
            //------
            boolean emailIsValid = Utils.isValidEmail(currAccount);
            boolean newEmailIsValid = Utils.isValidEmail(currNewAccount);
            boolean repeatEmailIsValid = Utils.isValidEmail(currRepeatAccount);

            // Network state is sampled once. Only the change branch consults it; the first-time
            // branch calls saveRemote without it.
            boolean networkAvailable = Utils.isNetworkAvailable();

            //------- OLD
            String oldCurrAccount = (!prevValues.j("clientEmail"))?prevValues.h("clientEmail"):"";
            String oldCurrNewAccount = (!prevValues.j("newAccount"))?prevValues.h("newAccount"):"";
            String oldCurrRepeatAccount = (!prevValues.j("repeatAccount"))?prevValues.h("repeatAccount"):"";

            logInfo(TAG,"isCurrentDataIsValidated" + "()->------------------------------------------");
            logInfo(TAG,"isCurrentDataIsValidated" + "()->UPDATING OR ADDING DATA");
            logInfo(TAG,"isCurrentDataIsValidated" + "()->------------------------------------------");
            logInfo(TAG,"isCurrentDataIsValidated" + "()->currAccount       :"+currAccount);
            logInfo(TAG,"isCurrentDataIsValidated" + "()->currNewAccount    :"+currNewAccount);
            logInfo(TAG,"isCurrentDataIsValidated" + "()->currRepeatAccount :"+currRepeatAccount);
            logInfo(TAG,"isCurrentDataIsValidated" + "()->------------------------------------------");
            logInfo(TAG,"isCurrentDataIsValidated" + "()->oldAccount       :"+oldCurrAccount);
            logInfo(TAG,"isCurrentDataIsValidated" + "()->oldNewAccount    :"+oldCurrNewAccount);
            logInfo(TAG,"isCurrentDataIsValidated" + "()->oldRepeatAccount :"+oldCurrRepeatAccount);
            logInfo(TAG,"isCurrentDataIsValidated" + "()->------------------------------------------");

            //----------------------------------------------------------------------------------------
            if(oldCurrAccount.equals("")){
                // First-time case, where the old clientEmail reads as empty. Only the typed
                // current address is checked, and the URL also carries whatever newAccount holds,
                // which starts as an empty string.
                if(emailIsValid){
                    screen.pb();

                    String url = UrlBuilder.getUrlToUpdateAccount2(currAccount,currNewAccount);
                    logInfo(TAG,"isCurrentDataIsValidated" + "()->url: "+url);

                    return saveRemote(url,new SaveCallback() {
                        @Override
                        public boolean save() {
                            try {
                                logInfo(TAG,"isCurrentDataIsValidated" + "()->----------------------------------");
                                logInfo(TAG,"isCurrentDataIsValidated" + "()->ITEM SAVED");
                                logInfo(TAG,"isCurrentDataIsValidated" + "()->----------------------------------");
                                logInfo(TAG,"isCurrentDataIsValidated" + "()->currAccount:"+currAccount);
                                logInfo(TAG,"isCurrentDataIsValidated" + "()->----------------------------------");
                                // On success the typed current address, not a new one, goes back
                                // into the field and, through x and setUpdData, into the user
                                // data.
                                currentAccountField.setText(currAccount);
                                //I MUST SAVE DATA...
                                c_2 data = ForceSosApp.getUserData2();
                                data.x("clientEmail", currAccount);

                                ForceSosApp.setUpdData(data);
                                return true;
                            } catch (b_2 e) {
                            }
                            return false;
                        }
                    });

                }else{
                    logInfo(TAG,"isCurrentDataIsValidated" + "()->currAccount is invalid");
                    screen.pb();
                    currentAccountField.b5();
                    currentAccountField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",invalidMail,3000,null);
                }
            }else{
                //First verify if is there changes...
                if(currAccount.equals(oldCurrAccount) && currNewAccount.equals(oldCurrNewAccount) && currRepeatAccount.equals(oldCurrRepeatAccount)) {
                    // Nothing differs from the baseline, so no request or toast follows and true
                    // is returned.
                    return true;
                }
                //---- FILED 1-----------
                if (currAccount.equals("")) {

                    // Each failure below follows the same steps: log, pb on the origin screen, b5
                    // and startEditing on the failing field, then a North toast for 3000. The
                    // checks form one else-if chain, so only the first failing one reports.
                    logInfo(TAG,"isCurrentDataIsValidated" + "()->currAccount is empty");
                    screen.pb();
                    currentAccountField.b5();
                    currentAccountField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",account + " " + msgRequired,3000,null);
                }else if(!emailIsValid){

                    logInfo(TAG,"isCurrentDataIsValidated" + "()->currAccount is invalid");
                    screen.pb();
                    currentAccountField.b5();
                    currentAccountField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",invalidMail,3000,null);
                }
                //---- FILED 2-----------
                else if (currNewAccount.equals("")) {
                    // Checked only after the current address is non-empty and valid, so a form
                    // with several problems reports them one at a time, from top to bottom.
                    logInfo(TAG,"isCurrentDataIsValidated" + "()->currNewAccount is empty");
                    screen.pb();
                    newAccountField.b5();
                    newAccountField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",newAcc + " " + msgRequired,3000,null);
                }else if(!newEmailIsValid){

                    logInfo(TAG,"isCurrentDataIsValidated" + "()->mactsNewAccount is invalid");
                    screen.pb();
                    newAccountField.b5();
                    newAccountField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",invalidMail,3000,null);
                }
                //---- FILED 3-----------
                else if (currRepeatAccount.equals("")) {
                    logInfo(TAG,"isCurrentDataIsValidated" + "()->mitcRepeatAccount is empty");
                    screen.pb();
                    repeatAccountField.b5();
                    repeatAccountField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",repeatAcc + " " + msgRequired,3000,null);
                }else if(!repeatEmailIsValid){
                    logInfo(TAG,"isCurrentDataIsValidated" + "()->mitcRepeatAccount is invalid");
                    screen.pb();
                    repeatAccountField.b5();
                    repeatAccountField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",invalidMail,3000,null);
                }
                else if (!currNewAccount.equals(currRepeatAccount)) {
                    logInfo(TAG,"isCurrentDataIsValidated" + "()->currNewAccount not macth with currRepeatAccount ");
                    screen.pb();
                    repeatAccountField.b5();
                    repeatAccountField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",notMatch,3000,null);
                }
                else if (currAccount.equals(currNewAccount)) {
                    logInfo(TAG,"isCurrentDataIsValidated" + "()->currAccount must be different currNewAccount ");
                    screen.pb();
                    newAccountField.b5();
                    newAccountField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",sameMail,3000,null);
                }
                else {
                    // The network is consulted only after every field check passes. Without it the
                    // emptyConn toast is shown and nothing is sent.
                    if (networkAvailable) {
                        String url = UrlBuilder.getUrlToUpdateAccount2(currAccount,currNewAccount);
                        logInfo(TAG,"isCurrentDataIsValidated" + "()->url: "+url);
                        screen.pb();

                        return saveRemote(url,new SaveCallback(){
                            @Override
                            public boolean save() {
                                try {
                                    logInfo(TAG,"isCurrentDataIsValidated" + "()->----------------------------------");
                                    logInfo(TAG,"isCurrentDataIsValidated" + "()->ITEM SAVED");
                                    logInfo(TAG,"isCurrentDataIsValidated" + "()->----------------------------------");
                                    logInfo(TAG,"isCurrentDataIsValidated" + "()->currNewAccount:"+currNewAccount);
                                    logInfo(TAG,"isCurrentDataIsValidated" + "()->----------------------------------");
                                    // Here the new address replaces the current one, both in the
                                    // field and in the user data.
                                    currentAccountField.setText(currNewAccount);
                                    //I MUST SAVE DATA...
                                    c_2 data = ForceSosApp.getUserData2();
                                    data.x("clientEmail", currNewAccount);

                                    ForceSosApp.setUpdData(data);
                                    return true;
                                } catch (b_2 e) {
                                }
                                return false;
                            }
                        });

                    } else {
                        logInfo(TAG,"isCurrentDataIsValidated" + "()->not connection available");
                        screen.pb();
                        ToastManager2.getInstance2().showInfoDialogWithListener(screen,"North",emptyConn,3000,null);
                    }
                }
                //-------
            }
        } catch (b_2 e) {
            // Only b_2 is caught here; any other exception leaves this method and reaches the
            // caller's handler.
            logErrorWithReport(TAG, true, "Error:" + e.toString(), "isCurrentDataIsValidated");
        }
        return false;
    }

    private boolean hasChanges(){
        try{
            boolean newData = false;
            if(currentData!=null && oldData!=null){

                logInfo(TAG,"isThereChanges"+"()->-----------------------------");
                logInfo(TAG,"isThereChanges"+"()->DATA");
                logInfo(TAG,"isThereChanges"+"()->-----------------------------");
                logInfo(TAG,"isThereChanges()->currData     :"+currentData.toString());
                logInfo(TAG,"isThereChanges()->oldData      :"+oldData.toString());
                logInfo(TAG,"isThereChanges"+"()->-----------------------------");

                String jCurrent = currentData.toString();
                String jOld     = oldData.toString();
                if(jCurrent.equals(jOld))newData = false;
                else                     newData = true;// Added or updated
            }
            return newData;
        }catch(Exception e){
            logErrorWithReport(TAG,true,"Error:"+e.toString(),"isThereChanges");
        }
        return false;
    }

    /**
     * Runs after the success dialog is dismissed with button 0. SHOW_DATA, SELECT_AND_SHOW_DATA
     * and any unlisted value call closeScreenA, SHOW_AND_GET_SAVED_DATA hands the data to onReject
     * and SELECT_DATA to onAccept. SELECT_MULTIPLE_DATA and a null viewMode do nothing.
     */
    private void responseByViewMode(c_2 dataToReturn){
        try {
            SelectionType view = viewMode;
            if(view != null){
                switch (view){
                    case SHOW_DATA:closeScreenA();break;
                    case SHOW_AND_GET_SAVED_DATA:
                        if(viewModeListener != null) viewModeListener.onReject(dataToReturn);
                        break;
                    case SELECT_AND_SHOW_DATA:closeScreenA();break;
                    case SELECT_DATA:
                        if(viewModeListener != null) viewModeListener.onAccept(dataToReturn);
                        break;
                    case SELECT_MULTIPLE_DATA:
                        break;
                    default:closeScreenA();break;
                }
            }
        } catch (Exception e) {
            logError(TAG, "responseByViewMode()->Error:" + e.toString());
        }
    }

    // Remote call to save data
    private  boolean saveRemote(String path,SaveCallback callback){
        String titleDialog   = Utils.localize("app_waitAMoment","Wait a moment...");
        String msg       = Utils.localize("app_updatingEmail","Updating email");
        try {
            // Starts the request with id 98 and then returns false. The listener's onSynced later
            // matches that same 98 and turns the reply into codes posted on requestHandler.
            new DataServerRequest(new ServiceListener() {
                @Override
                public void onSynced(int i, a_2 jArray, ResultCode resultCode) {
                    logInfo(TAG,"eventDataFromServer()->"+i+","+jArray+","+resultCode);
                    try{
                        // A null resultCode skips all handling, so no dialog is posted for it.
                        if(resultCode != null)
                            switch (resultCode){
                                // The three connection failures share one path: they log the
                                // payload and post 2, which showStatus shows with the connection
                                // error text.
                                case ERROR_CONNECTION:
                                case CONN_TIME_OUT:
                                case SOCKET_TIME_OUT:
                                    logError(TAG,"eventDataFromServer()->[" + i + "]->" + jArray);
                                    requestHandler.postCode(2);//Notify error communication
                                    break;
                                case DATA_OK:
                                    // Only request id 98 is handled; DATA_OK for any other id
                                    // posts nothing.
                                    switch (i){
                                        case 98:

                                            logInfo(TAG,"eventDataFromServer()->"+"UPDATING_NEW_ACCOUNT");
                                            if(jArray!=null){
                                                int size = jArray.d();
                                                logInfo(TAG,"eventDataFromServer()->"+"size:"+size);

                                                // Only the first element is read, and a null or
                                                // empty array posts nothing.
                                                if(size > 0){
                                                    c_2 result = jArray.f(0);
                                                    int value = result.q("status",0);
                                                    logInfo(TAG,"eventDataFromServer()->"+"status:"+value);

                                                    // Status 1 runs callback.save and then posts 99,
                                                    // which shows the success text. Status 2 posts 100,
                                                    // the current-account mismatch text, and 4 posts
                                                    // 102, the account-not-available text. Any other
                                                    // status, such as 3, posts nothing.
                                                    switch (value){
                                                        case 1:
                                                            // save and postCode(99) run inside one Runnable
                                                            // handed to c.a.u.j.a, in that order, so the field
                                                            // and user data are updated before the success code
                                                            // is posted.
                                                            c.a.u.j.a(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    callback.save();
                                                                    requestHandler.postCode(99);
                                                                }
                                                            });
                                                            break;
                                                        case 2:
                                                            requestHandler.postCode(100);
                                                            break;
                                                        case 4:
                                                            requestHandler.postCode(102);
                                                            break;
                                                    }
                                                }
                                            }
                                            break;
                                    }//End switch();
                                    break;
                                // These results post no code. ForceSosApp.notifyScreenUpdate runs
                                // instead, as it also does when the handling above throws.
                                case WRONG_DATA:
                                case ERROR_OCCURED:
                                    ForceSosApp.notifyScreenUpdate();
                                    break;
                            }
                    } catch (Exception e) {
                        logErrorWithReport(TAG,true,"Error1:"+e.toString(),"eventDataFromServer");
                        ForceSosApp.notifyScreenUpdate();
                    }
                }

                @Override
                public void onComponentUpdate(int i, c0 image, c_2 data, ResultCode resultCode) {
                    // The remaining callbacks take no part in the e-mail change; each only
                    // forwards its arguments to ServiceEventDispatcher.
                    ServiceEventDispatcher.notifyViewUpdated(this, i, image, data, resultCode);
                }

                @Override
                public void onDataLoaded(int i, c_2 data) {
                    ServiceEventDispatcher.notifyDataRequested(this, i, data);
                }

                @Override
                public void onItemSelected(int i, c_2 data, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyItemSelected(this, i, data, resultCode);
                }

                @Override
                public void onPanelReady(int i, c.a.p.j event, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyPanelStatus(this, i, event, resultCode);
                }

                @Override
                public void onViewReady(int i, c0 image, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyViewStatus(this, i, image, resultCode);
                }

                @Override
                public void onRecordStored(int i, c_2 data, a_2 list, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyItemUpdated(this, i, data, list, resultCode);
                }

                @Override
                public void onQueryResult(int i, a_2 list, ResultCode resultCode,
                        DataServerRequest request) {
                    ServiceEventDispatcher.notifyRecordSaved(this, i, list, resultCode, request);
                }

                @Override
                public void onPanelClosed(int i, c.a.p.j event) {
                    ServiceEventDispatcher.notifyPanelClosed(this, i, event);
                }

                @Override
                public void onParamsChanged(int i, Map map) {
                    ServiceEventDispatcher.notifyParamsLoaded(this, i, map);
                }

                @Override
                public void onRequestTimeout(int i, a_2 list, ResultCode resultCode,
                        DataServerRequest request, long time) {
                    ServiceEventDispatcher.notifyRequestTimeout(this, i, list, resultCode, request, time);
                }

                @Override
                public void onMapUpdated(int i, Map map, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyMapReady(this, i, map, resultCode);
                }

                @Override
                public void onErrorReported(int i, ResultCode resultCode, String text) {
                    ServiceEventDispatcher.notifyErrorOccurred(this, i, resultCode, text);
                }
            },"updatingEmail",path,98, 7000,
                    DataServerRequest.ResponseType.JSON_ENCRYPTED,
                    null,
                    false,0,
                    DataServerRequest.HttpMethod.GET,
                    screenSelect,
                    "\ue834",
                    "app_iconInfiniteProgress",
                    "app_infiniteDialog",
                    10,
                    false).start15();
            
        } catch (Exception e) {
            logErrorWithReport(TAG, true, "Error:" + e.toString(), "saveData");
        }
        // Always false. The request's outcome is reported through requestHandler codes from
        // onSynced, not through this return value.
        return false;
    }
    /**
     * A null dataSource is skipped, and a b_2 from x is logged rather than rethrown, so a field
     * listener does not throw out of a text change.
     */
    private void setValue(c_2 dataSource, String key, String value){
        if(dataSource != null){
            try {
                dataSource.x(key,value);
            } catch (b_2 e) {
                logError(TAG, "setCurrValue()->Error:" + e.toString());
            }
        }
    }

    /**
     * currentScreen and responseByViewMode read viewMode each time they run, so a change takes
     * effect at the next dialog or dismissal.
     */
    public void setViewMode(SelectionType selectMode){
        viewMode = selectMode;
    }

    /**
     * Registers the b9 listener before calling nb. Its L handler logs and passes 3 to
     * Utils.setKeyboardType.
     */
    public void show() {
        screenSelect.G5("GuiAddressType");
        //----- EVENTS
        screenSelect.b9(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 ev) {
                logInfo(TAG,"show" + "()->showCompleted...");
                Utils.setKeyboardType(3);
            }
        });
        //-----
        screenSelect.nb();
    }
    /**
     * Acts on screenShow, the caller's screen. The back handler uses it when nothing changed, and
     * so does YES when the payload is null.
     */
    public void closeScreenB(){
        if(screenShow != null){
            screenShow.pb();
        }
    }
    /**
     * Acts on screenSelect, the form screen. It runs when a status dialog in onDismiss's first
     * group is dismissed with button 0, and from responseByViewMode.
     */
    public void closeScreenA(){
        if(screenSelect != null){
            screenSelect.pb();
        }
    }

    /**
     * The listener receives currentData through onReject or onAccept, depending on viewMode.
     */
    public void setViewModeListener(SelectionContract.SelectionListener listener){
        viewModeListener=listener;
    }

    /**
     * Receives the events requestHandler posts. showCommandView answers 186, showStatus answers 2,
     * 99, 100 and 102, and the other methods forward to ViewUpdater.
     */
    private final ScreenCallbacks eventListener = new ScreenCallbacks() {
        @Override
        public void showCommandView(int eventType, c_2 dataToShow) {
            try {
                String warning   = LocalizedTexts.getAlertTitle();
                switch (eventType){
                    // The 186 question offers YES and NOT and hands dataToShow to showWithExtra.
                    // onPayload later reads fBack from the data it is given.
                    case 186:
                        String msg = Utils.localize("gup_saveChangesQuestion","Do you want to save changes?");
                        dialogHelper.showWithExtra(
                                dialogListener,
                                currentScreen(),
                                '\ue88e',
                                "app_iconInfoDialog",
                                186,
                                warning,
                                msg,
                                "YES",
                                null,
                                "NOT",
                                0,
                                1,
                                false,
                                false,
                                dataToShow,
                                false);
                        break;
                    default:break;
                }//End switch
            } catch (Exception e) {
                logError(TAG, "updateEventsGui(" + "int,JSONObject jsonData" + ")()->Error:" + e.toString());
            }
        }

        @Override
        public void showStatus(int eventType) {
            try {
                // Recreates dialogHelper when it is null, a guard that showCommandView lacks.
                if(dialogHelper == null)  dialogHelper = new CtmDialog();
                String msg       = "";
                String warning   = LocalizedTexts.getAlertTitle();
                switch (eventType){

                    // Each status uses its code as the dialog id. onDismiss can then tell 2, 100
                    // and 102, which call closeScreenA on button 0, from 99, which hands
                    // currentData to responseByViewMode.
                    case 2: //When ocurr a error

                        msg = LocalizedTexts.getConnectionErrorMessage();
                        dialogHelper.showDefault(
                                dialogListener,
                                currentScreen(),
                                '\ue88e',
                                "app_iconInfoDialog",
                                2,
                                warning,
                                msg,
                                "app_ok",
                                null,
                                null,
                                0,
                                1,
                                false,
                                false);

                        break;

                    case 102:
                        msg       = Utils.localize("gee_newaccountNotAvailable","New account isn't available, please try other.");
                        dialogHelper.showDefault(
                                dialogListener,
                                currentScreen(),
                                '\ue88e',
                                "app_iconInfoDialog",
                                102,
                                warning,
                                msg,
                                "app_ok",
                                null,
                                null,
                                0,
                                1,
                                false,
                                false);
                        break;

                    case 99:
                        msg       = Utils.localize("gee_accountChangedSuccessfully","Updated sucessfully!!!");
                        dialogHelper.showDefault(
                                dialogListener,
                                currentScreen(),
                                '\ue88e',
                                "app_iconInfoDialog",
                                99,
                                warning,
                                msg,
                                "app_ok",
                                null,
                                null,
                                0,
                                1,
                                false,
                                false);
                        break;

                    case 100:
                        msg       = Utils.localize("gee_currentAccountNotMatch","Your current account don\u00b4t match with the registered.");

                        dialogHelper.showDefault(
                                dialogListener,
                                currentScreen(),
                                '\ue88e',
                                "app_iconInfoDialog",
                                100,
                                warning,
                                msg,
                                "app_ok",
                                null,
                                null,
                                0,
                                1,
                                false,
                                false);
                        break;
                    default:break;
                }//End switch
            } catch (Exception e) {
                logError(TAG, "updateEventsGui(" + "int" + ")()->Error:" + e.toString());
            }
        }

        @Override
        public void onListLoaded(int id, String[] data) {
            ViewUpdater.updateArray(this, id, data);
        }

        @Override
        public void showStatusView(int eventType, a_2 jResult) {
            ViewUpdater.setCallback(this, eventType, jResult);
        }
        @Override
        public void setEnabledState(int eventType, boolean isEnabled) {
            ViewUpdater.updateFlag(this, eventType, isEnabled);
        }
        @Override
        public void showMessage(int eventType, String jMsg, int size) {
            ViewUpdater.updateTextAndCode(this, eventType, jMsg, size);
        }
        @Override
        public void showCount(int eventType, int newValue) {
            ViewUpdater.updateIntValue(this, eventType, newValue);
        }
        @Override
        public void showTitle(int event, String msg) {
            ViewUpdater.updateText(this, event, msg);
        }
        @Override
        public void showDataMap(int eventType, LinkedHashMap vSelectedItems) {
            ViewUpdater.updateDataMap(this, eventType,vSelectedItems);
        }
    };

    /**
     * Receives dialog answers. onPayload handles the 186 question and onDismiss the status
     * dialogs, while onButton, onItems and onData only forward to DialogCallbacks.
     */
    private final DialogListener dialogListener = new DialogListener(){
        @Override
        public void onButton(int id, int button, int value) {
            DialogCallbacks.notifyButton(this, id, button, value);
        }
        @Override
        public void onItems(int id, int mode, String[] items) {
            DialogCallbacks.notifyItems(this, id, mode, items);
        }
        @Override
        public void onData(int id, int button, Object data) {
            DialogCallbacks.notifyData(this, id, button, data);
        }
        @Override
        public void onPayload(int id, int button,c_2 dataToReturn) {
            logInfo(TAG,"onClickDialogListener"+"()->["+id+","+button+",JSONObject]");
            try {
                switch(id){
                    // Only id 186 is handled. Button 0 means YES and 2 means NOT; any other button
                    // returns without action.
                    case 186:
                        switch(button){
                            case 0: //YES event
                                logInfo(TAG,"onClickDialogListener"+"()->DialogClick.YES");
                                //Back button was clicked, and must save changes
                                if(dataToReturn != null){
                                    // Validation runs on screenSelect, with oldData as the
                                    // baseline and the dialog's copy as the new values. Its
                                    // boolean result is not used, since the outcome shows as a
                                    // toast or a later posted code.
                                    validateAccountChange(screenSelect,oldData,dataToReturn);
                                    return;
                                }
                                // A null payload skips validation and calls closeScreenB.
                                closeScreenB();
                                return;

                            // NOT casts fBack to c.a.u.z and calls pb on it: screenShow when the
                            // back handler asked, screenSelect when the right button did. A null
                            // payload or another type in fBack ends in the catch below, which logs
                            // it.
                            case 2: //NOT event
                                logInfo(TAG,"onClickDialogListener"+"()->DialogClick.NOT");
                                //Back button was not clicked
                                ((c.a.u.z) dataToReturn.a("fBack")).pb();
                                return;
                        }
                        return;
                    default:break;
                }
            } catch (Exception e) {
                logError(TAG,"onClickDialogListener"+"()->Error:"+e.toString());
            }
        }
        @Override
        public void onDismiss(int id, int button) {
            logInfo(TAG,"onClickDialogListener"+"()->["+id+","+button+"]");
            // Ids 2, 3, 4, 11, 12, 100 and 102 share one path where only button 0 acts, calling
            // closeScreenA; buttons 1, 2 and 3 are logged and ignored. Of these ids, this class
            // itself shows 2, 100 and 102.
            switch (id){
                case 2:
                case 3:
                case 4:
                case 11:
                case 12:
                case 100:
                case 102:
                    logInfo(TAG,"onClickDialogListener"+"()->"+"IdDialogs.ERROR_CONNECTION");
                    switch(button){
                        case 0:
                            logInfo(TAG,"onClickDialogListener"+"()->DialogClick.YES");
                            closeScreenA();
                            return;
                        case 1:
                            logInfo(TAG,"onClickDialogListener"+"()->DialogClick.NEUTRAL");
                            return;
                        case 2:
                            logInfo(TAG,"onClickDialogListener"+"()->DialogClick.NOT");
                            return;
                        case 3:
                            logInfo(TAG,"onClickDialogListener"+"()->DialogClick.END_ALERT");
                            return;
                    }
                    return;
                // Success dialog: button 0 hands currentData, which holds the edited values, to
                // responseByViewMode, and other buttons do nothing.
                case 99:
                    switch(button){
                        case 0:
                            logInfo(TAG,"onClickDialogListener"+"()->DialogClick.YES");
                            responseByViewMode(currentData);
                            return;
                    }
                    return;
            }
        }

    };
}
