/*
 * Supplies the user-facing strings: error notices, service prompts, permission rationales and the
 * dialog texts built from them. Most getters pass a key, plus a fallback from
 * Utils.getLocalString, to fromDbServer. That method returns the server-stored translation for the
 * current language when the stored payload is valid, flagged by status and holds that key;
 * otherwise it returns the fallback. The disclaimer getters join defaultNotificationTitle, a
 * rationale and a question into multi-line text. Nothing is cached: each call re-reads and
 * re-parses the stored payload, so updated server texts appear on the next call.
 */
package com.zalratix.asistenciauniseguros.localization;

import b.a.a.a.b_2;
import b.a.a.a.c_2;

import c.a.l.d_2;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

/**
 * Clase que administra los textos disponibles.
 * Valores obtenidos desde el webservice o predeterminados.
 */

public class LocalizedTexts {

    /**
     * The fallback is computed before fromDbServer runs, so Utils.getLocalString is called on
     * every invocation, even when a server text wins. With no stored payload, the result is
     * whatever getLocalString returns for app_errorOccured.
     */
    public static String getErrorOccurredMessage() {
        return fromDbServer("app_errorOccured",
                Utils.getLocalString("app_errorOccured",
                        "Connection was lost. Contacting the dispatch center in:"));
    }

    /**
     * Shares its built-in default sentence with getErrorOccurredMessage, so both return the same
     * words when neither server nor local texts exist; the two keys can still be translated
     * separately.
     */
    public static String getDataConnectionFailedMessage() {
        return fromDbServer("gc_dataConnectionFailed",
                Utils.getLocalString("gc_dataConnectionFailed",
                        "Connection was lost. Contacting the dispatch center in:"));
    }

    /**
     * fromDbServer matches the full key string, prefix included. If a key here is renamed, it
     * stops matching stored translations and the fallback is shown instead.
     */
    public static String getEventNotAssignedMessage() {
        return fromDbServer("gc_eventNotAssigned",
                Utils.getLocalString("gc_eventNotAssigned",
                        "Service not assigned, please wait"));
    }

    /**
     * Short label: the server text for gc_close, otherwise the local string, with "Close" as the
     * last default.
     */
    public static String getCloseText() {
        return fromDbServer("gc_close", Utils.getLocalString("gc_close", "Close"));
    }

    public static String getCloseEventQuestion() {
        return fromDbServer("gc_closeEvent",
                Utils.getLocalString("gc_closeEvent",
                        "Do you want to cancel this service?"));
    }

    /**
     * The phone-check and code-check limit messages use separate keys, so each can be translated
     * independently.
     */
    public static String getMaxPhoneCheckAttemptsMessage() {
        return fromDbServer("gpnv_maxIntentToCheckPhone",
                Utils.getLocalString("gpnv_maxIntentToCheckPhone",
                        "You have exhausted the number of attempts to verify your number."));
    }

    public static String getMaxCodeCheckAttemptsMessage() {
        return fromDbServer("gtv_maxIntentToCheckCode",
                Utils.getLocalString("gtv_maxIntentToCheckCode",
                        "You have exhausted the number of attempts to verify your code."));
    }

    /**
     * Adjacent literals are joined at compile time, giving one default text with a single space
     * before "If".
     */
    public static String getInsertSmsToDeleteAccountMessage() {
        return fromDbServer("gup_insertSmsToValidateDeleteAccount",
                Utils.getLocalString("gup_insertSmsToValidateDeleteAccount",
                        "Insert the code received via SMS to confirm that you want to delete your account on our servers." +
                                " If you have not received the code, press resend."));
    }

    public static String getNoMoreUsersAllowedMessage() {
        return fromDbServer("gup_notMoreUserAllowed",
                Utils.getLocalString("gup_notMoreUserAllowed",
                        "No more users allowed, please contact us to:"));
    }

    /**
     * The default is built from three literals; the trailing space on each piece keeps the words
     * apart once they are joined.
     */
    public static String getUserInfoNotFoundMessage() {
        return fromDbServer("gnu_userInfoNotFound",
                Utils.getLocalString("gnu_userInfoNotFound",
                        "Your provide information aren't linked to our assistance service. " +
                                "Please fill in the following information to access as new user" +
                                " and our customer service support will contact you."));
    }

