/*
 * Builds a screen that asks for name, last name, id number, email and an optional other phone,
 * checks them when continue is pressed, and sends them to the server to look the user up. Server
 * answers arrive in requestListener, which turns each answer into a numeric code posted through
 * flowController. flowController is built around eventListener, whose showStatus and
 * showCommandView switch on those same codes to open dialogs, call a stored number or move on to
 * NewUserScreen. Dialog clicks come back through dialogClickListener and preferenceListener, which
 * either post a new code or start a contract-number validation request, so the flow loops until it
 * reaches a final screen or call. The static invalidNumberAttempts counter, shared by every
 * instance, limits how many times an invalid contract number is asked for again.
 */
package com.zalratix.asistenciauniseguros.chat;

import c.a.u.c0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.core.AppCore;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.listeners.MessageSender;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the form and its five input components as fields because the click handler, the dialog
 * listeners and getCurrentUserData all read the field contents long after the constructor has
 * returned.
 */
public class FindUserByDataScreen {
    /**
     * Tag used in every log line and also passed to G5 on the form; it is not the class name, so
     * log searches must use this string.
     */
    private static String TAG = "GuiFindUserByDataProvided";
    /**
     * Root form, created in the constructor as a ProgressScreen; every dialog, toast and request
     * in this class is anchored on it, so it must exist before any listener fires.
     */
    private c.a.u.z form=null;
    /**
     * Assigned only by showProgress, which shows it before a contract-number validation request is
     * started from preferenceListener.
     */
    private ProgressDialog progressDialog=null;
    /**
     * Placed in the South of the content container; its action listener runs the whole
     * check-and-lookup sequence.
     */
    private c.a.u.g continueButton=null;
    /**
     * These five inputs are read by the continue handler, by preferenceListener and by
     * getCurrentUserData. All are assigned in the constructor after the continue listener is
     * attached, which works because that listener only reads them when the button is clicked.
     */
    private SearchTextComponent nameField;
    private SearchTextComponent lastNameField;
    private SearchTextComponent emailField;
    private SearchTextComponent idNumberField;
    private SearchTextComponent otherPhoneField;
    /**
     * Shared alert for server results; showStatus and showCommandView recreate it when null, and
     * showCommandView closes it first so each new code replaces the previous dialog.
     */
    private CtmDialog alertDialog = null;
    /**
     * Built around eventListener in the constructor; requestListener and the dialog listeners post
     * codes and payloads to it instead of opening dialogs themselves.
     */
    private ViewUpdateBridge flowController = null;
    /**
     * Last user-lookup request started by the continue button, null until the first click that
     * passes every check; showStatus cancels its progress dialog before showing any alert.
     */
    private DataServerRequest currentRequest = null;
    /**
     * Input dialog that code 127 uses to ask for the service contract number; its answer goes to
     * preferenceListener.
     */
    private PreferenceDialog dialogs=null;
    /**
     * Static, so all instances share the most recent remote log line; each error path overwrites
     * it just before passing it to ForceSosApp.insertLogEvent2.
     */
    private static String lastLogMessage = "";
    /**
     * Static count of YES answers on dialogs 129 and 132. Because it is static it carries over
     * from one instance of this screen to the next, and it is reset to 0 only in showCommandView
     * once it reaches 2.
     */
    private static int invalidNumberAttempts = 0;
    /**
     * Static device description, rewritten by every constructor run and placed at the front of
     * error log lines.
     */
    private static String deviceInfo="";
    /**
     * Set from outside through setMobilePhone and sent as userDataMobilePhoneNumber with the
     * lookup request; it stays null if setMobilePhone was not called before continue is clicked.
     */
    private b.a.a.a.c_2 mobilePhone=null;

