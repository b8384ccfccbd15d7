/*
 * Runs a background worker that repeatedly packs changed vehicle rows from the local database into
 * a JSON body, posts it to the server under request code 150, and pauses between rounds while the
 * database still reports changes. Server replies come back through onSynced, which clears the
 * change flag and old plate of each accepted vehicle, reports to the SendListener and clears
 * sendingRequest so the worker may post again. The static running and sendingRequest flags are
 * shared by the worker, the reply callback and stopService, and stopThread resets both. The
 * ConnectionListener callbacks start and stop a SendLogService, and the other ServiceListener
 * callbacks pass their arguments to ServiceEventDispatcher.
 */
package com.zalratix.asistenciauniseguros.media;

import c.a.u.c0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.ConnectionListener;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.IOException;
import java.util.Map;

public class SendUserVehiclesService implements ServiceListener, ConnectionListener {

    /**
     * Used as the worker thread name, the tag passed to getDbHelper2 and the tag on every log
     * entry.
     */
    private static String serviceName = "SvcSendUserVehicles";

    public interface SendListener {
        void onFailure(ResultCode resultCode);
        void onDataSent(boolean dataSent);
        void onNoVehiclesLeft();
        void onStopped();
    }

    /**
     * May be null; every call on it checks for null first.
     */
    private SendListener listener = null;
    private volatile DbHelper db = null;
    private volatile int eventType = 0;
    private String deviceId = "";
    private DataServerRequest request = null;
    private SendLogService logSender = null;
    private volatile int eventCode = 0;
    private volatile Thread thread = null;
    /**
     * Static, so every instance shares it; the constructor and stopThread of any instance set it
     * to false.
     */
    private static volatile boolean running = false;
    /**
     * True while a post is outstanding; the worker posts only while it is false, and reply or
     * failure handling sets it back to false.
     */
    private static volatile boolean sendingRequest = false;
    /**
     * Not reset when a reply arrives, so a value set by an earlier reply carries over into the
     * next one.
     */
    private boolean dataSent = false;
    /**
     * Reset to 0 before each send and only logged.
     */
    private volatile int eventIdOnServer = 0;
    /**
     * Together with requestStartTime gives the elapsed milliseconds logged when a request fails.
     */
    private long lastResponseTime = 0;
    private long requestStartTime = 0;

    public SendUserVehiclesService(SendListener listener){
        // Any exception is only logged, so the fields not yet reached keep their defaults; later
        // methods fetch db again before they use it.
        try {
            this.listener = listener;
            this.db = ForceSosApp.getDbHelper2(serviceName);
            this.deviceId = Utils.getDeviceId() + "";
            this.eventCode = 0;
            // eventType is read here and before each send, and is used only in log records.
            this.eventType = db.getLastEventType2();
            this.running = false;
            this.sendingRequest = false;

        }catch (Exception e){
            Logger.logErrorWithReport(serviceName, true, "E0:"+e.toString(), "SvcSendUserVehicles");
        }
    }

    private void startThread() {
        // Stops a second worker from being created while one is already running.
        if (!running) {
            running = true;
            // The reference is kept so the loop can check that it is still the registered worker.
            this.thread = new Thread(sendRunnable, serviceName);
            this.thread.start();
        }
    }

    private void stopThread() {
        // Clearing running makes the loop leave at its next check.
        running = false;
        sendingRequest = false;
        if (thread != null) {
            thread.interrupt();
            // With thread set to null, the old worker fails the thread == currentThread test even
            // if a new worker later sets running to true again.
            thread = null;
        }

        if (listener != null) {
            // Runs on every stop, whether it comes from stopService, the end of the loop or
            // onSynced finding no vehicles left.
            listener.onStopped();
        }
    }

