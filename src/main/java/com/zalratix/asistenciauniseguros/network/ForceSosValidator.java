/*
 * Asks the server for a user's force-SOS status with one encrypted-JSON GET and turns the reply
 * into UserStatus and ResultCode callbacks. The constructor builds the URL and request but sends
 * nothing. start sends it, cancel stops it, and onSynced stops it again once any non-null result
 * code arrives. Callbacks come in pairs, onServiceError first and then onServiceResult, except for
 * NOT_IMEI, which triggers only onServiceError. Every other ServiceListener event goes unchanged
 * to ServiceEventDispatcher, with this validator as the source.
 */
package com.zalratix.asistenciauniseguros.network;

import c.a.u.c0;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import java.util.Map;

public class ForceSosValidator implements ServiceListener {
    /**
     * Echoed back in every callback, so the caller can match each reply to the call that produced
     * it.
     */
    private int requestId = 0;
    /**
     * May be null; every delivery below checks it, so a null callback only suppresses notification
     * and the request is still stopped.
     */
    private ServiceCallback callback = null;
    /**
     * Null if the constructor threw, in which case start and cancel do nothing.
     */
    private DataServerRequest request = null;

    // --- ENUMS ---
    public enum UserStatus {
        USER_NOT_SUBSCRIBE,          // 0
        USER_SUBSCRIBE,              // 1
        USER_SUBSCRIPTION_EXPIRED,   // 2
        USER_UNLINK_PHONE,           // 4
        USER_LINKEDINOTHERPHONE         // Associated to another phone
    }

    public ForceSosValidator(int userId, int requestId, String imei, String appVersion, String locale, String phone, ServiceCallback callback, int timeout) {
        // Only prepares the request. Any exception while building the URL or the request is logged
        // and swallowed, which leaves request null and makes the validator inert.
        try {
            this.callback = callback;
            this.requestId = requestId;

            String url = UrlBuilder.getUrlCheckAssistanceUser2(userId, requestId, imei, appVersion, locale);

            Logger.logInfo("ValidateForceSosUser", "ValidateForceSosUser()" + "->url: " + url);

            // Registers this validator as the listener, so the server reply comes back through
            // onSynced below.
            this.request = new DataServerRequest(this, "dseCheckForceSosStatus",
                    url,
                    0,
                    timeout,
                    DataServerRequest.ResponseType.JSON_ENCRYPTED,
                    null, false, 0,
                    DataServerRequest.HttpMethod.GET);

        } catch (Exception ex) {
            Logger.logError("ValidateForceSosUser", "ValidateForceSosUser()" + "Error:" + ex.toString());
        }
    }

    /**
     * Has no effect if building the request failed in the constructor.
     */
    public void start() {
        if (request != null) {
            request.start15();
        }
    }

    /**
     * Safe to call before start; it is guarded only against a null request.
     */
    public void cancel() {
        if (request != null) {
            request.stop15();
        }
    }

    @Override
    public void onSynced(int id, b.a.a.a.a_2 array, ResultCode code) {
        // Runs when the request reports. The result code picks the branch, and a null code leaves
        // everything untouched, including the running request.
        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + id + "," + array + "," + code);

