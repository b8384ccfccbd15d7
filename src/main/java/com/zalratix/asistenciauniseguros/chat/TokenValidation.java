/*
 * Builds a screen where the user types a numeric code sent to a phone number, then acts on the
 * server's answers. The constructor lays out the screen and its Continue, Resend and Call me
 * buttons. Each button starts a ForceSosApp request, and every result comes back through
 * serverEventListener.onRequestTimeout, keyed by a request code. Outcomes that need the user are
 * posted as numeric codes to dispatcher, which is built around guiEventListener; those cases open
 * dialogs, and the user's answers return through dialogClickListener or preferenceListener, which
 * may start a login or an insurance-number check. The instance fields pendingRequest, dialogs and
 * parent are shared across these callbacks, and the static counter invalidInsuranceAttempts is
 * shared by every instance.
 */
package com.zalratix.asistenciauniseguros.chat;

import c.a.u.c0;
import c.a.u.h0;
import c.a.u.y0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.StateUpdater;
import com.zalratix.asistenciauniseguros.core.AppCore;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.listeners.CommandHandlers;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.RichTextView;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An instance owns one ProgressScreen for its whole life. Nothing here is ready to use until the
 * constructor has finished. Call setParent before any token result can arrive, because the success
 * path reads parent.
 */
public class TokenValidation {

    /**
     * Every Logger call and every ForceSosApp.sendReport call in this class uses this tag. That
     * lets the log lines of this screen be told apart from others.
     */
    private static String tag="GuiTokenValidation";
    /**
     * Built in the constructor. It is the owner handed to every dialog, toast and server request
     * created here. Several dialog answers finish by calling screen.pb() or screen.nb().
     */
    private ProgressScreen screen=null;
    /**
     * This field is set only by setParent. The constructor's own parent argument is captured by
     * the toolbar back handler and is never stored here. So this stays null until setParent runs,
     * and both the 119 success branch and the dismissal of dialog 135 read it.
     */
    private c.a.u.z parent=null;
    private AppCore helper=null;
    private ProgressDialog progress=null;
    private CtmButton resendButton=null;
    private CtmButton callMeButton=null;
    private CtmButton continueButton=null;

    private y0 tokenField=null;
    /**
     * Each ForceSosApp request started from a button or from the insurance dialog overwrites this,
     * so only the latest request can be stopped. showStatus calls stop15 on it, and
     * stopPendingRequest30 calls cancel on it after a failed result.
     */
    private DataServerRequest pendingRequest=null;
    /**
     * Created in the constructor. guiEventListener and showMaxIntentsDialog create it again if it
     * is null. Every dialog in this class is shown through this single CtmDialog, and the login
     * paths close it first if it is showing.
     */
    private CtmDialog dialogs=null;
    /**
     * Every postRecord(code, data) and postCode(code) call in this class goes through this bridge.
     * It wraps guiEventListener, and the posted codes match the cases of
     * guiEventListener.showCommandView and showStatus.
     */
    private ViewUpdateBridge dispatcher=null;
    private ToolBarHelper toolbar=null;

    /**
     * Loaded once in the constructor, with a built-in default text. Only the 124 case of
     * showStatus shows it, as a toast.
     */
    private String invalidPhoneMessage=null;

    /**
     * The number passed to the constructor. The click handlers use their own captured copy, so
     * this field is only read by the log lines in the 119 branch.
     */
    private String phoneNumber=null;

    /**
     * The area code and number joined, then formatted by Utils.formatPhoneNumber with "-". It is
     * shown in bold at the top of the screen.
     */
    private String displayPhone=null;

    /**
     * Static, so all instances share it. It rises by one each time the user confirms dialog 129.
     * When it has reached 2, the next invalid insurance result resets it to 0 and starts
     * startLoginFlow instead. Trace: invalid at 0 shows the dialog, OK makes it 1; invalid at 1
     * shows the dialog, OK makes it 2; the third invalid result hands over to new-user
     * registration.
     */
    private static int invalidInsuranceAttempts;

    private String sender=null;

    /**
     * The input dialog for the insurance policy number, opened for code 127. Its results go to
     * preferenceListener. It is created in the constructor, and case 127 uses it without a null
     * check.
     */
    private PreferenceDialog insuranceDialog=null;

    /**
     * Returns a listener that only acts on connection. When the user is already authenticated it
     * opens the main screen. Otherwise it replays the stored phone validation, if there is one.
     * The check is wrapped in a Runnable handed to c.a.u.j.a, and onDisconnected does nothing.
     */
    public StatusListener createAppStartListener(){
        return new StatusListener(){
            public void onConnected(){
                c.a.u.j.a(new Runnable() {
                    public void run(){
                        boolean isAuthenticated=ForceSosApp.isUserAuthenticated();
                        Logger.logInfo(tag,"appStart"+"()->isUserAutenticated:"+isAuthenticated);
                        if(isAuthenticated){
                            Logger.logInfo(tag,"appStart"+"()->user autenticated...");
                            ForceSosApp.showMainScreen(screen);
                        }else{
                            checkIfPhoneNumberIsValidated3();
                        }
                    }
                });
            }
            public void onDisconnected(){
            }
        };
    }

    /**
     * Replays a stored validation: when ForceSosApp reports the number as validated and has stored
     * numbers, they go to serverEventListener as request code 119 with DATA_OK, a null request and
     * 0 ms. This reuses the 119 branch of a live server reply, so the stored array must have the
     * same one-element shape. The retry dialog calls this too, so a failed login can loop through
     * retry, replay and login again.
     */
    private void checkIfPhoneNumberIsValidated3(){
        try{
            if(ForceSosApp.isPhoneNumberValidated()){
                b.a.a.a.a_2 phoneNumbersJsa=ForceSosApp.getValidatedPhoneNumbers();
                if(phoneNumbersJsa!=null){
                    if(serverEventListener!=null){
                        serverEventListener.onRequestTimeout(119, phoneNumbersJsa, ServiceListener.ResultCode.DATA_OK, null, 0);
                    }
                }
            }
        }catch(b.a.a.a.b_2 error){
            // A b_2 thrown while reading the stored state is only logged. The screen then stays as
            // it is, and no dialog is shown.
            Logger.logError(tag,"checkIfPhoneNumberIsValidated()->Error:"+error.toString());
        }
    }

    /**
     * Passed as the progress callback to every ForceSosApp request made here. Cancel and time-out
     * events are only logged and change no state. Item lists are handed on to CommandHandlers.
     */
    public final CommandHandler progressListener=new CommandHandler(){

        public void handleCode(int idDialog){
            Logger.logInfo(tag,"onCancelProgressDialog()->idDialog:"+idDialog);
        }
        public void handleAlert(int idDialog){
            Logger.logInfo(tag,"onFinishTimeOutProgressDialog()->idDialog:"+idDialog);
        }
        public void handleCodeWithArgs(int idDialog, String[] items){
            CommandHandlers.notifyItems(this,idDialog,items);
        }
    };