    private final Runnable sendRunnable = new Runnable(){
        String threadName = "rSendingUserVehiclesToServer";
        @Override
        public void run() {
            try {
                // The identity check makes a worker that has been stopped or replaced leave the
                // loop, even while running is true for a newer worker.
                while(running && thread == Thread.currentThread()){
                    if(running){
                        // Posts only when no request is outstanding; otherwise this round skips
                        // straight to the vehicle check and pause, and waits for onSynced or a
                        // failure path to clear the flag.
                        if (!sendingRequest){
                            sendingRequest = true;
                            sendUserVehicles2(true);

                            if (!running){
                                break;
                            }
                        }

                        // Checked after each send attempt; once the database reports no changed
                        // vehicles, the listener is told and the loop ends.
                        if (isThereVehicles2()) {
                            // The parsed value, "15" by default, is the pause in seconds between
                            // rounds; a non-numeric value throws, and the catch below then ends
                            // the worker.
                            int timeToSend = Integer.parseInt(c.a.k.v.e("timeToSendGps", "15"));
                            Logger.logInfo(serviceName, threadName + "()->timeToSend:" + timeToSend);
                            Logger.logInfo(serviceName, threadName + "()->isRunningService:" + running);
                            Logger.logInfo(serviceName, threadName + "()->isSendingRqst   :" + sendingRequest);

                            Utils.sleepSeconds(timeToSend);
                        }else{
                            Logger.logInfo(serviceName, threadName+":run()->there is not vehicle to send...");
                            if(listener != null){
                                listener.onNoVehiclesLeft();
                            }

                            break;
                        }

                        if (!running){
                            break;
                        }
                    }
                }
                // Only the registered worker calls stopThread, so a worker already stopped by
                // stopService or onSynced does not call onStopped a second time.
                if(thread == Thread.currentThread()) stopThread();
                Logger.logInfo(serviceName, threadName+":run()->stopping SvcUserVehicle...");
            }catch(Exception e){
                // Ends the worker after logging; this path clears sendingRequest but leaves
                // running untouched.
                sendingRequest = false;
                Logger.logError(serviceName, threadName+"()->E0:"+e.toString());
                ForceSosApp.insertLogEventFull(deviceId, eventCode+"",
                        eventType+"", "4",
                        "E0:"+e.toString(),
                        serviceName, threadName);
            }
        }
    };

    /**
     * Builds a JSON object whose "clientProfileData" array holds one object per unsent vehicle
     * row, and returns "" when the query gives null or any step throws, which the sender treats as
     * nothing to send.
     */
    private String getVehicles2(){
        String vehicles = "";
        try {
            db = ForceSosApp.getDbHelper2(serviceName);
            c.a.h.a_2 cVehicles = db.getVehiclesDataNotSended2();

            if (cVehicles != null) {
                b.a.a.a.a_2 array = new b.a.a.a.a_2();
                b.a.a.a.c_2 mainJson = new b.a.a.a.c_2();
                while (cVehicles.next()) {
                    b.a.a.a.c_2 json = new b.a.a.a.c_2();
                    c.a.h.c_2 data = cVehicles.c();

                    int id = data.d(0);
                    int isInfoChanged = data.d(10);
                    String vPlate = data.a(1);
                    String vOldPlate = data.a(15);
                    String vBrand = data.a(2);
                    String vColor = data.a(4);
                    String vYear = data.a(5);
                    String vModel = data.a(3);
                    String vInsuranceCompany = data.a(6);
                    String vInsuranceNumber = data.a(7);
                    String vPhotoName = data.a(9);
                    String vIsDefault = data.a(8);

                    // Numbers are sent as strings, e.g. id 7 becomes "7".
                    json.x("vehicleIdInDb", id + "");
                    json.x("ifInfoChanged", isInfoChanged + "");
                    json.x("vehiclePlate", vPlate);
                    json.x("vehicleOldPlate", vOldPlate);
                    json.x("vehicleBrand", vBrand);
                    json.x("vehicleColor", vColor);
                    json.x("vehicleYear", vYear);
                    json.x("vehicleModel", vModel);
                    json.x("vehicleInsuranceCompany", vInsuranceCompany);
                    json.x("vehicleInsuranceNumber", vInsuranceNumber);
                    json.x("vehiclePhotoName", vPhotoName);
                    json.x("vehicleIsDefault", vIsDefault);
                    array.h(json);

                    // a change flag of 2 marks a vehicle to be removed locally
                    if (isInfoChanged == 2) {
                        // The row is deleted only after its JSON entry has been added, so the
                        // removal still reaches the server; a failed delete is logged and the loop
                        // goes on to the next row.
                        try {
                            db.deleteVehiclePhotoByPlate(vPlate);
                            db.deleteVehicleByPlate(vPlate);
                            Logger.logInfo(serviceName, "deleting vehicles and photos..." + vPlate);
                        }catch (Exception e){
                            Logger.logError(serviceName, "getVehicles" + "()->" + "E0:" + e.toString());
                            ForceSosApp.insertLogEventFull(deviceId, eventCode + "",
                                    eventType + "", "4",
                                    "E0:" + e.toString(),
                                    serviceName, "getVehicles");
                        }
                    }
                }
                cVehicles.close();

                mainJson.x("clientProfileData", array);

                vehicles = mainJson.toString();
                // Logs the number of vehicles packed into the array.
                Logger.logInfo(serviceName, "getVehicles" + "()->dataSize:" + array.d());
            }
        } catch (Exception e) {
            vehicles = "";
            Logger.logError(serviceName, "getVehicles" + "()->" + "E0:" + e.toString());
            ForceSosApp.insertLogEventFull(deviceId, eventCode + "",
                    eventType + "", "4",
                    "E0:" + e.toString(),
                    serviceName,"getVehicles");
        }

        return vehicles;
    }