    /**
     * Builds the whole screen. parent is used only by the toolbar back action. Any exception
     * during construction is logged remotely and swallowed, so the caller gets a partly built
     * screen instead of an exception.
     */
    public FindUserByDataScreen(c.a.u.z parent, AppCore appCore) { ;
        try {
            // Concatenating with an empty string means a null result is stored as the text null
            // instead of a null reference.
            deviceInfo = "" + Utils.getDeviceInfo();
            alertDialog = new CtmDialog();
            // eventListener is a field initializer written further down, but field initializers
            // run before the constructor body, so it already exists when passed here.
            flowController = new ViewUpdateBridge(eventListener);
            dialogs = new PreferenceDialog();

            // Each label comes from Utils.getText with a text key and an English default as the
            // second argument; the name, last name, id and email labels are used again in the
            // required-field toasts.
            String titleToolBar        = Utils.getText("gfubdp_titleToolBar",       "Validation by data provided");
            // Text shown in the information label above the field grid.
            String texIfTelfonoNoLogueado = LocalizedTexts.getPhoneNotLinkedMessage();
            String strFullName       = Utils.getText("gfubdp_fullName",       "Full name");
            String strLastName       = Utils.getText("gfubdp_lastName",       "Last name");
            String strEmailName      = Utils.getText("gfubdp_emailName",      "Email");
            String strIdName         = Utils.getText("gfubdp_idName",         "Id number");
            String strOtherPhone     = Utils.getText("gfubdp_otherPhone",     "Other phone number");
            String strContinue       = Utils.getText("gtv_continue",        "CONTINUE");

            // The form is created as a ProgressScreen and stored in the c.a.u.z field; the style
            // key app_backGroundOpaque set on it is also passed to the toolbar.
            form = new ProgressScreen();
            form.E8(new c.a.u.j1.a_2());
            form.i6("app_backGroundOpaque");
            form.G5(TAG);

            ToolBarHelper toolBarHelper=new ToolBarHelper();

            // Toolbar callbacks: back resets the validated phone before calling pb on parent, and
            // both search callbacks pass themselves, plus the text where there is one, to
            // DefaultListeners.
            ToolBarHelper.ToolBarListener listener=new ToolBarHelper.ToolBarListener() {
                @Override
                public void onBack() {
                    // Runs even when parent is null, so the validated phone is reset whether or
                    // not there is a parent to call.
                    ForceSosApp.resetValidatedPhone2(true);
                    if (parent != null){
                        parent.pb();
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
            };

            // The style keys, flags, icon and listener are passed by position, so their order must
            // follow setupToolBarWithSearchAndBack exactly; the final argument wires the back and
            // search callbacks defined above.
            toolBarHelper.setupToolBarWithSearchAndBack(
                    form,
                    "app_backGroundOpaque", null,
                    "gnu_bgnToolBar",
                    titleToolBar, "gnu_titleToolBar",
                    true,
                    false,
                    "app_textField",
                    null,
                    "TextHintSearch",
                    true,
                    "gfubdp_buttonBack",
                    '\ue5c4', null, null,
                    true,
                    listener);

            continueButton=new c.a.u.g(strContinue,"gfubdp_btnContinue");

            // Click handler: it reads all fields, checks them in a fixed order and stops at the
            // first failure, so the user sees one toast at a time; a lookup request is sent only
            // when every check passes.
            continueButton.w7(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 evt) {
                    Logger.logInfo(TAG, "addActionListener" + "()->btnContinue:click");
                    // Message texts are fetched on every click and used only inside the branch
                    // that fails.
                    String strInvalidMail = Utils.getText("gee_invalidMail", "Invalid email");
                    String strConnectionRequired = Utils.getText("gup_connectionRequired", "Internet connection it required");
                    // The required word is lowercased and appended to the field label, so with the
                    // default texts an empty name gives the toast Full name required.
                    String strRequired = Utils.getText("gup_itRequired", "Required").toLowerCase();
                    // Every value is trimmed, so input made only of spaces counts as empty.
                    String tmpNombre = nameField.getTextField().k7().trim();
                    String tmpApellido = lastNameField.getTextField().k7().trim();
                    String tmpMail = emailField.getTextField().k7().trim();
                    String tmpIdnumber = idNumberField.getTextField().k7().trim();
                    String tmpOtherPhone = otherPhoneField.getTextField().k7().trim();
                    // Both results are computed before any branch, so the connection is tested and
                    // logged even when a field check fails first.
                    boolean isValidMail = Utils.isValidEmail(tmpMail);
                    boolean isNetAvailable = Utils.isConnected();

                    Logger.logInfo(TAG, "addActionListener" + "()->isValidMail   :" + isValidMail);
                    Logger.logInfo(TAG, "addActionListener" + "()->isNetAvailable:" + isNetAvailable);

                    // When name, last name, email and id are all empty the click only writes a log
                    // line: no toast appears and no field is marked. The other phone field is not
                    // part of this test or of any later one.
                    if (tmpNombre.equals("")
                            && tmpApellido.equals("")
                            && tmpMail.equals("")
                            && tmpIdnumber.equals("")) {
                        Logger.logInfo(TAG, "addActionListener" + "()->empty fields...");
                    } else if (tmpNombre.equals("")) {
                        Logger.logInfo(TAG, "addActionListener" + "()->name it required...");
                        nameField.getTextField().b5();
                        nameField.animateTitle();
                        ToastManager2.getInstance2().showInfoDialog(form, "South",
                                strFullName + " " + strRequired, 3000);
                    } else if (tmpApellido.equals("")) {
                        Logger.logInfo(TAG, "addActionListener" + "()->lastname it required...");
                        lastNameField.getTextField().b5();
                        lastNameField.animateTitle();
                        ToastManager2.getInstance2().showInfoDialog(form, "South",
                                strLastName + " " + strRequired, 3000);
                    } else if (tmpIdnumber.equals("")) {
                        Logger.logInfo(TAG, "addActionListener" + "()->id number it required...");
                        idNumberField.getTextField().b5();
                        idNumberField.animateTitle();
                        ToastManager2.getInstance2().showInfoDialog(form, "South",
                                strIdName + " " + strRequired, 3000);
                    } else if (tmpMail.equals("")) {
                        Logger.logInfo(TAG, "addActionListener" + "()->invalid mail it required...");
                        emailField.getTextField().b5();
                        emailField.animateTitle();
                        ToastManager2.getInstance2().showInfoDialog(form, "South",
                                strEmailName + " " + strRequired, 3000);
                    } else if (!isValidMail) {
                        Logger.logInfo(TAG, "addActionListener" + "()->invalid mail...");
                        emailField.getTextField().b5();
                        emailField.animateTitle();
                        ToastManager2.getInstance2().showInfoDialog(form, "South",
                                strInvalidMail, 3000);
                    } else if (!isNetAvailable) {
                        Logger.logInfo(TAG, "addActionListener" + "()->net not available...");
                        ToastManager2.getInstance2().showInfoDialog(form, "South",
                                strConnectionRequired, 3000);
                    } else {
                        // Every check passed, so the lookup body is built from the trimmed values.
                        Logger.logInfo(TAG, "addActionListener" + "()->requesting new user in server...");
                        try {
                            // The JSON keys set here are the same ones getCurrentUserData and the
                            // contract validation in preferenceListener use for the user fields.
                            b.a.a.a.c_2 userData = new b.a.a.a.c_2();
                            userData.x("userDataName",             tmpNombre);
                            userData.x("userDataLastName",         tmpApellido);
                            userData.x("userDataEmail",            tmpMail);
                            userData.x("userDataIdNumber",         tmpIdnumber);
                            userData.x("userDataOtherPhoneNumber", tmpOtherPhone);
                            // mobilePhone is put as the object set through setMobilePhone and may
                            // be null at this point.
                            userData.x("userDataMobilePhoneNumber", mobilePhone);

                            // The request is kept in currentRequest so showStatus can cancel its
                            // progress dialog; its answer reaches requestListener with event type
                            // 126.
                            currentRequest = checkIfUserExist(requestListener, form, progressDialogListener, userData);
                        } catch (Exception e) {
                            Logger.logError(TAG, "addActionListener" + "()->error:" + e.toString());
                        }
                    }
                }
            });

            // Field setup. The four labels prefixed with * are the fields the continue handler
            // requires; otherPhoneField gets no * and is never checked. Maximum lengths are 50 for
            // the name, last name and email, 20 for the id and 15 for the other phone.
            nameField=new SearchTextComponent();
            nameField.setContainerUiid("Container");
            nameField.setFieldUiid("gpnv_ta_areaCode");
            nameField.setLabelUiid("gfubdp_labelField");
            nameField.setLabelText("*"+strFullName);
            nameField.setHintVisible(false);
            nameField.setMaxLength(50);
            nameField.setLabelPosition("North");
            nameField.setAlignment("Center");
            nameField.setColumns(0);
            nameField.build();


            lastNameField=new SearchTextComponent();
            lastNameField.setContainerUiid("Container");
            lastNameField.setFieldUiid("gpnv_ta_areaCode");
            lastNameField.setLabelUiid("gfubdp_labelField");
            lastNameField.setLabelText("*"+strLastName);
            lastNameField.setHintVisible(false);
            lastNameField.setMaxLength(50);
            lastNameField.setLabelPosition("North");
            lastNameField.setAlignment("Center");
            lastNameField.setColumns(0);
            lastNameField.build();

            emailField=new SearchTextComponent();
            emailField.setContainerUiid("Container");
            emailField.setFieldUiid("gpnv_ta_areaCode");
            emailField.setLabelUiid("gfubdp_labelField");
            emailField.setLabelText("*"+strEmailName);
            emailField.setHintVisible(false);
            emailField.setMaxLength(50);
            emailField.setLabelPosition("North");
            emailField.setAlignment("Center");
            emailField.setColumns(1);
            emailField.build();

            idNumberField=new SearchTextComponent();
            idNumberField.setContainerUiid("Container");
            idNumberField.setFieldUiid("gpnv_ta_areaCode");
            idNumberField.setLabelUiid("gfubdp_labelField");
            idNumberField.setLabelText("*"+strIdName);
            idNumberField.setHintVisible(false);
            idNumberField.setMaxLength(20);
            idNumberField.setLabelPosition("North");
            idNumberField.setAlignment("Center");
            idNumberField.setColumns(2);
            idNumberField.build();

            otherPhoneField=new SearchTextComponent();
            otherPhoneField.setContainerUiid("Container");
            otherPhoneField.setFieldUiid("gpnv_ta_areaCode");
            otherPhoneField.setLabelUiid("gfubdp_labelField");
            otherPhoneField.setLabelText(strOtherPhone);
            otherPhoneField.setHintVisible(false);
            otherPhoneField.setMaxLength(15);
            otherPhoneField.setLabelPosition("North");
            otherPhoneField.setAlignment("Center");;
            otherPhoneField.setColumns(2);
            otherPhoneField.build();

            // Holds the phone-not-linked message from LocalizedTexts and is placed between the
            // logo and the fields.
            c.a.f.l informationLabel=new c.a.f.l(texIfTelfonoNoLogueado,"gtv_textInformation");

            c.a.u.r logoContainer=ButtonFactory.newPlainButton(30, "gpnv_logo");

            // The bordered panel receives the logo, then the information label, then the field
            // grid, in that order.
            c.a.u.r plainPanelWithBordered=new c.a.u.r(c.a.u.j1.b_2.t(),"gfubdp_bgnDataFields");

            // The grid receives the fields in the order name, last name, id, email, other phone,
            // not the order in which they were created; this is the same order the continue
            // handler checks them.
            c.a.u.j1.g gridLayout=new c.a.u.j1.g(5,1);
            c.a.u.r plainPanelGrid=new c.a.u.r(gridLayout);
            plainPanelGrid.M6(nameField);
            plainPanelGrid.M6(lastNameField);
            plainPanelGrid.M6(idNumberField);
            plainPanelGrid.M6(emailField);
            plainPanelGrid.M6(otherPhoneField);
            plainPanelWithBordered.M6(logoContainer);
            plainPanelWithBordered.M6(c.a.u.j1.c_2.p(informationLabel));
            plainPanelWithBordered.M6(plainPanelGrid);
            // The panel goes in Center and the continue button in South of this container, so the
            // button stays below the fields.
            c.a.u.r containerAll=new c.a.u.r(new c.a.u.j1.a_2());
            containerAll.O6("Center",plainPanelWithBordered);
            containerAll.O6("South",continueButton);
            containerAll.G8(true);

            // Only after every component is built is the container placed in the form's Center and
            // u8 called on the form.
            form.O6("Center",containerAll);
            form.u8();
        }catch (Exception e){
            Logger.logErrorRemote(TAG, "GuiFindUserByDataProvided", "Error:" + e.toString());
        }
    }