    /**
     * Target of dispatcher. showCommandView handles codes that carry a record, and showStatus
     * handles bare codes. The remaining methods only forward to ViewUpdater.
     */
    private final ScreenCallbacks guiEventListener=new ScreenCallbacks(){
        // The phone number is read and formatted before the switch, whatever the code, so data
        // must be non-null. A null record throws, and the catch at the end reports it instead of
        // showing any dialog. Codes not listed do nothing.
        public void showCommandView(int code, b.a.a.a.c_2 data){
            try{
                if(dialogs==null){
                    dialogs=new CtmDialog();
                }

                String title=LocalizedTexts.getAlertTitle();
                // Missing keys give an empty string, so a record without a phone still reaches the
                // switch and simply formats an empty number.
                String areaCode=data.u("mobilePhoneNumberAreaCode","");
                String phoneNumber=data.u("mobilePhoneNumber","");
                String phoneFormat=Utils.formatPhoneNumber(areaCode+phoneNumber,"-");
                String verificationTitle=LocalizedTexts.getCodeSentTitle();
                switch(code){
                    // Sent after a successful 112 result. This is an info dialog with id 113, and
                    // its OK is handled in dialogClickListener.onDismiss, which runs screen.pb().
                    case 113:{
                        String peformVerficationText=LocalizedTexts.getConfirmationCodeMessage();
                        dialogs.showDefault(dialogClickListener,screen,'\ue88e',"app_iconInfoDialog",113,verificationTitle,phoneFormat+"\n"+peformVerficationText,"app_ok",null,null,0,1,false,false);
                    }
                    break;
                    // Sent by the 119 branch when the number is not registered and loginFlowData
                    // asks for it. The dbStatus record goes to a FindUserByDataScreen before that
                    // screen is released.
                    case 125:{
                        FindUserByDataScreen screen20=new FindUserByDataScreen(screen,helper);
                        screen20.setMobilePhone(data);
                        screen20.releaseScreen();
                    }
                    break;
                    // Asks for the insurance policy number. The record is passed along with the
                    // dialog, so preferenceListener can read clientId from it when the user
                    // continues. The same case reopens the dialog after the user confirms an
                    // invalid-number message.
                    case 127:{
                        String checkingTitle=Utils.getStringOrDefault("gpnv_checking", "Checking");
                        String policyMessage=Utils.getStringOrDefault("gtv_writeInsuranceNumber", "Please write your insurance policy number\u2026");
                        String cancelLabel=Utils.getStringOrDefault("app_cancel", "Cancel");
                        String continueLabel=Utils.getStringOrDefaultSafe("gtv_continue", "Continue",true);

                        insuranceDialog.setInputType(0);
                        insuranceDialog.configure(preferenceListener,screen,127,null,checkingTitle,policyMessage,"",cancelLabel,null,continueLabel,10,1,false,false,true,data);
                    }
                    break;
                    case 129:{
                        Logger.logInfo(tag,"updateEventsGui(int,JSONObject jsoData)()->INVALID_INSURANCE_NUMBER:"+invalidInsuranceAttempts);
                        // Only the first two invalid answers get a retry message; see
                        // invalidInsuranceAttempts for the full count trace.
                        if(invalidInsuranceAttempts<2){
                            String dialogMessage=Utils.getStringOrDefault("gtv_invalidInsuranceNumber", "Invalid insurance policy number, please try again");
                            dialogs.showWithExtra(dialogClickListener, screen, '\ue88e', "app_iconInfoDialog", 129, title, dialogMessage, "app_ok", null, null, 0, 1, false, false, data,false);
                        }else{
                            //not more attempts allowed
                            invalidInsuranceAttempts=0;
                            startLoginFlow(data);
                        }
                    }
                    break;
                    // Closes any open dialog and starts a login with the number taken from data.
                    // Here phoneNumber is the local read from the record, not the field, and it is
                    // passed as both number arguments. The error handling is the same as in
                    // loginAutomatically.
                    case 131:{
                        if(dialogs!=null){
                            if(dialogs.isShowing()){
                                dialogs.dismiss();
                            }
                        }

                        // The start time, kept so that a failure can report the elapsed time. For
                        // example, a failure 4200 ms after the start is reported as "to:4200".
                        final long loginTimeOut=System.currentTimeMillis();
                        ForceSosApp.startLoginProcess2(0, phoneNumber, phoneNumber, screen,new ForceSosApp.AppSettingsListener() {
                            public void onResult(boolean isUserAuthenticated){
                                StateUpdater.updateState(this,isUserAuthenticated);
                            }
                            public void onError(int idResult, ServiceListener.ResultCode resultCode) {
                                Logger.logInfo(tag,"updateEventsGui(int,JSONObject jsoData)"+"()->event:"+resultCode);
                                // Four failure kinds share one branch. If the number is already
                                // marked as validated, the user is offered a retry. Otherwise a
                                // service error with type 12 is shown. Any other result code is
                                // ignored.
                                switch(resultCode){
                                    case WRONG_DATA:
                                    case ERROR_OCCURED:
                                    case SOCKET_TIME_OUT:
                                    case CONN_TIME_OUT:
                                        try{
                                            if(ForceSosApp.isPhoneNumberValidated()){
                                                showRetryLoginProcess();
                                            }else{
                                                ForceSosApp.showServiceError(idResult,12,"to:"+(System.currentTimeMillis()-loginTimeOut),screen);
                                            }
                                        }catch(b.a.a.a.b_2 error){
                                            Logger.logError(tag,"updateEventsGui(int,JSONObject jsoData)"+"()->Error1:"+error.toString());
                                        }catch(Exception error){
                                            Logger.logError(tag,"updateEventsGui(int,JSONObject jsoData)"+"()->Error2:"+error.toString());
                                        }
                                    break;

                                    // A connection failure also offers a retry once the number is
                                    // validated. For a number that is not yet validated it shows
                                    // the login-specific connection error instead.
                                    case ERROR_CONNECTION:
                                        try{
                                            if(ForceSosApp.isPhoneNumberValidated()){
                                                showRetryLoginProcess();
                                            }else{
                                                ForceSosApp.showLoginConnectionError();
                                            }
                                        }catch(b.a.a.a.b_2 error){
                                            Logger.logError(tag,"updateEventsGui(int,JSONObject jsoData)"+"()->Error1:"+error.toString());
                                        }catch(Exception error){
                                            Logger.logError(tag,"updateEventsGui(int,JSONObject jsoData)"+"()->Error2:"+error.toString());
                                        }
                                    break;

                                    default:
                                    break;
                                }
                            }
                        });
                    }
                    break;
                    // Sent by the 128 branch when the policy exists but userAllowed is false. The
                    // message ends with the client service number on its own line. It is shown
                    // with the record, so its OK reaches onPayload, where screen.pb() runs.
                    case 133:{
                        String peformVerficatioText=LocalizedTexts.getNoMoreUsersAllowedMessage();
                        String clientServiceNumber=ForceSosApp.getClientServiceNumber();
                        final String _dialogMessage2=peformVerficatioText+"\n"+clientServiceNumber;
                        dialogs.showWithExtra(dialogClickListener, screen, '\ue88e', "app_iconInfoDialog", 133, title, _dialogMessage2, "app_ok", null, null, 0, 1, false, false, data,false);
                    }
                    break;
                    // Sent after a successful 139 result. The text is the call message, but the
                    // dialog id is 113, so its dismissal takes the same 113 path in onDismiss.
                    case 140:{
                        String peformVerficationText=LocalizedTexts.getConfirmationCodeByCallMessage();
                        dialogs.showDefault(dialogClickListener,screen,'\ue88e',"app_iconInfoDialog",113,verificationTitle,phoneFormat+"\n"+peformVerficationText,"app_ok",null,null,0,1,false,false);
                    }
                    break;
                }
            }catch(Exception error){
                // Any exception in the cases above, such as a null record or a missing
                // insuranceDialog, is reported with a remote report flag. No dialog is shown for
                // it.
                Logger.logErrorWithReport(tag,true,"Error:"+error.toString(),"updateEventsGui(int,JSONObject jsoData)");
            }
        }

        // Before any case runs, the pending request is stopped with stop15, even for codes with no
        // case of their own. A later click therefore starts from a stopped request.
        public void showStatus(int code){
            try{
                if(dialogs==null){
                    dialogs=new CtmDialog();
                }
                String title;
                String dialogMessage;
                if(pendingRequest!=null){
                    pendingRequest.stop15();
                }

                title=LocalizedTexts.getAlertTitle();
                switch(code){
                    case 2:
                        dialogMessage=LocalizedTexts.getErrorOccurredMessage();
                        dialogs.showDefault(dialogClickListener,screen,'\ue88e',"app_iconInfoDialog",2,title,dialogMessage,"app_ok",null,null,0,1,false,false);
                    break;
                    // Cancels progress when set, then shows invalidPhoneMessage as a 2000 ms toast
                    // at the bottom of the screen.
                    case 124:
                        if(progress!=null){
                            progress.cancel();
                        }
                        ToastManager2.getInstance2().showInfoDialogWithListener(screen,"South",invalidPhoneMessage,2000,null);
                    break;
                    // Reached through requestTokenRetry. It cancels progress when set and shows an
                    // "Invalid code" toast, so the user can type the code again on the same
                    // screen.
                    case 123:
                        if(progress!=null){
                            progress.cancel();
                        }
                        String requestMessage=Utils.getStringOrDefault("gpnv_invalidTokenCode","Invalid code");
                        ToastManager2.getInstance2().showInfoDialogWithListener(screen,"South",requestMessage,2000,null);
                    break;
                    // Sent when the token checks out but the screen was not opened from
                    // "GuiWelcome". When the user taps OK, onDismiss goes back through parent when
                    // it is set, or through screen otherwise.
                    case 135:
                        dialogMessage=Utils.getStringOrDefault("gtv_phoneNumberValidatedSuccessfully", "Phone number validated successfully");
                        dialogs.showDefault(dialogClickListener,screen,'\ue88e',"app_iconInfoDialog",135, ForceSosApp.appTitle,dialogMessage,"app_ok",null,null,0,1,false,false);
                    break;
                }
            }catch(Exception error){
                // Unlike showCommandView, this logs the failure remotely without the report flag.
                // The user is left with no dialog.
                Logger.logErrorRemote(tag,"updateEventsGui(int)","()->Error:"+error.toString());
            }

        }
        // This and the following callbacks have no screen-specific handling. They pass their
        // arguments straight on to ViewUpdater with this listener as the source.
        public void setEnabledState(int code, boolean isEnabled){
            ViewUpdater.updateFlag(this,code,isEnabled);
        }
        public void showCount(int code, int eventCount){
            ViewUpdater.updateIntValue(this,code,eventCount);
        }
        public void showDataMap(int code, LinkedHashMap dataMap){
            ViewUpdater.updateDataMap(this,code,dataMap);
        }
        public void showMessage(int idResult, String message, int messageType){
            ViewUpdater.updateTextAndCode(this,idResult,message,messageType);
        }
        public void showStatusView(int idResult, b.a.a.a.a_2 data){
            ViewUpdater.setCallback(this,idResult,data);
        }
        public void showTitle(int idResult, String title){
            ViewUpdater.updateText(this,idResult,title);
        }
        public void onListLoaded(int idResult, String[] items){
            ViewUpdater.updateArray(this,idResult,items);
        }
    };