    public static String getDeleteAccountSuccessMessage() {
        return fromDbServer("gup_successDeleteAccountMsg",
                Utils.getLocalString("gup_successDeleteAccountMsg",
                        "Your account was successfully deleted from our servers."));
    }

    public static String getDeleteAccountQuestion() {
        return fromDbServer("gup_deleteAccountQuestion",
                Utils.getLocalString("gup_deleteAccountQuestion",
                        "This action will delete your profile from our servers and at the same time" +
                                " unlink you from this phone. Are you sure you want to proceed to delete your account?"));
    }

    /**
     * Dialog title text; the built-in fallback handed to Utils.getLocalString is "Warning".
     */
    public static String getAlertTitle() {
        return fromDbServer("app_alert", Utils.getLocalString("app_alert", "Warning"));
    }

    public static String getExpiredSubscriptionText() {
        return fromDbServer("app_expiredSubscription",
                Utils.getLocalString("app_expiredSubscription", "Expired Subscription"));
    }

    public static String getLoginErrorText() {
        return fromDbServer("app_loginError",
                Utils.getLocalString("app_loginError", "Login error"));
    }

    public static String getPleaseWaitText() {
        return fromDbServer("app_pleaseWait", Utils.getLocalString("app_pleaseWait", "Please wait"));
    }

    public static String getContactUsText() {
        return fromDbServer("appContactUs", Utils.getLocalString("appContactUs", "Please contact us at:"));
    }

    public static String getConnectionErrorMessage() {
        return fromDbServer("app_errorConnection",
                Utils.getLocalString("app_errorConnection", "Please check your internet connection or try again...."));
    }

    public static String getCallsNotPossibleMessage() {
        return fromDbServer("app_notPossibleToMakeCalls",
                Utils.getLocalString("app_notPossibleToMakeCalls", "Isn't possible to make emergency calls at this time."));
    }

    public static String getRetryAgainText() {
        return fromDbServer("app_retryAgain", Utils.getLocalString("app_retryAgain", "and retry again"));
    }

    public static String getRequestPermissionQuestion() {
        return fromDbServer("app_questionRequiresPermission",
                Utils.getLocalString("app_questionRequiresPermission", "Do you want to request permission?"));
    }

    /**
     * Unlike its neighbours, this getter skips fromDbServer, so server-stored texts never replace
     * it; only Utils.getLocalString decides the result.
     */
    public static String getCodeSentTitle() {
        return Utils.getLocalString("gpnv_titleCodeSent", "Code sent");
    }

    public static String getConfirmationCodeMessage() {
        return fromDbServer("gpnv_msgConfirmationCode",
                Utils.getLocalString("gpnv_msgConfirmationCode", "Your number is being verified, insert the confirmation code received by sms. If you haven´t received the code, please press the resend  or the call me button."));
    }

    public static String getConfirmationCodeByCallMessage() {
        return fromDbServer("gpnv_msgConfirmationCodeByCall",
                Utils.getLocalString("gpnv_msgConfirmationCodeByCall", "You´ll receive a phone call to your number with the verification code, please wait..."));
    }

    /**
     * Rationale defaults start in lowercase with no subject because the disclaimer getters prepend
     * defaultNotificationTitle and a space, for example the title followed by " needs access to
     * storage...".
     */
    public static String getVehiclePhotosStoragePermissionText() {
        return fromDbServer("app_rqstPermissionWriteInStorageVehiclesPhotos",
                Utils.getLocalString("app_rqstPermissionWriteInStorageVehiclesPhotos",
                        "needs access to storage to save photos of your vehicles." +
                                " The photos sent are for the exclusive use to assist you in a request that requires details of your vehicle."));
    }

    public static String getAddPhotoNotPossibleMessage() {
        return fromDbServer("app_notPossibleToAddPhoto",
                Utils.getLocalString("app_notPossibleToAddPhoto",
                        "You must allow access in order to use this feature."));
    }

