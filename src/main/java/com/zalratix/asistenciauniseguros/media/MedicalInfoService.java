/*
 * Sends the user's medical profile to the server on a background thread and handles the server's
 * reply. start11 starts one worker running sendTask, which calls sendMedicalInfo to build a
 * payload with buildMedicalInfo and start a DataServerRequest with id 152. onSynced handles
 * replies for that id, clears the in-flight flag, and on status 1 ends the run once
 * hasMedicalInfoChanged reads false. The static running and sendingRequest flags coordinate the
 * worker, onSynced and stop11, and resetState ends a run. The connection callbacks start and stop
 * a SendLogService, and the remaining ServiceListener callbacks go to ServiceEventDispatcher.
 */
package com.zalratix.asistenciauniseguros.media;

import b.a.a.a.a_2;
import b.a.a.a.c_2;
import c.a.k.v;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.ConnectionListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.DataServerRequest.HttpMethod;
import com.zalratix.asistenciauniseguros.network.DataServerRequest.ResponseType;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;

public class MedicalInfoService implements ServiceListener, ConnectionListener {
    /**
     * May be null; every call to it is null-checked.
     */
    private MedicalInfoListener listener = null;
    /**
     * Used as the log tag, the key for getDbHelper2, the worker thread name and a field of every
     * status line.
     */
    private static String serviceTag = "SvcSendUserMedicalInfo";
    /**
     * Holds the last comma-joined status line passed to insertLogEvent2. Its seven fields are
     * device id, a network or event id, event type, a level digit, the message, serviceTag and the
     * method name.
     */
    private static String lastStatusMessage = "";
    private volatile DbHelper database = null;
    /**
     * Reloaded from getLastEventType2 in the constructor and on every send. It only feeds log and
     * status lines.
     */
    private volatile int eventType = 0;
    private String deviceId = "";
    /**
     * Holds the request from the latest send; onSynced calls stop15 on it after every reply.
     */
    private DataServerRequest currentRequest = null;
    /**
     * Created lazily by onConnectionLost and reused afterwards.
     */
    private SendLogService logDataSender = null;
    private volatile int networkType = 0;
    /**
     * The run loop compares this with the current thread, so a thread that is no longer the worker
     * leaves at its next check.
     */
    private volatile Thread worker = null; // Trabajador -> en la logica del thread
    /**
     * Static, so every instance shares it. It is set by startWorker and cleared by resetState and
     * stop11.
     */
    private static volatile boolean running = false; // Variable para hilo
    /**
     * Allows one request in flight. The worker sets it before sending, and onSynced, resetState or
     * a send that starts no request clears it. If sendMedicalInfo starts no request because the
     * payload is empty or it throws, it is cleared so the loop tries again after the interval.
     */
    private static volatile  boolean sendingRequest = false;
    /**
     * Becomes true only on reply status 1. At the end of onSynced, a false value triggers
     * onSent(false).
     */
    private boolean dataSent = false;
    private volatile int eventIdOnServer = 0;
    /**
     * Together with requestStartTime, gives the elapsed milliseconds logged for error replies.
     */
    private long lastResponseTime = 0L;
    private long requestStartTime = 0L;

    /**
     * onNothingToSend fires when the loop finds the change flag false, and onSent after replies.
     * onError fires for timeout, wrong-data and connection results, and onStopped from resetState.
     */
    public interface MedicalInfoListener {
        void onNothingToSend();
        void onSent(boolean dataSended);
        void onError(ResultCode errorCode);
        void onStopped();
    }