    /**
     * Handles answers from the dialogs opened by guiEventListener. The handling for 129 and 133,
     * which are shown with a record, is in onPayload. The handling for plain dialogs 2, 3, 4, 11,
     * 12, 113 and 135 is in onDismiss. Buttons 0, 1, 2 and 3 are logged as YES, NEUTRAL, NOT and
     * END_ALERT.
     */
    private DialogListener dialogClickListener =new DialogListener(){


        public void onItems(int idDialog, int idButton, String[] datalist){
            DialogCallbacks.notifyItems(this,idDialog,idButton,datalist);
        }

        // Only button 0 acts. The phone, token and client id locals are set to empty strings and
        // are only logged, so none of them reach a request.
        public void onPayload(int idDialog, int idButton, b.a.a.a.c_2 data){
            Logger.logInfo(tag,"onClickDialogListener()->["+idDialog+","+idButton+"]");
            String phonenumber;
            String token;
            String clientId;
            switch(idButton){
                case 0:
                    Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.YES");
                    phonenumber="";
                    token="";
                    clientId="";
                    Logger.logInfo(tag,"onClickDialogListener"+"()->phonenumber  :"+phonenumber);
                    Logger.logInfo(tag,"onClickDialogListener"+"()->token        :"+token);
                    Logger.logInfo(tag,"onClickDialogListener"+"()->clientId     :"+clientId);
                    switch(idDialog){
                        case 133:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->IdDialogs.NOT_MORE_USER_ALLOWED");
                            screen.pb();
                        break;
                        case 129:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->IdDialogs.INVALID_INSURANCE_NUMBER");
                            // Counting happens here, on confirmation, not when the invalid result
                            // arrives. The same record is then posted as 127 so the policy dialog
                            // reopens with the clientId still in it.
                            invalidInsuranceAttempts++;
                            dispatcher.postRecord(127,data);
                        break;
                    }
                break;

                case 2:
                    Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.NOT");
                break;

                case 1:
                    Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.NEUTRAL");
                break;
            }
        }

        public void onData(int idDialog, int idButton, Object data){
            DialogCallbacks.notifyData(this,idDialog,idButton,data);
        }
        public void onButton(int idDialog, int idButton, int index){
            DialogCallbacks.notifyButton(this,idDialog,idButton,index);
        }
        // The error ids 2, 3, 4, 11 and 12 share one branch, where only button 0 acts, by calling
        // screen.pb(). Ids not listed, such as 203 from the retry dialog, are ignored here,
        // because that dialog has its own listener.
        public void onDismiss(int idDialog, int idButton){
            Logger.logInfo(tag,"onClickDialogListener()->["+idDialog+","+idButton+"]");
            switch(idDialog){
                case 2:
                case 3:
                case 4:
                case 11:
                case 12:
                    Logger.logInfo(tag,"onClickDialogListener"+"()->IdDialogs.ERROR_CONNECTION");
                    switch(idButton){
                        case 0:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.YES");
                            screen.pb();
                        break;

                        case 2:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.NOT");
                        break;

                        case 3:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.END_ALERT");
                        break;

                        case 1:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.NEUTRAL");
                        break;
                    }
                break;

                case 113:
                    Logger.logInfo(tag,"onClickDialogListener"+"()->IdDialogs.PHONENUMBER_TOKEN_GENERATED");
                    switch(idButton){
                        case 0:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.YES");
                            screen.pb();
                        break;

                        case 2:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.NOT");
                        break;

                        case 1:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.NEUTRAL");
                        break;
                    }
                break;

                case 135:
                    Logger.logInfo(tag,"onClickDialogListener"+"()->IdDialogs.PHONENUMBER_VALIDATED_SUCCESSFULLY");
                    switch(idButton){
                        case 0:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.YES");
                            // A null parent falls back to the token screen itself. A missing
                            // setParent therefore still lets the user leave.
                            if(parent!=null){
                                parent.pb();
                            }else{
                                screen.pb();
                            }
                        break;

                        case 2:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.NOT");
                        break;

                        case 1:
                            Logger.logInfo(tag,"onClickDialogListener"+"()->DialogClick.NEUTRAL");
                        break;
                    }
                break;
            }
        }
    };

    /**
     * Starts a login for the mobilePhoneNumber in data. It closes any showing dialog first. If the
     * key is missing the method does nothing. It is called by the 128 branch when the policy has a
     * phone, and by the 119 branch for registered users without additionals.
     */
    private void loginAutomatically(b.a.a.a.c_2 data){
        if(dialogs!=null){
            if(dialogs.isShowing()){
                dialogs.dismiss();
            }
        }

        String phoneNumber2=data.u("mobilePhoneNumber",null);
        if(phoneNumber2!=null){
            final long loginTimeOut=System.currentTimeMillis();
            ForceSosApp.startLoginProcess2(0, phoneNumber2, phoneNumber2, screen,new ForceSosApp.AppSettingsListener() {
                public void onResult(boolean isUserAuthenticated){
                    // A successful or failed authentication answer goes to StateUpdater. Only
                    // transport and server failures are handled in onError below.
                    StateUpdater.updateState(this,isUserAuthenticated);
                }
                public void onError(int idResult, ServiceListener.ResultCode resultCode) {
                    Logger.logInfo(tag,"loginAutomaically"+"()->event:"+resultCode);
                    // The mapping is the same as in case 131 of showCommandView. Data, server and
                    // time-out failures offer a retry when the number is validated, and otherwise
                    // show service error 12 with the elapsed time, for example "to:3000". A
                    // connection error shows the login connection message instead.
                    switch(resultCode){
                        case WRONG_DATA:
                        case ERROR_OCCURED:
                        case SOCKET_TIME_OUT:
                        case CONN_TIME_OUT:
                            try{
                                if(ForceSosApp.isPhoneNumberValidated()){
                                    showRetryLoginProcess();
                                }else{
                                    ForceSosApp.showServiceError(idResult,12,"to:"+(System.currentTimeMillis()-loginTimeOut),screen);
                                }
                            }catch(b.a.a.a.b_2 error){
                                Logger.logError(tag,"loginAutomaically"+"()->Error1:"+error.toString());
                            }catch(Exception error){
                                Logger.logError(tag,"loginAutomaically"+"()->Error2:"+error.toString());
                            }
                        break;

                        case ERROR_CONNECTION:
                            try{
                                if(ForceSosApp.isPhoneNumberValidated()){
                                    showRetryLoginProcess();
                                }else{
                                    ForceSosApp.showLoginConnectionError();
                                }
                            }catch(b.a.a.a.b_2 error){
                                Logger.logError(tag,"loginAutomaically"+"()->Error1:"+error.toString());
                            }catch(Exception error){
                                Logger.logError(tag,"loginAutomaically"+"()->Error2:"+error.toString());
                            }
                        break;

                        default:
                        break;
                    }
                }
            });
        }
    }

    /**
     * Used once three invalid insurance numbers have been entered. It hands the record to a
     * NewUserScreen and shows its form, and this screen stays where it is.
     */
    private void startLoginFlow(b.a.a.a.c_2 data){
        NewUserScreen newUserScreen=new NewUserScreen(screen);
        newUserScreen.setUserData(data);
        newUserScreen.showForm();
    }

    /**
     * Posts 123, so showStatus stops the pending request and shows the "Invalid code" toast. It is
     * used for non-digit input, for the provider's invalid-token code, and when a 119 reply
     * reports success false.
     */
    private void requestTokenRetry(){
        if(dispatcher!=null){
            dispatcher.postCode(123);
        }
    }

