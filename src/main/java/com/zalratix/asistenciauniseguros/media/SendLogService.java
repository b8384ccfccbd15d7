/*
 * Uploads queued log events from the local database to the server in batches on a background
 * thread, and deletes each batch once the server confirms it. start8 launches a worker that, when
 * connected, builds a JSON batch and posts it as request 147 with this object as listener, or
 * waits on LOCK while offline. onSynced receives the reply, clears iSendingRequest so the loop can
 * send again, deletes the confirmed rows and stops the service when none remain. The static flags
 * are shared by every instance.
 */
package com.zalratix.asistenciauniseguros.media;

import c.a.k.v;
import c.a.p.j;
import c.a.u.c0;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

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

/**
 * Service that uploads the stored application log events to the server.
 * <p>
 * Reads log events from the database and sends them in batches
 * via HTTP POST while there is pending log data. Waits for the
 * network to come back when the device is not connected.
 * </p>
 */
public class SendLogService implements ServiceListener {

    // ----------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------

    private ConnectionListener callback = null;
    /**
     * Reassigned from ForceSosApp.getDbHelper2 before each use, so every method works with
     * whatever helper the application returns at that moment.
     */
    private volatile DbHelper  database  = null;
    /**
     * Static, so one running flag is shared by all instances: startWorker on any instance is
     * refused while any worker runs, and any instance can end it.
     */
    private static volatile boolean iRunning     = false;

    /**
     * Set by the worker before it sends and cleared only in onSynced's error branch and its
     * DATA_OK branch for request 147; while it is true the loop skips sending and only sleeps.
     */
    private static volatile boolean iSendingRequest = false;
    /**
     * Set true only when the server answers request 147 with status 1; onSynced notifies the
     * callback only while it is false.
     */
    private static volatile boolean iDataSent       = false;
    /**
     * Refreshed from the database on each send and reused as the event type when start8 logs a
     * failure.
     */
    private volatile int   eventType  = 0;

    private  String   deviceId = "";
    private DataServerRequest requestData = null;
    /**
     * Id of the newest row placed in the last batch; onSynced deletes every row up to it, so it
     * must not change between building a batch and handling its reply.
     */
    private int lastEventId = 0;
    /**
     * Cap on rows per batch: the loop in buildLogAppJson admits rows while index runs from 1 to
     * 20, so at most 20 rows are sent.
     */
    private int batchSize   = 20;
    private volatile int eventIdOnServer = 0;
    /**
     * Guards the connectivity check and the send; LOCK.wait() releases it while blocked, letting
     * other threads synchronize on it.
     */
    private static final Object LOCK = new Object();
    /** Service name used for logging and as the worker thread name. */
    private static       String SERVICE_NAME = "SvcSendLogData";
    /**
     * The current worker; compared with Thread.currentThread() so the worker calls stopService2
     * itself only if no one else has stopped it already.
     */
    private volatile Thread servIceThread = null;
    /**
     * Taken together with requestTime to log the round trip in milliseconds when a request fails.
     */
    private long  respondedTime  = 0;
    private long  requestTime    = 0;