    /* Constructor */
    public MedicalInfoService(MedicalInfoListener listener) {
        // Failures are logged and stored, not thrown, so the object can exist with fields not
        // loaded.
        try
        {
            this.listener = listener;
            this.database = ForceSosApp.getDbHelper2(serviceTag);
            this.deviceId = ""+ Utils.getDeviceIdText();
            this.networkType = 0;
            this.eventType = database.getLastEventType2();
            // Both flags are static, so constructing any instance clears them for all instances.
            this.running = false;
            this.sendingRequest = false;
        }
        catch(Exception e1) {
            Logger.logError(serviceTag, "SvcSendUserMedicalInfo()->E0:" + e1.toString());
            // The 0 and -1 sit where other status lines put networkType and eventType.
            lastStatusMessage =
                    deviceId + "," +
                            "0" + "," +
                            "-1" + "," +
                            "3" + "," +
                            "E0:" + e1.toString() + "," +
                            serviceTag + "," +
                            "SvcSendUserMedicalInfo";
            ForceSosApp.insertLogEvent2(lastStatusMessage);
        }
    }

    /**
     *  Funcion para detener el servicio
     */
    private void resetState() {
        // Clearing running first makes the loop stop at its next condition check even if the
        // interrupt is missed.
        running = false;
        sendingRequest = false;
        // Can run on the worker itself at the end of run() or on the thread that calls stop11 or
        // onSynced. After stop11, the worker no longer reaches this on its way out.
        Thread current = worker;
        if (current != null) {
            current.interrupt();
            worker = null;
        }
        // Called on whichever thread ran resetState: the worker, the caller of stop11, or the
        // thread delivering onSynced.
        if (listener != null) {
            listener.onStopped();
        }
    }

    /**
     * Obtiene la informacion medica del usuario
     * @return la informacion medica en formato JSON, o vacio si no hay datos
     */
    private String buildMedicalInfo() {
        // Returns an empty string when there is no user data or any read throws. sendMedicalInfo
        // treats that as nothing to send.
        String result = "";
        try {
            c_2 userData = ForceSosApp.getUserData2();
            if (userData != null) {
                String bloodType = userData.u("clientBloodType", "");
                // Only this value defaults to "0"; the other eight default to "".
                String isDonor = userData.u("clientIsDonor", "0");
                String height = userData.u("clientIsHeight", "");
                String weight = userData.u("clientIsWeight", "");
                String medicalCenter = userData.u("clientMedicalCenter", "");
                String headDoctorName = userData.u("clientHeadDoctorName", "");
                String headDoctorPhone = userData.u("clientHeadDoctorPhone", "");
                String allergies = userData.u("clientAllergies", "");
                String diseases = userData.u("clientDiseases", "");

                // Renames keys for the server. For example, clientIsHeight becomes newHeight and
                // clientHeadDoctorName becomes newMedicalHead.
                c_2 payload = new c_2();
                payload.x("newBloodType", bloodType);
                payload.x("newIsDonor", isDonor);
                payload.x("newHeight", height);
                payload.x("newWeight", weight);
                payload.x("newAllergies", allergies);
                payload.x("newDiseases", diseases);
                payload.x("newMedicalHead", headDoctorName);
                payload.x("newMedicalHeadPhone", headDoctorPhone);
                payload.x("newMedicalCenter", medicalCenter);
                // This string form is what sendMedicalInfo passes to
                // getUrlToSetClientMedicalInformation2.
                result = payload.toString();
            }
        } catch (Exception e) {
            Logger.logError(serviceTag, "getDataToSend()->E0:" + e.toString());
            lastStatusMessage =
                    deviceId + "," +
                            networkType + "," +
                            eventType + "," +
                            "3" + "," +
                            "E0:" + e.toString() + "," +
                            serviceTag + "," +
                            "getDataToSend";
            ForceSosApp.insertLogEvent2(lastStatusMessage);
        }
        return result;
    }