    /**
     * Shows a dialog with a countdown clock of timeToWait units. The text is the localized
     * attempts message, the please-wait text, the formatted wait, the minutes label and the retry
     * text, ending in a period. A b_2 thrown while building it is swallowed, so no dialog appears.
     */
    private void showMaxIntentsDialog(int timeToWait){
        try{
            long _startTimerTime=System.currentTimeMillis();
            String alertTitle=LocalizedTexts.getAlertTitle();
            String dialogMessage50=LocalizedTexts.getMaxCodeCheckAttemptsMessage();
            String dialogMessage51=LocalizedTexts.getPleaseWaitText();
            String dialogMessage52=LocalizedTexts.fromDbServer("app_minutesLong","minutes");
            String dialogMessage53=LocalizedTexts.getRetryAgainText();

            // The same format object is used both to format the wait in the text and to drive the
            // clock. The two therefore count in the same way.
            Utils.TimerFormat timerFormat=Utils.TimerFormat.NORMAL_1M_1S;
            String timeToWaitMinSec=Utils.formatTimeSpan(timerFormat,timeToWait).h("tf");
            if(dialogs==null){
                dialogs=new CtmDialog();
            }
            dialogs.showWithClock(new DialogListener() {


                public void onItems(int idDialog, int idButton, String[] items){
                    DialogCallbacks.notifyItems(this,idDialog,idButton,items);
                }
                public void onData(int idDialog, int idButton, Object data){
                    DialogCallbacks.notifyData(this,idDialog,idButton,data);
                }
                public void onDismiss(int idDialog, int idButton){
                    DialogCallbacks.notifyClosed(this,idDialog,idButton);
                }
                public void onPayload(int idDialog, int idButton, b.a.a.a.c_2 data){
                    DialogCallbacks.notifyPayload(this,idDialog,idButton,data);
                }
                public void onButton(int idDialog, int eventType, int index){
                    // Both the end of the countdown (3) and a click (0) leave through screen.pb().
                    // Other event types are ignored, so the dialog cannot be closed by them.
                    switch(eventType){
                        case 3://only applied to dialogs with time
                            Logger.logInfo(tag,"showMaxIntentToCheck"+"()->END_ALERT");
                            screen.pb();
                        break;

                        case 0:// click on dialog
                            Logger.logInfo(tag,"showMaxIntentToCheck"+"()->CANCEL");
                            screen.pb();
                        break;
                        default:
                    }


                }
            },screen,'\ue000',"app_iconInfoDialog",0, alertTitle,dialogMessage50+"\n"+dialogMessage51+" "+timeToWaitMinSec+" "+dialogMessage52+" "+dialogMessage53+".","Cancelar",null,null,timeToWait, timerFormat,_startTimerTime,0,true,true,false);
        }catch(b.a.a.a.b_2 error){

        }
    }

    /**
     * Routes a provider error_code taken from a failed 112, 119 or 139 reply. Codes 60202 and
     * 60203 open the waiting countdown. Code 60015 behaves like a wrong code. Any other value,
     * including 0 when error_code is missing, is logged remotely and ends in the generic
     * unexpected-error message.
     */
    private void showMessageSmsError3(int timeToWait, int errorCode){
        Logger.logInfo(tag,"showMessageSmsError()->errorCode:"+errorCode);
        switch(errorCode){
            //maximum verification attempts reached
            case 60202:
            case 60203:
                showMaxIntentsDialog(timeToWait);
            break;
            case 60015:
                Logger.logInfo(tag,"showMessageSmsError()->INVALID TOKEN:"+errorCode);
                requestTokenRetry();
            break;
            default:
                Logger.logErrorRemoteOnly(tag,"showMessageSmsError","Error from smsProvider:"+errorCode);
                ForceSosApp.showUnexpectedError();
            break;
        }
    }


