/*
 * Runs a background worker that repeatedly batches stored GPS route points into JSON, posts them
 * to the server and, when the server answers with status 1, deletes the sent rows. start7 launches
 * the thread. Each cycle calls sendLocationGps2 only when the static sending flag is clear, and
 * that flag stays set until onSynced handles the reply or a local failure clears it. The loop
 * sleeps between cycles and shuts itself down once hasGpsData reports nothing stored. Connection
 * callbacks start or stop a SendLogService, and the remaining ServiceListener callbacks are passed
 * on to ServiceEventDispatcher.
 */
package com.zalratix.asistenciauniseguros.media;

import c.a.h.*;
import c.a.h.*;
import c.a.p.j;
import c.a.k.v;
import c.a.u.c0;
import b.a.a.a.c_2;
import b.a.a.a.a_2;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.ConnectionListener;
import com.zalratix.asistenciauniseguros.listeners.EnableListener;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.util.Map;

public class GpsSendService implements ServiceListener, ConnectionListener {

    /**
     * svcName is used as the thread name, the log tag and the key passed to
     * ForceSosApp.getDbHelper2.
     */
    private static String svcName="SvcSendGpsData";
    private static String lastMsg="";
    /**
     * running and sending are static, so every instance of this class shares them; running gates
     * the worker loop and startWorker, and sending blocks a new send while one is pending.
     */
    private static volatile boolean running=false;
    private static volatile boolean sending=false;
    private volatile DbHelper database=null;

    private EnableListener activListener=null;

    private DataServerRequest request = null;
    private SendLogService sendLogService=null;

    /**
     * Server-side event id, reread from the database before each send and passed to UrlBuilder
     * with the route JSON.
     */
    private volatile int eventId=0;
    private volatile int eventType =0;
    /**
     * Id bound of the current batch: buildGpsRouteJson sets it from the last row it adds, and
     * onSynced deletes RutaCelular rows with _id up to it once the server accepts the batch.
     */
    private int lastCBUpdate=0;
    /**
     * Only ever assigned 0 in this class; it appears solely in the log line built in
     * onConnectionLost.
     */
    private volatile int dbState=0;

    /**
     * The registered worker thread; the loop compares itself with it, so nulling or replacing t
     * makes an older thread leave its loop.
     */
    private volatile Thread t = null;
    /**
     * At most this many route rows go into one request.
     */
    private int maxRouteRecords=10;
    /**
     * Set by onSynced and true only after a status-1 reply; it decides whether the listener is
     * told false at the end of onSynced.
     */
    private boolean enabled = false;

    private String myID="";

    private long responseTime;
    /**
     * Set just before a request starts; onSynced subtracts it from responseTime to log the round
     * trip in milliseconds.
     */
    private long timeReqSent = 0;

    //RunnableTask=============================================================================
    private Runnable task=new Runnable(){
        String TAG="rSendingGpsRouteToServer";
        public void run(){
            try{
                // The loop runs only while running is true and this thread is still the registered
                // worker; the re-checks of running after each slow step let stop() end it without
                // waiting a full cycle.
                while(running && t==Thread.currentThread()){
                    if(!running){
                        break;
                    }

                    // A send starts only when the previous one has finished; sending is set before
                    // the call and cleared by sendLocationGps2 on failure or by onSynced on a
                    // reply.
                    if(!sending){
                        sending=true;
                        sendLocationGps2(true);
                        if(!running){
                            break;
                        }
                    }

                    // The wait in seconds is parsed on every pass; a value that is not an integer
                    // throws, and the catch below then ends run.
                    int timeToSendGps=Integer.parseInt(c.a.k.v.e("timeToSendGps","15"));
                    Logger.logInfo(svcName,TAG+"()->timeToSendGps:"+timeToSendGps);
                    Utils.sleepSeconds(timeToSendGps);

                    // The worker ends itself when no GPS data is stored; hasGpsData also returns
                    // false if the lookup throws.
                    if(!hasGpsData()){
                        Logger.logInfo(svcName,TAG+"()->not Gps!!!, stopping SvcSendGpsData...");
                        break;
                    }

                    if(!running){
                        break;
                    }

                }//fin while running
                // Only the registered worker resets the shared state, so a thread that left
                // because t was nulled or replaced cannot stop a newer worker.
                if(t==Thread.currentThread()){
                    stopWorker();
                }

                Logger.logInfo(svcName,TAG+":run()->stopping SvcSengGpsData...");
            }catch(Exception e){
                Logger.logError(svcName,TAG+":run()->Error:"+e.toString());
            }
        }
    };