    /**
     * Hilo de Ejecucion -> Se envia la informacion
     */
    private Runnable sendTask = new Runnable() {
        String threadTag = "rSendingDataToServer";
        @Override
        public void run() {
            try {
                // Both conditions are needed. running stops the loop after stop11 or resetState,
                // and the identity check stops an old thread if startWorker later created a new
                // worker.
                while (running && worker == Thread.currentThread()) {
                    if (!sendingRequest) {
                        // The flag is set before sending, so a reply that arrives before
                        // sendMedicalInfo returns clears it. Setting it afterwards would overwrite
                        // that clear and block later sends.
                        sendingRequest = true;
                        sendMedicalInfo(true);
                        // A status 1 reply can already have called resetState. Leaving here skips
                        // the change check and the sleep.
                        if (!running) {
                            break;
                        }
                    }
                    // The change check comes after the send, so each start sends once even when
                    // the flag is already false. The loop then calls onNothingToSend and exits.
                    if (!hasMedicalInfoChanged()) {
                        Logger.logInfo(serviceTag, threadTag + ":run()->there is not vehilce to send...");
                        if (listener != null) {
                            listener.onNothingToSend();
                        }
                        break;
                    }

                    // With no stored value the default "15" parses to 15. A non-numeric value
                    // throws NumberFormatException, which the outer catch logs, and the thread
                    // ends.
                    int timeToSend = Integer.parseInt(v.e("timeToSendGps", "15"));
                    Logger.logInfo(serviceTag, threadTag + "()->timeToSend      :" + timeToSend);
                    Logger.logInfo(serviceTag, threadTag + "()->isRunningService:" + running);
                    Logger.logInfo(serviceTag, threadTag + "()->isSendingRqst   :" + sendingRequest);
                    // A reply still pending after the sleep keeps sendingRequest true, so the next
                    // iteration skips the send and only rechecks the flag and sleeps again.
                    Utils.sleepSeconds(timeToSend);
                    if(!running) {
                        break;
                    }
                }
                // Reached on every normal loop exit. If this thread is still the worker, it clears
                // both flags, drops the worker and calls onStopped.
                if (worker == Thread.currentThread()) {
                    resetState();
                }
                Logger.logInfo(serviceTag,threadTag + ":run()->stopping SvcSendUserMedicalInfo...");
            }
            catch(Exception e) {
                Logger.logError(serviceTag, threadTag + ":run()->Error:" + e.toString());
            }
        }
    };

    private void startWorker() {
        // A start11 while running is already true does nothing, so at most one worker starts per
        // run.
        if(!running)  {
            running = true;
            worker = new Thread(sendTask, serviceTag);
            worker.start();
        }
    }