    /**
     * The single receiver for every server request started here. Only onRequestTimeout has logic
     * of its own. The remaining callbacks are handed to ServiceEventDispatcher unchanged.
     */
    private final ServiceListener serverEventListener=new ServiceListener(){

        // Works in two stages. The first switch, on resultCode, returns for every value except
        // DATA_OK, after showing the matching error. The second switch, on code, then reads the
        // one-element payload. The request is null when the call is a replay from
        // checkIfPhoneNumberIsValidated3 or setPhoneTokenAndValidate, and elapsedTime is 0 then.
        public void onRequestTimeout(int code, b.a.a.a.a_2 extraData, ServiceListener.ResultCode resultCode, DataServerRequest request, long elapsedTime){
            Logger.logInfo(tag,"eventDataFromServer()->"+code+","+extraData+","+resultCode);
            try{
                // The progress dialog is cancelled before resultCode is checked. A null resultCode
                // therefore still clears it before the method returns.
                if(request!=null){
                    request.cancelProgressDialog();
                }

                if(resultCode==null){
                    return;
                }
                switch(resultCode){
                    case DATA_OK:
                    break;

                    // Each failure shows ForceSosApp.showServiceError with its own type number (3,
                    // 4, 12, 11) and the elapsed time, such as "850 ms", and then cancels
                    // pendingRequest.
                    case WRONG_DATA:
                        Logger.logInfo(tag,"eventDataFromServer()->:"+code+":"+resultCode+":"+elapsedTime+" ms");
                        ForceSosApp.showServiceError(code,3,elapsedTime+" ms",screen);
                        stopPendingRequest30();
                    return;

                    case ERROR_OCCURED:
                        Logger.logInfo(tag,"eventDataFromServer()->:"+code+":"+resultCode+":"+elapsedTime+" ms");
                        ForceSosApp.showServiceError(code,4,elapsedTime+" ms",screen);
                        stopPendingRequest30();
                    return;

                    case SOCKET_TIME_OUT:
                        Logger.logInfo(tag,"eventDataFromServer()->:"+code+":"+resultCode+":"+elapsedTime+" ms");
                        ForceSosApp.showServiceError(code,12,elapsedTime+" ms",screen);
                        stopPendingRequest30();
                    return;

                    case CONN_TIME_OUT:
                        Logger.logInfo(tag,"eventDataFromServer()->:"+code+":"+resultCode+":"+elapsedTime+" ms");
                        ForceSosApp.showServiceError(code,11,elapsedTime+" ms",screen);
                        stopPendingRequest30();
                    return;

                    case ERROR_CONNECTION:
                        Logger.logInfo(tag,"eventDataFromServer()->:"+code+":"+resultCode+":"+elapsedTime+" ms");
                        ForceSosApp.showConnectionError(screen);
                        stopPendingRequest30();
                    return;

                    // Unlike the other failures, this one does not cancel pendingRequest.
                    case WS_NOT_FOUND:
                        ForceSosApp.showServiceNotFound(screen);
                    return;

                    default:
                    return;
                }

                switch(code){
                    // The insurance check result (logged as VALIDATE_INSURANCE_NUMBER). A payload
                    // with any size other than 1 is ignored without a message. A null extraData
                    // throws, and the outer catch then shows the unexpected error.
                    case 128:{
                        Logger.logInfo(tag,"eventDataFromServer()->:"+code+":"+resultCode+":"+elapsedTime+" ms");
                        int size=extraData.d();
                        Logger.logInfo(tag,"eventDataFromServer()->size:"+size);
                        if(size==1){
                            b.a.a.a.c_2 jsoRoot=extraData.f(0);

                            boolean ifContractNumberExistInDb=jsoRoot.o("ifContractNumberExistInDb",false);
                            boolean userAllowed=jsoRoot.o("userAllowed",false);
                            String clientId=jsoRoot.u("clientId","");
                            String qtyUserLogged=jsoRoot.u("qtyUserLogged","");
                            String qtyUserAllowed=jsoRoot.u("qtyUserAllowed","");
                            String mobilePhonenumber=jsoRoot.u("mobilePhoneNumber","");
                            String token=jsoRoot.u("mobilePhoneNumberToken","");

                            Logger.logInfo(tag,"eventDataFromServer()->-----------------------------------------------");
                            Logger.logInfo(tag,"eventDataFromServer()->VALIDATE_INSURANCE_NUMBER");
                            Logger.logInfo(tag,"eventDataFromServer()->-----------------------------------------------");
                            Logger.logInfo(tag,"eventDataFromServer()->ifContractNumberExistInDb:"+ifContractNumberExistInDb);
                            Logger.logInfo(tag,"eventDataFromServer()->clientId                 :"+clientId);
                            Logger.logInfo(tag,"eventDataFromServer()->qtyUserLogged            :"+qtyUserLogged);
                            Logger.logInfo(tag,"eventDataFromServer()->qtyUserAllowed           :"+qtyUserAllowed);
                            Logger.logInfo(tag,"eventDataFromServer()->mobilePhonenumber        :"+mobilePhonenumber);
                            Logger.logInfo(tag,"eventDataFromServer()->token                    :"+(token.equals("")?"":"***"));
                            Logger.logInfo(tag,"eventDataFromServer()->-----------------------------------------------");

                            // Decision tree. A policy that is not in the database gives 129. A
                            // policy that exists but whose user is not allowed gives 133. An
                            // allowed user with a stored phone is logged in at once, and one
                            // without a phone gets the policy dialog 127 again.
                            if(ifContractNumberExistInDb){
                                if(userAllowed){
                                    if(!mobilePhonenumber.equals("")){
                                        loginAutomatically(jsoRoot);
                                    }else{
                                        dispatcher.postRecord(127,jsoRoot);
                                    }
                                }else{
                                    dispatcher.postRecord(133,jsoRoot);
                                }
                            }else{
                                dispatcher.postRecord(129,jsoRoot);
                            }
                        }
                    }
                    break;
                    // The result that leads to the call message. Status 200 with provider success
                    // and a dbStatus record posts 140. Status 200 without both shows the
                    // unexpected error. Any other status goes to showMessageSmsError3.
                    case 139:{
                        Logger.logInfo(tag,"eventDataFromServer()->:"+code+":"+resultCode+":"+elapsedTime+" ms");
                        int size=extraData.d();
                        Logger.logInfo(tag,"eventDataFromServer()->size:"+size);
                        if(size!=1){
                            return;
                        }
                        b.a.a.a.c_2 jsoRoot=extraData.f(0);
                        // dbStatus is the first element of the dbStatus array when the key exists,
                        // and null otherwise. When it is null, the wait time falls back to 600 and
                        // the success path is closed off.
                        b.a.a.a.c_2 dbStatus=jsoRoot.i("dbStatus")?jsoRoot.e("dbStatus").b(0):null;
                        int status=jsoRoot.q("status",0);
                        Logger.logInfo(tag,"eventDataFromServer()->status      :"+status);
                        if(status==200){
                            boolean isSuccess=jsoRoot.f("smsProviderData").o("success",false);
                            Logger.logInfo(tag,"eventDataFromServer()->isSuccess   :"+isSuccess);
                            if(isSuccess&&dbStatus!=null){
                                String smsProviderData=jsoRoot.f("smsProviderData").toString();
                                Logger.logInfo(tag,"eventDataFromServer()->smsProviderData:"+smsProviderData);
                                dispatcher.postRecord(140,dbStatus);
                            }else{
                                ForceSosApp.showUnexpectedError();
                            }
                        }else{
                            String msg=jsoRoot.f("smsProviderData").u("message","");
                            String success=jsoRoot.f("smsProviderData").u("success","");
                            String errors=jsoRoot.f("smsProviderData").u("errors","");
                            int errorCode=jsoRoot.f("smsProviderData").q("error_code",0);
                            int timeToWaitInd;
                            if(dbStatus!=null){
                                timeToWaitInd=dbStatus.q("timeToWaitByMaxIntentsRequest",600);
                            }else{
                                timeToWaitInd=600;
                            }

                            Logger.logInfo(tag,"eventDataFromServer()->-----------------------------------------------");
                            Logger.logInfo(tag,"eventDataFromServer()->PHONENUMBER ERROR DETAILS");
                            Logger.logInfo(tag,"eventDataFromServer()->-----------------------------------------------");
                            Logger.logInfo(tag,"eventDataFromServer()->status    :"+status);
                            Logger.logInfo(tag,"eventDataFromServer()->msg       :"+msg);
                            Logger.logInfo(tag,"eventDataFromServer()->success   :"+success);
                            Logger.logInfo(tag,"eventDataFromServer()->errors    :"+errors);
                            Logger.logInfo(tag,"eventDataFromServer()->errorCode :"+errorCode);
                            Logger.logInfo(tag,"eventDataFromServer()->timeToWait:"+timeToWaitInd);
                            Logger.logInfo(tag,"eventDataFromServer()->-----------------------------------------------");
                            showMessageSmsError3(timeToWaitInd,errorCode);
                        }
                    }
                    break;
                    // This branch is built the same way as 139, but a success posts 113, the
                    // code-sent dialog, instead of 140. Its wait time is computed inline with the
                    // same 600 default.
                    case 112:{
                        Logger.logInfo(tag,"eventDataFromServer()->:"+code+":"+resultCode+":"+elapsedTime+" ms");
                        int size=extraData.d();
                        Logger.logInfo(tag,"eventDataFromServer()->size:"+size);
                        if(size==1){
                            b.a.a.a.c_2 jsoRoot=extraData.f(0);
                            b.a.a.a.c_2 dbStatus=jsoRoot.i("dbStatus")?jsoRoot.e("dbStatus").b(0):null;
                            int status=jsoRoot.q("status",0);
                            Logger.logInfo(tag,"eventDataFromServer()->status      :"+status);
                            if(status==200){
                                boolean isSuccess=jsoRoot.f("smsProviderData").o("success",false);
                                Logger.logInfo(tag,"eventDataFromServer()->isSuccess   :"+isSuccess);
                                if(isSuccess&&dbStatus!=null){
                                    String smsProviderData=jsoRoot.f("smsProviderData").toString();
                                    Logger.logInfo(tag,"eventDataFromServer()->smsProviderData:"+smsProviderData);
                                    dispatcher.postRecord(113,dbStatus);
                                }else{
                                    ForceSosApp.showUnexpectedError();
                                }
                            }else{
                                String msg=jsoRoot.f("smsProviderData").u("message","");
                                String success=jsoRoot.f("smsProviderData").u("success","");
                                String errors=jsoRoot.f("smsProviderData").u("errors","");
                                int errorCode=jsoRoot.f("smsProviderData").q("error_code",0);
                                int timeToWaitInd=dbStatus!=null?dbStatus.q("timeToWaitByMaxIntentsRequest",600):600;

                                Logger.logInfo(tag,"eventDataFromServer()->-----------------------------------------------");
                                Logger.logInfo(tag,"eventDataFromServer()->PHONENUMBER ERROR DETAILS");
                                Logger.logInfo(tag,"eventDataFromServer()->-----------------------------------------------");
                                Logger.logInfo(tag,"eventDataFromServer()->status    :"+status);
                                Logger.logInfo(tag,"eventDataFromServer()->msg       :"+msg);
                                Logger.logInfo(tag,"eventDataFromServer()->success   :"+success);
                                Logger.logInfo(tag,"eventDataFromServer()->errors    :"+errors);
                                Logger.logInfo(tag,"eventDataFromServer()->errorCode :"+errorCode);
                                Logger.logInfo(tag,"eventDataFromServer()->-----------------------------------------------");
                                showMessageSmsError3(timeToWaitInd,errorCode);
                            }
                        }
                    }
                    break;

                    // The token validation result, and the only branch that marks the number as
                    // validated. It needs status 200, a dbStatus record, provider success and a
                    // non-empty mobilePhoneNumber. Provider success false counts as a wrong code
                    // and leads to the retry toast.
                    case 119:{
                        Logger.logInfo(tag,"eventDataFromServer()->:"+code+":"+resultCode+":"+elapsedTime+" ms");
                        int size=extraData.d();
                        Logger.logInfo(tag,"eventDataFromServer()->size:"+size);
                        if(size!=1){
                            return;
                        }

                        b.a.a.a.c_2 jsoRoot=extraData.f(0);
                        b.a.a.a.c_2 dbStatus=jsoRoot.i("dbStatus")?jsoRoot.e("dbStatus").b(0):null;
                        int status=jsoRoot.q("status",0);
                        Logger.logInfo(tag,"eventDataFromServer()->status      :"+status);
                        if(status==200){
                            if(dbStatus!=null){
                                boolean isSuccess=jsoRoot.f("smsProviderData").o("success",false);
                                Logger.logInfo(tag,"eventDataFromServer()->isSuccess   :"+isSuccess);
                                if(isSuccess){
                                    String msg=jsoRoot.f("smsProviderData").u("message","");
                                    String phonenumber=dbStatus.u("mobilePhoneNumber","");
                                    int dbStatusCode=dbStatus.q("status",0);
                                    String cliendId=dbStatus.u("clientId","");

                                    Logger.logInfo(tag,"eventDataFromServer()->----------------------------");
                                    Logger.logInfo(tag,"eventDataFromServer()->DATA VALITATION TOKEN");
                                    Logger.logInfo(tag,"eventDataFromServer()->----------------------------");
                                    Logger.logInfo(tag,"eventDataFromServer()->startSender:"+sender);
                                    Logger.logInfo(tag,"eventDataFromServer()->message    :"+msg);
                                    Logger.logInfo(tag,"eventDataFromServer()->phonenumber:"+phonenumber);
                                    Logger.logInfo(tag,"eventDataFromServer()->dbStatus   :"+dbStatusCode);
                                    Logger.logInfo(tag,"eventDataFromServer()->cliendId   :"+cliendId);
                                    Logger.logInfo(tag,"eventDataFromServer()->----------------------------");
                                    if(!phonenumber.equals("")){

                                        //save the params to send summary to customer care
                                        ForceSosApp.setPhoneNumberValidated(true,phonenumber);
                                        ForceSosApp.setLoginReportData(extraData);

                                        // Requires parent to have been set through setParent. With
                                        // a null parent the call throws, and the outer catch shows
                                        // the unexpected error after the validation has already
                                        // been saved.
                                        if(parent.O1().equals("GuiWelcome")){
                                            // The flags come from the optional loginFlowData
                                            // object, and each missing flag counts as false. For
                                            // example, a reply without showGuiFUBDP makes an
                                            // unregistered number show the not-registered dialog
                                            // instead of the find-user screen.
                                            b.a.a.a.c_2 jsoParams=dbStatus.i("loginFlowData")?new b.a.a.a.c_2(dbStatus.h("loginFlowData")):new b.a.a.a.c_2();
                                            //-1: database error, 0: phone number not registered, 1: phone number registered
                                            switch(dbStatusCode){
                                                case -1:
                                                    Logger.logInfo(tag,"eventDataFromServer()->"+phoneNumber+":USER_PHONENUMBER_STATUS_DB.ERROR_DB");
                                                    ForceSosApp.sendReport("0","0","0","0","EDB:"+(extraData!=null?extraData.toString():"null"),tag,"eventDataFromServer");
                                                    ForceSosApp.showUnexpectedError();
                                                break;
                                                case 0:
                                                    Logger.logInfo(tag,"eventDataFromServer()->"+phoneNumber+":USER_PHONENUMBER_STATUS_DB.NOT_EXIST");
                                                    if(jsoParams.i("showGuiFUBDP")?jsoParams.b("showGuiFUBDP"):false){
                                                        dispatcher.postRecord(125,dbStatus);
                                                    }else{
                                                        showUserNotRegistered();
                                                    }
                                                break;
                                                case 1:
                                                    Logger.logInfo(tag,"eventDataFromServer()->"+phoneNumber+":USER_PHONENUMBER_STATUS_DB.EXIST");
                                                    // Registered users with no additionals log in
                                                    // directly. Those with additionals need the
                                                    // showContractNumberDialog flag to get the policy
                                                    // dialog. Without it a report is sent and the
                                                    // unexpected error is shown.
                                                    if(!dbStatus.o("isUserHaveAdditionals",false)){
                                                        loginAutomatically(dbStatus);
                                                    }else if(jsoParams.i("showContractNumberDialog")?jsoParams.b("showContractNumberDialog"):false){
                                                        dispatcher.postRecord(127,dbStatus);
                                                    }else{
                                                        ForceSosApp.sendReport("0","0","0","0","Is Disable showContractNumberDialog:"+dbStatus.toString(),tag,"eventDataFromServer");
                                                        ForceSosApp.showUnexpectedError();
                                                    }
                                                break;
                                            }
                                        }else{
                                            Logger.logInfo(tag,"eventDataFromServer()->Returning to GuiMain...");
                                            dispatcher.postCode(135);
                                        }
                                    }else{
                                        ForceSosApp.sendReport("0","0","0","0","Error1 phoneNumber:"+dbStatus.toString(),tag,"eventDataFromServer");
                                        ForceSosApp.showUnexpectedError();
                                    }
                                }else{
                                    requestTokenRetry();
                                }
                            }else{
                                Logger.logInfo(tag,"eventDataFromServer()->Error in dBStatusData     :"+dbStatus);
                                ForceSosApp.showUnexpectedError();
                            }
                        }else{
                            // A non-200 reply clears the validated flag and the report data before
                            // the error is shown. A later replay from
                            // checkIfPhoneNumberIsValidated3 then finds nothing stored.
                            ForceSosApp.setPhoneNumberValidated(false,null);
                            ForceSosApp.setLoginReportData(null);
                            String msg=jsoRoot.f("smsProviderData").u("message","");
                            String success=jsoRoot.f("smsProviderData").u("success","");
                            String errors=jsoRoot.f("smsProviderData").u("errors","");
                            int errorCode=jsoRoot.f("smsProviderData").q("error_code",0);
                            int timeToWaitInd;
                            if(dbStatus!=null){
                                timeToWaitInd=dbStatus.q("timeToWaitByMaxIntentsRequest",600);
                            }else{
                                timeToWaitInd=600;
                            }
                            Logger.logInfo(tag,"eventDataFromServer()->------------------------");
                            Logger.logInfo(tag,"eventDataFromServer()->TOKEN ERROR DETAILS");
                            Logger.logInfo(tag,"eventDataFromServer()->------------------------");
                            Logger.logInfo(tag,"eventDataFromServer()->status    :"+status);
                            Logger.logInfo(tag,"eventDataFromServer()->msg       :"+msg);
                            Logger.logInfo(tag,"eventDataFromServer()->success   :"+success);
                            Logger.logInfo(tag,"eventDataFromServer()->errors    :"+errors);
                            Logger.logInfo(tag,"eventDataFromServer()->errorCode :"+errorCode);
                            Logger.logInfo(tag,"eventDataFromServer()->timeToWait:"+timeToWaitInd);
                            Logger.logInfo(tag,"eventDataFromServer()->------------------------");
                            showMessageSmsError3(timeToWaitInd,errorCode);
                        }
                    }
                    break;
                }
            }catch(Exception error){
                // Any exception thrown above, including one from a missing object or from a null
                // parent, is reported and ends in the generic unexpected-error message.
                Logger.logErrorWithReport(tag,true,"Error1:"+error.toString(),"eventDataFromServer");
                ForceSosApp.showUnexpectedError();
            }
        }
        // The callbacks from here on carry no logic for this screen. Each one forwards its
        // arguments to the matching ServiceEventDispatcher notifier, with this listener as the
        // source.
        public void onParamsChanged(int idResult, Map resultsMap){
            ServiceEventDispatcher.notifyParamsLoaded(this,idResult,resultsMap);
        }
        public void onDataLoaded(int idResult, b.a.a.a.c_2 data){
            ServiceEventDispatcher.notifyDataRequested(this,idResult,data);
        }
        public void onItemSelected(int idResult, b.a.a.a.c_2 data, ServiceListener.ResultCode resultCode){
            ServiceEventDispatcher.notifyItemSelected(this,idResult,data,resultCode);
        }
        public void onComponentUpdate(int idResult, c0 jv, b.a.a.a.c_2 data, ServiceListener.ResultCode resultCode){
            ServiceEventDispatcher.notifyViewUpdated(this,idResult,jv,data,resultCode);
        }
        public void onQueryResult(int idResult, b.a.a.a.a_2 result, ServiceListener.ResultCode resultCode, DataServerRequest request){
            ServiceEventDispatcher.notifyRecordSaved(this,idResult,result,resultCode,request);
        }
        public void onRecordStored(int idResult, b.a.a.a.c_2 items, b.a.a.a.a_2 extraData, ServiceListener.ResultCode resultCode){
            ServiceEventDispatcher.notifyItemUpdated(this,idResult,items,extraData,resultCode);
        }
        public void onSynced(int idResult, b.a.a.a.a_2 syncdData, ServiceListener.ResultCode resultCode){
            ServiceEventDispatcher.notifyRecordLoaded(this,idResult,syncdData,resultCode);
        }
        public void onPanelReady(int idResult, c.a.p.j jp, ServiceListener.ResultCode resultCode){
            ServiceEventDispatcher.notifyPanelStatus(this,idResult,jp,resultCode);
        }
        public void onPanelClosed(int idResult, c.a.p.j jp){
            ServiceEventDispatcher.notifyPanelClosed(this,idResult,jp);
        }
        public void onErrorReported(int idResult, ServiceListener.ResultCode resultCode, String message){
            ServiceEventDispatcher.notifyErrorOccurred(this,idResult,resultCode,message);
        }
        public void onViewReady(int idResult, c0 jv, ServiceListener.ResultCode resultCode){
            ServiceEventDispatcher.notifyViewStatus(this,idResult,jv,resultCode);
        }
        public void onMapUpdated(int idResult, Map resultsMap, ServiceListener.ResultCode resultCode){
            ServiceEventDispatcher.notifyMapReady(this,idResult,resultsMap,resultCode);
        }
    };