    /**
     * Receives every result of the lookup and contract-validation requests in onRequestTimeout,
     * DATA_OK as well as all error codes. It only decides which code to post; the dialogs are
     * opened later by eventListener.
     */
    private ServiceListener requestListener = new ServiceListener() {
        @Override
        public void onRequestTimeout(int eventType, b.a.a.a.a_2 ans, ServiceListener.ResultCode rc, DataServerRequest caller, long timeMsecs) {
            Logger.logInfo(TAG, "eventDataFromServer" + "()->" + eventType + "," + ans + "," + rc);
            // The caller's progress dialog is cancelled first, for success and error alike, so the
            // spinner does not outlive the answer.
            try {
                if (caller != null) {
                    caller.cancelProgressDialog();
                }
                if (rc != null) {
                    // A null result code skips all handling, so nothing is posted and no dialog
                    // appears for that answer.
                    switch (rc) {
                        case DATA_OK: {
                            // 126: user data check, 128: service contract number validation
                            switch (eventType) {
                                // User lookup: only an answer with exactly one record is acted on;
                                // zero or several records post nothing and the screen stays as it
                                // is.
                                case 126:
                                    if (ans != null) {
                                        long fin=System.currentTimeMillis();

                                        Logger.logInfo(TAG, "eventDataFromServer" + "()->CHECK_USER_DATA_IN_DB:" + timeMsecs + " ms");
                                        if (ans != null) {
                                            int size = ans.d();
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->size:" + size);
                                            if (size == 1) {
                                                b.a.a.a.c_2 jsoInsuranceOwnerData = ans.f(0);
                                                // Missing flags default to false, so a record with
                                                // no ifUserHaveProfile key is posted as 132, the
                                                // contract-number question.
                                                boolean ifUserHaveProfile=jsoInsuranceOwnerData.o("ifUserHaveProfile",false);
                                                String phonenumber=      jsoInsuranceOwnerData.u("mobilePhoneNumber","");
                                                String token=            jsoInsuranceOwnerData.u("mobilePhoneNumberToken","");
                                                Logger.logInfo(TAG, "eventDataFromServer" + "()->-----------------------------------------------");
                                                Logger.logInfo(TAG, "eventDataFromServer" + "()->CHECK_USER_DATA_IN_DB");
                                                Logger.logInfo(TAG, "eventDataFromServer" + "()->-----------------------------------------------");
                                                Logger.logInfo(TAG, "eventDataFromServer" + "()->ifUserHaveProfile:" + ifUserHaveProfile);
                                                Logger.logInfo(TAG, "eventDataFromServer" + "()->phonenumber      :" + phonenumber);
                                                // The token is masked in the log: a non-empty value
                                                // is written as **** and an empty or missing one as
                                                // an empty string.
                                                Logger.logInfo(TAG, "eventDataFromServer" + "()->token            :" + (token == null || token.equals("") ? "" : "****"));
                                                Logger.logInfo(TAG, "eventDataFromServer" + "()->-----------------------------------------------");
                                                // With a profile, ifContractPermitAditional false
                                                // posts 131 (call the stored number) and true posts
                                                // 127 (ask for the contract number); without a
                                                // profile 132 is posted.
                                                if (ifUserHaveProfile) {
                                                    boolean ifContractPermitAditional=jsoInsuranceOwnerData.o("ifContractPermitAditional",false);
                                                    if (!ifContractPermitAditional){
                                                        flowController.postRecord(131, jsoInsuranceOwnerData);
                                                    }else {
                                                        flowController.postRecord(127, jsoInsuranceOwnerData);
                                                    }
                                                } else {
                                                    flowController.postRecord(132, jsoInsuranceOwnerData);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                // Contract validation: again only a single record counts, and all
                                // flags default to false when missing.
                                case 128:
                                    if (ans != null) {
                                        int size = ans.d();
                                        Logger.logInfo(TAG, "eventDataFromServer" + "()->size:" + size);
                                        if (size == 1) {
                                            b.a.a.a.c_2 jsoValidateInsuranceNumberResults = ans.f(0);
                                            boolean ifContractNumberExistInDb=jsoValidateInsuranceNumberResults.o("ifContractNumberExistInDb",false);
                                            boolean userAllowed=              jsoValidateInsuranceNumberResults.o("userAllowed",false);
                                            String clientId=            jsoValidateInsuranceNumberResults.u("clientId","");
                                            String qtyUserLogged=            jsoValidateInsuranceNumberResults.u("qtyUserLogged","");
                                            String qtyUserAllowed=            jsoValidateInsuranceNumberResults.u("qtyUserAllowed","");
                                            String phonenumber=      jsoValidateInsuranceNumberResults.u("mobilePhoneNumber","");
                                            String token=            jsoValidateInsuranceNumberResults.u("mobilePhoneNumberToken","");
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->-----------------------------------------------");
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->VALIDATE_INSURANCE_NUMBER");
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->-----------------------------------------------");
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->ifContractNumberExistInDb:" + ifContractNumberExistInDb);
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->clientId                 :" + clientId);
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->qtyUserLogged            :" + qtyUserLogged);
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->qtyUserAllowed           :" + qtyUserAllowed);
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->phonenumber              :" + phonenumber);
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->token                    :" + (token == null || token.equals("") ? "" : "****"));
                                            Logger.logInfo(TAG, "eventDataFromServer" + "()->-----------------------------------------------");
                                            // Not found posts 129; found but userAllowed false
                                            // posts 133; allowed with a stored mobilePhoneNumber
                                            // posts 131 and allowed with none posts 127. Example:
                                            // exists true, allowed true and an empty phone lead to
                                            // 127, the contract-number prompt once more.
                                            if (ifContractNumberExistInDb) {
                                                //is a valid number insurance
                                                if (userAllowed){
                                                    if (!phonenumber.equals("")){
                                                        flowController.postRecord(131, jsoValidateInsuranceNumberResults);
                                                    }else {
                                                        flowController.postRecord(127, jsoValidateInsuranceNumberResults);
                                                    }

                                                }else {
                                                    flowController.postRecord(133, jsoValidateInsuranceNumberResults);
                                                }
                                            } else {
                                                flowController.postRecord(129, jsoValidateInsuranceNumberResults);
                                            }
                                        }
                                    }
                                    break;
                            }
                            break;
                        }
                        // These four timeout and error codes are only logged locally; nothing is
                        // posted, so the user sees no dialog for them.
                        case SOCKET_TIME_OUT:
                        case CONN_TIME_OUT:
                        case ERROR_OCCURED:
                        case WRONG_DATA: {
                            long fin=System.currentTimeMillis();
                            Logger.logInfo(TAG, "eventDataFromServer" + "()->:" + eventType + ":" + rc+ ":"+timeMsecs + " ms");
                            break;
                        }
                        // Connection errors are logged locally and, for most event types, also
                        // sent on through insertLogEvent2.
                        case ERROR_CONNECTION: {
                            long fin=System.currentTimeMillis();
                            Logger.logInfo(TAG, "eventDataFromServer" + "()->:" + eventType + ":" + rc+ ":"+timeMsecs + " ms");

                            // Event types 16, 88, 85 and 86 are kept out of the remote log; 126
                            // and 128, the two requests this screen starts, are not among them.
                            if ((eventType != 16) &&
                                    (eventType != 88) &&
                                    (eventType != 85) &&
                                    (eventType != 86)
                            ) {
                                // Example: event 126 with timeMsecs 7000 gives a line starting
                                // 0,0,-1,4,126:ERROR_CONNECTION:7000 ms :ans: followed by ans and
                                // the tag.
                                String score = "0,0,-1,4";
                                lastLogMessage =score+","+eventType+":"+rc+":"+timeMsecs + " ms :ans:"+ans+" ms,"+TAG+",eventDataFromServer";
                                ForceSosApp.insertLogEvent2(lastLogMessage);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logInfoRemote(TAG, "eventDataFromServer", "", "Error1:" + e.toString());
                // Any exception while reading the answer posts code 2; showStatus shows the
                // connection-error alert for code 2.
                flowController.postCode(2);
            }
        }

        // The remaining callbacks do no work here; each passes itself and its arguments to
        // ServiceEventDispatcher.
        @Override
        public void onParamsChanged(int eventType, Map middleware) {
            ServiceEventDispatcher.notifyParamsLoaded(this, eventType, middleware);
        }

        @Override
        public void onMapUpdated(int eventType, Map fields, ServiceListener.ResultCode rc) {
            ServiceEventDispatcher.notifyMapReady(this, eventType, fields, rc);
        }

        @Override
        public void onPanelClosed(int eventType, c.a.p.j subscriber) {
            ServiceEventDispatcher.notifyPanelClosed(this, eventType, subscriber);
        }

        @Override
        public void onPanelReady(int eventType, c.a.p.j subscriber, ServiceListener.ResultCode rc) {
            ServiceEventDispatcher.notifyPanelStatus(this, eventType, subscriber, rc);
        }

        @Override
        public void onSynced(int eventType, b.a.a.a.a_2 payload, ServiceListener.ResultCode rc) {
            ServiceEventDispatcher.notifyRecordLoaded(this, eventType, payload, rc);
        }

        @Override
        public void onQueryResult(int eventType, b.a.a.a.a_2 saved, ServiceListener.ResultCode rc, DataServerRequest caller) {
            ServiceEventDispatcher.notifyRecordSaved(this, eventType, saved, rc, caller);
        }

        @Override
        public void onItemSelected(int eventType, b.a.a.a.c_2 removed, ServiceListener.ResultCode rc) {
            ServiceEventDispatcher.notifyItemSelected(this, eventType, removed, rc);
        }

        @Override
        public void onRecordStored(int eventType, b.a.a.a.c_2 originalItem, b.a.a.a.a_2 edited, ServiceListener.ResultCode rc) {
            ServiceEventDispatcher.notifyItemUpdated(this, eventType, originalItem, edited, rc);
        }

        @Override
        public void onDataLoaded(int eventType, b.a.a.a.c_2 extra) {
            ServiceEventDispatcher.notifyDataRequested(this, eventType, extra);
        }

        @Override
        public void onComponentUpdate(int eventType, c0 view, b.a.a.a.c_2 extra, ServiceListener.ResultCode status) {
            ServiceEventDispatcher.notifyViewUpdated(this, eventType, view, extra, status);
        }

        @Override
        public void onViewReady(int eventType, c0 view, ServiceListener.ResultCode status) {
            ServiceEventDispatcher.notifyViewStatus(this, eventType, view, status);
        }

        @Override
        public void onErrorReported(int eventType, ServiceListener.ResultCode status, String message) {
            ServiceEventDispatcher.notifyErrorOccurred(this, eventType, status, message);
        }

    };

    /**
     * Passed with both requests. For dialog id 114 it only logs and any other id is ignored, so
     * cancelling or timing out a progress dialog never changes the state of this screen.
     */
    public CommandHandler progressDialogListener = new CommandHandler() {
        @Override
        public void handleCode(int idTarea) {
            Logger.logInfo(TAG, "onCancelProgressDialog" + "()->idDialog:" + idTarea);
            if (idTarea==114){
                Logger.logInfo(TAG, "onCancelProgressDialog" + "()->CREATE_NEWUSER:");
            };
        }

        // Calls with arguments are passed unchanged to MessageSender.
        @Override
        public void handleCodeWithArgs(int id, String[] args) {
            MessageSender.dispatchCommandWithArgs(this, id, args);
        }

        @Override
        public void handleAlert(int idTarea) {
            Logger.logInfo(TAG, "onFinishTimeOutProgressDialog" + "()->idDialog:" + idTarea);
            if (idTarea==114){
                Logger.logInfo(TAG, "onFinishTimeOutProgressDialog" + "()->CREATE_NEWUSER:");

            };
        }
    };

    /**
     * Receives what flowController delivers: showStatus handles bare codes and showCommandView
     * handles codes with a JSON payload; the other methods pass themselves and their arguments to
     * ViewUpdater.
     */
    private ScreenCallbacks eventListener = new ScreenCallbacks() {
        @Override
        public void showMessage(int name, String value, int index) {
            ViewUpdater.updateTextAndCode(this, name, value, index);
        }

        @Override
        public void showDataMap(int code, LinkedHashMap items) {
            ViewUpdater.updateDataMap(this, code, items);
        }

        @Override
        public void showStatusView(int eventType, b.a.a.a.a_2 payload) {
            ViewUpdater.setCallback(this, eventType, payload);
        }

        @Override
        public void setEnabledState(int stateKey, boolean enabled) {
            ViewUpdater.updateFlag(this, stateKey, enabled);
        }

        @Override
        public void showCount(int index, int parameter) {
            ViewUpdater.updateIntValue(this, index, parameter);
        }

        @Override
        public void showTitle(int code, String text) {
            ViewUpdater.updateText(this, code, text);
        }

        @Override
        public void onListLoaded(int len, String[] buf) {
            ViewUpdater.updateArray(this, len, buf);
        }

        // Codes other than 2, 120, 117 and 118 only cancel the lookup's progress dialog and show
        // nothing.
        @Override
        public void showStatus(int eventType) {
            try {
                // The alert is recreated here because this method can run before or after other
                // code has set it to a new instance.
                if (alertDialog == null) {
                    alertDialog = new CtmDialog();
                }
                String strWarning = LocalizedTexts.getAlertTitle();
                // Cancelled before any branch, so a spinner from the lookup is not left behind an
                // alert.
                if (currentRequest != null) {
                    currentRequest.cancelProgressDialog();
                }
                switch (eventType) {
                    // Connection-error alert with dialog id 2, one of the ids
                    // dialogClickListener.onDismiss groups together, where option 0 calls pb on
                    // the form.
                    case 2:
                        String strConnError = LocalizedTexts.getConnectionErrorMessage();
                        alertDialog.showDefault(
                                dialogClickListener,
                                form,
                                '\ue88e',
                                "app_iconInfoDialog",
                                2,
                                strWarning,
                                strConnError,
                                "app_ok",
                                null,
                                null,
                                0,
                                1,
                                false,
                                false);
                        break;
                    // Code 120 shows the warning title with an empty message body.
                    case 120:
                        alertDialog.showDefault(
                                dialogClickListener,
                                form,
                                '\ue88e',
                                "app_iconInfoDialog",
                                120,
                                strWarning,
                                "",
                                "app_ok",
                                null,
                                null,
                                0,
                                1,
                                false,
                                false);
                        break;
                    // Email taken: a 2000 ms toast, after which editing starts in the email field.
                    case 117:
                        Logger.logInfo(TAG, "updateEventsGui(int)" + "()->NEWUSER_RESPONSE.EMAIL_EXIST");
                        String infoMessage = Utils.getText("app_emailNotAvailable", "Email not available, please try other...");
                        ToastManager2.getInstance2().showInfoDialogWithListener(form, "South",
                                infoMessage, 2000, new ToastManager2.TimeoutListener() {
                                    @Override
                                    public void onTimeout() {
                                        Logger.logInfo(TAG, "updateEventsGui(int)" + "()->onTimeOutFinished");
                                        // startEditing is skipped when n() on the email text field
                                        // returns true.
                                        if (!emailField.getTextField().n()) {
                                            emailField.startEditing();
                                        }
                                    }
                                });
                        break;
                    // Same pattern for code 118, but editing starts in the other phone field and
                    // the toast text is a fixed English string instead of a looked-up text.
                    case 118:
                        Logger.logInfo(TAG, "updateEventsGui(int)" + "()->NEWUSER_RESPONSE.USER_EXIST");
                        ToastManager2.getInstance2().showInfoDialogWithListener(form, "South",
                                "User not available", 2000, new ToastManager2.TimeoutListener() {
                                    @Override
                                    public void onTimeout() {
                                        Logger.logInfo(TAG, "updateEventsGui(int)" + "()->onTimeOutFinished");
                                        if (!otherPhoneField.getTextField().n()) {
                                            otherPhoneField.startEditing();
                                        }
                                    }
                                });
                        break;
                }
            } catch (Exception e) {
                Logger.logError(TAG, "updateEventsGui(int)" + "()->Error:" + e.toString());
                String score = "0";
                lastLogMessage = deviceInfo + "," + score + ",eventType" + "," + 4 + ",E" + 1 + ":" + e.toString() + ":" + eventType + "," + TAG + ",updateEventsGui(int)";
                ForceSosApp.insertLogEvent2(lastLogMessage);
            }
        }

        // Closes whatever alert is open before branching, so each code replaces the previous
        // dialog. jsoData is the server record or whatever a dialog listener posted, and it is
        // carried into the next dialog as its extra.
        @Override
        public void showCommandView(int eventType, b.a.a.a.c_2 jsoData) {
            try {
                String strWarning = LocalizedTexts.getAlertTitle();
                if (alertDialog == null) {
                    alertDialog = new CtmDialog();
                }
                if (alertDialog != null) {
                    alertDialog.close2();
                }
                switch (eventType) {
                    // Invalid contract number: the alert is shown again while fewer than two
                    // retries have been made.
                    case 129:
                        Logger.logInfo(TAG, "updateEventsGui" + "(int,JSONObject jsoData)" + "()->INVALID_INSURANCE_NUMBER:" + invalidNumberAttempts);

                        // Trace: YES on 132 raises the count to 1; a wrong number gives 129 with 1
                        // < 2, so this alert shows; YES raises it to 2; the next wrong number
                        // reaches the else branch, resets to 0 and opens NewUserScreen anyway.
                        if (invalidNumberAttempts < 2) {
                            String strInvalidNumber = Utils.getText("gtv_invalidInsuranceNumber", "Invalid service contract number");
                            alertDialog.showWithExtra(
                                    dialogClickListener,
                                    form,
                                    '\ue88e',
                                    "app_iconInfoDialog",
                                    129,
                                    strWarning,
                                    strInvalidNumber,
                                    "app_ok",
                                    null,
                                    null,
                                    0,
                                    1,
                                    false,
                                    false, jsoData, false);
                        } else {
                            // The reset comes before goToNextScreen, so a later pass through the
                            // contract dialogs starts counting from zero.
                            invalidNumberAttempts = 0;
                            goToNextScreen(jsoData);
                        }
                        break;
                    // Asks whether the user knows the contract number; the answer returns to
                    // dialogClickListener, where YES posts 127 and NOT posts 130.
                    case 132:
                        String title = Utils.getText("gpnv_checking", "Checking");
                        String strInfo = Utils.getText("gfubdp_userInfoNotFound", "Do you know your service contract number?");
                        alertDialog.showWithExtra(
                                dialogClickListener,
                                form,
                                '\ue88e',
                                "app_iconInfoDialog",
                                132,
                                title, strInfo, "YES",null,"NOT", 0, 1, false, false, jsoData, false);
                        break;
                    // Opens the contract-number prompt with Cancel and Continue buttons and
                    // jsoData as its extra; the answer arrives in preferenceListener, where option
                    // 2 with a non-empty value starts validation and option 0 calls pb on the
                    // form.
                    case 127:
                        title = Utils.getText("gpnv_checking", "Checking");
                        strInfo = Utils.getText("gup_insertYourContractId", "Please, insert the service contract number");
                        String caption=   Utils.getText("app_cancel", "Cancel");
                        String captionOk=   Utils.getTextWithFlag("gtv_continue", "Continue",true);
                        // The input type is set before configure so the prompt is built with it.
                        dialogs.setInputType(0);
                        dialogs.configure(
                                preferenceListener,
                                form,
                                127,
                                null,
                                title, strInfo, "",
                                caption,
                                null,captionOk,
                                10,
                                1,
                                false,false,true, jsoData);

                        break;
                    // Code 130, posted when the user answers NOT to the contract question, goes
                    // straight to NewUserScreen.
                    case 130:
                        goToNextScreen(jsoData);
                        break;
                    case 131:
                        // A missing mobilePhoneNumber becomes an empty string, which is still
                        // passed to ForceSosApp.callPhoneNumber as both number arguments.
                        String phonenumber=jsoData.u("mobilePhoneNumber","");
                        ForceSosApp.callPhoneNumber(0,phonenumber,phonenumber,form);
                        break;
                    // User limit reached: the localized message and ForceSosApp contact info are
                    // joined with a newline; YES on this alert calls pb on the form in
                    // dialogClickListener.
                    case 133:
                        String strUserLimit = LocalizedTexts.getNoMoreUsersAllowedMessage();
                        String strContact = ForceSosApp.getContactInfo();
                        alertDialog.showWithExtra(
                                dialogClickListener,
                                form,
                                '\ue88e',
                                "app_iconInfoDialog",
                                133,
                                strWarning,
                                strUserLimit + "\n" + strContact,
                                "app_ok",
                                null,
                                null,
                                0,
                                1,
                                false,
                                false, jsoData, false);
                        break;
                }
            } catch (Exception e) {
                Logger.logErrorWithReport(TAG, true, "Error:" + e.toString(), "updateEventsGui" + "(int,JSONObject jsoData)");
            }
        }
    };

    /**
     * Handles clicks on the alerts opened above. The click options are logged as 0 YES, 1 NEUTRAL,
     * 2 NOT and 3 END_ALERT.
     */
    private DialogListener dialogClickListener = new DialogListener() {
        @Override
        public void onDismiss(int idDialog, int clickOption) {
            Logger.logInfo(TAG, "onClickDialogListener" + "()->[" + idDialog + "," + clickOption + "]");
            // Ids 2, 3, 4, 11 and 12 are handled alike; only option 0 acts and the other options
            // just log.
            if (idDialog == 2 ||
                    idDialog == 3 ||
                    idDialog == 4 ||
                    idDialog == 11 ||
                    idDialog == 12
            ) {
                Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.ERROR_CONNECTION");
                switch (clickOption) {
                    case 0: {
                        Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.YES");
                        // YES on a connection-error alert calls pb on the form.
                        form.pb();
                        break;
                    }
                    case 2: {
                        Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.NOT");
                        break;
                    }
                    case 1: {
                        Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.NEUTRAL");
                        break;
                    }
                    case 3: {
                        Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.END_ALERT");
                        break;
                    }
                }
            }
        }

        @Override
        public void onButton(int dialogId, int clickOption, int caller) {
            DialogCallbacks.notifyButton(this, dialogId, clickOption, caller);
        }

        @Override
        public void onData(int dialogId, int clickOption, Object extra) {
            DialogCallbacks.notifyData(this, dialogId, clickOption, extra);
        }

        // Array form of a dialog result. A short extra array throws inside the try and is logged
        // locally and through insertLogEvent2 instead of reaching the dialog.
        @Override
        public void onItems(int dialogId, int clickOption, String[] extra) {
            Logger.logInfo(TAG, "onClickDialogListener" + "()->[" + dialogId + "," + clickOption + "]");
            try {
                String phonenumber = "";
                String token = "";
                String clientId = "";
                Logger.logInfo(TAG, "onClickDialogListener" + "()->phonenumber  :" + phonenumber);
                Logger.logInfo(TAG, "onClickDialogListener" + "()->token        :" + token);
                Logger.logInfo(TAG, "onClickDialogListener" + "()->clientId     :" + clientId);

                switch (clickOption) {
                    case 0:
                        Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.YES");
                        // YES on 129 or 132 needs at least three entries, name, last name and
                        // message, which are posted as a list with code 127.
                        if (dialogId == 129 || dialogId == 132) {
                            Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.INVALID_INSURANCE_NUMBER");
                            Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.CONTRACTID_QUESTION");
                            String name = extra[0];
                            String lastName = extra[1];
                            String message = extra[2];
                            // Incremented before posting 127, so the count already includes this
                            // answer when the next 129 is checked.
                            invalidNumberAttempts++;
                            flowController.postList(127, new String[]{name, lastName,message});
                        } else if (dialogId == 133) {
                            Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.NOT_MORE_USER_ALLOWED");
                            form.pb();
                        }
                        break;
                    case 1:
                        Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.NEUTRAL");
                        break;
                    case 2:
                        Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.NOT");
                        // NOT on 132 needs at least two entries and posts name and last name with
                        // code 130, which leads to NewUserScreen.
                        if (dialogId == 132) {
                            Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.CONTRACTID_QUESTION");
                            String name = extra[0];
                            String lastName = extra[1];
                            flowController.postList(130, new String[]{name,lastName});
                        }
                        break;
                }
            } catch (Exception e) {
                Logger.logError(TAG, "Error:" + e.toString());
                int score = 0;
                lastLogMessage = deviceInfo + "," + score + ",eventType" + "," + 4 + ",E" + 1 + ":" + e.toString() + "," + TAG + ",onClickDialogListener";
                ForceSosApp.insertLogEvent2(lastLogMessage);
            }
        }

        // Makes the same choices as onItems, but the JSON extra is posted unchanged with
        // postRecord, so the server record travels into the next dialog.
        @Override
        public void onPayload(int dialogId, int clickOption, b.a.a.a.c_2 extra) {
            Logger.logInfo(TAG, "onClickDialogListener" + "()->[" + dialogId + "," + clickOption + "]");
            try {
                    String     phonenumber=       "";
                    String     token=             "";
                    String     clientId=            "";
                    Logger.logInfo(TAG, "onClickDialogListener" + "()->phonenumber  :" + phonenumber);
                    Logger.logInfo(TAG, "onClickDialogListener" + "()->token        :" + token);
                    Logger.logInfo(TAG, "onClickDialogListener" + "()->clientId     :" + clientId);

                    switch (clickOption) {
                        case 0:
                            Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.YES");
                            // Counts the attempt before posting 127, as in onItems.
                            if (dialogId == 129 || dialogId == 132) {
                                Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.INVALID_INSURANCE_NUMBER");
                                Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.CONTRACTID_QUESTION");
                                invalidNumberAttempts++;
                                flowController.postRecord(127, extra);
                            } else if (dialogId == 133) {
                                Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.NOT_MORE_USER_ALLOWED");
                                form.pb();
                            }
                            break;
                        case 1:
                            Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.NEUTRAL");
                            break;
                        case 2:
                            Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.NOT");
                            // NOT on the contract question posts the record with 130; NOT on any
                            // other dialog does nothing.
                            if (dialogId == 132) {
                                Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.CONTRACTID_QUESTION");
                                flowController.postRecord(130, extra);
                            }
                            break;
                    }
                } catch (Exception e) {
                Logger.logError(TAG, "Error:" + e.toString());
                int score = 0;
                lastLogMessage = deviceInfo + "," + score + ",eventType" + "," + 4 + ",E" + 1 + ":" + e.toString() + "," + TAG + ",onClickDialogListener";
                ForceSosApp.insertLogEvent2(lastLogMessage);
            }
        }

    };

    /**
     * Receives the contract-number prompt, id 127. Option 2 with a non-empty value starts
     * ForceSosApp.validateInsuranceNumber, whose answer the 128 branch of requestListener handles;
     * option 0 calls pb on the form; option 2 with an empty value sends nothing.
     */
    private PreferenceDialog.ResultListener preferenceListener=new PreferenceDialog.ResultListener() {
        @Override
        public void onDialogResultWithData(int idDialog, int clickOption, String preferenceValue, b.a.a.a.c_2 extra) {
            Logger.logInfo(TAG, "onPreferenceChange" + "()->id:" + idDialog + "," + clickOption + "," + preferenceValue);
            try {
                switch (clickOption) {
                    case 2:
                        switch (idDialog) {
                            case 127:
                                Logger.logInfo(TAG, "onPreferenceChange" + "()->YES:INSERT_INSURANCE_NUMBER");
                                // preferenceValue must not be null here; the equals call would
                                // throw, and that is caught and logged below.
                                if (!preferenceValue.equals("")) {
                                    // Field values are taken as they are, without trim, unlike in
                                    // the continue handler.
                                    String tmpNombre     =nameField.getTextField().k7();
                                    String tmpApellido   =lastNameField.getTextField().k7();
                                    String tmpMail       =emailField.getTextField().k7();
                                    String tmpIdnumber   =idNumberField.getTextField().k7();
                                    String tmpOtherPhone =otherPhoneField.getTextField().k7();
                                    // clientId comes from the record the prompt carried; a missing
                                    // key gives an empty string.
                                    String tmpClientId   =extra.u("clientId","");

                                    b.a.a.a.c_2 userData=new b.a.a.a.c_2();
                                    userData.x("userDataName",             tmpNombre);
                                    userData.x("userDataLastName",         tmpApellido);
                                    userData.x("userDataEmail",            tmpMail);
                                    userData.x("userDataIdNumber",         tmpIdnumber);
                                    userData.x("userDataOtherPhoneNumber", tmpOtherPhone);
                                    // In this variant the value stored under
                                    // userDataMobilePhoneNumber is the whole extra record.
                                    userData.x("userDataMobilePhoneNumber",extra);
                                    userData.x("userDataInsuranceNumber",         preferenceValue);
                                    userData.x("clientId",                        tmpClientId);

                                    // Opens a progress overlay of type 10 before the validation
                                    // request starts.
                                    showProgress(10);
                                    ForceSosApp.validateInsuranceNumber(requestListener,form,progressDialogListener,userData);

                                }
                                break;
                        }
                        break;
                    case 0:
                        switch (idDialog) {
                            case 127:
                                Logger.logInfo(TAG, "onPreferenceChange" + "()->YES:INSERT_INSURANCE_NUMBER");
                                // Option 0 on the prompt calls pb on the form without sending
                                // anything.
                                form.pb();
                                break;
                        }

                        break;
                }
            } catch (Exception e) {
                Logger.logErrorRemote(TAG, "onPreferenceChange", "Error:" + e.toString());
            }
        }

        // The plain result form is passed on to DialogEvents.
        @Override
        public void onDialogResult(int id, int clickOption, String preferenceValue) {
            DialogEvents.onResult(this, id, clickOption, preferenceValue);
        }

        // Array variant: extra[0] is sent as the mobile number and extra[2] as clientId, so extra
        // needs at least three entries; a shorter array throws and is logged remotely.
        @Override
        public void onDialogResultWithOptions(int idDialog, int clickOption, String preferenceValue, String[] extra) {
            Logger.logInfo(TAG, "onPreferenceChange" + "()->id:" + idDialog + "," + clickOption + "," + preferenceValue);
            try {
                switch (clickOption) {
                    case 2:
                        switch (idDialog) {
                            case 127:
                                Logger.logInfo(TAG, "onPreferenceChange" + "()->YES:INSERT_INSURANCE_NUMBER");
                                if (!preferenceValue.equals("")) {
                                    String tmpNombre     =nameField.getTextField().k7();
                                    String tmpApellido   =lastNameField.getTextField().k7();
                                    String tmpMail       =emailField.getTextField().k7();
                                    String tmpIdnumber   =idNumberField.getTextField().k7();
                                    // Unlike the record variant, the mobile number here is a
                                    // single string taken from the array.
                                    String tmpMobilePhone=extra[0];
                                    String tmpOtherPhone =otherPhoneField.getTextField().k7();
                                    String clientId   =extra[2];


                                    b.a.a.a.c_2 userData=new b.a.a.a.c_2();
                                    userData.x("userDataName",             tmpNombre);
                                    userData.x("userDataLastName",         tmpApellido);
                                    userData.x("userDataEmail",            tmpMail);
                                    userData.x("userDataIdNumber",         tmpIdnumber);
                                    userData.x("userDataOtherPhoneNumber", tmpOtherPhone);
                                    userData.x("userDataMobilePhoneNumber",tmpMobilePhone);
                                    userData.x("userDataInsuranceNumber",         preferenceValue);
                                    userData.x("clientId",                        clientId);


                                    showProgress(10);
                                    ForceSosApp.validateInsuranceNumber(requestListener,form,progressDialogListener,userData);

                                }
                                break;
                        }
                        break;
                    case 0:
                        switch (idDialog) {
                            case 127:
                                Logger.logInfo(TAG, "onPreferenceChange" + "()->YES:INSERT_INSURANCE_NUMBER");
                                form.pb();

                                break;
                        }

                        break;
                }
            } catch (Exception e) {
                Logger.logErrorRemote(TAG, "onPreferenceChange", "Error:" + e.toString());
            }
        }

    };
    /**
     * Opens NewUserScreen on this form: it first receives the server record, is then shown, and
     * only after that receives the current field values from getCurrentUserData.
     */
    private void goToNextScreen(b.a.a.a.c_2 jsoData){
        NewUserScreen newUserScreen=new NewUserScreen(form);
        newUserScreen.setUserData(jsoData);
        newUserScreen.showForm();
        // getCurrentUserData can return an object with only some keys set if one of its puts
        // failed.
        newUserScreen.updateData2(getCurrentUserData());
    }

    /**
     * Static, so it can be called without a screen instance. It builds the lookup URL from
     * userData, starts a GET request with event type 126 and an encrypted JSON response type, and
     * returns the started request. UnsupportedEncodingException is declared and reaches the
     * caller.
     */
    public static DataServerRequest checkIfUserExist(ServiceListener listener, c.a.u.z appForm, CommandHandler progressDialogListener, b.a.a.a.c_2 userData) throws UnsupportedEncodingException {
        Logger.logInfo(TAG, "checkIfUserExistWithThisDataInDb" + "()->checking user data:"+userData);
        String message           = Utils.getText("app_waitAMoment", "Please wait, request in progress");
        String waitTittle           = Utils.getText("gpnv_checking", "Checking");
        DataServerRequest request=null;
        String url = UrlBuilder.getUrlToCheckIfUserExistWithThisDataIdDb2(userData);
        // The listener and appForm given here are where the answer and the request's progress
        // display go; the continue handler passes requestListener and the screen's form.
        request=new DataServerRequest(listener,"checkIfUserExistWithThisDataInDb",url,126,7000, DataServerRequest.ResponseType.JSON_ENCRYPTED,null,false,0,DataServerRequest.HttpMethod.GET,appForm,"\ue834","app_iconInfiniteProgress","app_infiniteDialog", 10,false);
        // The request is started before it is returned, so the caller gets a request already in
        // progress.
        request.start15();
        long timestamp=System.currentTimeMillis();
        return request;
    }

    /**
     * Shows a dialog-mode progress overlay of the given type and keeps it in progressDialog; any
     * failure is logged and no overlay appears.
     */
    private void showProgress(int type) {
        try {
            String statusIcon       = "\uE834";
            String iconStyle        = "app_iconInfiniteProgress";
            ProgressDialog.DisplayMode displayMode= ProgressDialog.DisplayMode.DIALOG;
            boolean offspring=false;
            String indicatorStyle="app_infiniteDialog";
            // The null first argument and OVERLAY_COLOR are passed together with the same icon and
            // style keys the lookup request uses.
            progressDialog = Utils.showProgressDialog(null,statusIcon,iconStyle,type, displayMode, ProgressDialog.OVERLAY_COLOR, offspring, indicatorStyle);
            progressDialog.show12();
        } catch (Exception e) {
            Logger.logError(TAG, "showProgressMessage()->Error:" + e.toString());
        }
    }
    /**
     * Returns the five trimmed field values under the same keys the lookup request uses, without
     * the mobile phone. The object is created before the puts, so when a put throws b.a.a.a.b_2
     * the error is logged and the partly filled object is still returned.
     */
    public b.a.a.a.c_2 getCurrentUserData() {
        b.a.a.a.c_2 userObject=null;
        try {
            String userName        = nameField.getTextField().k7().trim();
            String lastName        = lastNameField.getTextField().k7().trim();
            String email           = emailField.getTextField().k7().trim();
            String idNumber        = idNumberField.getTextField().k7().trim();
            String otherPhoneNumber = otherPhoneField.getTextField().k7().trim();
            userObject = new b.a.a.a.c_2();
            userObject.x("userDataName", userName);
            userObject.x("userDataLastName", lastName);
            userObject.x("userDataEmail", email);
            userObject.x("userDataIdNumber", idNumber);
            userObject.x("userDataOtherPhoneNumber", otherPhoneNumber);
        } catch (b.a.a.a.b_2 ex) {
            Logger.logErrorRemote(TAG, "getCurrentUserData", "Error:" + ex.toString());
        }
        // Null is returned only when the object was never created.
        return userObject;

    }
    /**
     * Must be called before continue is clicked for the value to go into the lookup request; the
     * object is stored as given.
     */
    public void setMobilePhone(b.a.a.a.c_2 mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Called from outside when the screen is no longer needed.
     */
    public void releaseScreen() {
        form.b9(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 evt) {
            }
        });
        // nb is called on the form only after b9 has been given a listener whose L body is empty.
        form.nb();

    }
}
