/*
 * Receives the server reply for the push id save that PushIdRegistrationCallback starts through
 * ForceSosApp.savePushId2. Only onSynced does its own work. For request id 111 with DATA_OK, it
 * reads a status from the first record and logs the outcome. For failure codes, it records the end
 * time and logs the elapsed time. Every other ServiceListener event goes unchanged to
 * ServiceEventDispatcher with this listener as source. The registration callback is kept so its
 * push id can head the log event written for status 0.
 */
package com.zalratix.asistenciauniseguros;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

import c.a.u.c0;

import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;

import java.util.Map;

class PushIdEventListener implements ServiceListener{

    /**
     * Its pushId is the first argument of the log event written for status 0.
     */
    final PushIdRegistrationCallback registrationCallback;

    PushIdEventListener(PushIdRegistrationCallback pushIdRegistrationCallback) {
        registrationCallback =pushIdRegistrationCallback;
    }


    /**
     * Forwards unchanged, like every event method here except onSynced.
     */
    @Override
    public void onComponentUpdate(int i, c0 widget, c_2 json, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewUpdated(PushIdEventListener.this, i, widget, json, resultCode);
    }

    @Override
    public void onDataLoaded(int i, c_2 json) {
        ServiceEventDispatcher.notifyDataRequested(PushIdEventListener.this, i, json);
    }

    @Override
    public void onItemSelected(int i, c_2 json, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemSelected(PushIdEventListener.this, i, json, resultCode);
    }

    @Override
    public void onPanelReady(int i, c.a.p.j panel, ResultCode resultCode) {
        ServiceEventDispatcher.notifyPanelStatus(PushIdEventListener.this, i, panel, resultCode);
    }

    @Override
    public void onViewReady(int i, c0 widget, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewStatus(PushIdEventListener.this, i, widget, resultCode);
    }

    @Override
    public void onRecordStored(int i, c_2 json, a_2 recordData, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemUpdated(PushIdEventListener.this, i, json, recordData, resultCode);
    }

    @Override
    public void onQueryResult(int i, a_2 recordData, ResultCode resultCode, DataServerRequest dataServerRequest) {
        ServiceEventDispatcher.notifyRecordSaved(PushIdEventListener.this, i, recordData, resultCode, dataServerRequest);
    }

    @Override
    public void onPanelClosed(int i, c.a.p.j panel) {
        ServiceEventDispatcher.notifyPanelClosed(PushIdEventListener.this, i, panel);
    }

    @Override
    public void onParamsChanged(int i, Map map) {
        ServiceEventDispatcher.notifyParamsLoaded(PushIdEventListener.this, i, map);
    }

    /**
     * Nothing is handed back to a caller: each outcome only produces log lines, plus one log event
     * for status 0.
     */
    @Override
    public void onSynced(int requestId, a_2 data, ResultCode event) {
        Logger.logInfo(ForceSosApp.logTag, "eventDataFromServer()->" + requestId + "," + data + "," + event);
        // Set only on the DATA_OK path for request 111 with non-null data; it stays 0 otherwise.
        int size = 0;
        try {
            if (event != null) {
                switch (event) {
                    case DATA_OK:
                        // Under DATA_OK, other request ids do nothing; both breaks leave the outer
                        // switch.
                        if (requestId == 111) {
                            if (data != null) {
                                Logger.logInfo(ForceSosApp.logTag, "eventDataFromServer()->SAVE_PUSHID");
                                // size is data.d(). The status is read only when size is above
                                // zero, so an empty reply is logged and then ignored.
                                size = data.d();
                                Logger.logInfo(ForceSosApp.logTag, "eventDataFromServer()->size:" + size);
                                if (size > 0) {
                                    // status is data.f(0).q("status", 0). A value of 0 is treated
                                    // as not authorized and written as a log event, 1 and 2 are
                                    // only logged, and any other value is ignored.
                                    int status = data.f(0).q("status", 0);
                                    Logger.logInfo(ForceSosApp.logTag, "eventDataFromServer()->status:" + status);
                                    switch (status) {
                                        case 0:
                                            Logger.logError(ForceSosApp.logTag, "eventDataFromServer()->user not authorized:" + data);
                                            // The elapsed time uses whatever
                                            // ForceSosApp.requestEndTime last held, because this
                                            // path does not update it. With form F, 200 ms and
                                            // request 111, the text starts
                                            // "F:id:111:event:DATA_OK:user not
                                            // authorized:to:200ms:ans:".
                                            ForceSosApp.insertLogEventFull(registrationCallback.pushId, "0", "eventType", "4", ForceSosApp.currentForm + ":id:" + requestId + ":event:" + event + ":user not authorized" + ":to:" + (ForceSosApp.requestEndTime - ForceSosApp.requestStartTime) + "ms" + ":ans:" + data.toString(), ForceSosApp.logTag, "eventDataFromServer");
                                            Logger.logInfo(ForceSosApp.logTag, "eventDataFromServer()->SAVE_PUSHID:notUpdated");
                                            break;
                                        case 1:
                                            Logger.logInfo(ForceSosApp.logTag, "eventDataFromServer()->user authorized:" + data);
                                            Logger.logInfo(ForceSosApp.logTag, "eventDataFromServer()->SAVE_PUSHID:updated");
                                            break;
                                        case 2:
                                            Logger.logInfo(ForceSosApp.logTag, "eventDataFromServer()->not data available:" + data);
                                            break;
                                    }
                                }
                            }
                            break;
                        }
                        break;
                    case SOCKET_TIME_OUT:
                    case CONN_TIME_OUT:
                    case ERROR_OCCURED:
                    case WRONG_DATA:
                    case ERROR_CONNECTION:
                        // The shared end time is updated before the elapsed time is logged. No
                        // callback or error message is set here.
                        ForceSosApp.requestEndTime = System.currentTimeMillis();
                        Logger.logError(ForceSosApp.logTag, "eventDataFromServer()->[" + requestId + "]->[" + event + "]:" + data + " to:" + (ForceSosApp.requestEndTime - ForceSosApp.requestStartTime) + " ms");
                        break;
                }
            }
        } catch (Exception ex) {
            // Any Exception is caught and only logged.
            Logger.logError(ForceSosApp.logTag, "eventDataFromServerError1:" + ex.toString());
        }
    }

    @Override
    public void onErrorReported(int i, ResultCode resultCode, String message) {
        ServiceEventDispatcher.notifyErrorOccurred(PushIdEventListener.this, i, resultCode, message);
    }

    @Override
    public void onRequestTimeout(int requestId, a_2 data, ResultCode event, DataServerRequest request, long duration) {
        ServiceEventDispatcher.notifyRequestTimeout(PushIdEventListener.this, requestId, data, event, request, duration);
    }

    @Override
    public void onMapUpdated(int i, Map map, ResultCode resultCode) {
        ServiceEventDispatcher.notifyMapReady(PushIdEventListener.this, i, map, resultCode);
    }
}