    //GpsSendService=============================================================================
    public GpsSendService(EnableListener listener){
        // Loads the device id and last event type up front; a failure is reported remotely instead
        // of thrown, leaving the remaining fields at their defaults.
        try{
            activListener =listener;

            database = ForceSosApp.getDbHelper2(svcName);


            myID=""+Utils.getDeviceId();
            dbState=0;
            eventType =database.getLastEventType2();
            running =false;
            sending =false;

        }catch(Exception e){
            Logger.logErrorRemote(svcName,"SvcSendGpsData","E0:"+e.toString());
        }
    }

    //buildGpsRouteJson=============================================================================
    private String buildGpsRouteJson(){
        // Returns an empty string only if building throws; with no rows it still returns an object
        // whose clientGpsRoute array is empty.
        String result="";
        try{
            database = ForceSosApp.getDbHelper2(svcName);

            c.a.h.a_2 cursor = database.getRoutePointsSince(lastCBUpdate);

            a_2 rutaCelularArray = new a_2();
            c_2 jsonObj = new c_2();

            // records starts at 1 and the loop continues while it is at most maxRouteRecords, so
            // with the default 10 a batch holds up to 10 rows; 25 stored rows would go out 10 per
            // request.
            int records=1;
            while(cursor.next() & records<=maxRouteRecords){
                c_2 gpsData = new c_2();

                c.a.h.c_2 rec=cursor.c();
                gpsData.x("date", rec.a(1));
                gpsData.x("latitude", rec.a(2));
                gpsData.x("longitude", rec.a(3));
                gpsData.x("statusPhoneGps", rec.a(4));
                gpsData.x("statusProvider", rec.a(5));
                gpsData.x("qtySatellites", rec.a(6));
                gpsData.x("batteryLevel", rec.a(7));
                gpsData.x("batteryVoltage", rec.a(8));
                gpsData.x("chargePlugType", rec.a(9));
                gpsData.x("accuracy", rec.a(10));

                gpsData.x("gpsSource", rec.a(11));
                gpsData.x("altitude", rec.a(12));
                gpsData.x("speed", rec.a(13));
                // Indices 14 and 15 are read out of order here: netType comes from index 15 and
                // dateUtc from index 14.
                gpsData.x("netType", rec.a(15));
                gpsData.x("dateUtc", rec.a(14));
                rutaCelularArray.h(gpsData);

                // Controls...
                records++;
                // Overwritten on each row, so after the loop lastCBUpdate belongs to the last row
                // added; onSynced deletes the rows up to it.
                lastCBUpdate=rec.d(0);
            }
            cursor.close();

            jsonObj.x("clientGpsRoute",rutaCelularArray);
            result=jsonObj.toString();

            Logger.logDebug(svcName,"getGpsPhoneRouteAsJson()->routeSize:"+rutaCelularArray.d());
        }catch(Exception e){
            Logger.logErrorRemoteOnly(svcName,"getGpsPhoneRouteAsJson","E0:"+e.toString());
        }
        return result;
    }