    /**
     * Tells the user the number could not be matched and shows the configured client service
     * number. The work is wrapped in a Runnable handed to c.a.u.j.a. When the dialog closes, Z7 is
     * called on tokenField with "" when it exists, show-home is set, and screen.nb() runs,
     * whichever button was used.
     */
    private void showUserNotRegistered(){
        c.a.u.j.a(new Runnable(){
            public void run(){
                String clientServiceNumber=ForceSosApp.getSetting("clientServiceNumber");
                String dialogMessage=Utils.getStringOrDefault("app_phoneNumberNotValidated","It was not possible to validate your data, please call the number:");
                String dialogMessage40=Utils.getStringOrDefault("app_userNotRegistered","Phone number not registered");
                dialogs.showDefault(new DialogListener(){


                    public void onItems(int idDialog, int idButton, String[] datalist){
                        DialogCallbacks.notifyItems(this,idDialog,idButton,datalist);
                    }

                    public void onPayload(int idDialog, int idButton, b.a.a.a.c_2 data){
                        DialogCallbacks.notifyPayload(this,idDialog,idButton,data);
                    }
                    public void onData(int idDialog, int idButton, Object data){
                        DialogCallbacks.notifyData(this,idDialog,idButton,data);
                    }
                    public void onButton(int idDialog, int idButton, int index){
                        DialogCallbacks.notifyButton(this,idDialog,idButton,index);
                    }
                    public void onDismiss(int idDialog, int idButton){
                        if(tokenField!=null){
                            tokenField.Z7("");
                        }
                        ForceSosApp.setShowHome(true);
                        screen.nb();
                    }

                },screen,'\ue88e',"app_iconInfoDialog",0,dialogMessage40,dialogMessage+"\n"+clientServiceNumber,"app_ok",null,null,0,1,false,false);
            }
        });
    }