    public static String getExternalStoragePermissionText() {
        return fromDbServer("app_rqstPermissionExternalStorage",
                Utils.getLocalString("app_rqstPermissionExternalStorage",
                        "needs access to storage for the multimedia resources you need to send us." +
                                " The resources sent are for the exclusive use to assist you in your request."));
    }

    /**
     * Has the same default as getExternalStoragePermissionText but a separate key, so only server
     * or local texts can make the two differ.
     */
    public static String getWriteExternalStoragePermissionText() {
        return fromDbServer("app_rqstPermissionWriteExternalStorage",
                Utils.getLocalString("app_rqstPermissionWriteExternalStorage",
                        "needs access to storage for the multimedia resources you need to send us." +
                                " The resources sent are for the exclusive use to assist you in your request."));
    }

    public static String getCameraPermissionText() {
        return fromDbServer("app_rqstPermissionCamera",
                Utils.getLocalString("app_rqstPermissionCamera",
                        "needs to access the camera to take photos." +
                                " The photos sent are for the exclusive use to assist you in your request."));
    }

    public static String getCameraVideoPermissionText() {
        return fromDbServer("app_rqstPermissionCameraToCaptureVideo",
                Utils.getLocalString("app_rqstPermissionCameraToCaptureVideo",
                        "needs access to the camera to capture video." +
                                " The videos sent are for exclusive use to assist you in your request."));
    }

    public static String getProfilePhotosStoragePermissionText() {
        return fromDbServer("app_rqstPermissionWriteInStorageProfilePhotos",
                Utils.getLocalString("app_rqstPermissionWriteInStorageProfilePhotos",
                        "needs access to storage to save your profile photo." +
                                " This photo is for the exclusive use to be able to identify you in an emergency request where there are several people."));
    }

    public static String getMakeCallsPermissionText() {
        return fromDbServer("app_rqstPermissionMakeCalls",
                Utils.getLocalString("app_rqstPermissionMakeCalls",
                        "needs access to call the emergency contact center."));
    }

    public static String getLocationPermissionText() {
        return fromDbServer("app_rqstPermissionLocation",
                Utils.getLocalString("app_rqstPermissionLocation",
                        "needs to access your updated location so that our service providers can reach your location and attend to your request."));
    }

    public static String getBackgroundLocationPermissionText() {
        return fromDbServer("app_rqstPermissionBackgroundLocation",
                Utils.getLocalString("app_rqstPermissionBackgroundLocation",
                        "needs to access your updated location even when it is in the background so that our service providers can reach your location and attend to your request."));
    }

    public static String getLocationNotAvailableMessage() {
        return fromDbServer("app_notPossibleToAccesToYourLocation",
                Utils.getLocalString("app_notPossibleToAccesToYourLocation",
                        "We will not have your updated location, if you use another application or the screen turns off during this request."));
    }

    /**
     * Composes three parts in order: defaultNotificationTitle, a space and the background-location
     * rationale, then a newline and the permission question. With no stored texts and local
     * strings equal to the defaults, the result is the title plus " needs to access your updated
     * location even when..." on the first line and "Do you want to request permission?" on the
     * second.
     */
    public static String getBackgroundLocationPermissionCallDialogDisclaimer() {
        String optionName = getBackgroundLocationPermissionText();
        String question = getRequestPermissionQuestion();
        return ForceSosApp.defaultNotificationTitle + " " + optionName
                + "\n" + question;
    }

    /**
     * Same title-rationale-question layout as the other disclaimers. Each part is looked up
     * separately, so one dialog can mix server and local texts when only some keys are stored.
     */
    public static String getCameraPermissionCallDialogDisclaimer() {
        String optionName = getCameraPermissionText();
        String question = getRequestPermissionQuestion();
        return ForceSosApp.defaultNotificationTitle + " " + optionName + "\n"
                + question;
    }

    public static String getCameraVideoPermissionCallDialogDisclaimer() {
        String optionName = getCameraVideoPermissionText();
        String question = getRequestPermissionQuestion();
        return ForceSosApp.defaultNotificationTitle + " " + optionName + "\n"
                + question;
    }