    /**
     * Called by the worker with true; with false, nothing is posted and only dataSent is set to
     * false.
     */
    private void sendUserVehicles2(boolean withNetWork){
        int netWorkType = 0;
        int batteryLevel = 0;
        try {
            String getData = "";
            db = ForceSosApp.getDbHelper2(serviceName);
            // Only eventType, batteryLevel and netWorkType feed later log entries; eventIdOnServer
            // is only logged.
            eventIdOnServer = 0;
            eventType = db.getLastEventType2();
            batteryLevel = db.getOptionsFlag();
            netWorkType = Utils.getActiveNetWork2();

            Logger.logInfo(serviceName, "eventIdOnServer: "+eventIdOnServer);
            Logger.logInfo(serviceName, "eventType      : "+eventType);
            Logger.logInfo(serviceName, "batLevel       : "+batteryLevel);
            Logger.logInfo(serviceName, "netType        : "+netWorkType);

            getData = getVehicles2();

            Logger.logInfo(serviceName, "--------------------------------------------");
            Logger.logInfo(serviceName, "vehicles    :"+getData);
            Logger.logInfo(serviceName, "--------------------------------------------");
            // An empty string means no rows or a failed build, so sendingRequest is cleared and
            // the next round of the loop tries again.
            if(getData.length() > 0){
                try {
                    if(withNetWork){
                        requestStartTime = System.currentTimeMillis();
                        String url = ForceSosApp.postRequestUrl;
                        // Passes this object as the listener, and 150 is the request code that
                        // onSynced matches to handle the reply.
                        request = new DataServerRequest(this,
                                serviceName,
                                url,
                                150,
                                10*1000,
                                DataServerRequest.ResponseType.JSON_ENCRYPTED,
                                null,
                                false, 0,
                                DataServerRequest.HttpMethod.POST);

                        request.addArgument("p", "YOUR_API_KEY");
                        // The vehicles JSON goes into argument "d" after UrlBuilder wraps it.
                        request.addArgument("d", UrlBuilder.getUrlToSetClientVehicles2(getData));
                        // sendingRequest stays true after this call until onSynced or a failure
                        // path clears it.
                        request.start15();

                        Logger.logInfo(serviceName, "------------------------------------");
                        Logger.logInfo(serviceName, "sendUserVehicles"+"()->url:"+url);
                        Logger.logInfo(serviceName, "------------------------------------");

                    }else{
                        dataSent = false;
                    }
                }catch (Exception e) {
                    dataSent = false;
                    // Clearing the flag lets the worker try again on its next round; the log
                    // detail has the form "E3:<network type>:N/A:<battery value>:<exception>".
                    sendingRequest = false;
                    Logger.logError(serviceName, "sendUserVehicles"+"()->E3:" + e.toString());
                    ForceSosApp.insertLogEventFull(deviceId, eventCode+"",
                            eventType+"", "4",
                            "E3:" + netWorkType + ":N/A:" + batteryLevel + ":" + e.toString(),
                            serviceName, "sendUserVehicles");
                }
            }else{
                dataSent = false;
                sendingRequest = false;
            }
        } catch(Exception E) {
            // An outer failure also clears the flag so the loop is not held waiting for a reply.
            sendingRequest = false;
            Logger.logError(serviceName, "sendUserVehicles"+"()->E4:"+E.toString());
            ForceSosApp.insertLogEventFull(deviceId, eventCode+"",
                    eventType+"", "4",
                    "E4:"+E.toString(),
                    serviceName, "sendUserVehicles");
        }
    }