    /**
     * Método Correspondiente al Servicio -> sendUserData
     * @param send si es true se envia la peticion al servidor
     */
    private void sendMedicalInfo(boolean send) {
        int batLevel = 0;
        int netType = 0;
        try {
            // The helper and event type are reloaded on each send, so status lines carry the
            // current event type.
            this.database = ForceSosApp.getDbHelper2(serviceTag);
            this.eventIdOnServer = 0;
            this.eventType = database.getLastEventType2();
            batLevel = database.getOptionsFlag();
            // netType and batLevel are only logged and used in the E3 status line.
            netType = Utils.getActiveNetWork2();
            Logger.logInfo(serviceTag, "eventIdOnServer: " + eventIdOnServer);
            Logger.logInfo(serviceTag, "eventType      : " + eventType);
            Logger.logInfo(serviceTag, "batLevel       : " + batLevel);
            Logger.logInfo(serviceTag, "netType        : " + netType);

            String medicalInfo = buildMedicalInfo();
            Logger.logInfo(serviceTag, "--------------------------------------------");
            Logger.logInfo(serviceTag, "medicalInfo    :" + medicalInfo);
            Logger.logInfo(serviceTag, "--------------------------------------------");
            if (medicalInfo.length() > 0) {
                try {
                    if (send) {
                        // Taken before the URL is built, so the elapsed time in onSynced includes
                        // URL building and request setup.
                        requestStartTime = System.currentTimeMillis();
                        String uri = UrlBuilder.getUrlToSetClientMedicalInformation2(medicalInfo);
                        // Id 152 is the serviceId that onSynced's DATA_OK branch matches.
                        currentRequest = new DataServerRequest(
                                MedicalInfoService.this,
                                serviceTag,
                                uri,
                                152,
                                10000,
                                ResponseType.JSON_ENCRYPTED,
                                null,
                                false,
                                0,
                                HttpMethod.GET);
                        currentRequest.start15();
                        Logger.logInfo(serviceTag, "------------------------------------");
                        Logger.logInfo(serviceTag, "sendUserData" + "()->url:" + uri);
                        Logger.logInfo(serviceTag, "------------------------------------");
                    }
                    else {
                        dataSent = false;
                    }
                }
                catch(Exception e3) {
                    // Clearing sendingRequest lets the loop try again after the next interval.
                    // With netType 1 and batLevel 0, the message field reads "E3:1:N/A:0:"
                    // followed by the exception.
                    dataSent = false;
                    sendingRequest = false;
                    Logger.logError(serviceTag, "sendUserData()->E3:" + e3.toString());
                    lastStatusMessage =
                            deviceId + "," +
                                    eventIdOnServer + "," +
                                    eventType + "," +
                                    "4" + "," +
                                    "E3:" + netType + ":N/A:" + batLevel + ":" + e3.toString() + "," +
                                    serviceTag + "," +
                                    "sendUserData";
                    ForceSosApp.insertLogEvent2(lastStatusMessage);
                }
            }
            else {
                // Reached when buildMedicalInfo returned "", either with no user data or after its
                // own logged exception.
                dataSent = false;
                sendingRequest = false;
            }
        }
        catch(Exception e4) {
            // Covers failures before the payload is built, such as the database helper or
            // event-type lookup. Clearing the flag again allows a retry on the next iteration.
            Logger.logError(serviceTag, "sendUserData()->E4:" + e4.toString());
            sendingRequest = false;
            lastStatusMessage =
                    deviceId + "," +
                            eventIdOnServer + "," +
                            eventType + "," +
                            "3" + "," +
                            "E4:" + e4.toString() + "," +
                            serviceTag + "," +
                            "sendUserData";
            ForceSosApp.insertLogEvent2(lastStatusMessage);
        }
    }

    /**
     * Si los logs se enviaron y no quedan pendientes, detiene el envio de Logs
     * @param statusConnection estado del envio de los logs
     */
    @Override
    public void onConnectionChanged(boolean statusConnection) {
        Logger.logInfo(serviceTag, "--------------------------------------------");
        Logger.logInfo(serviceTag, "statusLogDataSended()->status:" + statusConnection);
        Logger.logInfo(serviceTag, "--------------------------------------------");
        // A false status does nothing. A true one stops the log sender only if it exists and
        // reports no pending logs.
        if(statusConnection) {
            if (logDataSender != null && !logDataSender.hasPendingLogs()) {
                logDataSender.stop8();
                Logger.logInfo(serviceTag,"statusLogDataSended()->stopping svcSendLogData...");
            }
        }
    }

    /**
     * Al insertar logs en la base de datos, inicia el envio de los logs pendientes
     */
    @Override
    public void onConnectionLost() {
        Logger.logInfo(serviceTag, "--------------------------------------------");
        Logger.logInfo(serviceTag, "logDataInsertedOnDb()");
        Logger.logInfo(serviceTag, "--------------------------------------------");
        // Created once and reused, so repeated calls act on the same SendLogService.
        if (logDataSender == null) {
            logDataSender = new SendLogService(this);
        }
        // Starts only when idle and logs are pending, so calls during a running upload neither
        // restart it nor write another status line.
        if(!logDataSender.isRunning() && logDataSender.hasPendingLogs()) {
            logDataSender.start8();
            lastStatusMessage =
                    deviceId + "," +
                            networkType + "," +
                            eventType + "," +
                            "3" + "," +
                            "start svcSendLogData" + "," +
                            serviceTag + "," +
                            "logDataInsertedOnDb";
            ForceSosApp.insertLogEvent2(lastStatusMessage);
            Logger.logInfo(serviceTag,"logDataInsertedOnDb()->starting svcSendLogData...");
        }
    }