    public static String getExternalStoragePermissionCallDialogDisclaimer() {
        String optionName = getExternalStoragePermissionText();
        String question = getRequestPermissionQuestion();
        return ForceSosApp.defaultNotificationTitle + " " + optionName + "\n"
                + question;
    }

    public static String getWriteExternalStoragePermissionCallDialogDisclaimer() {
        String optionName = getWriteExternalStoragePermissionText();
        String question = getRequestPermissionQuestion();
        return ForceSosApp.defaultNotificationTitle + " " + optionName
                + "\n" + question;
    }

    /**
     * Shares getLocationPermissionText with getEnableGpsDialogText, so editing that text changes
     * both dialogs.
     */
    public static String getLocationPermissionCallDialogDisclaimer() {
        String optionName = getLocationPermissionText();
        String question = getRequestPermissionQuestion();
        return ForceSosApp.defaultNotificationTitle + " " + optionName + "\n"
                + question;
    }

    /**
     * The only disclaimer with three lines: the note from getCallPermissionNote sits between the
     * rationale and the question, for example "title needs access to call...\nnote\nDo you want to
     * request permission?".
     */
    public static String getMakeCallsPermissionCallDialogDisclaimer() {
        String optionName = getMakeCallsPermissionText();
        String question = getRequestPermissionQuestion();
        String callNote = ForceSosApp.getCallPermissionNote();
        return ForceSosApp.defaultNotificationTitle + " " + optionName + "\n"
                + callNote + "\n" + question;
    }

    public static String getProfilePhotosStoragePermissionCallDialogDisclaimer() {
        String optionName = getProfilePhotosStoragePermissionText();
        String question = getRequestPermissionQuestion();
        return ForceSosApp.defaultNotificationTitle + " " + optionName + "\n"
                + question;
    }

    public static String getVehiclePhotosStoragePermissionCallDialogDisclaimer() {
        String optionName = getVehiclePhotosStoragePermissionText();
        String question = getRequestPermissionQuestion();
        return ForceSosApp.defaultNotificationTitle + " " + optionName + "\n"
                + question;
    }

    public static String getReadContactsPermissionCallDialogDisclaimer() {
        String useOfContacts = fromDbServer("app_rqstPermissionReadContacts",
                Utils.getLocalString("app_rqstPermissionReadContacts", "needs access to read contacts."));
        String question = getRequestPermissionQuestion();
        String permission = fromDbServer("app_useOfEmergencyContactsSelected",
                Utils.getLocalString("app_useOfEmergencyContactsSelected",
                        "need access to your contact list. The selected contacts will send to our servers to contact them in an emergency situation if we can't contact you."));
        // The returned text puts the emergency-contacts wording from
        // app_useOfEmergencyContactsSelected after the title, with the permission question on a
        // second line.
        return ForceSosApp.defaultNotificationTitle + " " + permission + "\n"
                + question;
    }

    public static String getServiceDownMessage() {
        return fromDbServer("app_wsDownMessage",
                Utils.getLocalString("app_wsDownMessage",
                        "At this time we cannot attend to your request."));
    }

    public static String getContactsNotAccessibleMessage() {
        return fromDbServer("app_notPossibleToReadOrCreateContacts",
                Utils.getLocalString("app_notPossibleToReadOrCreateContacts",
                        "Isn't possible to read or write in your contacts list at this time."));
    }

    /**
     * The default already ends in its own yes/no question, so no separate question getter is
     * appended, unlike the disclaimer builders.
     */
    public static String getPushNotificationMessage() {
        return fromDbServer("gm_pushNotificationMessage",
                Utils.getLocalString("gm_pushNotificationMessage",
                        "Requires notifications to receive chat messages and updates from a service " +
                                "while it is in the background. Do you want to enable?"));
    }