    //sendLocationGps2=============================================================================
    private void sendLocationGps2(boolean enabled){
        // netType and phoneGpsStatus are fixed values used only in log and error text.
        int netType=9;
        String phoneGpsStatus="";

        // Reset so the batch is read with 0 and, if no row is added, a later delete covers only
        // _id <= 0.
        lastCBUpdate=0;

        try{
            database = ForceSosApp.getDbHelper2(svcName);


            // Event id and type are reread on every call so each send carries the current server
            // event.
            eventId=database.getEventIdOnServer2();

            eventType =database.getLastEventType2();
            int batLevel=database.getOptionsFlag();

            Logger.logInfo(svcName,"--------------------------------------------");
            Logger.logInfo(svcName,"sendLocationGps()->eventIdOnServer: "+eventId);
            Logger.logInfo(svcName,"sendLocationGps()->eventType      : "+ eventType);
            Logger.logInfo(svcName,"sendLocationGps()->batLevel       : "+batLevel);

            Logger.logInfo(svcName,"sendLocationGps"+"()->netType        : "+netType);
            Logger.logInfo(svcName,"sendLocationGps"+"()->mobileNetReason: "+phoneGpsStatus);

            String gpsPhoneRouteAsJson=buildGpsRouteJson();

            Logger.logInfo(svcName,"sendLocationGps()->gpsPhoneRoute:"+gpsPhoneRouteAsJson);
            Logger.logInfo(svcName,"--------------------------------------------");

            // No request goes out here, so sending is cleared here rather than by a response.
            if(gpsPhoneRouteAsJson.length()<=0){
                this.enabled=false;
                lastCBUpdate=0;
                sending=false;

            }else{
                // The parameter shadows the field enabled; the worker is the only caller and
                // passes true, so the else branch only clears the field.
                if(enabled==true){
                    try{
                        String url= ForceSosApp.postRequestUrl;
                        Logger.logInfo(svcName,"sendLocationGps()->url: "+url);
                        timeReqSent = System.currentTimeMillis();
                        // Timeout in milliseconds, that is 10 seconds.
                        int timeout=10000;

                        // 155 identifies the GPS route request in onSynced
                        request = new DataServerRequest(
                                this, svcName,url,155,
                                timeout, DataServerRequest.ResponseType.JSON_ENCRYPTED,
                                null,false,0, DataServerRequest.HttpMethod.POST);

                        request.addArgument("p","74C545F1");
                        String d=UrlBuilder.getClientGpsRouteData2(""+eventId,gpsPhoneRouteAsJson);
                        request.addArgument("d",d);

                        // After start15 sending stays true; only onSynced clears it on a reply, so
                        // the worker skips sending until then.
                        request.start15();

                        Logger.logInfo(svcName,"------------------------------------");
                        Logger.logInfo(svcName,"sendLocationGps"+"()->sendingGpsData");
                        Logger.logInfo(svcName,"------------------------------------");

                        Logger.logInfo(svcName,"sendLocationGps()->url:"+url);
                        Logger.logInfo(svcName,"------------------------------------");
                    }catch(Exception e){
                        // If building or starting the request throws, sending is cleared so the
                        // next cycle retries the same rows, which were not deleted.
                        this.enabled=false;
                        sending=false;
                        Logger.logErrorRemoteOnly(svcName,"sendLocationGps","E3:"+netType+":"+phoneGpsStatus+":"+batLevel+":"+e.toString());
                    }

                }else{
                    this.enabled=false;
                }
            }

        }catch(Exception e){
            sending=false;
            Logger.logErrorRemoteOnly(svcName,"sendLocationGps","E4:"+e.toString());
        }
    }//end sendLocationGps2=============================================================================

    //startWorker=============================================================================
    private void startWorker(){
        // A thread is started only when none is marked running, so repeated start7 calls create
        // one worker.
        if(running ==false) {
            running =true;
            t = new Thread(task, svcName );
            t.start();
        }
    }

    //stopWorker=============================================================================
    private void stopWorker(){
        // Clearing running and nulling t make the worker's loop condition fail at its next check;
        // interrupt is sent before t is dropped so the handle is still available.
        running =false;
        sending =false;
        if(t!=null){
            t.interrupt();
            t=null;
        }
    }

    @Override
    public void onConnectionChanged(boolean status){
        Logger.logInfo(svcName,"--------------------------------------------");
        Logger.logInfo(svcName,"statusLogDataSended()->status:"+status);
        Logger.logInfo(svcName,"--------------------------------------------");
        // A true status stops the log sender once it has nothing left to send; a false status does
        // nothing here.
        if(status==true){
            if(sendLogService!=null){
                if(!sendLogService.hasPendingLogs()){
                    sendLogService.stop8();
                    Logger.logInfo(svcName,"statusLogDataSended()->stopping svcSendLogData...");
                }
            }
        }
    }