    private final Runnable rSendingLogAppToServer = new Runnable(){
        String TAG = "rSendingLogAppToServer";
        @Override
        public void run() {
            try{
                boolean _isConnected;
                // Loop ends when iRunning is cleared, the sleep is interrupted, or hasPendingLogs
                // returns false after a pause.
                while(iRunning){
                    if(!iRunning) break;
                    _isConnected = Utils.isConnected();
                    Logger.logInfo(SERVICE_NAME,TAG+"()->isConnected:"+_isConnected);
                    synchronized (LOCK) {
                        if (!_isConnected) {
                            // The callback resends directly through sendLogData2(true) without
                            // touching iSendingRequest.
                            Utils.registerConnectionCallback(LOCK, new Utils.ConnectionCallback() {
                                @Override
                                public void onComplete() {
                                    Logger.logInfo(SERVICE_NAME,TAG+"()-> NETWORK_RESTABLISHED");
                                    sendLogData2(true);
                                }
                            });
                            // Blocks until LOCK is notified or the thread is interrupted; an
                            // interrupt throws InterruptedException, which the outer catch logs,
                            // ending the worker without calling stopService2.
                            LOCK.wait(); //wait until network is established

                        }else{
                            // Sends only when no reply is outstanding; the flag is set before
                            // sending so the next pass does not post a second request before
                            // onSynced clears it.
                            if(!iSendingRequest) {
                                iSendingRequest = true;
                                if(!iRunning) break;
                                sendLogData2(true);
                                if(!iRunning) break;
                            }
                        }
                    } // synchronized

                    // Read under the key timeToSendGps with "15" as second argument and treated as
                    // seconds: 15 gives a 15000 ms pause; a non-numeric value makes parseInt throw
                    // and ends the worker through the outer catch.
                    String tmp = v.e("timeToSendGps","15");
                    int timeToSendGps   = Integer.parseInt(tmp);

                    Logger.logInfo(SERVICE_NAME,TAG+"()->timeToSendLog   :"+timeToSendGps);
                    Logger.logInfo(SERVICE_NAME,TAG+"()->isRunningService:"+iRunning);
                    Logger.logInfo(SERVICE_NAME,TAG+"()->isSendingRqst   :"+iSendingRequest);
                    int miliSeconds = timeToSendGps*1000;
                    try{
                        // An interrupt here, for example from stopService2 called in onSynced,
                        // breaks out of the loop.
                        Thread.sleep(miliSeconds);

                    }catch(InterruptedException e){
                        Logger.logInfo(SERVICE_NAME,TAG+"()->not Data Log stopping SvcSendLogData...");
                        Logger.logInfo(SERVICE_NAME,TAG+"()->time:"+timeToSendGps);
                        break;
                    }
                    // Checked after each pause, so the worker exits once the table is empty even
                    // if a reply is still outstanding.
                    if(!hasPendingLogs()){
                        Logger.logInfo(SERVICE_NAME,TAG+"()->not Data Log stopping SvcSendLogData...");
                        break;
                    }
                    if(!iRunning) break;
                }
                // When stop8 or onSynced already stopped the service, servIceThread is null here
                // and this call is skipped.
                if (Thread.currentThread() == servIceThread) stopService2();
                Logger.logInfo(SERVICE_NAME,TAG+"()->stopping SvcSendLogData...");
            }catch(Exception e){
                Logger.logError(SERVICE_NAME,TAG+"()->Error:"+ e.toString());
            }
        }
    };

    /**
     * Resetting the static flags here also affects a worker started by another instance: its loop
     * exits at its next iRunning check.
     */
    public SendLogService(ConnectionListener callback){
        try{
            this.callback = callback;
            this.database  = ForceSosApp.getDbHelper2(SERVICE_NAME);
            deviceId    = ""+Utils.getDeviceId();
            iRunning     = false;
            iSendingRequest = false;
        }catch(Exception e){
            Logger.logError(SERVICE_NAME,"SvcSendLogData()->Error:"+ e.toString());
        }

    }

    /**
     * Returns "" when the query yields null or anything throws, and the caller still posts that
     * value.
     */
    private String buildLogAppJson() {
        String dateData = "";
        try{
            int index = 1;
            a_2  logDataArray = new a_2();
            c_2 jsonObject = new c_2();
            database  = ForceSosApp.getDbHelper2(SERVICE_NAME);
            // Since sendLogData2 resets lastEventId to 0 first, each batch starts from the oldest
            // stored events.
            c.a.h.a_2 rows = database.getLogEventsSince(lastEventId);
            if(rows !=null) {
                // The single & evaluates rows.next() on every pass, so the cursor advances once
                // more before index stops the loop.
                while(rows.next() & index <= this.batchSize) {
                    c.a.h.c_2 row = rows.c();
                    index++;
                    c_2 json = new c_2();
                    json.x("eventDate",  row.a(2));
                    json.x("eventType",  row.a(3));
                    json.x("errorCode",  row.a(7));
                    json.x("message", row.a(4));
                    json.x("className", row.a(5));
                    json.x("methodName",row.a(6));
                    logDataArray.h(json);
                    // Example: with stored ids 5 to 30 and batchSize 20, ids 5 to 24 are added and
                    // lastEventId ends at 24.
                    this.lastEventId = row.d(0);
                }
                rows.close();
                jsonObject.x("logAppData", logDataArray);
                dateData = jsonObject.toString();
                Logger.logInfo(SERVICE_NAME,"getLogApp()->dataSize:" + logDataArray.d());
            }
        }catch(Exception e) {
            Logger.logError(SERVICE_NAME,"getLogApp()->Error:" + e.toString());
        }
        return dateData;
    }