    //Starts the thread that sends the changed vehicles to the server
    public void startService(){
        // Only IOException is caught here; any other exception propagates to the caller.
        try {
            Logger.logInfo(serviceName, "start" + "()->" + "starting SvcSendUserVehicles...");

            db = ForceSosApp.getDbHelper2(serviceName);
            // The result is only logged and does not decide whether the worker starts.
            boolean data = db.hasData();
            Logger.logInfo(serviceName, "start" + "()->isThereEvent :" + data);

            // Does nothing if running is already true.
            startThread();
        }catch(IOException e){
            Logger.logError(serviceName, "start" + "()->E0:" + e.toString());
            ForceSosApp.insertLogEventFull(deviceId, eventCode + "",
                    eventType + "", "4",
                    "E0:" + e.toString(),
                    serviceName, "start");
        }
    }

    //Stops the thread that sends the changed vehicles to the server
    public void stopService(){
        try {
            Logger.logInfo(serviceName, "stop" + "()");
            Logger.logInfo(serviceName, "stop" + "()->" + "stopping SvcSendUserVehicles...");
            this.running = false;
            this.sendingRequest = false;
            // stopThread also notifies the listener with onStopped.
            stopThread();
        }catch(Exception e){
            Logger.logError(serviceName, "stop" + "()->E0:" + e.toString());
            ForceSosApp.insertLogEventFull(deviceId, eventCode + "",
                    eventType + "", "4",
                    "E0:" + e.toString(),
                    serviceName, "stop");
        }
    }

    /**
     * Called with the result of sending the log data; on success the log sender
     * is stopped when it has no pending logs left.
     * @param status whether the log data was sent
     */
    @Override
    public void onConnectionChanged(boolean status){


        Logger.logInfo(serviceName, "--------------------------------------------");
        Logger.logInfo(serviceName, "statusLogDataSended()->status:" + status);
        Logger.logInfo(serviceName, "--------------------------------------------");
        if (status) {

            if (logSender != null) {
                // Stops the log sender only after a successful send leaves no pending logs; a
                // false status changes nothing.
                if (!logSender.hasPendingLogs()) {
                    logSender.stop8();
                    Logger.logInfo(serviceName, "statusLogDataSended()->stopping svcSendLogData...");
                }
            }
        }
    }

