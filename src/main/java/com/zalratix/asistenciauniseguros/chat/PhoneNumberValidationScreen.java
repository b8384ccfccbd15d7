/*
 * Builds a screen where the user picks an area code, types a phone number and presses CHECK, which
 * asks the server to send a confirmation code and then hands the number to TokenValidation. The
 * constructor builds the widgets and wires their handlers; show() displays the page and at once
 * runs checkIfPhoneNumberIsValidated2, which either builds a TokenValidation from a stored
 * response or calls checkPushIdOk2. Server answers are read in requestListener.onSynced, and
 * outcomes are posted as numeric codes through messageDispatcher, which wraps eventListener.
 * eventListener's showStatus and showCommandView switch on those same codes to open toasts and
 * dialogs, and dialog buttons land in dialogClickListener. The fields areaCode, phoneNumber,
 * pendingRequest, dialogs and phoneValidator are shared by all these listeners.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c_2;

import c.a.u.c0;
import c.a.u.y0;

import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.listeners.MessageSender;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.RichTextView;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.selection.SelectionContract;
import com.zalratix.asistenciauniseguros.selection.SelectionEvents;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberValidationScreen {
    //MEMBERS

    private static String TAG = "GuiPhoneNumberValidation";
    /**
     * Root of the screen; every dialog, toast, child screen and server call below receives page as
     * its host argument, and several paths call page.pb() once a choice is made.
     */
    private ProgressScreen page = null;
    private ProgressDialog progressIndicator = null;

    /**
     * Window passed to the constructor; close() calls pb on it, and each TokenValidation created
     * here receives it through setParent.
     */
    private c.a.u.z parentWindow = null;
    /** Name of the screen that opened this one (setTitle). */
    private String parentName = null;
    private c.a.u.g checkButton = null;
    private CtmMultiButton areaCodeSelector = null;
    private y0 phoneNumberField = null;
    private y0 tokenField = null;
    /**
     * requestStartTime is stamped right before each SMS request and responseTime when an answer
     * arrives; their difference is logged and reported as text, e.g. start 10000 and response
     * 12500 give "2500 ms".
     */
    private long requestStartTime = 0;
    private long responseTime = 0;
    /**
     * Handle of the latest SMS request; onSynced cancels its progress dialog, showStatus hides its
     * progress, abortPendingRequest stops it, and only cancelPendingRequests sets it back to null.
     */
    private DataServerRequest pendingRequest = null;
    /**
     * Recreated on demand wherever it is found null, so the dialog paths do not depend on the
     * constructor having reached its creation.
     */
    private CtmDialog dialogs = null;
    /**
     * Built in the constructor over eventListener; the codes 113, 124 and 137 are posted through
     * it from the input handlers, showInvalidPhoneNumber and onSynced.
     */
    private ViewUpdateBridge messageDispatcher = null;
    //BUSSINESS

    private String invalidPhoneMessage = null;
    /**
     * areaCode and phoneNumber are written by the CHECK handler before its checks, so rejected
     * input is kept too, and by checkIfPhoneNumberIsValidated2, where they may become null; the
     * 113 dialog branch reads them to build a TokenValidation.
     */
    private String areaCode = null;
    private String phoneNumber = null;
    /**
     * Replaced by each TokenValidation made in checkIfPhoneNumberIsValidated2 or the 113 dialog
     * branch; null until one of those runs, which is what getPhoneValidator returns before then.
     */
    private TokenValidation phoneValidator = null;
    /**
     * Written only by the countdown dialog's buttons: the seconds reported with CANCEL, or 0 on
     * END_ALERT.
     */
    private int waitSeconds = 0;
    private DataServerRequest secondaryRequest = null;

    //CONSTRUCTOR
    public PhoneNumberValidationScreen(c.a.u.z parentView) {
        // Assigned before the try so close() can still reach the parent even if building the
        // widgets fails.
        parentWindow = parentView;
        // Any exception while building is logged and swallowed, so the constructor always returns;
        // fields assigned after the failing step stay null, and the later null checks on dialogs
        // and messageDispatcher cover that case.
        try {

            dialogs = new CtmDialog();
            // eventListener is a field declared further down, but Java runs instance field
            // initializers before the constructor body, so the bridge receives a non-null
            // listener; the same holds for requestListener and progressListener used in the CHECK
            // handler.
            messageDispatcher = new ViewUpdateBridge(eventListener);
            invalidPhoneMessage = Utils.getTextOrDefault("gee_invalidPhoneNumber", "Invalid phone number");
            page = new ProgressScreen();
            page.E8(new c.a.u.j1.a_2());
            page.i6("app_backGround");
            page.G5(TAG);
            page.ab(false);
            //SETUP
            new ToolBarHelper().setupToolBarWithSearchAndBack(page, "app_backGround", ButtonFactory.newIndicatorView(), "gpnv_bgnToolBar", null, "app_commonTitleBar", true, false
                , "app_textField", null, "TextHintSearch", true, null, '\ue5c4', null, null, true, new ToolBarHelper.ToolBarListener() {
                // Back returns through close() to parentWindow before the static l0().M() call;
                // the two search callbacks pass their input to DefaultListeners unchanged, and
                // this screen keeps no search state.
                @Override
                public void onBack() {
                    close();
                    c.a.u.u.l0().M();

                }

                @Override
                public void onSearch(String text) {
                    DefaultListeners.attachListenerWithText(this,text);
                }

                @Override
                public void onSearchClicked() {
                    DefaultListeners.attachListener(this);
                }
            });
            // The same key is looked up twice: the getTextOrDefault result, with its English
            // literal, becomes the second argument of LocalizedTexts.fromDbServer.
            String message = LocalizedTexts.fromDbServer("gpnv_msgValidationPhoneNumber",Utils.getTextOrDefault("gpnv_msgValidationPhoneNumber","Insert your area code and phone number to check."));
            RichTextView textInfo = new RichTextView(message, "gtv_textInformation", 4);
            c.a.u.r cntLogoContainer = null;
            cntLogoContainer = ButtonFactory.newPlainButton(30, "gpnv_logo");

            phoneNumberField = new y0(1, 10);
            phoneNumberField.i6("gpnv_ta_areaCode");
            phoneNumberField.M7(2);
            phoneNumberField.U7("0000000000");
            phoneNumberField.c7().i6("gpnv_ta_areaCodeHint");
            phoneNumberField.X7(true);
            // The literal "+000" given to the selector here is what the number field's handler and
            // the CHECK handler compare V8() against to tell that no country has been accepted
            // yet; onAccept later passes the chosen item's V8() to i9 and stores a countryId
            // property with H9.
            areaCodeSelector = Utils.createNotificationMessage("gpnv_ta_areaCode", '\ue5cf'
                    , "gpnv_flagSelect", CtmMultiButton.separator, null, "+000"
                    , null, null, null, "gpnv_phoneNumberAreacCodeMain_line1", null, null, null, false);
            // area code selector and phone number side by side, 35% / 65% of the width
            c.a.u.r cntAreaCodePhoneNumber = new c.a.u.r(new c.a.u.o1.d_2(1, 2));
            c.a.u.o1.d_2 layout = (c.a.u.o1.d_2) cntAreaCodePhoneNumber.J7();
            c.a.u.o1.d_2.a_2 areaCodeConstraint = layout.r();
            areaCodeConstraint.x(35);

            c.a.u.o1.d_2.a_2 phoneNumberConstraint = layout.r();
            phoneNumberConstraint.x(65);

            cntAreaCodePhoneNumber.O6(areaCodeConstraint, areaCodeSelector);
            cntAreaCodePhoneNumber.O6(phoneNumberConstraint, phoneNumberField);
            cntAreaCodePhoneNumber.i6("gpnv_cntBgnAreaCodePhoneNumber");

            checkButton = new c.a.u.g(Utils.getTextOrDefault("gpnv_check", "CHECK"), "gtv_btnContinue");

            // Clicking the area code opens a CountriesListScreen hosted on page; only onAccept
            // changes this screen, a rejection is just forwarded to SelectionEvents.
            areaCodeSelector.Q8(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 evt) {

                    CountriesListScreen countriesList = new CountriesListScreen(page);

                    countriesList.setItemListener(new SelectionContract.SelectionListener() {
                        @Override
                        public void onAccept(c_2 itemSelected) {
                            // Reads the countryId string and the "item" entry from the selection,
                            // passes the item's V8() value and an icon taken from its R8() to the
                            // selector, and hands countryId to H9 under the key "countryId", the
                            // key the 113 dialog branch reads back with F9.
                            try {
                                String countryId = itemSelected.h("countryId");
                                c.a.f.i item = (CtmMultiButton) itemSelected.a("item");
                                if (areaCodeSelector != null) {
                                    areaCodeSelector.m9("gpnv_phoneNumberAreacCodeCenter_line1");
                                    areaCodeSelector.i9(item.V8());
                                    areaCodeSelector.H9("countryId", countryId);
                                    c0 icoFlag = item.R8().V(70, -1);
                                    areaCodeSelector.r(icoFlag);
                                    areaCodeSelector.u8();
                                    // Reverses the s5(false) that the number field's handler
                                    // applies when both inputs are empty.
                                    phoneNumberField.s5(true);
                                }

                                // Runs even when areaCodeSelector is null, since it sits outside
                                // that check; a b_2 thrown by the reads above skips it and is only
                                // logged.
                                page.pb();
                            } catch (b_2 e) {
                                Logger.logError(TAG, "GuiPhoneNumberValidation" + "Error1:" + e.toString());
                            }
                        }

                        @Override
                        public void onReject(c_2 itemSelected) {
                            SelectionEvents.notifyRejected(this, itemSelected);
                        }
                    });
                    countriesList.show();
                }
            });

            // Handler attached to phoneNumberField with i0: it acts only when the trimmed number
            // is empty and the area code is still "+000", e.g. both left untouched, then calls
            // s5(false) and posts 137; if either input has a value nothing happens.
            phoneNumberField.i0(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 evt) {
                    // These locals shadow the fields of the same name, so this handler never
                    // changes the areaCode and phoneNumber that the 113 dialog branch later reads.
                    String areaCode = areaCodeSelector.V8();
                    String phoneNumber = phoneNumberField.k7().trim();
                    if (phoneNumber.equals("") && areaCode.equals("+000")) {
                        phoneNumberField.s5(false);
                        Logger.logInfo(TAG, "GuiPhoneNumberValidation" + "()->must select your area code:" + areaCode);
                        messageDispatcher.postCode(137);
                    }
                }
            });

            // CHECK copies both inputs into the fields, then tests in order: an empty number or
            // area code returns with no message, "+000" posts 137, a non-digit number posts 124
            // through showInvalidPhoneNumber, and only input passing all three reaches the
            // request. Example: area "+000" with number "5551234" posts 137 and sends nothing.
            checkButton.w7(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 evt) {
                    Logger.logInfo(TAG, "GuiPhoneNumberValidation" + "()->btnCheckPhoneNumber:click");
                    areaCode = areaCodeSelector.V8();
                    phoneNumber = phoneNumberField.k7().trim();
                    boolean isValid = false;
                    try {
                        // Computed before the emptiness test but used only after the "+000" test.
                        isValid = Utils.isDigitsOnly(phoneNumber);
                        Logger.logInfo(TAG, "GuiPhoneNumberValidation" + "()->areaCode   :" + areaCode);
                        Logger.logInfo(TAG, "GuiPhoneNumberValidation" + "()->phoneNumber:" + phoneNumber);
                        Logger.logInfo(TAG, "GuiPhoneNumberValidation" + "()->isValid    :" + isValid);
                        if (phoneNumber.equals("") || areaCode.equals("")) {
                            return;
                        }
                        if (areaCode.equals("+000")) {
                            Logger.logInfo(TAG, "GuiPhoneNumberValidation" + "()->must select your area code:" + areaCode);
                            messageDispatcher.postCode(137);
                            return;
                        }
                        if (!isValid) {
                            showInvalidPhoneNumber();
                            return;

                        }
                        // requestStartTime is set just before the request so the elapsed times in
                        // onSynced's error branches count from this click; requestListener and
                        // progressListener go with the call, and the returned handle becomes
                        // pendingRequest.
                        phoneNumberField.d8();
                        requestStartTime = System.currentTimeMillis();
                        pendingRequest = ForceSosApp.validatePhoneNumberBySms2(requestListener, page, progressListener, areaCode, phoneNumber);

                    } catch (UnsupportedEncodingException e) {
                    } catch (b_2 e) {
                    }

                }
            });
            // Stacks logo, text, the area code and number row, and the button in that order; the
            // container returned by c.a.u.j1.c_2.p then replaces cntForm, so the style and G8 call
            // apply to the returned object, not the one just filled.
            c.a.u.r cntForm = new c.a.u.r(c.a.u.j1.b_2.t());
            cntForm.M6(cntLogoContainer);
            cntForm.M6(textInfo);
            cntForm.M6(cntAreaCodePhoneNumber);
            cntForm.M6(checkButton);
            cntForm = c.a.u.j1.c_2.p(cntForm);
            cntForm.i6("gpnv_cntBgnVerification");
            cntForm.G8(true);


            // The finished form goes under the "Center" constraint of page, and u8 is called only
            // after it is added.
            page.O6("Center", cntForm);
            page.u8();
        } catch (Exception e) {
            Logger.logError(TAG, "GuiPhoneNumberValidation()->Error:" + e.toString());
        }
    }
    //LOCAL FUNCTIONS

    private void checkIfPhoneNumberIsValidated2() {
        // When a validated number is stored and its response holds a phone number part, area code,
        // token and a positive selectedCountryId, a new TokenValidation receives the response and
        // token; otherwise checkPushIdOk2 is called with the same arguments as the not-validated
        // branch. A null response returns without either call.
        try {
            boolean isPhoneNumberValidated = ForceSosApp.isPhoneNumberValidated();
            if (isPhoneNumberValidated) {
                a_2 response = ForceSosApp.getPhoneNumberValidationResponse2();

                if (response == null || requestListener == null) {
                    return;
                }

                // Takes the first entry of the "dbStatus" array inside the first record of the
                // stored response.
                c_2 xdbStatus = response.b(0).e("dbStatus").b(0);
                // Defaults to 0, so a missing id fails the > 0 test below and sends the flow to
                // checkPushIdOk2.
                int selectedCountryId = xdbStatus.q("selectedCountryId", 0);
                // Overwrites the fields even when the values turn out incomplete and the else
                // branch runs, so areaCode and phoneNumber may be null afterwards.
                phoneNumber = xdbStatus.u("mobilePhoneNumberPart", null);
                areaCode = xdbStatus.u("mobilePhoneNumberAreaCode", null);

                String token = xdbStatus.u("mobilePhoneNumberToken", null);


                if (phoneNumber != null && areaCode != null && token != null && selectedCountryId > 0) {
                    // The numeric id becomes the string the constructor takes, e.g. 52 gives "52";
                    // setParent and resetAndClose run before setPhoneTokenAndValidate, the same
                    // order the 113 dialog branch uses before it returns.
                    phoneValidator = new TokenValidation(page, areaCode, phoneNumber, "" + selectedCountryId);
                    phoneValidator.setParent(parentWindow);
                    phoneValidator.resetAndClose();
                    phoneValidator.setPhoneTokenAndValidate(response, token);
                } else {
                    Logger.logInfo(TAG, "checkIfPhoneNumberIsValidated()->checkPushIdOk...");
                    ForceSosApp.checkPushIdOk2(false, 0, null, null, page);
                }
            } else {
                Logger.logInfo(TAG, "checkIfPhoneNumberIsValidated()->checkPushIdOk...");
                ForceSosApp.checkPushIdOk2(false, 0, null, null, page);
            }
        } catch (b_2 e) {
            // A b_2 from reading the response is reported with the method name and followed by
            // notifyScreenUpdate instead of either branch.
            Logger.logErrorWithReport(TAG, true, "checkIfPhoneNumberIsValidated()->Error:" + e.toString()
                    , "checkIfPhoneNumberIsValidated");
            ForceSosApp.notifyScreenUpdate();
        }
    }

    /**
     * Cancels both progress dialogs and nulls both handles, so afterwards onSynced and showStatus
     * skip their progress calls and abortPendingRequest does nothing.
     */
    private void cancelPendingRequests() {
        if (pendingRequest != null) {
            pendingRequest.cancelProgressDialog();
            pendingRequest = null;
        }
        if (secondaryRequest != null) {
            secondaryRequest.cancelProgressDialog();
            secondaryRequest = null;
        }
        if (Utils.isConnected() == false) {
            ForceSosApp.stopPushNotifications();
            return;
        }
    }

    /**
     * Posts 124, the code showStatus answers with the invalidPhoneMessage toast; the null check
     * covers a constructor that failed before messageDispatcher was created.
     */
    private void showInvalidPhoneNumber() {
        if (messageDispatcher != null) {
            messageDispatcher.postCode(124);
        }
    }

    /**
     * Opens a countdown dialog for timeToWait, titled with the alert title and carrying a message
     * assembled from localized parts.
     */
    private void showMaxIntentToCheck(int timeToWait) {
        try {

            long startTicks = System.currentTimeMillis();
            String title = LocalizedTexts.getAlertTitle();
            String message = LocalizedTexts.getMaxPhoneCheckAttemptsMessage();
            String minutesInfoLine = LocalizedTexts.getPleaseWaitText();
            String minuteSubfix = LocalizedTexts.fromDbServer("app_minutesLong", "minutes");
            String afterTimeOutInfo = LocalizedTexts.getRetryAgainText();
            Utils.TimerFormat format = Utils.TimerFormat.NORMAL_1M_1S; //mm:ss
            String sTimeToWait = Utils.formatTimeSpan(format, timeToWait).h("tf");
            // The text reads "<attempts message>\n<please wait> <time> <minutes> <retry text>.",
            // with the time taken from the "tf" entry that formatTimeSpan returns for the mm:ss
            // format.
            message += "\n" + minutesInfoLine + " " + sTimeToWait + " " + minuteSubfix + " " + afterTimeOutInfo + ".";
            if (dialogs == null) {
                dialogs = new CtmDialog();
            }
            // showWithClock gets timeToWait, the format and startTicks taken at entry; only
            // onButton has logic here, the other callbacks go to DialogCallbacks.
            dialogs.showWithClock(new DialogListener() {
                @Override
                public void onDismiss(int dialogId, int eventId) {
                    DialogCallbacks.notifyClosed(this, dialogId, eventId);
                }

                @Override
                public void onItems(int dialogId, int eventId, String[] items) {
                    DialogCallbacks.notifyItems(this, dialogId, eventId, items);
                }

                @Override
                public void onPayload(int dialogId, int eventId, c_2 data) {
                    DialogCallbacks.notifyPayload(this, dialogId, eventId, data);
                }

                @Override
                public void onData(int dialogId, int eventId, Object data) {
                    DialogCallbacks.notifyData(this, dialogId, eventId, data);
                }

                @Override
                public void onButton(int dialogId, int eventId, int seconds) {
                    // CANCEL (0) keeps the passed seconds in waitSeconds and END_ALERT (3) resets
                    // it to 0; both call page.pb(), and any other eventId is ignored.
                    switch (eventId) {
                        case 0:
                            Logger.logInfo(TAG, "showMaxIntentToCheck" + "()->CANCEL");
                            page.pb();
                            waitSeconds = seconds;
                            break;
                        case 3:
                            Logger.logInfo(TAG, "showMaxIntentToCheck" + "()->END_ALERT");
                            page.pb();
                            waitSeconds = 0;
                            break;
                    }
                }

            }, page, '\ue000', "app_iconInfoDialog"

                    , 0, title, message, "Cancelar", null, null, timeToWait, format, startTicks, 0, true, true, false);

        } catch (b_2 e) {
        }
    }

    /**
     * Maps an SMS provider error code to a user message; timeToWait is used only by the two
     * attempt-limit codes.
     */
    private void showMessageSmsError2(int timeToWait, int errorCode) {
        Logger.logInfo(TAG, "showMessageSmsError()->errorCode:" + errorCode);

        switch (errorCode) {
            // phone number rejected by the SMS provider
            case 60033:
                Logger.logInfo(TAG, "showMessageSmsError()->INVALID PHONENUMBER:" + errorCode);
                showInvalidPhoneNumber();
                break;
            // too many attempts, the user has to wait before retrying
            case 60202:
            case 60203:
                showMaxIntentToCheck(timeToWait);

                break;
            // Any other code, including the 0 default onSynced uses when error_code is missing, is
            // logged remotely and followed by notifyScreenUpdate.
            default:
                Logger.logErrorRemoteOnly(TAG, "showMessageSmsError", "Error from smsProvider:" + errorCode);
                ForceSosApp.notifyScreenUpdate();
                break;

        }

    }

    /**
     * Only onSynced holds this screen's logic; every other callback forwards to
     * ServiceEventDispatcher with this listener as source.
     */
    private final ServiceListener requestListener = new ServiceListener() {

        @Override
        public void onMapUpdated(int idRequest, Map response, ServiceListener.ResultCode resultCode) {
            ServiceEventDispatcher.notifyMapReady(this, idRequest, response, resultCode);
        }

        @Override
        public void onQueryResult(int idRequest, a_2 response, ResultCode resultCode, DataServerRequest serverRequest) {
            ServiceEventDispatcher.notifyRecordSaved(this, idRequest, response, resultCode, serverRequest);
        }

        @Override
        public void onRequestTimeout(int idRequest, a_2 response, ResultCode resultCode, DataServerRequest serverRequest, long timeOut) {
            ServiceEventDispatcher.notifyRequestTimeout(this, idRequest, response, resultCode, serverRequest, timeOut);
        }

        @Override
        public void onSynced(int idRequest, a_2 data, ServiceListener.ResultCode status) {
            // Reads answers to the SMS request. cancelProgressDialog runs first, before the
            // null-status return, so each answer reaches it; any exception while reading the data
            // lands in the final catch, which reports remotely and calls notifyScreenUpdate.
            Logger.logInfo(TAG, "eventDataFromServer()->" + idRequest + "," + data + "," + status);
            try {

                if (pendingRequest != null) {
                    pendingRequest.cancelProgressDialog();
                }

                if (status == null) {
                    return;
                }
                c_2 jResult;
                switch (status) {
                    case DATA_OK:
                        // Under DATA_OK only request id 112 is read; any other id does nothing.
                        switch (idRequest) {

                            // answer to the request that sends the code by SMS
                            case 112:
                                responseTime = System.currentTimeMillis();
                                // Exactly one record is expected; 0 or 2 records end the case
                                // silently after the progress cancel.
                                int size = data.d();
                                Logger.logInfo(TAG, "eventDataFromServer()->size:" + size);
                                if (size != 1) {
                                    break;
                                }
                                jResult = data.f(0);
                                c_2 xdbStatus = null;
                                a_2 status2 = null;
                                // dbStatus is optional here; when absent xdbStatus stays null,
                                // which blocks the success path below and keeps the 10 * 60 wait
                                // default.
                                if (jResult.i("dbStatus")) {
                                    status2 = jResult.e("dbStatus");
                                    xdbStatus = status2.b(0);
                                }


                                // A missing status reads as 0 and so takes the error branch.
                                int smsClientStatus = jResult.q("status", 0);
                                Logger.logInfo(TAG, "eventDataFromServer()->status      :" + smsClientStatus);

                                // Success needs status 200, smsProviderData.success true and a
                                // dbStatus entry; then xdbStatus is posted with code 113, and
                                // showCommandView reads its "mobilePhoneNumberAreaCode" and
                                // "mobilePhoneNumber" for the dialog. Status 200 with success
                                // false, or without dbStatus, only calls notifyScreenUpdate.
                                if (smsClientStatus == 200) {
                                    c_2 smsProviderData = jResult.f("smsProviderData");
                                    boolean isSuccess = smsProviderData.o("success", false);
                                    Logger.logInfo(TAG, "eventDataFromServer()->isSuccess   :" + isSuccess);
                                    if (isSuccess == true && xdbStatus != null) {

                                        String sdata = jResult.f("smsProviderData").toString();
                                        Logger.logInfo(TAG, "eventDataFromServer()->smsProviderData:" + sdata);
                                        messageDispatcher.postRecord(113, xdbStatus);
                                    } else {
                                        ForceSosApp.notifyScreenUpdate();
                                    }

                                } else {
                                    // Error details are read with defaults and logged; "success"
                                    // is read as a string here only for the log. A missing
                                    // error_code gives 0, which showMessageSmsError2 handles as an
                                    // unlisted code.
                                    String msg = jResult.f("smsProviderData").u("message", "");
                                    String err = jResult.f("smsProviderData").u("success", "");
                                    String errors = jResult.f("smsProviderData").u("errors", "");
                                    int errorCode = jResult.f("smsProviderData").q("error_code", 0);
                                    // The wait comes from dbStatus when present, else 10 * 60;
                                    // e.g. error_code 60203 with timeToWaitByMaxIntentsRequest 300
                                    // opens the countdown with 300, and without dbStatus with 600.
                                    int timeToWait2 = 10 * 60;
                                    if (xdbStatus != null) {
                                        timeToWait2 = xdbStatus.q("timeToWaitByMaxIntentsRequest", 10 * 60);
                                    }
                                    Logger.logInfo(TAG, "eventDataFromServer()->-----------------------------");
                                    Logger.logInfo(TAG, "eventDataFromServer()->PHONENUMBER ERROR DETAILS");
                                    Logger.logInfo(TAG, "eventDataFromServer()->-----------------------------");
                                    Logger.logInfo(TAG, "eventDataFromServer()->status    :" + smsClientStatus);
                                    Logger.logInfo(TAG, "eventDataFromServer()->msg       :" + msg);
                                    Logger.logInfo(TAG, "eventDataFromServer()->success   :" + err);
                                    Logger.logInfo(TAG, "eventDataFromServer()->errors    :" + errors);
                                    Logger.logInfo(TAG, "eventDataFromServer()->errorCode :" + errorCode);
                                    Logger.logInfo(TAG, "eventDataFromServer()->timeToWait :" + timeToWait2);
                                    Logger.logInfo(TAG, "eventDataFromServer()->-----------------------------");

                                    showMessageSmsError2(timeToWait2, errorCode);

                                }

                                break;
                        }
                        break;
                    // Each failure status below stamps responseTime, logs the elapsed time,
                    // reports it with its own result number and stops the request through
                    // abortPendingRequest; ERROR_CONNECTION shows the connection error instead of
                    // a report.
                    case ERROR_OCCURED:
                        responseTime = System.currentTimeMillis();
                        Logger.logInfo(TAG, "eventDataFromServer()->:" + idRequest + ":" + status + ":" + (responseTime - requestStartTime) + " ms");
                        ForceSosApp.reportRequestResult(idRequest, 4, (responseTime - requestStartTime) + " ms", page);
                        abortPendingRequest();
                        break;
                    case ERROR_CONNECTION:
                        responseTime = System.currentTimeMillis();
                        Logger.logInfo(TAG, "eventDataFromServer()->:" + idRequest + ":" + status + ":" + (responseTime - requestStartTime) + " ms");
                        ForceSosApp.showConnectionError(page);
                        abortPendingRequest();
                        break;
                    case SOCKET_TIME_OUT:
                        responseTime = System.currentTimeMillis();
                        Logger.logInfo(TAG, "eventDataFromServer()->:" + idRequest + ":" + status + ":" + (responseTime - requestStartTime) + " ms");
                        ForceSosApp.reportRequestResult(idRequest, 12, (responseTime - requestStartTime) + " ms", page);
                        abortPendingRequest();
                        break;
                    case CONN_TIME_OUT:
                        responseTime = System.currentTimeMillis();
                        Logger.logInfo(TAG, "eventDataFromServer()->:" + idRequest + ":" + status + ":" + (responseTime - requestStartTime) + " ms");
                        ForceSosApp.reportRequestResult(idRequest, 11, (responseTime - requestStartTime) + " ms", page);
                        abortPendingRequest();
                        break;
                    case WRONG_DATA:
                        responseTime = System.currentTimeMillis();
                        Logger.logInfo(TAG, "eventDataFromServer()->:" + idRequest + ":" + status + ":" + (responseTime - requestStartTime) + " ms");
                        ForceSosApp.reportRequestResult(idRequest, 3, (responseTime - requestStartTime) + " ms", page);
                        abortPendingRequest();
                        break;
                    // WS_NOT_FOUND shows the generic message but neither stamps the time nor stops
                    // the request; unlisted statuses do nothing.
                    case WS_NOT_FOUND:
                        ForceSosApp.showGenericErrorMessage(page);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.logErrorRemote(TAG, "eventDataFromServer", "Error1:" + e.toString());
                ForceSosApp.notifyScreenUpdate();
            }
        }

        @Override
        public void onComponentUpdate(int idView, c0 imgView, c_2 jsonData, ResultCode resultCode) {
            ServiceEventDispatcher.notifyViewUpdated(this, idView, imgView, jsonData, resultCode);
        }

        @Override
        public void onDataLoaded(int idView, c_2 jsonData) {
            ServiceEventDispatcher.notifyDataRequested(this, idView, jsonData);
        }

        @Override
        public void onItemSelected(int idView, c_2 jsonData, ResultCode status) {
            ServiceEventDispatcher.notifyItemSelected(this, idView, jsonData, status);
        }

        @Override
        public void onPanelReady(int panelType, c.a.p.j jsonForm, ResultCode resultCode) {
            ServiceEventDispatcher.notifyPanelStatus(this, panelType, jsonForm, resultCode);
        }

        @Override
        public void onViewReady(int idView, c0 imgView, ResultCode status) {
            ServiceEventDispatcher.notifyViewStatus(this, idView, imgView, status);
        }

        @Override
        public void onRecordStored(int idView, c_2 record, a_2 errorsOrWarnings, ResultCode resultCode) {
            ServiceEventDispatcher.notifyItemUpdated(this, idView, record, errorsOrWarnings, resultCode);
        }

        @Override
        public void onPanelClosed(int panelType, c.a.p.j jsonData) {
            ServiceEventDispatcher.notifyPanelClosed(this, panelType, jsonData);
        }

        @Override
        public void onParamsChanged(int idList, Map filters) {
            ServiceEventDispatcher.notifyParamsLoaded(this, idList, filters);
        }

        @Override
        public void onErrorReported(int errorCode, ResultCode resultCode, String message) {
            ServiceEventDispatcher.notifyErrorOccurred(this, errorCode, resultCode, message);
        }


    };

    /**
     * Calls stop15 but keeps the handle, so later onSynced and showStatus calls still reach it
     * until cancelPendingRequests clears it.
     */
    private void abortPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.stop15();
        }
    }

    /**
     * Acts only when a parent window was given; page itself is left alone. parentName feeds only
     * the log and is null unless setTitle was called, which logs "back to null".
     */
    public void close() {

        if (parentWindow != null) {
            Logger.logInfo(TAG, "close()->back to " + parentName);
            parentWindow.pb();

        }
    }

    /**
     * Receives the codes posted through messageDispatcher: showCommandView and showStatus hold
     * this screen's handling, the other callbacks forward to ViewUpdater with this listener.
     */
    private final ScreenCallbacks eventListener = new ScreenCallbacks() {
        @Override
        public void showCount(int arg0, int arg1) {
            ViewUpdater.updateIntValue(this, arg0, arg1);
        }

        @Override
        public void showTitle(int arg0, String arg1) {
            ViewUpdater.updateText(this, arg0, arg1);
        }

        @Override
        public void showDataMap(int arg0, LinkedHashMap arg1) {
            ViewUpdater.updateDataMap(this, arg0, arg1);
        }

        @Override
        public void onListLoaded(int arg0, String[] arg1) {
            ViewUpdater.updateArray(this, arg0, arg1);
        }

        // ID selects the action and jsonData is the record posted with the code, e.g. the dbStatus
        // entry sent from onSynced with 113.
        @Override
        public void showCommandView(int ID, c_2 jsonData) {
            try {

                if (dialogs == null) {
                    dialogs = new CtmDialog();
                }
                // Missing keys become empty strings, so the formatted number may be blank but the
                // dialog still opens.
                String areaCode2 = jsonData.u("mobilePhoneNumberAreaCode", "");
                String phoneNumber2 = jsonData.u("mobilePhoneNumber", "");
                // Area code and number are joined before formatting, e.g. "+52" and "5512345678"
                // are passed as "+525512345678" with "-" as the second argument.
                String number = Utils.formatPhoneNumber(areaCode2 + phoneNumber2, "-");
                String message = "";
                String title = LocalizedTexts.getCodeSentTitle();
                switch (ID) {
                    // send the code by SMS
                    case 112:
                        // Sends again with the payload's area code and number rather than the
                        // fields, which stay as they were, and returns before any dialog.
                        phoneNumberField.d8();
                        requestStartTime = System.currentTimeMillis();
                        pendingRequest = ForceSosApp.validatePhoneNumberBySms2(requestListener, page, progressListener, areaCode2, phoneNumber2);
                        return;
                    // code sent by SMS
                    case 113:
                        // Both the SMS case and the call case below open a dialog with id 113 and
                        // jsonData attached, so dialogClickListener.onPayload handles OK the same
                        // way for both.
                        message = LocalizedTexts.getConfirmationCodeMessage();
                        dialogs.showWithExtra(dialogClickListener, page, '\ue88e', "app_iconInfoDialog", 113
                                , title, number + "\n" + message, "app_ok", null, null, 0
                                , 1, false, false, jsonData, true);
                        break;
                    // code sent by call
                    case 140:
                        message = LocalizedTexts.getConfirmationCodeByCallMessage();
                        dialogs.showWithExtra(dialogClickListener, page, '\ue88e', "app_iconInfoDialog", 113
                                , title, number + "\n" + message, "app_ok", null, null, 0
                                , 1, false, false, jsonData, true);
                        break;
                    default:
                        break;

                }

            } catch (Exception e) {
                Logger.logErrorRemote(TAG, "updateEventsGui(int,JSONObject jsonData)", "()->Error:" + e.toString());
            }
        }

        @Override
        public void showStatus(int messageID) {
            // The progress of pendingRequest is hidden before the switch, so even unknown codes,
            // which return from the default case, hide it.
            try {
                if (dialogs == null) {
                    dialogs = new CtmDialog();

                }
                String title = LocalizedTexts.getAlertTitle();
                if (pendingRequest != null) {
                    pendingRequest.hideProgress();
                }
                switch (messageID) {
                    // connection error
                    case 2:
                        if (progressIndicator != null) {
                            progressIndicator.cancel();
                        }
                        String message = LocalizedTexts.getConnectionErrorMessage();
                        dialogs.showDefault(dialogClickListener, page, '\ue88e', "app_iconInfoDialog", 2
                                , title, message, "app_ok", null, null, 0
                                , 1, false, false);
                        break;
                    // invalid phone number
                    case 124:
                        if (progressIndicator != null) {
                            progressIndicator.cancel();
                        }
                        // The "South" info dialog stays for 2000, after which onTimeout calls v()
                        // on the number field if it exists.
                        ToastManager2.getInstance2().showInfoDialogWithListener(page, "South", invalidPhoneMessage, 2000
                                , new ToastManager2.TimeoutListener() {
                            @Override
                            public void onTimeout() {
                                Logger.logInfo(TAG, "updateEventsGui(int)" + "()->onTimeOutFinished");
                                if (phoneNumberField != null) {
                                    phoneNumberField.v();
                                }
                            }
                        });
                        break;
                    // area code not selected
                    case 137:
                        message = Utils.getTextOrDefault("gpnv_missingAreaCode", "Select your area code");
                        // Same pattern for a missing area code, with b5() called on the selector
                        // when the message ends.
                        ToastManager2.getInstance2().showInfoDialogWithListener(page, "South", message, 2000
                                , new ToastManager2.TimeoutListener() {
                            @Override
                            public void onTimeout() {
                                Logger.logInfo(TAG, "updateEventsGui(int)" + "()->onTimeOutFinished");
                                if (areaCodeSelector != null) {
                                    areaCodeSelector.b5();
                                }
                            }
                        });
                        break;
                    // invalid token code
                    case 123:
                        if (progressIndicator != null) {
                            progressIndicator.cancel();
                        }
                        message = Utils.getTextOrDefault("gpnv_invalidTokenCode", "Invalid code");
                        // Same pattern for the token field; onTimeout skips it while tokenField is
                        // null.
                        ToastManager2.getInstance2().showInfoDialogWithListener(page, "South", message, 2000
                                , new ToastManager2.TimeoutListener() {
                            @Override
                            public void onTimeout() {
                                Logger.logInfo(TAG, "updateEventsGui(int)" + "()->onTimeOutFinished");
                                if (tokenField != null) {
                                    tokenField.v();
                                }
                            }
                        });
                        break;
                    default:
                        return;
                }
            } catch (Exception e) {
                Logger.logErrorRemote(TAG, "updateEventsGui(int)", "()->Error0511210418:" + e.toString());
            }
        }

        @Override
        public void setEnabledState(int arg0, boolean arg1) {

            ViewUpdater.updateFlag(this, arg0, arg1);
        }

        @Override
        public void showStatusView(int arg0, a_2 arg1) {

            ViewUpdater.setCallback(this, arg0, arg1);
        }

        @Override
        public void showMessage(int arg0, String arg1, int arg2) {

            ViewUpdater.updateTextAndCode(this, arg0, arg1, arg2);
        }
    };


    /**
     * Handles dialogs opened with this listener: onDismiss covers the error dialogs, onPayload the
     * dialogs that carry data; button, data and item events are forwarded to DialogCallbacks.
     */
    private final DialogListener dialogClickListener = new DialogListener() {
        @Override
        public void onDismiss(int idDialog, int eventResult) {
            try {
                Logger.logInfo(TAG, "onClickDialogListener()->[" + idDialog + "," + eventResult + "]");
                switch (idDialog) {
                    // connection, request and time out errors
                    case 11:
                    case 12:
                    case 3:
                    case 4:
                    case 2:
                        Logger.logInfo(TAG, "onClickDialogListener()->IdDialogs.ERROR_CONNECTION");
                        // Only YES (0) acts, by calling page.pb(); every other result is logged
                        // and returns.
                        switch (eventResult) {
                            case 0:
                                Logger.logInfo(TAG, "onClickDialogListener()->DialogClick.YES");
                                page.pb();
                                return;
                            case 2:
                                Logger.logInfo(TAG, "onClickDialogListener()->DialogClick.NOT");
                                return;
                            case 1:
                                Logger.logInfo(TAG, "onClickDialogListener()->DialogClick.NEUTRAL");
                                return;
                            case 3:
                                Logger.logInfo(TAG, "onClickDialogListener()->DialogClick.END_ALERT");
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            } catch (Exception e) {
                Logger.logError(TAG, "onClickDialogListener()->Error:" + e.toString());
            }
        }

        @Override
        public void onButton(int idDialog, int eventResult, int flags) {
            DialogCallbacks.notifyButton(this, idDialog, eventResult, flags);
        }

        @Override
        public void onPayload(int idDialog, int eventResult, c_2 data) {
            try {

                Logger.logInfo(TAG, "onClickDialogListener()->[" + idDialog + "," + eventResult + "]");
                // 119 leads to the new user form and 113 to token entry; each acts only on YES
                // (0), and any other id or result returns.
                switch (idDialog) {
                    case 119:

                        Logger.logInfo(TAG, "onClickDialogListener()->IdDialogs.PHONUMBER_TOKEN_VALIDATED");
                        switch (eventResult) {
                            case 0:
                                Logger.logInfo(TAG, "onClickDialogListener()->DialogClick.YES");
                                // The number and token are only logged, the token masked as "****"
                                // when non-empty; the whole data object goes to NewUserScreen.
                                String phoneNumberValidated = data.u("mobilePhoneNumber", "");
                                String tokenValidated = data.u("mobilePhoneNumberToken", "");
                                Logger.logInfo(TAG, "onClickDialogListener()->number:" + phoneNumberValidated);
                                Logger.logInfo(TAG, "onClickDialogListener()->token   :"
                                        + (tokenValidated == null || tokenValidated.isEmpty() ? "" : "****"));
                                NewUserScreen userScreen = new NewUserScreen(page);
                                userScreen.setUserData(data);
                                userScreen.showForm();
                                return;
                            default:
                                return;
                        }
                    case 113:
                        Logger.logInfo(TAG, "onClickDialogListener()->IdDialogs.PHONENUMBER_TOKEN_GENERATED_BYSMS");
                        switch (eventResult) {
                            case 0:
                                Logger.logInfo(TAG, "onClickDialogListener()->DialogClick.YES");
                                // countryId is the property onAccept stored on the selector. The
                                // new TokenValidation is built from the areaCode and phoneNumber
                                // fields, not from the dialog's data, and unlike the
                                // stored-validation path it gets no token.
                                String countryId = (String) areaCodeSelector.F9("countryId");
                                phoneValidator = new TokenValidation(page, areaCode, phoneNumber, countryId);
                                phoneValidator.setParent(parentWindow);
                                phoneValidator.resetAndClose();
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            } catch (Exception e) {
                Logger.logError(TAG, "onClickDialogListener()->Error:" + e.toString());

            }
        }

        @Override
        public void onData(int idDialog, int eventResult, Object data) {
            DialogCallbacks.notifyData(this, idDialog, eventResult, data);
        }

        @Override
        public void onItems(int idDialog, int eventResult, String[] selectedItems) {
            DialogCallbacks.notifyItems(this, idDialog, eventResult, selectedItems);
        }
    };


    /**
     * Passed with every SMS request; the cancel and time-out callbacks only log the dialog id, and
     * calls with arguments go to MessageSender.
     */
    public final CommandHandler progressListener = new CommandHandler() {
        @Override
        public void handleCode(int arg0) {
            Logger.logInfo(TAG, "onCancelProgressDialog()->idDialog:" + arg0);

        }

        @Override
        public void handleAlert(int arg0) {
            Logger.logInfo(TAG, "onFinishTimeOutProgressDialog()->idDialog:" + arg0);

        }

        @Override
        public void handleCodeWithArgs(int arg0, String[] arg1) {
            MessageSender.dispatchCommandWithArgs(this, arg0, arg1);

        }

    };

    public TokenValidation getPhoneValidator() {
        return phoneValidator;
    }

    /**
     * Names the screen that opened this one (the window close() goes back to), for the logs.
     */
    public void setTitle(String parentName) {
        this.parentName = parentName;
        Logger.logInfo(TAG, "setTitle()->opened from " + parentName);
    }

    /**
     * Returns a new listener on each call; its onDisconnected drops pending requests through
     * cancelPendingRequests and then reruns checkIfPhoneNumberIsValidated2, while onConnected does
     * nothing.
     */
    public StatusListener createResumeListener() {

        return new StatusListener() {
            @Override
            public void onDisconnected() {
                cancelPendingRequests();
                checkIfPhoneNumberIsValidated2();
            }

            @Override
            public void onConnected() {

            }
        };
    }

    public void handleMessage(String data) {

    }

    /**
     * The b9 callback logs and calls Utils.setActiveScreen(3) each time it fires; it is registered
     * before nb is called.
     */
    public void show() {
        page.b9(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 evt) {
                Logger.logInfo(TAG, "show()->onResume");
                Utils.setActiveScreen(3);
            }
        });
        page.nb();

        // Runs right after nb, so the stored-validation check happens on every show() call, not
        // only from the resume listener.
        checkIfPhoneNumberIsValidated2();
    }
}