    /**
     * Builds a fresh batch and, when isSending is true, posts it; the reply reaches onSynced
     * because this object is passed as the listener.
     */
    private void sendLogData2(boolean isSending) {
        final String TAG = "sendLogData";
        // Reset so buildLogAppJson reads from the start of the table, and so lastEventId stays 0
        // if no row is read.
        this.lastEventId = 0;
        try {
            database = ForceSosApp.getDbHelper2(SERVICE_NAME);
            this.eventIdOnServer = database.getEventIdOnServer2();
            this.eventType = database.getLastEventType2();
            // batLevel, netType and mobileNetReason are only logged; they do not affect what is
            // sent.
            int batLevel = database.getOptionsFlag();
            int netType  = Utils.getActiveNetWork2();
            Logger.logInfo(SERVICE_NAME,TAG+"()->eventIdOnServer: "+eventIdOnServer);
            Logger.logInfo(SERVICE_NAME,TAG+"()->eventType      : "+eventType);
            Logger.logInfo(SERVICE_NAME,TAG+"()->batLevel       : "+batLevel);
            Logger.logInfo(SERVICE_NAME,TAG+"()->netType        : "+netType);
            String mobileNetReason = "";
            Logger.logInfo(SERVICE_NAME,TAG+"()->mobileNetReason: "+mobileNetReason);
            String logDataJson   = buildLogAppJson();
            Logger.logInfo(SERVICE_NAME,"--------------------------------------------");
            Logger.logInfo(SERVICE_NAME,TAG+"()->LogApp:"+logDataJson);
            Logger.logInfo(SERVICE_NAME,"--------------------------------------------");

            if (isSending) {
                try {
                    String urlData = ForceSosApp.postRequestUrl;
                    Logger.logInfo(SERVICE_NAME,TAG+"()->url: "+urlData);
                    this.requestTime = System.currentTimeMillis();
                    // Request code 147 is the value onSynced matches to recognise this reply.
                    this.requestData = new DataServerRequest(
                            this,                                                   //--> ServiceListener
                            SERVICE_NAME, urlData,                                  //--> url
                            147, 10000,
                            DataServerRequest.ResponseType.JSON_ENCRYPTED, null, false, 0,
                            DataServerRequest.HttpMethod.POST);
                    requestData.addArgument("p", "F32DA262");
                    // The "d" argument carries the server's last known event id together with the
                    // batch JSON, combined by UrlBuilder.getLogAppData2.
                    String urlData2 = UrlBuilder.getLogAppData2(this.eventIdOnServer, logDataJson);
                    requestData.addArgument("d", urlData2 );
                    requestData.start15();
                    Logger.logInfo(SERVICE_NAME,"------------------------------------");
                    Logger.logInfo(SERVICE_NAME,TAG+"()->sendingLogData");
                    Logger.logInfo(SERVICE_NAME,"------------------------------------");
                    Logger.logInfo(SERVICE_NAME,TAG+"()->url:"+urlData.toString());
                    Logger.logInfo(SERVICE_NAME,"------------------------------------");
                } catch (Exception e) {
                    iDataSent = false;
                    Logger.logError(SERVICE_NAME,TAG+"()->E3:"+ e.toString());
                }
            } else {
                iDataSent = false;
            }

        }catch(Exception e) {
            Logger.logError(SERVICE_NAME,TAG+"()->E4:" + e.toString());
        }
    }


    /**
     * Starts one thread only while iRunning is false; the flag is set before the thread starts so
     * a second call in between returns without starting another.
     */
    private void startWorker(){
        if (!iRunning) {
            iRunning = true;
            servIceThread = new Thread(rSendingLogAppToServer,SERVICE_NAME);
            servIceThread.start();
        }
    }

    /**
     * Clears both flags, then interrupts the worker so a pending sleep or wait ends at once;
     * clearing servIceThread keeps the worker from stopping the service a second time.
     */
    private void stopService2() {
        iRunning     = false;
        iSendingRequest = false;
        if (servIceThread != null) {
            servIceThread.interrupt();
            servIceThread = null;
            Logger.logInfo(SERVICE_NAME,"stopService()->stopping service...");
        }
    }

    public boolean isRunning() {
        return iRunning;
    }