    /**
     * Both parts are declared in one statement. The question uses its own gm_questionEnableGps key
     * rather than getRequestPermissionQuestion, so this dialog's question is translated
     * separately.
     */
    public static String getEnableGpsDialogText() {
        String gpsMessage = getLocationPermissionText(),
                gpsQuestion = fromDbServer("gm_questionEnableGps",
                        Utils.getLocalString("gm_questionEnableGps",
                                "Do you want to activate it?"));
        return ForceSosApp.defaultNotificationTitle + " " + gpsMessage + "\n"
                + gpsQuestion;
    }

    public static String getPhoneNotLinkedMessage() {
        return fromDbServer("gfubdp_phoneNotLinked",
                Utils.getLocalString("gfubdp_phoneNotLinked",
                        "This phone number does not have an active contract." +
                                " Please fill in the following information to continue the validation process."));
    }

    public static String getProviderTitle() {
        return fromDbServer("gc_providerTitle", Utils.getLocalString("gc_providerTitle", "Provider"));
    }

    public static String getServiceStatusTitle() {
        return fromDbServer("gc_serviceStatusTitle", Utils.getLocalString("gc_serviceStatusTitle", "Service status"));
    }

    public static String getFinishedServiceTitle() {
        return fromDbServer("gsl_finishedServiceTitle",
                Utils.getLocalString("gsl_finishedServiceTitle", "Service not available"));
    }

    public static String getFinishedServiceMessage() {
        return fromDbServer("gsl_finishedServiceMsg",
                Utils.getLocalString("gsl_finishedServiceMsg",
                        "You have exhausted the availability of this service, continuing your request may incur additional costs." +
                                " Do you wish to continue?"));
    }

    /**
     * Looks up the text stored from the server for the given key in the current language;
     * falls back to the given default text when no stored texts are usable.
     */
    public static String fromDbServer(String key, String defaultText) {
        // Null is returned here only when both arguments are null. A null key with a non-null
        // default still goes through the lookup, and a key with a null default yields null
        // whenever no translation is found.
        if (key == null && defaultText == null) {
            return null;
        }
        try {
            // The stored payload is re-read on every call. When it is null, parsing is skipped and
            // defaultText is returned at the end.
            String storedTexts = ForceSosApp.getLocalizedTextsJson();
            if (storedTexts != null) {
                // A payload that Utils.isValidJson rejects returns defaultText before any c_2 is
                // built from it.
                if (!Utils.isValidJson(storedTexts)) {
                    return defaultText;
                }
                // Any b_2 thrown from here through the lookup is caught below, logged, and
                // answered with defaultText.
                c_2 json = new c_2(storedTexts);
                c_2 data;
                // data stays null unless json.i("data") holds, so f("data") is only called when
                // that check passes.
                if (json.i("data")) {
                    data = json.f("data");
                } else {
                    data = null;
                }
                // status is false whenever json.i("status") is false, so a payload without that
                // entry is handled like a failed one and yields defaultText.
                boolean status = json.i("status") ? json.b("status") : false;
                // Both conditions are required. For example, a payload whose data holds the key
                // but whose status is false still returns defaultText.
                if (data != null && status) {
                    // language is fetched on each call, so a change in what d_2.d().e() returns
                    // shows up on the next lookup.
                    String language = d_2.d().e();
                    c_2 translations;
                    // translations stays null when data fails the check for key, which leads to
                    // defaultText. For example, if "gc_close" is missing from data, the local
                    // fallback is returned.
                    if (data.i(key)) {
                        translations = data.f(key);
                    } else {
                        translations = null;
                    }
                    if (translations != null) {
                        // defaultText is passed to u as its second argument, and whatever u
                        // returns is logged and returned as is, with no null check here.
                        String finalText = translations.u(language, defaultText);
                        Logger.debug("GetLocalizedAppTexts", "fromDbServer()->finalText:[" + language + "]:" + finalText);
                        return finalText;
                    }
                }
            }
            // Reached when there is no stored payload, when data or status fails, or when the key
            // has no entry.
            return defaultText;
        } catch (b_2 e) {
            // Only b_2 is caught here; the error is logged with the method name, and control falls
            // through to return defaultText.
            Logger.error("GetLocalizedAppTexts", "fromDbServer", "Error:" + e.toString());
        }
        return defaultText;
    }
}