    @Override
    public void onConnectionLost(){
        Logger.logInfo(svcName,"--------------------------------------------");
        Logger.logInfo(svcName,"logDataInsertedOnDb()");
        Logger.logInfo(svcName,"--------------------------------------------");
        // The log sender is created on first use and reused by later calls.
        if(sendLogService==null){
            sendLogService=new SendLogService(this);
        }
        if(!sendLogService.isRunning()){
            if(sendLogService.hasPendingLogs()){
                sendLogService.start8();
                // The log entry is one comma-joined line; for device A1, dbState 0 and eventType 2
                // it reads "A1,0,2,3,start svcSendLogData,SvcSendGpsData,logDataInsertedOnDb".
                lastMsg = myID+","+dbState+","+ eventType +","+ 3+","+
                        "start svcSendLogData"+","+
                        svcName+","+"logDataInsertedOnDb";
                ForceSosApp.insertLogEvent2(lastMsg);

                Logger.logInfo(svcName,"logDataInsertedOnDb()->starting svcSendLogData...");
            }
        }
    }

    public synchronized boolean isRunning(){
        return running;
    }

    /**
     * Errors yield false, which the worker loop treats as no data and stops.
     */
    public synchronized boolean hasGpsData(){
        boolean result=false;
        try{
            database = ForceSosApp.getDbHelper2(svcName);


            result=database.isThereDataGps();

        }catch(Exception e){
            Logger.logError(svcName,"isThereDataGps()->Error:"+e.toString());
        }
        return result;
    }

    /**
     * Errors while starting are reported remotely rather than thrown to the caller.
     */
    public void start7(){
        try {
            Logger.logInfo(svcName,"start()->starting "+svcName);
            startWorker();
        }catch(Exception e){
            Logger.logErrorRemoteOnly(svcName,"start","E0:"+e.toString());
        }
    }

    /**
     * Clears both flags and then calls stopWorker, which clears them again, interrupts the thread
     * and drops it.
     */
    public void stop(){
        try{
            Logger.logInfo(svcName,"stop"+"()");
            Logger.logInfo(svcName,"stop"+"()->stopping SvcSengGpsData...");
            running =false;
            sending =false;
            stopWorker();
        }catch(Exception e){
            Logger.logErrorRemoteOnly(svcName,"stop","E0:"+e.toString());
        }
    }

    //implements ServiceListener=============================================================================
    @Override
    public void onSynced(int type,  a_2 data , ServiceListener.ResultCode e){
        Logger.logInfo(svcName,"eventDataFromServer()->"+type+","+data+","+e);
        try {
            // A null result code returns before any flag changes, so sending keeps its current
            // value.
            if(e==null){
                return;
            }
            // enabled begins false for every reply, and only a status-1 answer to request 155 sets
            // it true, so the check at the end tells the listener false in every other case.
            enabled=false;
            switch(e){
                case DATA_OK:
                    switch (type) {
                        case 155:{
                            responseTime = System.currentTimeMillis();
                            Logger.logInfo(svcName,"eventDataFromServer()->SEND_LOCATION_GPS:"+(responseTime - timeReqSent)+" ms");
                            if(data!=null){
                                // Only the first element of the reply is inspected for its status.
                                int max=data.d();
                                Logger.logInfo(svcName,"eventDataFromServer()->size:"+max);
                                if(max>0){
                                    c_2 jsonObj=data.b(0);
                                    int dbStatus=jsonObj.q("status",0);
                                    Logger.logInfo(svcName,"eventDataFromServer()->status:"+dbStatus);
                                    switch(dbStatus){
                                        case 0:
                                            Logger.logInfo(svcName,"eventDataFromServer()-> DB_STATUS.NOT_AUTHORIZED");
                                            break;
                                        case 1:
                                            Logger.logInfo(svcName,"eventDataFromServer()-> DB_STATUS.AUTHORIZED");
                                            enabled=true;
                                            if(activListener!=null){
                                                activListener.onEnabled(enabled);
                                            }

                                            Logger.logInfo(svcName,"---------------------------------------");
                                            Logger.logInfo(svcName,"eventDataFromServer()->stsDataSend:"+enabled);
                                            Logger.logInfo(svcName,"---------------------------------------");

                                            if(enabled){

                                                DbHelper db = ForceSosApp.getDbHelper2(svcName);

                                                // Rows up to the last sent id are removed so they
                                                // are not sent again; lastCBUpdate 42 gives "DELETE
                                                // from RutaCelular where _id<= 42;".
                                                String sql="DELETE from RutaCelular where _id<= "+lastCBUpdate+";";
                                                int retCursor = db.execSqlOnDb2(sql);
                                                // The deletion messages are logged only when
                                                // execSqlOnDb2 returns 0.
                                                if (retCursor == 0) {
                                                    Logger.logInfo(svcName,"-----------------------------------------------");
                                                    Logger.logInfo(svcName,"Deleting register id ["+lastCBUpdate +"] from Table: RutaCelular");
                                                    Logger.logInfo(svcName,"-----------------------------------------------");

                                                    Logger.logInfo(svcName,"eventDataFromServer()-> data deleted...");
                                                }
                                            }
                                            break;
                                        // Statuses 0 and 2 keep the rows, so the same batch is
                                        // rebuilt and sent on the next cycle.
                                        case 2:
                                            Logger.logInfo(svcName,"eventDataFromServer()-> DB_STATUS.NOT_DATA_AVAILABLE");
                                            break;
                                    }
                                }
                            }
                            // sending is cleared for any reply to 155, whatever its status, so the
                            // next cycle may send.
                            sending=false;
                            break;
                        }
                    }
                    break;
                // Every failure code clears sending so the worker can retry, and the stored rows
                // remain.
                case WRONG_DATA:
                case ERROR_OCCURED:
                case SOCKET_TIME_OUT:
                case CONN_TIME_OUT:
                case ERROR_CONNECTION:{
                    responseTime = System.currentTimeMillis();
                    Logger.logInfo(svcName,"eventDataFromServer()->:"+type+":"+e+":"+(responseTime - timeReqSent)+" ms");


                    sending=false;
                    enabled=false;

                    break;
                }
            }

            // The request is stopped after every reply that reaches this point.
            if(request!=null){
                request.stop15();
            }

            // Reached for every outcome except status 1, where the listener was already told true.
            if(activListener!=null && enabled==false){
                activListener.onEnabled(false);
            }

        }catch(Exception ex){
            // Clearing sending here keeps an exception while handling the reply from blocking
            // further sends.
            sending=false;
            Logger.logErrorRemoteOnly(svcName,"eventDataFromServer","Error1:"+ex.toString());
        }
    }