    /* Metodo para verificar estado */
    public synchronized boolean isRunning() {
        // Reports the shared static flag, true from startWorker until resetState or stop11.
        return running;
    }

    /**
     *  Indica si la informacion medica cambio y debe enviarse
     */
    public synchronized boolean hasMedicalInfoChanged() {
        boolean result = false;
        try {
            this.database = ForceSosApp.getDbHelper2(serviceTag);
            // Any exception leaves the result false, so a failed read counts as no change. The
            // loop then calls onNothingToSend and exits.
            result = v.g("isMedicalInfoChanged", false);
        }
        catch(Exception e1) {
            Logger.logError(serviceTag, "isThereMedicalInfo()->Error:" + e1.toString());
        }
        return result;
    }

    /* Método utilizado para iniciar el servicio */
    public void start11() {
        try {
            Logger.logInfo(serviceTag, "start()->starting " + serviceTag );
            // Exceptions from creating or starting the thread are only logged, so the caller
            // cannot tell whether the worker started.
            startWorker();
        }
        catch (Exception e2) {
            Logger.logError(serviceTag, "start()->Error:" + e2.toString());
        }
    }

    /* Método utilizado para detener el servicio */
    public void stop11() {
        try {
            Logger.logInfo(serviceTag, "stop" + "()");
            Logger.logInfo(serviceTag, "stop" + "()->stopping SvcSengGpsData...");
            running = false;
            sendingRequest = false;
            // Interrupts the worker, nulls it and calls onStopped once. The worker then leaves at
            // its next loop check without calling resetState again.
            resetState();
        }
        catch(Exception e3) {
            Logger.logError(serviceTag,"stop()->E0:" + e3.toString());
            // Logs the failure and records a status line in the same seven-field format.
            ForceSosApp.insertLogEvent2(lastStatusMessage = deviceId + "," + networkType + "," + eventType + "," + "3" + "," + "E0:" + e3.toString() + "," + serviceTag + "," + "stop");}
    }