    /**
     * Returns false when anything throws, which makes the worker stop at its next check.
     */
    public boolean hasPendingLogs(){
        final String TAG = "isThereLogApp";
        boolean isThereLogApp = false;
        try{
            database = ForceSosApp.getDbHelper2(SERVICE_NAME);
            int qty0  = database.getQtyLogData();
            Logger.logInfo(SERVICE_NAME,TAG+"()->qty:"+qty0);
            // With more than 50 stored events, deleteOldLogData2(50) is called before checking
            // whether any remain.
            if(qty0 > 50) {
                Logger.logInfo(SERVICE_NAME,TAG+"()->deleting old log data....");
                database.deleteOldLogData2(50);
            }
            isThereLogApp = database.hasLogApp();

        }catch(Exception e) {
            Logger.logError(SERVICE_NAME,TAG+"()->Error:" + e.toString());
        }
        Logger.logInfo(SERVICE_NAME,TAG+"()->isThereLogApp:"+ isThereLogApp);
        return  isThereLogApp;
    }

    public void start8(){
        final String TAG = "start";
        try{
            Logger.logInfo(SERVICE_NAME,TAG+"()->starting "+SERVICE_NAME);
            startWorker();
        }catch(Exception e){
            Logger.logError(SERVICE_NAME,TAG+"()->E0:"+ e.toString());
            // Records the failure as a log event with this service's device id and last event
            // type.
            ForceSosApp.insertLogEventFull(deviceId,"0",""+eventType,"3","E0:"+e.toString(),SERVICE_NAME,"start");
        }
    }

    public void stop8(){
        final String TAG = "stop";
        try{
            Logger.logInfo(SERVICE_NAME,TAG+"()->stopping SvcSengGpsData...");
            stopService2();
        }catch(Exception e){
            Logger.logError(SERVICE_NAME,TAG+"()->Error:"+ e.toString());
        }
    }

    /**
     * Handles the reply to the post built in sendLogData2; a null status skips every branch but
     * still stops the request and may notify the callback.
     */
    @Override
    public void onSynced(int requestCode,
                         a_2 data,
                         ResultCode status ) {
        final String TAG = "eventDataFromServer";
        Logger.logInfo(SERVICE_NAME,TAG+"()->"+requestCode+","+data+","+status);
        try{
            if(status != null) {
                switch (status) {
                    case ERROR_CONNECTION:
                    case SOCKET_TIME_OUT:
                    case CONN_TIME_OUT:
                    case WRONG_DATA:
                    case ERROR_OCCURED:
                        // All failure statuses end the same way: the round-trip time is logged and
                        // both flags are cleared, so the next loop pass sends the same batch
                        // again.
                        this.respondedTime = System.currentTimeMillis();
                        Logger.logInfo(SERVICE_NAME,TAG+"()->:"+
                                requestCode +":"+status+":"+(respondedTime -requestTime)+" ms");
                        iSendingRequest = false;
                        iDataSent       = false;
                        break;

                    case DATA_OK:

                        switch (requestCode) {
                            case 147:
                                this.respondedTime = System.currentTimeMillis();
                                Logger.logInfo(SERVICE_NAME,TAG+"()->[SEND_LOG_DATA]");
                                if (data != null) {
                                    int size = data.d();
                                    Logger.logInfo(SERVICE_NAME,TAG+"()->size:" + size);
                                    if (size > 0) {
                                        // Only the first returned row is read; a missing "status"
                                        // field counts as 0.
                                        c_2 row = data.f(0);
                                        int tmp = row.q("status", 0);
                                        Logger.logInfo(SERVICE_NAME,TAG+"()->status:" + tmp);
                                        switch (tmp) {
                                            // Statuses 2 and 0 are only logged; rows are not
                                            // deleted and iDataSent keeps its previous value.
                                            case 2:
                                                Logger.logInfo(SERVICE_NAME,TAG+"()-> DB_STATUS.NOT_DATA_AVAILABLE");
                                                break;
                                            case 0:
                                                Logger.logInfo(SERVICE_NAME,TAG+"()-> DB_STATUS.NOT_AUTHORIZED");
                                                break;
                                            case 1:
                                                Logger.logInfo(SERVICE_NAME,TAG+"()-> DB_STATUS.AUTHORIZED");
                                                // Status 1 means the batch was accepted, so every
                                                // row with _id up to lastEventId is deleted; with
                                                // lastEventId 24, rows 1 to 24 go.
                                                iDataSent = true;
                                                Logger.logInfo(SERVICE_NAME,"---------------------------------------");
                                                Logger.logInfo(SERVICE_NAME,TAG+"()->stsDataSend:" + iDataSent);
                                                Logger.logInfo(SERVICE_NAME,"---------------------------------------");
                                                try{
                                                    String sqlStr =  "DELETE from LogEventos where _id<= " +this.lastEventId+";";
                                                    DbHelper db2 = ForceSosApp.getDbHelper2(SERVICE_NAME);
                                                    int errorCode = db2.execSqlOnDb2(sqlStr);
                                                    // Further steps run only when execSqlOnDb2 returns
                                                    // 0.
                                                    if(errorCode == 0) {
                                                        Logger.logInfo(SERVICE_NAME,"-----------------------------------------------");
                                                        Logger.logInfo(SERVICE_NAME,"err[" + errorCode + "]->Deleting register id [" + this.lastEventId + "] " +
                                                                "from Table: LogEventos");
                                                        Logger.logInfo(SERVICE_NAME,"-----------------------------------------------");
                                                        Logger.logInfo(SERVICE_NAME,TAG+"()-> data deleted...");
                                                        // Stopping here, on the reply thread, interrupts the
                                                        // worker's pause so it exits at once.
                                                        if(!hasPendingLogs()){
                                                            stopService2();
                                                        }
                                                    }
                                                }catch (IOException e) {
                                                    Logger.logErrorRemoteOnly(SERVICE_NAME,TAG,"E0:"+ e.toString());
                                                }
                                                break;
                                        }
                                    }
                                }else{
                                    iDataSent = false;
                                }
                                // Cleared for every DATA_OK reply to request 147, whatever its
                                // status, so the worker can send again.
                                iSendingRequest = false;

                                break;
                        } //-- switch (id)
                        break; // DATA_OK
                }// -- switch
            }

            // Stops the request on every path, including errors and a null status.
            if(requestData != null) requestData.stop15();
            if(callback != null){
                // The callback only ever receives false: it is told whenever the last outcome left
                // iDataSent unset, and not told after a confirmed batch.
                if(!iDataSent) {
                    callback.onConnectionChanged(iDataSent);
                }
            }

        }catch(Exception e){
            Logger.logErrorRemoteOnly(SERVICE_NAME,TAG,"E0:"+e.toString());
        }

    }