    /**
     * Called when log data was inserted in the database; starts the log sender
     * if it is not running and has pending logs.
     */
    @Override
    public void onConnectionLost() {
        Logger.logInfo(serviceName, "--------------------------------------------");
        Logger.logInfo(serviceName, "logDataInsertedOnDb()");
        Logger.logInfo(serviceName, "--------------------------------------------");
        // Created lazily on first use and reused afterwards.
        if (logSender == null) {
            logSender = new SendLogService(this);
        }

        // Starts the sender only if it is idle and has work, so repeated calls do not start it
        // twice.
        if (!logSender.isRunning()) {
            if (logSender.hasPendingLogs()) {
                logSender.start8();
                Logger.logInfo(serviceName, "logDataInsertedOnDb()->starting svcSendLogData...");
            }
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }


    /**
     * Returns false when the database call throws, which makes the worker treat the table as empty
     * and stop.
     */
    public synchronized boolean isThereVehicles2(){
        boolean isThereVehicles = false;
        try {
            db = ForceSosApp.getDbHelper2(serviceName);
            isThereVehicles = db.isThereChangesInVehiclesData2();
        }catch(Exception e){
            Logger.logError(serviceName, "isThereVehicles"+"()->Error:"+e.toString());
        }
        return isThereVehicles;
    }

    /**
     * For rc 150, each item of syncTable whose status is 1 marks that phone-side vehicle as sent;
     * after any reply the request is stopped, and onDataSent(false) is reported while dataSent is
     * false.
     */
    @Override
    public void onSynced(int rc, b.a.a.a.a_2 syncTable, ResultCode resultCode) {


        Logger.logInfo(serviceName, "eventDataFromServer"+"()->"+rc+","+syncTable+","+resultCode);
        try {
            // A null resultCode skips every case but still reaches the request stop and the
            // onDataSent(false) check below.
            if(resultCode != null){

                switch(resultCode){
                    case DATA_OK:

                        // Only rc 150 is handled under DATA_OK, so a reply with another code
                        // leaves sendingRequest unchanged.
                        switch(rc){
                            case 150:
                                lastResponseTime = System.currentTimeMillis();
                                Logger.logInfo(serviceName, "eventDataFromServer"+"()->[SEND_USER_VEHICLES]");

                                if (syncTable != null){
                                    int status = 0;
                                    int dataSize = syncTable.d();
                                    Logger.logInfo(serviceName, "eventDataFromServer"+"()->size:" + dataSize);


                                    if(dataSize > 0){
                                        for (int i = 0; i < dataSize; i++){
                                            b.a.a.a.c_2 data = syncTable.f(i);
                                            // Status defaults to 0 when the key is missing, which
                                            // takes the not-authorized branch and changes nothing.
                                            status = data.q("status", 0);
                                            Logger.logInfo(serviceName, "eventDataFromServer"+"()->status:"+status);
                                            switch(status){
                                                case 0:
                                                    Logger.logInfo(serviceName, "eventDataFromServer"+"()-> DB_STATUS.NOT_AUTHORIZED");
                                                    //error
                                                    break;

                                                case 1:
                                                    Logger.logInfo(serviceName, "eventDataFromServer"+"()-> DB_STATUS.AUTHORIZED");
                                                    //authorized
                                                    dataSent = true;
                                                    Logger.logInfo(serviceName, "---------------------------------------");
                                                    Logger.logInfo(serviceName, "eventDataFromServer"+"()->stsDataSend:"+ dataSent);
                                                    Logger.logInfo(serviceName, "---------------------------------------");

                                                    // Both ids default to 0 when absent; only the
                                                    // phone-side id is used in the updates.
                                                    int vehicleIdServer = data.q("clientVehicleIdInDbServer", 0);
                                                    int vehicleIdPhone = data.q("clientVehicleIdInDbPhone", 0);
                                                    Logger.logInfo(serviceName, "eventDataFromServer"+"()->vehicleId         :"+vehicleIdServer);
                                                    Logger.logInfo(serviceName, "eventDataFromServer"+"()->vehicleIdInDbPhone:"+vehicleIdPhone);

                                                    // A return value of 0 counts as success, so dataSent
                                                    // stays true; any other value sets it to false.
                                                    if(ForceSosApp.getDbHelper2(serviceName).updateDataWhereNumOnDb("Vehiculos",  "isInfoChanged", 0, "_id", vehicleIdPhone) == 0){
                                                        Logger.logInfo(serviceName, "eventDataFromServer"+"()-> Vehicles data sended sucessfully:" + vehicleIdPhone);
                                                        dataSent = true;
                                                    }else{
                                                        dataSent = false;
                                                    }

                                                    // Empties oldPlate so the next upload sends no stale
                                                    // previous plate for this vehicle.
                                                    if(ForceSosApp.getDbHelper2(serviceName).updateDataSetTextOnDb("Vehiculos",  "oldPlate", "", "_id", vehicleIdPhone) == 0){
                                                        Logger.logInfo(serviceName, "eventDataFromServer"+"()-> oldPlate deleted sucessfully in vehicle:" + vehicleIdPhone);
                                                    }

                                                    if(listener != null){
                                                        // Called once for each authorized item, so a reply
                                                        // with three accepted vehicles calls onDataSent
                                                        // three times.
                                                        listener.onDataSent(dataSent);
                                                    }

                                                    //if there are no more vehicles to send stop service
                                                    if(!isThereVehicles2()){
                                                        stopThread();
                                                    }

                                                    break;

                                                case -1:
                                                    Logger.logError(serviceName, "eventDataFromServer"+"()-> DB_STATUS.ERROR_IN_DB");
                                                    // Server error

                                                    break;

                                                case 2:
                                                    Logger.logInfo(serviceName, "eventDataFromServer"+"()-> DB_STATUS.NOT_DATA_AVAILABLE");
                                                    //there are no more data to execute

                                                    break;
                                            }
                                        }
                                    }
                                }else{
                                    dataSent = false;
                                }
                                // Cleared for every rc 150 reply, including one with a null table,
                                // so the worker may post again.
                                sendingRequest = false;
                                break;

                        }
                        break;

                    // These failure codes share one path: e.g. a request started at 1000 ms and
                    // answered at 11000 ms logs "10000 ms".
                    case CONN_TIME_OUT:
                    case SOCKET_TIME_OUT:
                    case ERROR_CONNECTION:
                    case ERROR_OCCURED:
                    case WRONG_DATA:
                        lastResponseTime = System.currentTimeMillis();
                        Logger.logInfo(serviceName, "eventDataFromServer()->:"+rc+":"+resultCode+":" + (lastResponseTime - requestStartTime)+" ms");
                        sendingRequest = false;
                        dataSent = false;
                        if(listener != null){
                            listener.onFailure(resultCode);
                        }
                        break;
                }
            }

            // Runs after every reply, whether it succeeded, failed or had no result code.
            if(request != null){
                request.stop15();
            }

            // After onFailure, dataSent is false, so the listener also receives onDataSent(false);
            // a true value left by an earlier reply suppresses this call.
            if(listener != null && !dataSent){
                listener.onDataSent(false);
            }

        }catch (Exception e) {
            Logger.logError(serviceName, "eventDataFromServer"+"()->E0:"+e.toString());
            // The log detail includes syncTable so the reply that caused the error is recorded.
            ForceSosApp.insertLogEventFull(deviceId, eventCode+"",
                    eventType+"", "4",
                    "E0:" + e.toString() + ":"+syncTable,
                    serviceName, "eventDataFromServer");
        }

    }

    /**
     * This and the following callbacks do no local work and pass this object and their arguments
     * to the matching ServiceEventDispatcher method.
     */
    @Override
    public void onComponentUpdate(int rc, c0 absComponent, b.a.a.a.c_2 data, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewUpdated(this, rc, absComponent, data, resultCode);

    }

    @Override
    public void onDataLoaded(int rc, b.a.a.a.c_2 data) {
        ServiceEventDispatcher.notifyDataRequested(this, rc, data);
    }

    @Override
    public void onItemSelected(int rc, b.a.a.a.c_2 data, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemSelected(this, rc, data, resultCode);
    }

    @Override
    public void onPanelReady(int rc, c.a.p.j json, ResultCode resultCode) {
        ServiceEventDispatcher.notifyPanelStatus(this, rc, json, resultCode);
    }

    @Override
    public void onViewReady(int rc, c0 absComponent, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewStatus(this, rc, absComponent, resultCode);
    }

    @Override
    public void onRecordStored(int rc, b.a.a.a.c_2 data, b.a.a.a.a_2 syncTable, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemUpdated(this, rc, data, syncTable, resultCode);
    }

    @Override
    public void onQueryResult(int rc, b.a.a.a.a_2 syncTable, ResultCode resultCode, DataServerRequest request) {
        ServiceEventDispatcher.notifyRecordSaved(this, rc, syncTable, resultCode, request);
    }

    @Override
    public void onPanelClosed(int rc, c.a.p.j json) {
        ServiceEventDispatcher.notifyPanelClosed(this, rc, json);
    }

    @Override
    public void onParamsChanged(int rc, Map map) {
        ServiceEventDispatcher.notifyParamsLoaded(this, rc, map);
    }

    @Override
    public void onRequestTimeout(int rc, b.a.a.a.a_2 syncTable, ResultCode resultCode, DataServerRequest request, long timeout) {
        ServiceEventDispatcher.notifyRequestTimeout(this, rc, syncTable, resultCode, request, timeout);
    }

    @Override
    public void onMapUpdated(int rc, Map map, ResultCode resultCode) {
        ServiceEventDispatcher.notifyMapReady(this, rc, map, resultCode);
    }

    @Override
    public void onErrorReported(int rc, ResultCode resultCode, String errorMessage) {
        ServiceEventDispatcher.notifyErrorOccurred(this, rc, resultCode, errorMessage);
    }
}