    /**
     * This and the following callbacks do no work here; each passes its arguments to the matching
     * ServiceEventDispatcher method with this service as the source.
     */
    @Override
    public void onRequestTimeout(int requestId, a_2 record, ResultCode type, DataServerRequest param, long timeout) {
        ServiceEventDispatcher.notifyRequestTimeout(this,requestId,record,type,param,timeout);
    }

    @Override
    public void onRecordStored(int requestId, c_2 record, a_2 result, ResultCode type) {
        ServiceEventDispatcher.notifyItemUpdated(this,requestId,record,result,type);
    }

    @Override
    public void onMapUpdated(int requestId, Map params, ResultCode type) {
        ServiceEventDispatcher.notifyMapReady(this,requestId,params,type);
    }

    @Override
    public void onDataLoaded(int requestId, c_2 result) {
        ServiceEventDispatcher.notifyDataRequested(this,requestId,result);
    }

    @Override
    public void onQueryResult(int requestId, a_2 result, ResultCode type, DataServerRequest param) {
        ServiceEventDispatcher.notifyRecordSaved(this,requestId,result,type,param);
    }

    @Override
    public void onComponentUpdate(int requestId, c0 view, c_2 result, ResultCode type) {
        ServiceEventDispatcher.notifyViewUpdated(this,requestId,view,result,type);
    }

    @Override
    public void onItemSelected(int requestId, c_2 result, ResultCode type) {
        ServiceEventDispatcher.notifyItemSelected(this,requestId,result,type);
    }

    @Override
    public void onPanelClosed(int requestId, j operation) {
        ServiceEventDispatcher.notifyPanelClosed(this,requestId,operation);
    }

    @Override
    public void onParamsChanged(int requestId, Map params) {
        ServiceEventDispatcher.notifyParamsLoaded(this,requestId,params);
    }

    @Override
    public void onViewReady(int requestId, c0 view, ResultCode type) {
        ServiceEventDispatcher.notifyViewStatus(this,requestId,view,type);
    }

    @Override
    public void onPanelReady(int requestId, j operation, ResultCode type) {
        ServiceEventDispatcher.notifyPanelStatus(this,requestId,operation,type);
    }

    /**
     * Errors reported by requests are forwarded the same way rather than handled in this class.
     */
    @Override
    public void onErrorReported(int requestId, ResultCode type, String message) {
        ServiceEventDispatcher.notifyErrorOccurred(this,requestId,type,message);
    }
}