    @Override
    public void onSynced(int serviceId, a_2 dataInfo, ResultCode resultCode) {
        Logger.logInfo(serviceTag, "eventDataFromServer()->" + serviceId + "," + dataInfo + "," + resultCode);
        try {
            // A switch on a null enum throws NullPointerException. With a null code, only the
            // cleanup runs: stop15, then onSent(false) if dataSent is false.
            if(resultCode != null) {
                switch (resultCode) {
                    case DATA_OK:
                        // Within DATA_OK only serviceId 152 is handled; any other id skips
                        // straight to the cleanup below.
                        switch (serviceId) {
                            case 152:
                                lastResponseTime = System.currentTimeMillis();
                                Logger.logInfo(serviceTag,"eventDataFromServer()->[SEND_USER_MEDICALINFO]");
                                if (dataInfo != null) {
                                    int size = dataInfo.d();
                                    Logger.logInfo(serviceTag,"eventDataFromServer()->size:" + size);
                                    // With a size of 0 no status is read, dataSent keeps its
                                    // previous value, and onSent(false) follows only if that value
                                    // was false.
                                    if(size > 0) {
                                        c_2 item = dataInfo.f(0);
                                        int currentStatus = item.q("status", 0);
                                        Logger.logInfo(serviceTag,"eventDataFromServer()->status:" + currentStatus);
                                        switch(currentStatus) {
                                            // Only status 1 sets dataSent, calls onSent(true) and
                                            // may stop the worker. Status 0 clears dataSent; status 2
                                            // keeps it from the previous response, so onSent(false)
                                            // below fires only if that was false.
                                            case 1:
                                                Logger.logInfo(serviceTag,"eventDataFromServer()-> DB_STATUS.AUTHORIZED");
                                                this.dataSent = true;
                                                Logger.logInfo(serviceTag,"---------------------------------------");
                                                Logger.logInfo(serviceTag,"eventDataFromServer()->stsDataSend:" + dataSent);
                                                Logger.logInfo(serviceTag, "---------------------------------------");
                                                // Writes false under the same key
                                                // hasMedicalInfoChanged reads, before that check
                                                // runs below.
                                                v.m("isMedicalInfoChanged", false);
                                                int currAppStatus = Utils.getScreenOrientationFlag();
                                                String currentScreen = Utils.getCurrentUserId();
                                                Logger.logInfo(serviceTag,"eventDataFromServer()->currentScreen:" + currentScreen);
                                                Logger.logInfo(serviceTag,"eventDataFromServer()->currAppStatus:" + currAppStatus);
                                                // The status-bar notification appears only when
                                                // getScreenOrientationFlag returns 1; currentScreen
                                                // is only logged.
                                                if(currAppStatus == 1) {
                                                    Utils.showNotificationOnStatusBar2(
                                                            "1",
                                                            ForceSosApp.defaultNotificationTitle,
                                                            "gup_medicalInformation",
                                                            "gup_saveSucessfully",
                                                            500,0,0,
                                                            null,
                                                            null);
                                                }

                                                if (listener != null) {
                                                    listener.onSent(dataSent);
                                                }
                                                Logger.logInfo(serviceTag,"eventDataFromServer()-> Medical data sended sucessfully...");
                                                // If the flag reads true again, the worker keeps
                                                // running and sends on its next iteration. Otherwise
                                                // resetState ends the run and calls onStopped.
                                                if(!hasMedicalInfoChanged()) {
                                                    resetState();
                                                }
                                                break;
                                            case 0:
                                                Logger.logInfo(serviceTag,"eventDataFromServer()-> DB_STATUS.NOT_AUTHORIZED");
                                                this.dataSent = false;
                                                break;

                                            case 2:
                                                Logger.logInfo(serviceTag,"eventDataFromServer()-> DB_STATUS.NOT_DATA_AVAILABLE");
                                                break;
                                        }
                                    }
                                } else {
                                    // With no data, dataSent is false, so onSent(false) fires in
                                    // the cleanup below.
                                    this.dataSent = false;
                                }
                                // Cleared for every 152 reply, including size 0 and status values
                                // other than 0, 1 and 2, so the loop may send again.
                                sendingRequest = false;
                                break;
                        }
                        break;

                    case WRONG_DATA:
                    case SOCKET_TIME_OUT:
                    // For example, a request started at 1000 ms whose reply arrives at 3500 ms
                    // logs 2500 ms. The listener then gets onError(code) and, in the cleanup,
                    // onSent(false).
                    case CONN_TIME_OUT:
                        /*Acciones en caso de Error*/
                        lastResponseTime = System.currentTimeMillis();
                        Logger.logInfo(serviceTag,"eventDataFromServer()->:" + serviceId + ":" + resultCode + ":" + (lastResponseTime-requestStartTime) + " ms");
                        sendingRequest = false;
                        this.dataSent = false;
                        if(listener != null) {
                            listener.onError(resultCode);
                        }
                        break;
                    // Same handling as the timeout and wrong-data codes: record the time, clear
                    // both flags, call onError.
                    case ERROR_CONNECTION:
                        /*Acciones en caso de Error*/
                        lastResponseTime = System.currentTimeMillis();
                        Logger.logInfo(serviceTag,"eventDataFromServer()->:" + serviceId + ":" + resultCode + ":" + (lastResponseTime-requestStartTime) + " ms");
                        sendingRequest = false;
                        this.dataSent = false;
                        if(listener != null) {
                            listener.onError(resultCode);
                        }
                        break;
                    // Same handling again. Codes not listed in this switch change no state and
                    // only reach the cleanup.
                    case ERROR_OCCURED:
                        /*Acciones en caso de Error*/
                        lastResponseTime = System.currentTimeMillis();
                        Logger.logInfo(serviceTag,"eventDataFromServer()->:" + serviceId + ":" + resultCode + ":" + (lastResponseTime-requestStartTime) + " ms");
                        sendingRequest = false;
                        this.dataSent = false;
                        if(listener != null) {
                            listener.onError(resultCode);
                        }
                        break;
                }
            }
            // Runs after every reply, success or error, on the most recent request.
            if (currentRequest != null) {
                currentRequest.stop15();
            }
            // After status 1, dataSent is true, so the listener gets a single onSent(true). Every
            // other path reaching here gets onSent(false).
            if(listener != null && !this.dataSent) {
                listener.onSent(dataSent);
            }
        }
        catch(Exception e99) {
            Logger.logError(serviceTag,"eventDataFromServer()->E0:" + e99.toString());
            sendingRequest = false;
            lastStatusMessage =
                    deviceId +  ","  +
                            networkType +  ","  +
                            eventType +  ","  +
                            "3" + "," +
                            "E0:" + e99.toString() + ":" + dataInfo + "," +
                            serviceTag + ","   +
                            "eventDataFromServer";
            ForceSosApp.insertLogEvent2(lastStatusMessage);
        }
    }