    /**
     * Like each remaining ServiceListener method, this only forwards its arguments to
     * ServiceEventDispatcher with this service as the source.
     */
    @Override
    public void onComponentUpdate(int code, c0 task, c_2 obj, ResultCode status) {
        ServiceEventDispatcher.notifyViewUpdated(this, code, task, obj, status);
    }

    @Override
    public void onDataLoaded(int code, c_2 item) {
        ServiceEventDispatcher.notifyDataRequested(this, code, item);
    }

    @Override
    public void onItemSelected(int code, c_2 model, ResultCode status) {
        ServiceEventDispatcher.notifyItemSelected(this, code, model, status);
    }

    @Override
    public void onPanelReady(int code, j obj, ResultCode status) {
        ServiceEventDispatcher.notifyPanelStatus(this, code, obj, status);
    }

    @Override
    public void onViewReady(int code, c0 task, ResultCode status) {
        ServiceEventDispatcher.notifyViewStatus(this, code, task, status);
    }

    @Override
    public void onRecordStored(int code, c_2 item, a_2 arr, ResultCode status) {
        ServiceEventDispatcher.notifyItemUpdated(this, code, item, arr, status);
    }

    /**
     * Forwarded through notifyRecordSaved together with the originating request.
     */
    @Override
    public void onQueryResult(int code, a_2 array, ResultCode status, DataServerRequest source) {
        ServiceEventDispatcher.notifyRecordSaved(this, code, array, status, source);
    }

    @Override
    public void onPanelClosed(int code, j p) {
        ServiceEventDispatcher.notifyPanelClosed(this, code, p);
    }

    @Override
    public void onParamsChanged(int code, Map<String, Object> map) {
        ServiceEventDispatcher.notifyParamsLoaded(this, code, map);
    }

    /**
     * The request object and the elapsed time are passed through unchanged.
     */
    @Override
    public void onRequestTimeout(int code,
                                 a_2 obj,
                                 ResultCode status,
                                 DataServerRequest loginData,
                                 long time) {
        ServiceEventDispatcher.notifyRequestTimeout(this, code, obj, status, loginData, time);
    }

    @Override
    public void onMapUpdated(int code, final Map<String, Object> map, ResultCode status) {
        ServiceEventDispatcher.notifyMapReady(this, code, map, status);
    }

    /**
     * Reported errors are forwarded only; they do not change the flags that control the send loop.
     */
    @Override
    public void onErrorReported(int code, ResultCode status, String msg) {
        ServiceEventDispatcher.notifyErrorOccurred(this, code, status, msg);
    }

}