    /**
     * Offers a retry after a failed login, using dialog id 203. Retry replays the stored
     * validation through checkIfPhoneNumberIsValidated3, which can start the same login again.
     * Button 2 runs screen.pb(). It uses dialogs without a null check, so it depends on the
     * constructor having created it.
     */
    private void showRetryLoginProcess(){
        String errorMessage=LocalizedTexts.getAlertTitle();
        String dialogMessage=Utils.getStringOrDefault("app_retryLoginByErrorConnection","A connection error occurred. Do you want to retry?");
        String yesButton=Utils.getStringOrDefault("app_retry","Retry");
        String noButton=null;

        dialogs.showDefault(new DialogListener(){


            public void onItems(int idDialog, int idButton, String[] datalist){
                DialogCallbacks.notifyItems(this,idDialog,idButton,datalist);
            }

            public void onPayload(int idDialog, int idButton, b.a.a.a.c_2 data){
                DialogCallbacks.notifyPayload(this,idDialog,idButton,data);
            }
            public void onData(int idDialog, int idButton, Object data){
                DialogCallbacks.notifyData(this,idDialog,idButton,data);
            }
            public void onButton(int idDialog, int idButton, int index){
                DialogCallbacks.notifyButton(this,idDialog,idButton,index);
            }
            public void onDismiss(int idDialog, int idButton){
                switch(idButton){
                    case 0:
                        Logger.logInfo(tag,"showRetryLoginProcess"+"()->DialogClick.YES");
                        checkIfPhoneNumberIsValidated3();
                    break;

                    case 2:
                        Logger.logInfo(tag,"showRetryLoginProcess"+"()->DialogClick.NOT");
                        screen.pb();
                    break;
                }
            }
        },screen,'\ue88e',"app_iconInfoDialog",203,errorMessage,dialogMessage,yesButton,noButton,null,0,1,false,false);
    }

    /**
     * Uses cancel, while showStatus uses stop15 on the same field. A null field means no request
     * was started and is skipped.
     */
    private void stopPendingRequest30(){
        if(pendingRequest!=null){
            pendingRequest.cancel();
        }
    }


    /**
     * Builds the whole screen and then calls screen.u8(). The phone number is stored before the
     * try, so it survives a failure. Any exception during the build is only logged, which can
     * leave a partly built screen and null buttons. areaCode, phoneNumber and phoneNumberToken are
     * captured by the click handlers; parent is captured only by the back handler.
     */
    public TokenValidation(final c.a.u.z parent, final String areaCode, final String phoneNumber, final String phoneNumberToken){
        this.phoneNumber=phoneNumber;
        try{
            dialogs=new CtmDialog();
            // Must come after the field initializers, which they do by language rule, because
            // guiEventListener is handed over here and has to exist already.
            dispatcher=new ViewUpdateBridge(guiEventListener);
            insuranceDialog=new PreferenceDialog();

            invalidPhoneMessage=Utils.getStringOrDefault("gee_invalidPhoneNumber", "Invalid phone number");


            screen=new ProgressScreen();
            screen.E8(new c.a.u.j1.a_2());
            screen.G5("GuiTokenValidation");
            screen.i6("app_backGround");
            Utils.setScreenAlwaysOn(true);

            toolbar=new ToolBarHelper();
            String barName="gnu_bgnToolBar";
            String barHeaderName="app_commonTitleBar";
            String searchFontName="app_textField";
            String searchHintTextName="TextHintSearch";
            String backButtonTextName="gtv_buttonBack";
            String buttonBarName="app_backGround";
            toolbar.setupToolBarWithSearchAndBack(screen,buttonBarName,ButtonFactory.newIndicatorView(),barName,null,barHeaderName,true,false,searchFontName,null,searchHintTextName,true,backButtonTextName,'\ue5c4',null,null,true,new ToolBarHelper.ToolBarListener(){
                // Back sets show-home and returns through the constructor's parent argument. It
                // does not read the parent field, so it works even when setParent was never
                // called.
                public void onBack(){
                    ForceSosApp.setShowHome(true);
                    if(parent!=null){
                        parent.pb();
                    }
                }
                public void onSearch(String text){
                    DefaultListeners.attachListenerWithText(this,text);
                }
                public void onSearchClicked(){
                    DefaultListeners.attachListener(this);
                }
            });

            // The text is simple HTML: the formatted number in bold, a line break, and then the
            // confirmation-code message.
            String infoMessage2=LocalizedTexts.getConfirmationCodeMessage();
            displayPhone=Utils.formatPhoneNumber(areaCode+phoneNumber,"-");
            String infoMessage3="<b>"+displayPhone+"</b><br>"+infoMessage2;
            String styleName="gtv_textInformation";
            int minLenght=4;
            RichTextView taPhoneNumberToken=new RichTextView(infoMessage3,styleName,minLenght, RichTextView.LineBreakMode.BREAK_LINE);
            String iconName="gpnv_logo";
            int myIconWidth=30;
            c.a.u.r taPhoneNumberFrame=ButtonFactory.newPlainButton(myIconWidth,iconName);
            //one row, five columns
            tokenField=new y0(1,5);
            tokenField.i6("gtv_taToken");
            tokenField.M7(2);
            tokenField.U7("0000");

            tokenField.c7().i6("gpnv_ta_areaCodeHint");
            tokenField.X7(true);
            continueButton=new CtmButton(Utils.getStringOrDefault("gtv_continue","CONTINUE"),"gtv_btnContinue");
            CtmButton.SizeMode normalMode=CtmButton.SizeMode.NORMAL;
            continueButton.setMode(normalMode);
            continueButton.setClickHandler(new ProgressListener(){
            // Reads the text of tokenField, trims it and checks that it holds only digits. Digits
            // that are not empty send the code with the device code and the constructor's
            // phoneNumberToken, and the new request replaces pendingRequest. A non-digit text
            // posts the invalid-code toast. An empty text that passes the digit check sends
            // nothing.
            public void onProgress(int eventCode){
                try{
                    Logger.logInfo(tag,"GuiTokenValidation"+"()->btnContinue:click");
                    String typedToken=tokenField.k7().trim();
                    boolean isValid=Utils.isDigitsOnly(typedToken);
                    Logger.logInfo(tag,"GuiTokenValidation"+"()->phoneNumberToken :"+(typedToken.equals("")?"":"***"));
                    Logger.logInfo(tag,"GuiTokenValidation"+"()->isValid          :"+isValid);
                    if(isValid){
                        if(!typedToken.equals("")){

                            // Concatenating with "" turns whatever getDeviceCode returns into a
                            // String for the request.
                            String deviceCode=""+Utils.getDeviceCode();
                            pendingRequest=ForceSosApp.validatePhoneNumberToken(serverEventListener,screen,progressListener,areaCode,phoneNumber,typedToken,deviceCode,phoneNumberToken);
                        }

                    }else{
                        requestTokenRetry();
                    }
                }catch(UnsupportedEncodingException error){

                }catch(b.a.a.a.b_2 error){

                }
            }public void onProgressStatus(int eventCode, b.a.a.a.c_2 data){
                ProgressListenerStubs.notifyProgressWithStatus(this,eventCode,data);
            }
});


            // Groups the token input, wrapped by c.a.u.j1.c_2.p, with the Continue button in one
            // container styled "gtv_cngBgnCheckToken".
            c.a.u.r cntBgnCheckToken=new c.a.u.r(c.a.u.j1.b_2.t(), "gtv_cngBgnCheckToken");

            cntBgnCheckToken.M6(c.a.u.j1.c_2.p(tokenField));
            cntBgnCheckToken.M6(continueButton);

            resendButton=new CtmButton(Utils.getStringOrDefault("gtv_resend","Resend"),"gtv_btnResentSms");
            resendButton.setMode(normalMode);
            resendButton.applyStyle("gtv_btnResentSms", '\ue0c9');
            resendButton.g7(20);
            resendButton.setClickHandler(new ProgressListener(){
            // Asks for the code again only when both the area code and the number are non-empty,
            // and replaces pendingRequest with the new request. Its result comes back through
            // serverEventListener, like every other request here.
            public void onProgress(int eventCode){
                try{
                    Logger.logInfo(tag,"GuiTokenValidation"+"()->btnResentSms:click");
                    if(!phoneNumber.equals("")&&!areaCode.equals("")){
                        pendingRequest=ForceSosApp.resendToken(serverEventListener,screen,progressListener,areaCode,phoneNumber);
                    }
                }catch(UnsupportedEncodingException error){

                }catch(b.a.a.a.b_2 error){

                }
            }public void onProgressStatus(int eventCode, b.a.a.a.c_2 data){
                ProgressListenerStubs.notifyProgressWithStatus(this,eventCode,data);
            }
});

            callMeButton=new CtmButton(Utils.getStringOrDefault("gtv_callMe","Call me"),"gtv_btnCallme");
            callMeButton.setMode(normalMode);
            callMeButton.applyStyle("gtv_btnCallme", '\ue0b0');
            callMeButton.g7(20);
            callMeButton.setClickHandler(new ProgressListener(){
            // Works like Resend, with the same non-empty check, but calls ForceSosApp.requestCall.
            // Both buttons overwrite the same pendingRequest.
            public void onProgress(int eventCode){
                try{
                    Logger.logInfo(tag,"GuiTokenValidation"+"()->btnCallme:click");
                    if(!phoneNumber.equals("")&&!areaCode.equals("")){
                        pendingRequest=ForceSosApp.requestCall(serverEventListener,screen,progressListener,areaCode,phoneNumber);
                    }
                }catch(UnsupportedEncodingException error){

                }catch(b.a.a.a.b_2 error){

                }
            }public void onProgressStatus(int eventCode, b.a.a.a.c_2 data){
                ProgressListenerStubs.notifyProgressWithStatus(this,eventCode,data);
            }
});

            c.a.u.r callPanel=new c.a.u.r(new c.a.u.j1.d_2(2));

            callPanel.M6(callMeButton);
            callPanel.M6(resendButton);

            // Puts the "Did not receive the sms?" label above the two action buttons, which sit
            // together in callPanel.
            c.a.u.r loginPanel=new c.a.u.r(new c.a.u.j1.a_2(), "gtv_cntBgnActionButtons");

            loginPanel.O6("North", new h0(Utils.getStringOrDefault("gtv_questionReceiveSms","Did not receive the sms?"),"gtv_infoMessage"));
            loginPanel.O6("Center", callPanel);

            // Stacks, in order, the icon, the phone and info text, the token and Continue row, and
            // the action buttons. The stack is then wrapped for scrolling and placed in the centre
            // of the screen.
            c.a.u.r mainPanel=new c.a.u.r(c.a.u.j1.b_2.t());

            mainPanel.M6(taPhoneNumberFrame);
            mainPanel.M6(taPhoneNumberToken);

            mainPanel.M6(cntBgnCheckToken);

            mainPanel.M6(loginPanel);

            c.a.u.r mainScrollPanel=c.a.u.j1.c_2.p(mainPanel);
            mainScrollPanel.i6("gpnv_cntBgnVerification");

            mainScrollPanel.G8(true);

            screen.O6("Center", mainScrollPanel);


            screen.u8();
        }catch(Exception error){
            Logger.logError(tag,"GuiTokenValidation()->Error:"+error.toString());
        }
    }

