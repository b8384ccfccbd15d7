/*
 * Turns the server's answer to the phone validation token request into feedback on the profile
 * screen. onRequestTimeout does all the work: it first closes the request's progress dialog, then
 * picks a message by the ServiceListener.ResultCode. For DATA_OK with elapsedSeconds equal to 119,
 * it reads the single returned row and either requests deletion of the client data or shows why
 * the token failed. Every other override only hands its arguments, together with this listener, to
 * a ServiceEventDispatcher method.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

import c.a.u.c0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;

import java.util.Map;

class TokenValidationCallback implements ServiceListener {
    /**
     * Through its runnable, gives access to the UserProfileScreen and its activity, which every
     * message and follow-up action uses.
     */
    final PhoneDialogListener phoneDialogListener;

    TokenValidationCallback(PhoneDialogListener listener) {
        phoneDialogListener = listener;
    }

    @Override
    public void onRequestTimeout(int elapsedSeconds, a_2 extraData, ServiceListener.ResultCode remainingSeconds, DataServerRequest resultCode, long requestData) {
        Logger.logInfo(UserProfileScreen.logTag, "validatePhoneNumberToken:eventDataFromServer()->"
                + elapsedSeconds + "," + extraData + "," + remainingSeconds);
        try {
            // Closing the progress dialog first means every message below appears without it; a
            // null request skips this step.
            if (resultCode != null) {
                Logger.logInfo(UserProfileScreen.logTag,
                        "validatePhoneNumberToken:eventDataFromServer()->disposing dialog");
                resultCode.cancelProgressDialog();
            }
            // With a null ResultCode nothing more happens once the dialog step is done.
            if (remainingSeconds != null) {
                switch (remainingSeconds) {
                    // ERROR_OCCURED and WRONG_DATA share the same return message, shown on the
                    // profile screen's activity.
                    case ERROR_OCCURED:
                    case WRONG_DATA:
                        Logger.logInfo(UserProfileScreen.logTag,
                                "validatePhoneNumberToken:eventDataFromServer()->:" + elapsedSeconds + ":"
                                        + remainingSeconds + ":" + requestData + " ms");
                        ForceSosApp.showReturnMessage(phoneDialogListener.runnable.outer.activity);
                        break;
                    case ERROR_CONNECTION:
                        Logger.logInfo(UserProfileScreen.logTag,
                                "validatePhoneNumberToken:eventDataFromServer()->:" + elapsedSeconds + ":"
                                        + remainingSeconds + ":" + requestData + " ms");
                        ForceSosApp.showConnectionError(phoneDialogListener.runnable.outer.activity);
                        break;
                    case SOCKET_TIME_OUT:
                        Logger.logInfo(UserProfileScreen.logTag,
                                "validatePhoneNumberToken:eventDataFromServer()->:" + elapsedSeconds + ":"
                                        + remainingSeconds + ":" + requestData + " ms");
                        // The two timeouts pass the same elapsedSeconds and duration text and
                        // differ only in the second argument: 12 here, 11 for CONN_TIME_OUT.
                        ForceSosApp.showCommunicationError(elapsedSeconds, 12, requestData + " ms",
                                phoneDialogListener.runnable.outer.activity);
                        break;
                    case CONN_TIME_OUT:
                        Logger.logInfo(UserProfileScreen.logTag,
                                "validatePhoneNumberToken:eventDataFromServer()->:" + elapsedSeconds + ":"
                                        + remainingSeconds + ":" + requestData + " ms");
                        ForceSosApp.showCommunicationError(elapsedSeconds, 11, requestData + " ms",
                                phoneDialogListener.runnable.outer.activity);
                        break;
                    // Unlike the other error cases, WS_NOT_FOUND writes no log line before its
                    // message.
                    case WS_NOT_FOUND:
                        ForceSosApp.showGenericErrorMessage(phoneDialogListener.runnable.outer.activity);
                        break;
                    case DATA_OK:
                        // DATA_OK is acted on only when elapsedSeconds is 119; any other value
                        // ends the case with no message and no screen refresh.
                        if (elapsedSeconds != 119) {
                            break;
                        }
                        Logger.logInfo(UserProfileScreen.logTag,
                                "validatePhoneNumberToken:eventDataFromServer()->:" + elapsedSeconds + ":"
                                        + remainingSeconds + ":" + requestData + " ms");
                        int len = extraData.d();
                        Logger.logInfo(UserProfileScreen.logTag,
                                "validatePhoneNumberToken:eventDataFromServer()->size:" + len);
                        // Only a result where extraData.d() is exactly 1 is examined; for any
                        // other value, 0 included, the case ends silently.
                        if (len == 1) {
                            c_2 row = extraData.f(0);
                            // Starting values: timeToWait is 600 and the texts are empty strings.
                            // msg, sucessMsg and errors are only ever logged and never shown.
                            c_2 dbStatusData = null;
                            c_2 svrStatusData = null;
                            String msg = "";
                            boolean correctToken = false;
                            int status = 0;
                            int errorCode = 0;
                            int timeToWait = 600;
                            String sucessMsg = "";
                            String errors = "";
                            // dbStatusData stays null unless row.i("dbStatus") is true; the status
                            // 200 branch needs it, while the other branch uses it only for
                            // timeToWait.
                            if (row.i("dbStatus")) {
                                dbStatusData = row.e("dbStatus").b(0);
                            }
                            status = row.q("status", 0);
                            Logger.logInfo(UserProfileScreen.logTag,
                                    "validatePhoneNumberToken:eventDataFromServer()->status:"
                                            + status);

                            // Status 200 leads to the token check; every other status, 0 included,
                            // leads to showSmsError.
                            if (status == 200) {
                                // Without dbStatusData the screen is only refreshed, and the
                                // method returns before smsProviderData is read.
                                if (dbStatusData == null) {
                                    Logger.logInfo(UserProfileScreen.logTag,
                                            "validatePhoneNumberToken:eventDataFromServer()->Error in dBStatusData:"
                                                    + dbStatusData);
                                    ForceSosApp.notifyScreenUpdate();
                                    return;
                                }
                                svrStatusData = row.f("smsProviderData");
                                correctToken = svrStatusData.o("success", false);
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->isSuccess:"
                                                + correctToken);

                                // correctToken decides the outcome: true calls
                                // requestDeleteClientData, false calls showInvalidTokenMessage.
                                if (correctToken) {
                                    Logger.logInfo(UserProfileScreen.logTag,
                                            "validatePhoneNumberToken:eventDataFromServer()->----------------------------");
                                    Logger.logInfo(UserProfileScreen.logTag,
                                            "validatePhoneNumberToken:eventDataFromServer()->DATA VALIDATION TOKEN OK: REQUESTING DELETE ACCOUNT");
                                    Logger.logInfo(UserProfileScreen.logTag,
                                            "validatePhoneNumberToken:eventDataFromServer()->----------------------------");
                                    phoneDialogListener.runnable.outer.requestDeleteClientData();
                                } else {
                                    phoneDialogListener.runnable.outer.showInvalidTokenMessage();
                                }
                            } else {
                                // On this branch smsProviderData supplies message, success, errors
                                // and error_code, but only errorCode and timeToWait reach
                                // showSmsError.
                                svrStatusData = row.f("smsProviderData");
                                msg = svrStatusData.u("message", "");
                                sucessMsg = svrStatusData.u("success", "");
                                errors = svrStatusData.u("errors", "");
                                errorCode = svrStatusData.q("error_code", 0);

                                // Without dbStatusData, timeToWait keeps its starting value of
                                // 600.
                                if (dbStatusData != null) {
                                    timeToWait = dbStatusData.q("timeToWaitByMaxIntentsRequest", 600);
                                }

                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->------------------------");
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->TOKEN ERROR DETAILS");
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->------------------------");
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->status    :"
                                                + status);
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->msg       :"
                                                + msg);
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->success   :"
                                                + sucessMsg);
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->errors    :"
                                                + errors);
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->errorCode :"
                                                + errorCode);
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->timeToWait:"
                                                + timeToWait);
                                Logger.logInfo(UserProfileScreen.logTag,
                                        "validatePhoneNumberToken:eventDataFromServer()->------------------------");
                                // Example: a status of 500 with no dbStatus in the row calls
                                // showSmsError(600, errorCode), with errorCode as read from
                                // error_code.
                                phoneDialogListener.runnable.outer.showSmsError(timeToWait, errorCode);
                            }
                        }
                        break;
                    default:
                        // Other ResultCode values get no feedback here.
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception from the row reads or UI calls above ends here: it goes to
            // logErrorWithReport with true, and the screen is refreshed, so a malformed row ends
            // in a refresh and not a crash.
            Logger.logErrorWithReport(UserProfileScreen.logTag, true, "Error1:"
                    + e.toString(), "validatePhoneNumberToken:eventDataFromServer");
            ForceSosApp.notifyScreenUpdate();
        }
    }

    @Override
    public void onComponentUpdate(int code, c0 data, c_2 resultCode, ResultCode extraData) {
        ServiceEventDispatcher.notifyViewUpdated(this, code, data, resultCode, extraData);
    }

    @Override
    public void onDataLoaded(int code, c_2 data) {
        ServiceEventDispatcher.notifyDataRequested(this, code, data);
    }

    @Override
    public void onItemSelected(int code, c_2 data, ResultCode extraInfo) {
        ServiceEventDispatcher.notifyItemSelected(this, code, data, extraInfo);
    }

    @Override
    public void onPanelReady(int code, c.a.p.j data, ResultCode extraInfo) {
        ServiceEventDispatcher.notifyPanelStatus(this, code, data, extraInfo);
    }

    @Override
    public void onViewReady(int code, c0 data, ResultCode extraInfo) {
        ServiceEventDispatcher.notifyViewStatus(this, code, data, extraInfo);
    }

    @Override
    public void onRecordStored(int code, c_2 data, a_2 extraData, ResultCode extraInfo) {
        // The dispatcher method names don't follow the override names (onRecordStored goes to
        // notifyItemUpdated, onQueryResult to notifyRecordSaved, onSynced to notifyRecordLoaded),
        // so trace these by the call and not by the name.
        ServiceEventDispatcher.notifyItemUpdated(this, code, data, extraData, extraInfo);
    }

    @Override
    public void onQueryResult(int code, a_2 data, ResultCode extraInfo, DataServerRequest rq) {
        ServiceEventDispatcher.notifyRecordSaved(this, code, data, extraInfo, rq);
    }

    @Override
    public void onPanelClosed(int code, c.a.p.j data) {
        ServiceEventDispatcher.notifyPanelClosed(this, code, data);
    }

    @Override
    public void onParamsChanged(int code, Map data) {
        ServiceEventDispatcher.notifyParamsLoaded(this, code, data);
    }

    @Override
    public void onMapUpdated(int code, Map data, ResultCode extraInfo) {
        ServiceEventDispatcher.notifyMapReady(this, code, data, extraInfo);
    }

    @Override
    public void onErrorReported(int code, ResultCode data, String extraInfo) {
        ServiceEventDispatcher.notifyErrorOccurred(this, code, data, extraInfo);
    }

    @Override
    public void onSynced(int code, a_2 data, ResultCode extraInfo) {
        ServiceEventDispatcher.notifyRecordLoaded(this, code, data, extraInfo);
    }
}
