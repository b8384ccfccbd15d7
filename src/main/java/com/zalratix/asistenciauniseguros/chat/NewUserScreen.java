/*
 * Builds a new-user registration screen with four required text fields (full name, last name, id
 * number, email) and a continue button, then sends the entered data to the server and reacts to
 * the reply. Pressing continue validates the input and serializes it together with the record
 * given to setUserData. It then starts request 114 through createNewUserInDb2 with serverListener
 * as the receiver. serverListener turns the returned status into a code or record and posts it
 * through responseHandler, whose guiListener shows a toast or dialog or opens phone validation.
 * The log tag, log prefix and request timing are static, so every instance shares them.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.c_2;
import c.a.u.c0;
import c.a.u.y0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.listeners.MessageSender;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NewUserScreen {

    /**
     * These static fields are shared by every NewUserScreen instance; the constructor overwrites
     * logPrefix each time a screen is built, and lastLog is overwritten by each error that gets
     * logged.
     */
    private static String logTag = "GuiNewUser";
    private static String lastLog = "";
    private static String logPrefix = "";
    /**
     * requestStartTime is set by createNewUserInDb2 right after a request starts, and responseTime
     * is set only on the failure path of onSynced; their difference is the elapsed time written to
     * the event log.
     */
    private static long requestStartTime;
    private static long responseTime;

    // Components
    private c.a.u.z form = null;
    private c.a.u.g continueButton = null;
    private SearchTextComponent nameField = null;
    private SearchTextComponent lastNameField = null;
    private SearchTextComponent emailField = null;
    private SearchTextComponent idNumberField = null;
    private y0 userExistNotice = null;

    //Util
    private CtmDialog dialogs = null;
    private ViewUpdateBridge responseHandler = null;
    /**
     * Holds the request most recently started by the continue button, so onSynced and showStatus
     * can close its progress dialog; it stays null until the first request, which is why both
     * check it first.
     */
    private DataServerRequest pendingRequest = null;

    //Aux
    private c_2 userData = null;
    /**
     * Receiver passed to createNewUserInDb2, so every callback of the new-user request arrives
     * here; only onSynced holds screen logic.
     */
    private ServiceListener serverListener = new ServiceListener() {

        @Override
        public void onSynced(int requestCode, a_2 result, ResultCode code) {
            Logger.logInfo(logTag, "eventDataFromServer()->"+requestCode+","+result+","+code);
            try {
                if (pendingRequest!=null){
                    pendingRequest.cancelProgressDialog();
                }
                if (code!=null){
                    switch (code){
                        case DATA_OK:
                            switch (requestCode){
                                case 114:
                                    Logger.logInfo(logTag, "eventDataFromServer()->CREATE_NEWUSER");
                                    int size = result.d();
                                    Logger.logInfo(logTag, "eventDataFromServer()->size:"+size);
                                    // Only a result holding exactly one record is acted on; zero
                                    // or several records log the size and leave the screen as it
                                    // is.
                                    if (size==1){
                                        c_2 dataClient = result.f(0);
                                        int status = dataClient.q("status", 0);
                                        String mobilePhoneNumber = dataClient.u("mobilePhoneNumber", "");
                                        String clientID = dataClient.u("clientId", "");
                                        String mobilePhoneNumberToken = dataClient.u(
                                            "mobilePhoneNumberToken", "");
                                        // The token is replaced by four asterisks when present, so
                                        // the log lines below never contain its value; an absent
                                        // token logs as empty.
                                        String maskedToken = mobilePhoneNumberToken.isEmpty() ? "" : "****";
                                        Logger.logInfo(logTag, "eventDataFromServer()->-----------------------------------------------");
                                        Logger.logInfo(logTag, "eventDataFromServer()->CHECK_USER_DATA_IN_DB");
                                        Logger.logInfo(logTag, "eventDataFromServer()->-----------------------------------------------");
                                        Logger.logInfo(logTag, "eventDataFromServer()->status     :" + status);
                                        Logger.logInfo(logTag, "eventDataFromServer()->cliendId   :" + clientID);
                                        Logger.logInfo(logTag, "eventDataFromServer()->phonenumber:" + mobilePhoneNumber);
                                        Logger.logInfo(logTag, "eventDataFromServer()->token      :" + maskedToken);
                                        Logger.logInfo(logTag, "eventDataFromServer()->-----------------------------------------------");
                                        // Status 0 calls ForceSosApp.notifyScreenUpdate. Statuses
                                        // 1 and 2 post the record under 131, which showCommandView
                                        // turns into phone validation. Status 4 posts 117, status
                                        // 3 posts 118 and status 5 posts 120; showStatus has a
                                        // case for each of these codes. Any other status matches
                                        // no case and changes nothing.
                                        switch (status){
                                            case 0:
                                                Logger.logInfo(logTag, "eventDataFromServer()->NEWUSER_RESPONSE.ERROR");
                                                ForceSosApp.notifyScreenUpdate();
                                                break;
                                            case 1:
                                            case 2:
                                                Logger.logInfo(logTag, "eventDataFromServer()->NEWUSER_RESPONSE.CREATED");
                                                Logger.logInfo(logTag, "eventDataFromServer()->NEWUSER_RESPONSE.ID_NUMBER_EXIST");
                                                Logger.logInfo(logTag, "eventDataFromServer()->phonenumber:" + mobilePhoneNumber);
                                                Logger.logInfo(logTag, "eventDataFromServer()->token      :" + maskedToken);
                                                // The whole record is handed on so showCommandView
                                                // can read mobilePhoneNumber from it again for the
                                                // phone validation screen.
                                                responseHandler.postRecord(131, dataClient);
                                                break;
                                            case 4:
                                                Logger.logInfo(logTag, "eventDataFromServer()->NEWUSER_RESPONSE.EMAIL_EXIST");
                                                responseHandler.postCode(117);
                                                break;
                                            case 3:
                                                Logger.logInfo(logTag, "eventDataFromServer()->NEWUSER_RESPONSE.USER_EXIST");
                                                responseHandler.postCode(118);
                                                break;
                                            case 5:
                                                Logger.logInfo(logTag, "eventDataFromServer()->NEWUSER_RESPONSE.ACCOUNT_ACTIVE");
                                                responseHandler.postCode(120);
                                                break;
                                        }
                                    }
                                    break;
                            }
                            break;
                        // All five failure codes share one path: post code 2, which showStatus
                        // shows as the connection-error dialog with id 2, then log the elapsed
                        // time. For a request started at 1000 ms and failing at 8000 ms with
                        // CONN_TIME_OUT, the event line ends ",0,0,4,CONN_TIME_OUT:7000
                        // ms,GuiNewUser,eventDataFromServer".
                        case WRONG_DATA:
                        case ERROR_OCCURED:
                        case ERROR_CONNECTION:
                        case CONN_TIME_OUT:
                        case SOCKET_TIME_OUT:
                            Logger.logError(logTag, "eventDataFromServer()->"+code);
                            responseHandler.postCode(2);
                            responseTime = System.currentTimeMillis();
                            // The elapsed time uses the static requestStartTime, so it measures
                            // from whichever request in the process started last.
                            Logger.logError(logTag, "eventDataFromServer()->"+code+(responseTime-requestStartTime)+" ms");
                            lastLog = logPrefix+",0,0,4," +
                                    code+":"+(responseTime-requestStartTime)+" ms,"+logTag+",eventDataFromServer";
                            ForceSosApp.insertLogEvent2(lastLog);
                            break;
                    }
                }
            }catch (Exception e){
                // Unlike the failure-code line, this log line carries ForceSosApp.B in its second
                // field and prefixes the exception text with E1.
                Logger.logError(logTag,"eventDataFromServer()->Error:"+e.toString());
                lastLog = logPrefix+",0," +
                        ForceSosApp.B+",4," +
                        "E1:"+e.toString()+","+logTag+",eventDataFromServer";
                ForceSosApp.insertLogEvent2(lastLog);
            }
        }

        // This and the remaining callbacks forward their arguments unchanged to
        // ServiceEventDispatcher with this listener as source; none of them touch the screen's
        // fields.
        @Override
        public void onComponentUpdate(int requestCode, c0 component, c_2 jsonItem, ResultCode code) {
            ServiceEventDispatcher.notifyViewUpdated(this, requestCode, component, jsonItem, code);
        }

        @Override
        public void onDataLoaded(int requestCode, c_2 jsonItem) {
            ServiceEventDispatcher.notifyDataRequested(this, requestCode, jsonItem);
        }

        @Override
        public void onItemSelected(int requestCode, c_2 item, ResultCode code) {
            ServiceEventDispatcher.notifyItemSelected(this, requestCode, item, code);
        }

        @Override
        public void onPanelReady(int requestCode, c.a.p.j json, ResultCode code) {
            ServiceEventDispatcher.notifyPanelStatus(this, requestCode, json, code);
        }

        @Override
        public void onViewReady(int requestCode, c0 component, ResultCode code) {
            ServiceEventDispatcher.notifyViewStatus(this, requestCode, component, code);
        }

        @Override
        public void onRecordStored(int requestCode, c_2 jsonItem, a_2 array, ResultCode code) {
            ServiceEventDispatcher.notifyItemUpdated(this, requestCode, jsonItem, array, code);
        }

        @Override
        public void onQueryResult(int requestCode, a_2 array, ResultCode code, DataServerRequest request) {
            ServiceEventDispatcher.notifyRecordSaved(this, requestCode, array, code, request);
        }

        @Override
        public void onPanelClosed(int requestCode, c.a.p.j json) {
            ServiceEventDispatcher.notifyPanelClosed(this, requestCode, json);
        }

        @Override
        public void onParamsChanged(int requestCode, Map map) {
            ServiceEventDispatcher.notifyParamsLoaded(this, requestCode, map);
        }

        @Override
        public void onRequestTimeout(int requestCode, a_2 array, ResultCode code, DataServerRequest request, long totalTime) {
            ServiceEventDispatcher.notifyRequestTimeout(this, requestCode, array, code, request, totalTime);
        }

        @Override
        public void onMapUpdated(int requestCode, Map map, ResultCode code) {
            ServiceEventDispatcher.notifyMapReady(this, requestCode, map, code);
        }

        @Override
        public void onErrorReported(int requestCode, ResultCode code, String message) {
            ServiceEventDispatcher.notifyErrorOccurred(this, requestCode, code, message);
        }
    };
    /**
     * Given to createNewUserInDb2 alongside the request. For request 114 its cancel and timeout
     * callbacks only log, so dismissing or timing out the progress dialog leaves the form and
     * pendingRequest untouched.
     */
    public CommandHandler progressListener = new CommandHandler(){

        @Override
        public void handleCode(int requestCode) {
            Logger.logInfo(logTag, "onCancelProgressDialog()->idDialog:"+requestCode);
            switch (requestCode){
                case 114:
                    Logger.logInfo(logTag, "onCancelProgressDialog"+"()->CREATE_NEWUSER:");
                    break;
            }
        }

        @Override
        public void handleAlert(int requestCode) {
            Logger.logInfo(logTag, "onFinishTimeOutProgressDialog()->idDialog:"+requestCode);
            switch (requestCode){
                case 114:
                    Logger.logInfo(logTag,"onFinishTimeOutProgressDialog"+"()->"+"CREATE_NEWUSER:");
                    break;
            }
        }

        @Override
        public void handleCodeWithArgs(int requestCode, String[] requestArguments) {
            // Forwards to MessageSender with this handler as source.
            MessageSender.dispatchCommandWithArgs(this, requestCode, requestArguments);
        }
    };

    /**
     * Screen-side receiver behind responseHandler: the methods that switch on a request code act
     * on the form, and the rest forward to ViewUpdater.
     */
    private class CtmScreenListener implements ScreenCallbacks {

        public CtmScreenListener() {

        }

        @Override
        public void onListLoaded(int requestCode, String[] requestArguments) {
            try{
                if (dialogs==null){
                    dialogs = new CtmDialog();
                }
                String value = c.a.k.v.e("qytSecsToCallCem", "10");
                int timeToCallCem = Integer.parseInt(value);
                Logger.logInfo(logTag,"updateEventsGui(int,String[])()->timeToCallCem:"+timeToCallCem);
                String text = requestArguments[0];
                switch (requestCode){
                    case 131:
                        ForceSosApp.openPhoneValidation(0,text,text,form);
                        break;
                }
            }catch (Exception e){
                Logger.logError(logTag,"updateEventsGui(int,String[])()->Error:"+e.toString());
                lastLog = logPrefix+",0," +
                        ""+ForceSosApp.B+",4," +
                        "E1:"+e.toString()+":"+requestCode+","+logTag+",updateEventsGui(int,String[])";
                ForceSosApp.insertLogEvent2(lastLog);
            }
        }

        @Override
        public void showCommandView(int requestCode, c_2 jsonItem) {
            try{
                String phoneNumber = jsonItem.u("mobilePhoneNumber", "");
                switch (requestCode){
                    case 131:
                        ForceSosApp.openPhoneValidation(0,phoneNumber,phoneNumber,form);
                        break;
                }
            }catch (Exception e){
                Logger.logErrorWithReport(logTag, true, "Error:" + e.toString(), "updateEventsGui(int,JSONObject jsonItem)");
            }
        }

        @Override
        public void showStatus(int requestCode) {
            try{
                String warningTitle = LocalizedTexts.getAlertTitle();
                if (dialogs==null){
                    dialogs = new CtmDialog();
                }
                if (pendingRequest!= null){
                    pendingRequest.cancelProgressDialog();
                }
                switch (requestCode){
                    case 116:
                        Logger.logInfo(logTag, "updateEventsGui(int)"+"()->NEWUSER_RESPONSE.ID_NUMBER_EXIST");
                        break;
                    case 2:
                        String connectionError = LocalizedTexts.getConnectionErrorMessage();
                        // The dialog id 2 passed here is one of the ids
                        // CtmDialogListener.onDismiss acts on, so answering it with which 0 runs
                        // form.pb().
                        dialogs.showDefault(dialogListener, form,'\ue88e',"app_iconInfoDialog",2,warningTitle,connectionError,"app_ok",null,null,0,1,false, false);
                        break;
                    case 118:
                        Logger.logInfo(logTag, "updateEventsGui(int)"+"()->NEWUSER_RESPONSE.USER_EXIST");
                        // When the 2000 ms toast ends, the timeout callback calls v() on
                        // userExistNotice only if it is non-null and its n() returns false.
                        ToastManager2.getInstance2().showInfoDialogWithListener(
                                form,"South","User not available",2000,new ToastManager2.TimeoutListener(){
                                    @Override
                                    public void onTimeout() {
                                        Logger.logInfo(logTag, "updateEventsGui(int)"+"()->onTimeOutFinished");
                                        if (userExistNotice != null && !userExistNotice.n()){
                                            userExistNotice.v();
                                        }
                                    }
                                });
                        break;
                    case 120:
                        // Dialog id 120 is not among the ids onDismiss acts on, so dismissing this
                        // dialog is only logged.
                        dialogs.showDefault(dialogListener, form,'\ue88e',"app_iconInfoDialog",120,warningTitle,"","app_ok",null,null,0,1,false, false);
                        break;
                    case 117:
                        Logger.logInfo(logTag, "updateEventsGui(int)"+"()->NEWUSER_RESPONSE.EMAIL_EXIST");
                        String emailNotAvailable = Utils.getText("app_emailNotAvailable", "Email not available, please try other...");
                        // After the 2000 ms toast ends, editing restarts on the email field unless
                        // its text field's n() returns true, which puts the user back on the value
                        // the server refused.
                        ToastManager2.getInstance2().showInfoDialogWithListener(
                                form,"South",emailNotAvailable,2000,new ToastManager2.TimeoutListener(){
                                    @Override
                                    public void onTimeout() {
                                        Logger.logInfo(logTag, "updateEventsGui(int)"+"()->onTimeOutFinished");
                                        if (!emailField.getTextField().n()){
                                            emailField.startEditing();
                                        }
                                    }
                                });
                        break;
                }
            }catch (Exception e){
                // Errors in this method are logged to the remote log only.
                Logger.logErrorRemoteOnly(logTag, "updateEventsGui(int)", "()->Error:"+e.toString());
            }
        }

        @Override
        public void showStatusView(int requestCode, a_2 result) {
            // This and the methods below forward unchanged to ViewUpdater with this listener as
            // source.
            ViewUpdater.setCallback(this, requestCode,result);
        }

        @Override
        public void setEnabledState(int requestCode, boolean flag) {
            ViewUpdater.updateFlag(this, requestCode,flag);
        }

        @Override
        public void showMessage(int requestCode, String sequence, int statusCode) {
            ViewUpdater.updateTextAndCode(this, requestCode, sequence, statusCode);
        }

        @Override
        public void showCount(int requestCode, int counter) {
            ViewUpdater.updateIntValue(this, requestCode,counter);
        }

        @Override
        public void showTitle(int requestCode, String title) {
            ViewUpdater.updateText(this, requestCode,title);
        }

        @Override
        public void showDataMap(int requestCode, LinkedHashMap linkedHashMap) {
            ViewUpdater.updateDataMap(this, requestCode, linkedHashMap);
        }
    };

    /**
     * onDismiss acts only on dialog ids 2, 3, 4, 11 and 12. Within those, only which 0 does more
     * than log: it calls form.pb(). The other callbacks forward to DialogCallbacks.
     */
    private class CtmDialogListener implements DialogListener {

        public CtmDialogListener() {
        }

        @Override
        public void onDismiss(int dialogId, int which) {
            Logger.logInfo(logTag, "onClickDialogListener()->["+dialogId+","+which+"]");
            if (
                    dialogId==2
                    || dialogId==3
                    || dialogId==4
                    || dialogId==11
                    || dialogId==12
                   ){
                Logger.logInfo(logTag, "onClickDialogListener"+"()->IdDialogs.ERROR_CONNECTION");
                switch (which){
                    case 0:
                        Logger.logInfo(logTag, "onClickDialogListener"+"()->DialogClick.YES");
                        form.pb();
                        break;
                    case 2:
                        Logger.logInfo(logTag, "onClickDialogListener"+"()->DialogClick.NOT");
                        break;
                    case 3:
                        Logger.logInfo(logTag, "onClickDialogListener"+"()->DialogClick.END_ALERT");
                        break;
                    case 1:
                        Logger.logInfo(logTag, "onClickDialogListener"+"()->DialogClick.NEUTRAL");
                        break;
                }
            }
        }

        @Override
        public void onItems(int action, int idDialog, String[] items) {
            DialogCallbacks.notifyItems(this,action,idDialog,items);
        }

        @Override
        public void onPayload(int idDialog, int action, c_2 jsonObject) {
            DialogCallbacks.notifyPayload(this,idDialog,action,jsonObject);
        }

        @Override
        public void onData(int stateCode, int requestCode, Object extra) {
            DialogCallbacks.notifyData(this,stateCode,requestCode,extra);
        }

        @Override
        public void onButton(int responseCode, int value, int target) {
            DialogCallbacks.notifyButton(this, responseCode, value, target);
        }
    };

    /**
     * Field initializers run before the constructor body, so this listener exists before the
     * constructor hands it to the dialogs built later.
     */
    private DialogListener dialogListener = new CtmDialogListener();

    /**
     * backForm is used only by the toolbar back action and may be null. Any exception while
     * building is logged remotely and the constructor still returns, leaving every field not yet
     * assigned at its initial value.
     */
    public NewUserScreen(final c.a.u.z backForm) {
        try {
            // Overwrites the static prefix, so all instances log with the prefix read when the
            // latest screen was built.
            logPrefix = ""+Utils.getLogPrefix();
            dialogs = new CtmDialog();
            // guiListener is declared below the constructor but is a field initializer, so Java
            // has already set it when this runs; the bridge therefore wraps a non-null listener.
            responseHandler = new ViewUpdateBridge(guiListener);
            final String title = Utils.getText("gnu_titleToolBar","New user");
            final String info = LocalizedTexts.getUserInfoNotFoundMessage();
            final String fullNameText = Utils.getText("gfubdp_fullName","Full name");
            final String lastNameText = Utils.getText("gfubdp_lastName","Last name");
            final String emailText = Utils.getText("gfubdp_emailName","Email");
            final String idNumber = Utils.getText("gfubdp_idName","Id number");
            final String continueText = Utils.getText("gtv_continue","CONTINUE");
            // The form is created as a ProgressScreen; every component built below ends up inside
            // it.
            form = new ProgressScreen();
            form.E8(new c.a.u.j1.a_2());
            form.i6("app_backGroundOpaque");
            form.G5("GuiNewUser");
            ToolBarHelper toolBarHelper = new ToolBarHelper();
            // The toolbar's back action calls backForm.pb() only when a back form was given; its
            // search callbacks forward to DefaultListeners.
            toolBarHelper.setupToolBarWithSearchAndBack(
                    form,
                    "app_backGroundOpaque",
                    null,
                    "gnu_bgnToolBar",
                    title,
                    "gnu_titleToolBar",
                    true,
                    false,
                    "app_textField",
                    null,
                    "TextHintSearch",
                    true,
                    "gnu_buttonBack",
                    '\ue5c4',
                    null,
                    null,
                    true,
                    new ToolBarHelper.ToolBarListener() {
                        @Override
                        public void onBack() {
                          if (backForm != null) {
                              backForm.pb();
                          }
                        }

                        @Override
                        public void onSearch(String text) {
                            DefaultListeners.attachListenerWithText(this, text);
                        }

                        @Override
                        public void onSearchClicked() {
                            DefaultListeners.attachListener(this);
                        }
                    });
            continueButton = new c.a.u.g(continueText,"gfubdp_btnContinue");
            continueButton.w7(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 ev) {
                    Logger.logInfo(logTag,"actionPerformed"+"()->btnContinue:click");
                    String invalidMail = Utils.getText("gee_invalidMail","Invalid email");
                    String connectionRequired = Utils.getText("gup_connectionRequired","Internet connection it required");
                    // Lowercased so a message reads naturally: with default texts, "Full name"
                    // plus "required" gives "Full name required".
                    String itRequired = Utils.getText("gup_itRequired","Required").toLowerCase();
                    String f1 = nameField.getTextField().k7().trim();
                    String f2 = lastNameField.getTextField().k7().trim();
                    String f3 = emailField.getTextField().k7().trim();
                    String f4 = idNumberField.getTextField().k7().trim();
                    boolean validMail = Utils.isValidEmail(f3);
                    boolean netAvaiblable = Utils.isNetworkAvailable();
                    Logger.logInfo(logTag,"actionPerformed()->isValidMail   :"+validMail);
                    Logger.logInfo(logTag,"actionPerformed()->isNetAvailable:"+netAvaiblable);
                    // Checks run in order: all empty, name, last name, id number, empty email,
                    // email format, network; the first failure wins. When all four are empty it
                    // only logs, with no toast. Example: name "Ana" and an empty last name
                    // highlights the last-name field and shows "Last name required" for 3000 ms
                    // with default texts.
                    if (f1.equals("") && f2.equals("") && f3.equals("") && f4.equals("")){
                        Logger.logInfo(logTag,"actionPerformed"+"()->empty fields...");
                    }else if (f1.equals("")){
                        Logger.logInfo(logTag,"actionPerformed"+"()->name it required...");
                        nameField.getTextField().b5();
                        nameField.animateTitle();
                        String message = fullNameText+" "+itRequired;
                        ToastManager2.getInstance2().showInfoDialog(form,"South",message,3000);
                    }else if (f2.equals("")){
                        Logger.logInfo(logTag,"actionPerformed"+"()->lastname it required...");
                        lastNameField.getTextField().b5();
                        lastNameField.animateTitle();
                        String message = lastNameText+" "+itRequired;
                        ToastManager2.getInstance2().showInfoDialog(form,"South",message,3000);
                    }else if (f4.equals("")){
                        Logger.logInfo(logTag,"actionPerformed"+"()->id number it required...");
                        idNumberField.getTextField().b5();
                        idNumberField.animateTitle();
                        String message = idNumber+" "+itRequired;
                        ToastManager2.getInstance2().showInfoDialog(form,"South",message,3000);
                    }else if (f3.equals("")){
                        Logger.logInfo(logTag,"actionPerformed"+"()->invalid mail it required...");
                        emailField.getTextField().b5();
                        emailField.animateTitle();
                        String message = emailText+" "+itRequired;
                        ToastManager2.getInstance2().showInfoDialog(form,"South",message,3000);
                    }else if (!validMail){
                        Logger.logInfo(logTag,"actionPerformed"+"()->invalid mail...");
                        emailField.getTextField().b5();
                        emailField.animateTitle();
                        ToastManager2.getInstance2().showInfoDialog(form,"South",invalidMail,3000);
                    }else if (!netAvaiblable){
                        Logger.logInfo(logTag,"actionPerformed"+"()->net not available...");
                        ToastManager2.getInstance2().showInfoDialog(form,"South",connectionRequired,3000);
                    }else{
                        Logger.logInfo(logTag, "actionPerformed"+"()->requesting new user in server...");
                        try{
                            // The four trimmed values and the userData record are packed and
                            // serialized with toString. Each valid click starts a new request and
                            // replaces pendingRequest. An exception, such as
                            // UnsupportedEncodingException from building the URL, is only logged,
                            // with no toast.
                            c_2 user = new c_2();
                            user.x("userDataName",f1);
                            user.x("userDataLastName",f2);
                            user.x("userDataEmail",f3);
                            user.x("userDataIdNumber",f4);
                            user.x("userDataMobilePhoneNumber",userData);
                            pendingRequest = createNewUserInDb2(
                                    serverListener,
                                    form,
                                    progressListener,
                                    user.toString());
                        }catch (Exception e){
                            Logger.logError(logTag, "actionPerformed()->error:"+e.toString());
                        }
                    }
                }
            });
            // This local variable shadows the field; copying it into this.nameField is what lets
            // the click handler and updateData2 reach it.
            SearchTextComponent nameField = new SearchTextComponent();
            nameField.setContainerUiid("Container");
            nameField.setFieldUiid("gpnv_ta_areaCode");
            nameField.setLabelUiid("gfubdp_labelField");
            nameField.setLabelText("*"+fullNameText);
            nameField.setHintVisible(false);
            // Names and email are limited to 50 characters; the id number gets 20.
            nameField.setMaxLength(50);
            nameField.setLabelPosition("North");
            nameField.setAlignment("Center");
            nameField.setColumns(0);
            nameField.build();
            this.nameField = nameField;
            SearchTextComponent lastNameComponent = new SearchTextComponent();
            lastNameComponent.setContainerUiid("Container");
            lastNameComponent.setFieldUiid("gpnv_ta_areaCode");
            lastNameComponent.setLabelUiid("gfubdp_labelField");
            lastNameComponent.setLabelText("*"+lastNameText);
            lastNameComponent.setHintVisible(false);
            lastNameComponent.setMaxLength(50);
            lastNameComponent.setLabelPosition("North");
            lastNameComponent.setAlignment("Center");
            lastNameComponent.setColumns(0);
            lastNameComponent.build();
            this.lastNameField = lastNameComponent;
            SearchTextComponent searchTextComponent = new SearchTextComponent();
            searchTextComponent.setContainerUiid("Container");
            searchTextComponent.setFieldUiid("gpnv_ta_areaCode");
            searchTextComponent.setLabelUiid("gfubdp_labelField");
            searchTextComponent.setLabelText("*"+emailText);
            searchTextComponent.setHintVisible(false);
            searchTextComponent.setMaxLength(50);
            searchTextComponent.setLabelPosition("North");
            searchTextComponent.setAlignment("Center");
            searchTextComponent.setColumns(1);
            searchTextComponent.build();
            this.emailField = searchTextComponent;
            SearchTextComponent idNumberComponent = new SearchTextComponent();
            idNumberComponent.setContainerUiid("Container");
            idNumberComponent.setFieldUiid("gpnv_ta_areaCode");
            idNumberComponent.setLabelUiid("gfubdp_labelField");
            idNumberComponent.setLabelText("*"+idNumber);
            idNumberComponent.setHintVisible(false);
            idNumberComponent.setMaxLength(20);
            idNumberComponent.setLabelPosition("North");
            idNumberComponent.setAlignment("Center");
            idNumberComponent.setColumns(2);
            idNumberComponent.build();
            this.idNumberField = idNumberComponent;
            c.a.f.l infoLabel = new c.a.f.l(info,"gtv_textInformation");
            c.a.u.r infoContainer = ButtonFactory.newPlainButton(30,"gpnv_logo");
            c.a.u.r commercialLogo = new c.a.u.r(c.a.u.j1.b_2.t(),"gfubdp_bgnDataFields");
            // Fields are added in the order name, last name, id number, email, the same order the
            // click handler checks them, so the first highlighted field is the topmost empty one.
            c.a.u.j1.g gridLayout = new c.a.u.j1.g(5,1);
            c.a.u.r bgnFields = new c.a.u.r(gridLayout);
            bgnFields.M6(nameField);
            bgnFields.M6(lastNameField);
            bgnFields.M6(idNumberField);
            bgnFields.M6(emailField);
            commercialLogo.M6(infoContainer);
            commercialLogo.M6(c.a.u.j1.c_2.p(infoLabel));
            commercialLogo.M6(bgnFields);
            // The logo, info text and fields container goes in the center and the continue button
            // at the South edge; this whole group then fills the form's center.
            c.a.u.r form_bgnComponents = new c.a.u.r(new c.a.u.j1.a_2());
            form_bgnComponents.O6("Center", commercialLogo);
            form_bgnComponents.O6("South", continueButton);
            form_bgnComponents.G8(true);
            form.O6("Center", form_bgnComponents);
            form.u8();
        }catch (Exception e){
            Logger.logErrorRemote(logTag,"GuiNewUser","Error:"+e.toString());
        }
    }

    private CtmScreenListener guiListener = new CtmScreenListener();

    /**
     * Builds the URL from the serialized user through UrlBuilder, which can throw
     * UnsupportedEncodingException to the caller. Request code 114 is the code onSynced and
     * progressListener switch on, and replies go to caller. The start time is taken after start15
     * returns, so elapsed times exclude the time start15 itself takes.
     */
    public static DataServerRequest createNewUserInDb2(
            ServiceListener caller,
            c.a.u.z form,
            CommandHandler progressListener,
            String userData) throws UnsupportedEncodingException {
        Logger.logInfo(logTag, "createNewUserInDb()->creating new user:"+userData);
        String url = UrlBuilder.getUrlToCreateNewClient2(userData);
        DataServerRequest dataServerRequest = new DataServerRequest(
            caller,
            "creatingNewUser",
            url,
            114,
            7000,
            DataServerRequest.ResponseType.JSON_ENCRYPTED,
            null,
            false,
            0,
            DataServerRequest.HttpMethod.GET,
            form,
            "\ue834",
            "app_iconInfiniteProgress",
            "app_infiniteDialog",
            10,
            false
        );
        dataServerRequest.start15();
        requestStartTime = System.currentTimeMillis();
        return dataServerRequest;
    }

    /**
     * Must be called before the continue button is pressed; the value is read only at click time,
     * so a later call affects the next request.
     */
    public void setUserData(c_2 userData) {
        this.userData = userData;
    }

    public void showForm() {
        // Registers a listener that sends the app to screen 3 through Utils.goToScreen, then calls
        // nb() on the form; relies on the constructor having created the form.
        form.b9(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 e) {
                Utils.goToScreen(3);
            }
        });
        form.nb();
    }

    /**
     * Fills the four fields using the same keys the continue button writes, so a record built
     * there can be loaded back. A null record is ignored, userData is not changed, and failures
     * are only logged.
     */
    public void updateData2(c_2 jsonItem) {
        if (jsonItem!=null) {
            try {
                String name = jsonItem.u("userDataName", "");
                String lastName = jsonItem.u("userDataLastName", "");
                String email = jsonItem.u("userDataEmail", "");
                String idNumber = jsonItem.u("userDataIdNumber", "");
                nameField.getTextField().Z7(name);
                lastNameField.getTextField().Z7(lastName);
                emailField.getTextField().Z7(email);
                idNumberField.getTextField().Z7(idNumber);
            } catch (Exception e) {
                Logger.logError(logTag,"updateData()->Error:"+e.toString());
            }
        }
    }
}