    /**
     * Must be called before a successful 119 result is handled. The dialog-135 OK also uses it,
     * and when it is null that OK falls back to screen.
     */
    public void setParent(c.a.u.z parent){
        this.parent=parent;
    }

    /**
     * Registers a listener on the screen that passes 3 to Utils.setNativeFlag when it fires, then
     * calls screen.nb().
     */
    public void resetAndClose(){
        screen.b9(new c.a.u.g1.b_2(){
            public void L(c.a.u.g1.a_2 ev){
                int nativeToJavaScript=3;
                Utils.setNativeFlag(nativeToJavaScript);
            }
        });
        screen.nb();
    }

    //fills in the received token and validates it
    public void setPhoneTokenAndValidate(b.a.a.a.a_2 extraData, String phoneTokenNumber){
        if(extraData!=null&&serverEventListener!=null){
            if(tokenField!=null){
                tokenField.Z7(phoneTokenNumber);
                // X1 is called on tokenField, and then u8 on its result.
                tokenField.X1().u8();
            }
            serverEventListener.onRequestTimeout(119, extraData, ServiceListener.ResultCode.DATA_OK, null, 0);
        }
    }

    /**
     * Receives the policy dialog's answers in two forms: a string array or a record. Event 0 for
     * dialog 127 runs screen.pb(). Event 2 with a non-empty entry builds a user record and starts
     * the insurance check, whose reply is handled by the 128 branch of serverEventListener.
     */
    private final PreferenceDialog.ResultListener preferenceListener=new PreferenceDialog.ResultListener(){
        public void onDialogResultWithOptions(int idDialog, int eventCode, String selectedItem,String[] dataList){
            Logger.logInfo(tag,"onPreferenceChange()->id:"+idDialog+","+eventCode+","+selectedItem);
            try{
                switch(eventCode){
                    case 0:
                        if(idDialog==127){
                            Logger.logInfo(tag,"onPreferenceChange"+"()->YES:INSERT_INSURANCE_NUMBER");
                            screen.pb();
                        }
                    break;
                    case 2:
                        if(idDialog==127){
                            Logger.logInfo(tag,"onPreferenceChange"+"()->YES:INSERT_INSURANCE_NUMBER");
                            // A null selectedItem throws here, and the catch only logs it, so no
                            // request starts.
                            if(!selectedItem.equals("")){
                                // dataList must hold at least three items, in the order phone,
                                // token and client id. A shorter array throws, and the catch only
                                // logs it. The token is read but not put into the record.
                                String phoneNumber=dataList[0];
                                String token=dataList[1];
                                String clientId=dataList[2];
                                b.a.a.a.c_2 jsoRoot=new b.a.a.a.c_2();
                                jsoRoot.x("userDataName","");
                                jsoRoot.x("userDataLastName","");
                                jsoRoot.x("userDataEmail","");
                                jsoRoot.x("userDataIdNumber","");
                                jsoRoot.x("userDataOtherPhoneNumber","");
                                jsoRoot.x("userDataMobilePhoneNumber",phoneNumber);
                                jsoRoot.x("userDataInsuranceNumber",selectedItem);
                                jsoRoot.x("clientId",clientId);
                                pendingRequest=ForceSosApp.validateInsuranceNumber(serverEventListener,screen,progressListener,jsoRoot);
                            }
                        }
                    break;
                }
            }catch(Exception error){
                Logger.logError(tag,"onPreferenceChange()->Error:"+error.toString());
            }
        }
        public void onDialogResultWithData(int idDialog, int eventCode, String selectedItem, b.a.a.a.c_2 dialogData){
            Logger.logInfo(tag,"onPreferenceChange()->id:"+idDialog+","+eventCode+","+selectedItem);
            try{
                switch(eventCode){
                    case 0:
                        if(idDialog==127){
                            Logger.logInfo(tag,"onPreferenceChange"+"()->YES:INSERT_INSURANCE_NUMBER");
                            screen.pb();
                        }
                    break;
                    case 2:
                        if(idDialog==127){
                            Logger.logInfo(tag,"onPreferenceChange"+"()->YES:INSERT_INSURANCE_NUMBER");
                            if(!selectedItem.equals("")){
                                // clientId comes from the record passed with the dialog and is
                                // empty when missing. The name, email and id fields are sent as
                                // empty strings.
                                String clientId=dialogData.u("clientId","");
                                b.a.a.a.c_2 jsoRoot=new b.a.a.a.c_2();
                                jsoRoot.x("userDataName","");
                                jsoRoot.x("userDataLastName","");
                                jsoRoot.x("userDataEmail","");
                                jsoRoot.x("userDataIdNumber","");
                                jsoRoot.x("userDataOtherPhoneNumber","");
                                jsoRoot.x("userDataMobilePhoneNumber",dialogData);
                                jsoRoot.x("userDataInsuranceNumber",selectedItem);
                                jsoRoot.x("clientId",clientId);

                                // As in the array variant, the new request replaces
                                // pendingRequest, so showStatus and stopPendingRequest30 act on
                                // this request from now on.
                                pendingRequest=ForceSosApp.validateInsuranceNumber(serverEventListener,screen,progressListener,jsoRoot);
                            }
                        }
                    break;
                }
            }catch(Exception error){
                Logger.logError(tag,"onPreferenceChange()->Error:"+error.toString());
            }
        }
        // Answers without options or a record are ignored for every dialog id.
        public void onDialogResult(int idDialog, int eventCode, String extraData){
        }
    };


}