    /**
     * This and each callback below pass this service and their arguments unchanged to
     * ServiceEventDispatcher, without touching this class's state.
     */
    @Override
    public void onPanelReady(int requestId, c.a.p.j panel, ResultCode status) {
        ServiceEventDispatcher.notifyPanelStatus(this, requestId, panel, status);
    }

    @Override
    public void onViewReady(int requestId, c.a.u.c0 image, ResultCode status) {
        ServiceEventDispatcher.notifyViewStatus(this, requestId, image, status);
    }

    @Override
    public void onParamsChanged(int requestId, java.util.Map<String, Object> params) {
        ServiceEventDispatcher.notifyParamsLoaded(this, requestId, params);
    }

    /**
     * Forwards the query result together with the DataServerRequest that produced it.
     */
    @Override
    public void onQueryResult(int requestId, b.a.a.a.a_2 data, ResultCode status, DataServerRequest request) {
        ServiceEventDispatcher.notifyRecordSaved(this, requestId, data, status, request);
    }

    @Override
    public void onDataLoaded(int requestId, b.a.a.a.c_2 data) {
        ServiceEventDispatcher.notifyDataRequested(this, requestId, data);
    }

    @Override
    public void onComponentUpdate(int requestId, c.a.u.c0 image, b.a.a.a.c_2 data, ResultCode status) {
        ServiceEventDispatcher.notifyViewUpdated(this, requestId, image, data, status);
    }

    @Override
    public void onPanelClosed(int requestId, c.a.p.j panel) {
        ServiceEventDispatcher.notifyPanelClosed(this, requestId, panel);
    }

    @Override
    public void onItemSelected(int requestId, b.a.a.a.c_2 data, ResultCode status) {
        ServiceEventDispatcher.notifyItemSelected(this, requestId, data, status);
    }

    @Override
    public void onRecordStored(int requestId, b.a.a.a.c_2 data, b.a.a.a.a_2 list, ResultCode status) {
        ServiceEventDispatcher.notifyItemUpdated(this, requestId, data, list, status);
    }

    @Override
    public void onMapUpdated(int requestId, java.util.Map<String, Object> data, ResultCode status) {
        ServiceEventDispatcher.notifyMapReady(this, requestId, data, status);
    }

    @Override
    public void onErrorReported(int requestId, ResultCode status, String message) {
        ServiceEventDispatcher.notifyErrorOccurred(this, requestId, status, message);
    }

    /**
     * Also passes on the time value received with the timeout, unchanged.
     */
    @Override
    public void onRequestTimeout(int requestId, b.a.a.a.a_2 data, ResultCode status, DataServerRequest request, long time) {
        ServiceEventDispatcher.notifyRequestTimeout(this, requestId, data, status, request, time);
    }

}