        try {
            // The raw reply text becomes the message passed to error callbacks, or null when there
            // was no reply.
            String extraLog = (array != null) ? array.toString() : null;
            // Defaults used when the reply carries no client fields: clientId "0" and an empty
            // hash.
            String clientHash = "";
            String clientId = "0";
            b.a.a.a.c_2 resArray = null;
            int status = 0;
            if (code != null) {
                switch (code) {
                    case DATA_OK: {

                        // Only id 0 with a non-null reply is handled. Any other DATA_OK reply
                        // produces no callback at all, though the request is still stopped below.
                        if (id == 0 && array != null) {
                            Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "IdDialogs.CHECK_STATUS_FORCE_SOS");
                            int count = array.d();
                            // Exactly one record is accepted. A reply whose count is 0, or 2 or
                            // more, is reported as ERROR_OCCURED with the raw text as the message.
                            if (count == 1) {
                                resArray = array.f(0);
                                status = resArray.q("status", 0);
                                // Falls back to "0" when the guard call on "clientId" returns
                                // false; the hash likewise falls back to an empty string.
                                clientId = resArray.i("clientId")
                                        ? resArray.u("clientId", "0") : "0";
                                clientHash = resArray.i("clientHashId")
                                        ? resArray.u("clientHashId", "") : "";

                                Logger.logInfo("ValidateForceSosUser", "-----------------------------------------------------");
                                Logger.logInfo("ValidateForceSosUser", "LOGGIN RESPONSE");
                                Logger.logInfo("ValidateForceSosUser", "-----------------------------------------------------");
                                Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "status      :" + status);
                                Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "clientId    :" + clientId);
                                Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "clientHashId:" + clientHash);
                                Logger.logInfo("ValidateForceSosUser", "-----------------------------------------------------");
                                // Maps the server's numeric status: 0 not subscribed, 1
                                // subscribed, 2 expired, 3 linked on another phone, 4 unlinked.
                                // Any other value, such as 5 or -1, is reported as ERROR_OCCURED
                                // with no UserStatus and a null hash.
                                switch (status) {
                                    case 0: {
                                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.USER_NOT_SUBSCRIBE:" + array);
                                        if (callback != null) {
                                            // Even a successful lookup goes through onServiceError
                                            // first, carrying DATA_OK, before onServiceResult
                                            // delivers the client id and hash. A handler of
                                            // onServiceError therefore has to tell DATA_OK apart
                                            // from real failures.
                                            callback.onServiceError(UserStatus.USER_NOT_SUBSCRIBE, ResultCode.DATA_OK, requestId, "" + clientId);
                                            callback.onServiceResult(UserStatus.USER_NOT_SUBSCRIBE, ResultCode.DATA_OK, requestId, "" + clientId, clientHash);
                                        }
                                    }
                                    break;

                                    case 1: {
                                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.USER_SUBSCRIBE:" + array);
                                        if (callback != null) {
                                            callback.onServiceError(UserStatus.USER_SUBSCRIBE, ResultCode.DATA_OK, requestId, "" + clientId);
                                            callback.onServiceResult(UserStatus.USER_SUBSCRIBE, ResultCode.DATA_OK, requestId, "" + clientId, clientHash);
                                        }
                                    }
                                    break;

                                    case 2: {
                                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.USER_SUSCRIPTION_EXPIRED:" + array);
                                        if (callback != null) {
                                            callback.onServiceError(UserStatus.USER_SUBSCRIPTION_EXPIRED, ResultCode.DATA_OK, requestId, "" + clientId);
                                            callback.onServiceResult(UserStatus.USER_SUBSCRIPTION_EXPIRED, ResultCode.DATA_OK, requestId, "" + clientId, clientHash);
                                        }
                                    }
                                    break;

                                    case 3: {
                                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.USER_LINKEDINOTHERPHONE:" + array);
                                        if (callback != null) {
                                            callback.onServiceError(UserStatus.USER_LINKEDINOTHERPHONE, ResultCode.DATA_OK, requestId, "" + clientId);
                                            callback.onServiceResult(UserStatus.USER_LINKEDINOTHERPHONE, ResultCode.DATA_OK, requestId, "" + clientId, clientHash);
                                        }
                                    }
                                    break;

                                    case 4: {
                                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.USER_UNLINKED:" + array);
                                        if (callback != null) {
                                            callback.onServiceError(UserStatus.USER_UNLINK_PHONE, ResultCode.DATA_OK, requestId, "" + clientId);
                                            callback.onServiceResult(UserStatus.USER_UNLINK_PHONE, ResultCode.DATA_OK, requestId, "" + clientId, clientHash);
                                        }
                                    }
                                    break;

                                    default: {
                                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.ERROR_OCCURED:" + array);
                                        if (callback != null) {
                                            // With an unknown status the raw reply replaces the
                                            // client id as the message, and the hash passed to
                                            // onServiceResult is null.
                                            callback.onServiceError(null, ResultCode.ERROR_OCCURED, requestId, extraLog);
                                            callback.onServiceResult(null, ResultCode.ERROR_OCCURED, requestId, extraLog, null);
                                        }
                                    }
                                    break;
                                }

                            } else {
                                // Reached when the record count is not exactly 1; the reply is
                                // reported the same way as an unknown status.
                                Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.ERROR_OCCURED:" + array);
                                if (callback != null) {
                                    callback.onServiceError(null, ResultCode.ERROR_OCCURED, requestId, extraLog);
                                    callback.onServiceResult(null, ResultCode.ERROR_OCCURED, requestId, extraLog, null);
                                }
                            }
                        }
                    }
                    break;

                    // NOT_IMEI fires only the error callback; onServiceResult is not called for
                    // it.
                    case NOT_IMEI: {
                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.NOT_IMEI:" + array);
                        if (callback != null) {
                            callback.onServiceError(null, ResultCode.NOT_IMEI, requestId, extraLog);
                        }
                    }
                    break;

                    case CONN_TIME_OUT: {
                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.CONN_TIME_OUT:" + array);
                        if (callback != null) {
                            callback.onServiceError(null, ResultCode.CONN_TIME_OUT, requestId, extraLog);
                            callback.onServiceResult(null, ResultCode.SOCKET_TIME_OUT, requestId, extraLog, null);
                        }
                    }
                    break;

                    // This and the following network and server failure codes pass no UserStatus
                    // and no hash, only the code and the raw reply text.
                    case SOCKET_TIME_OUT: {
                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.SOCKET_TIME_OUT:" + array);
                        if (callback != null) {
                            callback.onServiceError(null, ResultCode.SOCKET_TIME_OUT, requestId, extraLog);
                            callback.onServiceResult(null, ResultCode.SOCKET_TIME_OUT, requestId, extraLog, null);
                        }
                    }
                    break;

                    case ERROR_CONNECTION: {
                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.ERROR_CONNECTION:" + array);
                        if (callback != null) {
                            callback.onServiceError(null, ResultCode.ERROR_CONNECTION, requestId, extraLog);
                            callback.onServiceResult(null, ResultCode.ERROR_CONNECTION, requestId, extraLog, null);
                        }
                    }
                    break;

                    case WS_NOT_FOUND: {
                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.WS_NOT_FOUND:" + array);
                        if (callback != null) {
                            callback.onServiceError(null, ResultCode.WS_NOT_FOUND, requestId, extraLog);
                            callback.onServiceResult(null, ResultCode.WS_NOT_FOUND, requestId, extraLog, null);
                        }
                    }
                    break;

                    case ERROR_OCCURED: {
                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.ERROR_OCCURED:" + array);
                        if (callback != null) {
                            callback.onServiceError(null, ResultCode.ERROR_OCCURED, requestId, extraLog);
                            callback.onServiceResult(null, ResultCode.ERROR_OCCURED, requestId, extraLog, null);
                        }
                    }
                    break;

                    case WRONG_DATA: {
                        Logger.logInfo("ValidateForceSosUser", "eventDataFromServer()" + "->" + "Event.WRONG_DATA:" + array);
                        if (callback != null) {
                            callback.onServiceError(null, ResultCode.WRONG_DATA, requestId, extraLog);
                            callback.onServiceResult(null, ResultCode.WRONG_DATA, requestId, extraLog, null);
                        }
                    }
                    break;

                    // Any other result code produces no callback but still reaches the stop below.
                    default:
                        break;
                }

                // Runs after every non-null code, handled or not, so the request is stopped after
                // the first result it reports.
                if (request != null) {
                    request.stop15();
                }
            }
        } catch (Exception ex) {
            // An exception while reading the reply is logged and swallowed. The caller may then
            // get no callback, and if it happens before the stop above, the request is not stopped
            // here.
            Logger.logError("ValidateForceSosUser", "eventDataFromServerError1:" + ex.toString());
        }
    }

    // Implementación de otros métodos de ServiceListener
    @Override
    public void onComponentUpdate(int requestId, c0 component, b.a.a.a.c_2 array, ResultCode code) {
        // These listener events are not handled here. Each is forwarded with this validator as the
        // source, so whatever ServiceEventDispatcher does for them applies to it as well.
        ServiceEventDispatcher.notifyViewUpdated(this, requestId, component, array, code);
    }

    @Override
    public void onDataLoaded(int requestId, b.a.a.a.c_2 array) {
        ServiceEventDispatcher.notifyDataRequested(this, requestId, array);
    }

    @Override
    public void onItemSelected(int requestId, b.a.a.a.c_2 array, ResultCode code) {
        ServiceEventDispatcher.notifyItemSelected(this, requestId, array, code);
    }

    @Override
    public void onPanelReady(int requestId, c.a.p.j parserNode, ResultCode code) {
        ServiceEventDispatcher.notifyPanelStatus(this, requestId, parserNode, code);
    }

    @Override
    public void onViewReady(int requestId, c0 view, ResultCode code) {
        ServiceEventDispatcher.notifyViewStatus(this, requestId, view, code);
    }

    @Override
    public void onRecordStored(int requestId, b.a.a.a.c_2 array, b.a.a.a.a_2 array1, ResultCode code) {
        ServiceEventDispatcher.notifyItemUpdated(this, requestId, array, array1, code);
    }

    @Override
    public void onQueryResult(int requestId, b.a.a.a.a_2 array, ResultCode code, DataServerRequest request) {
        ServiceEventDispatcher.notifyRecordSaved(this, requestId, array, code, request);
    }

    @Override
    public void onPanelClosed(int requestId, c.a.p.j parserNode) {
        ServiceEventDispatcher.notifyPanelClosed(this, requestId, parserNode);
    }

    @Override
    public void onParamsChanged(int requestId, Map param) {
        ServiceEventDispatcher.notifyParamsLoaded(this, requestId, param);
    }

    @Override
    public void onRequestTimeout(int requestId, b.a.a.a.a_2 array, ResultCode code, DataServerRequest request, long timeout) {
        ServiceEventDispatcher.notifyRequestTimeout(this, requestId, array, code, request, timeout);
    }

    @Override
    public void onMapUpdated(int requestId, Map param, ResultCode code) {
        ServiceEventDispatcher.notifyMapReady(this, requestId, param, code);
    }

    @Override
    public void onErrorReported(int requestId, ResultCode code, String message) {
        ServiceEventDispatcher.notifyErrorOccurred(this, requestId, code, message);
    }
}
