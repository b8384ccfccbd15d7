/*
 * Sends changed emergency contacts from the local database to the server in batches, using a
 * background thread. start() launches sendLoop, which sends one request at a time through
 * sendUserContacts2. It then sleeps and repeats until hasContacts() finds no changed rows or the
 * service stops. buildContactsJson records the last row read and which contacts are marked
 * deleted. onSynced uses that state to delete those rows and clear their change flag once the
 * server answers with status 1. The static running and sending flags tie the worker loop to the
 * response handler, and SendCallback reports each outcome.
 */
package com.zalratix.asistenciauniseguros.media;

import b.a.a.a.a_2;
import b.a.a.a.c_2;
import c.a.u.c0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.ConnectionListener;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SendUserContactsService implements ServiceListener, ConnectionListener {
    /**
     * Serves as both the log tag and the worker thread's name.
     */
    private static   String  TAG = "SvcUserContacts";
    private SendCallback callback = null ;
    /**
     * The helper is fetched again before each use, so this holds only the most recent one.
     */
    private volatile DbHelper    database = null  ;
    private volatile int         eventType = 0;
    private          String      deviceInfo   = "" ;
    /**
     * Holds the last request started so that onSynced can call stop15 on it after any response.
     */
    private          DataServerRequest request = null ;
    /**
     * Created on first use in onConnectionLost, with this service as its listener.
     */
    private          SendLogService  logSender = null ;
    /**
     * Stays 0 in this class; it only fills the second field of log lines.
     */
    private volatile int         contactIndex = 0 ;
    private volatile Thread      workerThread = null  ;
    /**
     * Column 0 of the last row put into the current batch. onSynced clears the change flag for all
     * rows with _id up to this value.
     */
    private          int         lastContactId = 0 ;
    /**
     * The batch cap: j starts at 1, so a pass takes at most 10 rows and leaves any others for
     * later passes.
     */
    private          int         maxContactsPerBatch = 10 ;
    /**
     * Phone ids of rows in the current batch whose change flag is 2. The list is cleared when each
     * send starts and is consumed only after a status 1 reply.
     */
    private final    List<String> deletedContacts = new ArrayList<String>();
    /**
     * Set to true only by a status 1 reply, so that the closing onContactsSent(false) in onSynced
     * is skipped after onContactsSent(true). It is reset at the end of every response.
     */
    private          boolean     sendPending = false;
    /**
     * Comma-separated log line: device info, an index, event type, a numeric code, message, tag
     * and method name.
     */
    private          static  String  lastLogMessage = "";
    /**
     * Reset to 0 before each send and only ever logged.
     */
    private volatile int         eventIdOnServer = 0 ;
    private          long        lastResponseTime = 0;
    /**
     * Set just before a request starts; error responses log the gap to lastResponseTime in
     * milliseconds.
     */
    private          long        requestStartTime = 0;

    /**
     * Static, so the flags are shared by every instance. running gates the worker loop.
     */
    private static volatile boolean             running   = false;
    /**
     * True while a request is in flight. The loop starts a new send only when this is false, and
     * responses, errors and stopWorker set it back to false.
     */
    private static volatile boolean             sending  = false;

    public SendUserContactsService(SendCallback sendCallback) {
        try{
            this.callback  = sendCallback;
            database     = ForceSosApp.getDbHelper2(TAG);
            deviceInfo   = ""+ Utils.getDeviceInfo();
            contactIndex = 0;
            eventType    = database.getLastEventType2();
            // Clears the shared flags so that the next start() really creates a worker thread.
            running = false ;
            sending = false;
        }catch(Exception e0){
            Logger.logError(TAG,  "SvcSendUserContacts()->E0:"+e0.toString());
            // Fields of the failure log line: eventType is written as -1 and the numeric code is
            // 3.
            lastLogMessage  = deviceInfo+","+0+","+(-1)+","+3+","+
                    "E0:"+e0.toString()+","+ TAG +",SvcSendUserContacts";
            ForceSosApp.insertLogEvent2(lastLogMessage);
        }
    }

    /**
     * Returns the shared static flag, not any state of this instance.
     */
    public synchronized boolean isRunning() {
        return  running;
    }

    /**
     * Any database failure is logged and read as no changes, which lets the worker loop end.
     */
    public synchronized boolean hasContacts() {
        boolean exists = false;
        try{
            database = ForceSosApp.getDbHelper2(TAG);
            exists = database.isThereChangesInEmergencyContacts2();
        }catch(Exception e0){
            Logger.logError(TAG, "isThereContacts()->Error:"+e0.toString());
        }
        return exists;
    }

    /**
     * Does nothing while a worker is already running, because startWorker checks running first.
     */
    public void start(){
        try{
            Logger.logInfo(TAG, "start()->starting "+ TAG);
            startWorker();
        }catch(Exception e0){
            Logger.logError(TAG,  "start()->E0:"+e0.toString());
            ForceSosApp.insertLogEventFull(
                    deviceInfo,"0",""+eventType,"3","E0:"+e0.toString(),TAG,"start");
        }
    }

    /**
     * Clearing the flags and nulling the thread makes the loop fail its condition at its next
     * check. The owner then gets onStopped.
     */
    public void stop(){
        try{
            Logger.logInfo(TAG, "stop"+"()");
            Logger.logInfo(TAG, "stop"+"()->stopping SvcSengGpsData...");
            running = false;
            sending = false;
            stopWorker();
        }catch(Exception e0){
            Logger.logError(TAG,  "stop()->E0:"+e0.toString());
            lastLogMessage  = deviceInfo+","+contactIndex+","+eventType+","+3+","+
                    "E0:"+e0.toString()+","+TAG+","+"stop";
            ForceSosApp.insertLogEvent2(lastLogMessage);
        }
    }


    /**
     * Worker body. Each pass starts a send only when none is in flight, so a slow response delays
     * the next request instead of overlapping with it.
     */
    private Runnable sendLoop = new Runnable() {
        String  threadName = "r"+ "SendingUserContactsToServer";

        public void run() {
            int  timeToSend;
            try {
                // The identity check lets an old thread exit after stopWorker or a restart has
                // replaced workerThread.
                while(running && workerThread == Thread.currentThread()){
                    if (!sending){
                        sending = true;
                        // Always passes true, so a batch that is not empty is actually sent.
                        sendUserContacts2(true);
                        if (!running) break;
                    }

                    // Checked after every pass. Once no changed rows remain, the owner gets
                    // onNoContacts and the loop ends.
                    if(!hasContacts()) {
                        Logger.logInfo(TAG, threadName+":run()->there is not contact to send...");
                        if (callback != null) {
                            callback.onNoContacts();
                        }
                        break;
                    }

                    // Parsed as whole seconds, with "15" as the fallback passed in. A value that
                    // is not a number throws into the outer catch, which logs it and ends the
                    // thread.
                    timeToSend = Integer.parseInt(c.a.k.v.e("timeToSendGps", "15"));
                    Logger.logInfo(TAG, threadName + "()->timeToSend      :" + timeToSend);
                    Logger.logInfo(TAG, threadName + "()->isRunningService:" + running);
                    Logger.logInfo(TAG, threadName + "()->isSendingRqst   :" + sending);
                    Utils.sleepSeconds(timeToSend);
                    if (!running) break;
                }
                // Runs stopWorker only if this thread is still the registered worker, so a thread
                // that has already been replaced does not stop its successor.
                if (workerThread == Thread.currentThread()) stopWorker();
                Logger.logInfo(TAG, threadName + ":run()->stopping " + TAG + "...");
            } catch (Exception e0) {
                Logger.logError(TAG, threadName + ":run()->Error:" + e0.toString());
            }
        }
    };

    /**
     * Sets running before starting the thread because the loop's condition reads it at once.
     */
    private void startWorker() {
        if (!running) {
            running = true;
            workerThread = new Thread(sendLoop, TAG);
            workerThread.start();
        }
    }

    private void stopWorker() {
        running = false;
        sending = false;

        // Interrupting wakes a worker that is asleep, and nulling the reference makes the loop's
        // identity check fail.
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }

        // Called both from stop() and from inside the service, so onStopped can fire more than
        // once for the same stop.
        if (callback != null) {
            callback.onStopped();
        }
    }

    /**
     * The parameter shadows the static sending flag, so the field is reached through the class
     * name. With false, the batch is built, which fills the deletion list and lastContactId, but
     * no request is made.
     */
    private void sendUserContacts2(boolean sending) {
        int         netType = -1;
        int         batLevel = 0;
        String      url = "";
        String      contacts = "";

        // Resetting these first ensures that the deletion list and the _id limit used by onSynced
        // describe only this batch.
        lastContactId = 0;
        deletedContacts.clear();
        try{
            database = ForceSosApp.getDbHelper2(TAG);
            eventIdOnServer = 0 ;
            eventType       = database.getLastEventType2();
            batLevel        = database.getOptionsFlag();
            // Event type, options flag and network type are only logged and added to error lines.
            netType         = Utils.getActiveNetWork2();
            Logger.logInfo(TAG, "eventIdOnServer: "+eventIdOnServer);
            Logger.logInfo(TAG, "eventType      : "+eventType);
            Logger.logInfo(TAG, "batLevel       : "+batLevel);
            Logger.logInfo(TAG, "netType        : "+netType);
            contacts = buildContactsJson();
            Logger.logInfo(TAG, "--------------------------------------------");
            Logger.logInfo(TAG, "contacts    :"+ contacts);
            Logger.logInfo(TAG, "--------------------------------------------");
            // An empty string means nothing was read or the build failed. The in-flight flag is
            // dropped so the loop can check hasContacts and stop.
            if (contacts.length() <= 0){       // No hay contactos para enviar...
                SendUserContactsService.sending = false;
                sendPending = false;
                lastContactId = 0;
                return;
            }

            try{
                if (sending) {
                    requestStartTime = System.currentTimeMillis();

                    // The whole JSON batch goes into the URL of a GET request.
                    url     = UrlBuilder.getUrlToSetClientContacts2(contacts);
                    Logger.logInfo(TAG, "sendUserContacts()->url: "+url);
                    // Code 153 is the eventId that onSynced matches to handle the reply. The reply
                    // is expected as encrypted JSON, and 10000 is passed through as given.
                    request = new DataServerRequest(this, TAG,
                            url, 153,
                            10000,
                            DataServerRequest.ResponseType.JSON_ENCRYPTED,
                            null, false, 0, DataServerRequest.HttpMethod.GET);
                    request.start15();

                    Logger.logVerbose(TAG, "------------------------------------");
                    Logger.logVerbose(TAG, "sendUserContacts()->dseSendingUserContacts");
                    Logger.logVerbose(TAG, "------------------------------------");
                    Logger.logVerbose(TAG, "sendUserContacts()->url:"+url);
                    Logger.logVerbose(TAG, "------------------------------------");
                }
                else{   // No se envia ni se instancia ninguna peticion al servidor
                    sendPending = false;
                    return;
                }
            }catch(Exception e3){
                // If the request cannot be built or started, the flag is cleared so the loop can
                // try again after its sleep.
                SendUserContactsService.sending = false;
                sendPending = false;
                Logger.logError(TAG, "sendUserContacts()->E3:"+e3.toString());
                lastLogMessage  = deviceInfo+","+eventIdOnServer+","+eventType+","+4+","+
                        "E3:"+netType+":"+"N/A"+":"+batLevel+":"+e3.toString()+","+TAG+","+"sendUserContacts";
                ForceSosApp.insertLogEvent2(lastLogMessage);
            }
        }
        catch(Exception e4){
            // Covers failures before the request, such as getting the database helper or building
            // the batch; each is logged with code 3.
            SendUserContactsService.sending = false;
            Logger.logError(TAG, "sendUserContacts()->E4:"+e4.toString());
            lastLogMessage  = deviceInfo+","+eventIdOnServer+","+eventType+","+3+","+
                    "E4:"+e4.toString()+","+TAG+","+"sendUserContacts";
            ForceSosApp.insertLogEvent2(lastLogMessage);
        }
    }

    /**
     * Reads up to maxContactsPerBatch changed rows by column index and places them, as string
     * fields, in an array under "clientContactsData". It returns that wrapper as a string, or ""
     * if no cursor came back or reading failed.
     */
    private String buildContactsJson() {
        a_2            jsonArray           = null;
        c_2            contactJson         = null;
        c.a.h.c_2      contactData         = null;

        String      contacts = "";
        int         ifInfoChanged = 0;
        String      contactMail = "";
        String      contactName = "";
        String      contactServerId = "";
        String      contactPhoneId = "";
        String      contactPhoneNumber = "";
        c.a.h.a_2      dataList = null;
        c_2          contactParams;
        int         j = 1;


        try{
            database = ForceSosApp.getDbHelper2(TAG);
            // lastContactId is always 0 here, because sendUserContacts2 resets it just before
            // calling this method.
            dataList = database.getContactsFrom2(this.lastContactId);   // Contacts not send yet
            jsonArray = new a_2();
            contactParams = new c_2();
            if (dataList == null){
                return contacts;
            }
            while(dataList.next() & (j<=maxContactsPerBatch) ) {
                contactJson = new c_2();
                contactData    = dataList.c();
                // Column 10 is the change flag; it is sent as text and also checked for the
                // deletion value 2.
                ifInfoChanged  = contactData.d(10);
                contactPhoneId = contactData.a(7);
                contactServerId = contactData.a(9);
                contactName    = contactData.a(1);
                contactMail    = contactData.a(4);
                contactPhoneNumber = contactData.a(2);

                Logger.logInfo(TAG,"--------------------------------------------------------");
                Logger.logInfo(TAG,"SENDING CONTACTS");
                Logger.logInfo(TAG,"--------------------------------------------------------");
                Logger.logInfo(TAG, "getContactsAsJson" + "()->phoneId           :" + contactPhoneId);
                Logger.logInfo(TAG, "getContactsAsJson" + "()->ifInfoChanged     :" + ifInfoChanged);
                Logger.logInfo(TAG, "getContactsAsJson" + "()->codeInServer      :" + contactServerId);
                Logger.logInfo(TAG, "getContactsAsJson" + "()->contactName       :" + contactName);
                Logger.logInfo(TAG, "getContactsAsJson" + "()->contactMail       :" + contactMail);
                Logger.logInfo(TAG, "getContactsAsJson" + "()->contactPhoneNumber:" + contactPhoneNumber);
                Logger.logInfo(TAG,"--------------------------------------------------------");

                contactJson.x("contactPhoneId", contactPhoneId);
                contactJson.x("ifInfoChanged", ifInfoChanged + "");
                contactJson.x("contactServerId", contactServerId);
                contactJson.x("contactName", contactName);
                contactJson.x("contactEmail", contactMail);
                contactJson.x("contactPhoneNumber", contactPhoneNumber);
                jsonArray.h(contactJson);
                // Value 2 marks a deleted contact. Its local row is removed only once the server
                // has confirmed this batch, so a failed request sends the deletion again.
                if( ifInfoChanged == 2 ){
                    deletedContacts.add(contactPhoneId);
                }
                j++;
                // Overwritten on each row, so after the loop it holds the value from the last row
                // read. For example, if the batch ends on a row whose column 0 is 42, onSynced
                // later clears rows with _id up to 42.
                lastContactId =  contactData.d(0);
            }
            dataList.close();
            contactParams.x("clientContactsData", jsonArray);
            contacts = contactParams.toString();
            Logger.logDebug(TAG,"getContactsAsJson()->dataSize:"+jsonArray.d());
            return contacts;
        }
        catch(Exception e0){
            // On failure, contacts is still "" unless the error came after the serialization, so
            // the caller usually sees an empty batch.
            Logger.logError(TAG,  "getContactsAsJson()->E0:"+e0.toString());
            lastLogMessage  = deviceInfo+","+contactIndex+","+eventType+","+3+","+
                    "E0:"+e0.toString()+","+TAG+","+"getContactsAsJson";
            ForceSosApp.insertLogEvent2(lastLogMessage);
        }
        return contacts;
    }

    /**
     * Handles the reply to request 153. It applies a status 1 answer locally, releases the
     * in-flight flag, stops the request and tells the owner whether the batch was accepted.
     */
    @Override
    public void onSynced(int eventId, a_2 jArray, ResultCode responseCode) {
        c_2            record = null;
        int         size = 0;
        Logger.logInfo(TAG, "eventDataFromServer()->"+eventId+ "," +jArray+ "," +responseCode);
        try{
            if (responseCode != null) {
                switch(responseCode) {
                    case DATA_OK:
                        switch (eventId) {
                            case 153:   // Send user contacts request
                                lastResponseTime = System.currentTimeMillis();

                                Logger.logInfo(TAG, "eventDataFromServer()->[SEND_USER_CONTACTS]");
                                if (jArray != null){
                                    size = jArray.d();
                                    Logger.logInfo(TAG, "eventDataFromServer()->size:"+size);
                                    if (size > 0) {
                                        record = jArray.f(0);
                                        // The first record's "status" field picks the branch, with
                                        // 0 used when the field is absent. Statuses 0 and 2 are
                                        // only logged, and the loop later sends the same rows
                                        // again.
                                        int status = record.q("status", 0);
                                        Logger.logInfo(TAG, "eventDataFromServer()->status:"+status);
                                        switch (status) {
                                            case 2:
                                                Logger.logInfo(TAG, "eventDataFromServer()-> DB_STATUS.NOT_DATA_AVAILABLE");
                                                break;
                                            case 1:
                                                Logger.logInfo(TAG, "eventDataFromServer()-> DB_STATUS.AUTHORIZED");
                                                DbHelper dbHelper = ForceSosApp.getDbHelper2(TAG);
                                                // A failed delete is logged and the loop goes on.
                                                for (String contactPhoneId : deletedContacts) {
                                                    try{    // If the contact was marked as deleted, delete contact from local database
                                                        dbHelper.deleteEmergencyContact(contactPhoneId);
                                                        Logger.logInfo(TAG,"eventDataFromServer()->contact delete from local database:"+contactPhoneId);
                                                    }
                                                    catch(Exception e0){
                                                        Logger.logError(TAG,  "eventDataFromServer()->E0:"+e0.toString());
                                                        lastLogMessage  = deviceInfo+","+contactIndex+","+eventType+","+3+","+
                                                                "E0:"+e0.toString()+","+TAG+","+"eventDataFromServer";
                                                        ForceSosApp.insertLogEvent2(lastLogMessage);
                                                    }
                                                }
                                                // Clears the change flag for every row with _id up
                                                // to the last one sent. The return code 0 is only
                                                // used to choose the log message.
                                                int code = dbHelper.execSqlOnDb2("UPDATE Contactos SET isInfoChanged =0 WHERE _id<= "+lastContactId+";");
                                                if (code == 0) {
                                                    Logger.logInfo(TAG, "eventDataFromServer()-> Contacts data sended sucessfully...");
                                                }

                                                sendPending = true;
                                                if (callback != null) {
                                                    callback.onContactsSent(true);
                                                }
                                                // If no changed rows remain, the worker is stopped
                                                // here rather than waiting for its next check.
                                                if(!hasContacts()) {
                                                    stopWorker();
                                                }
                                                break;
                                            case 0:
                                                Logger.logInfo(TAG, "eventDataFromServer()-> DB_STATUS.NOT_AUTHORIZED");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                else{
                                    // A DATA_OK reply without an array counts as not sent, which
                                    // the closing check reports as onContactsSent(false).
                                    sendPending = false;
                                }
                                // Letting the loop's next pass send the next batch, or send this
                                // one again.
                                sending = false;
                                break;
                        }
                        break;
                    // Every failure code clears both flags, so the loop retries after its sleep.
                    // The owner receives onError and then also onContactsSent(false).
                    case CONN_TIME_OUT:
                    case WRONG_DATA:
                    case SOCKET_TIME_OUT:
                    case ERROR_CONNECTION:
                    case ERROR_OCCURED:
                        lastResponseTime = System.currentTimeMillis();
                        Logger.logInfo(TAG, "eventDataFromServer()->" +  ":" + eventId + ":" + responseCode + ":" + (lastResponseTime - requestStartTime) + " ms");
                        sending = false;
                        sendPending = false;

                        if (callback != null) {
                            callback.onError(responseCode);
                        }
                        break;
                    default:
                        break;

                }
            }

            // Runs for any result, including a null code, which skips the switch entirely.
            if( request != null ) {
                request.stop15();
            }

            // Every reply path reports false here except a status 1 reply, which has set
            // sendPending.
            if (callback != null && !sendPending) {
                callback.onContactsSent(false);
            }
            sendPending = false;
        }
        catch(Exception e0){
            // An exception anywhere in handling still frees the loop to send again.
            sending = false;
            Logger.logErrorWithReport(TAG, true,"E0:"+e0.toString(),"eventDataFromServer");
        }
    }


    /**
     * This and the listener methods below do no work of their own; each passes its arguments, with
     * this service as source, to the matching ServiceEventDispatcher method.
     */
    @Override
    public void onComponentUpdate(int requestCode, c0 data, c_2 response, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewUpdated(this, requestCode, data, response, resultCode);
    }

    @Override
    public void onDataLoaded(int requestCode, c_2 params) {
        ServiceEventDispatcher.notifyDataRequested(this, requestCode, params);
    }

    @Override
    public void onItemSelected(int requestCode, c_2 data, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemSelected(this, requestCode, data, resultCode);
    }

    @Override
    public void onPanelReady(int requestCode, c.a.p.j parser, ResultCode resultCode) {
        ServiceEventDispatcher.notifyPanelStatus(this, requestCode, parser, resultCode);
    }

    @Override
    public void onViewReady(int requestCode, c0 data, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewStatus(this, requestCode, data, resultCode);
    }

    @Override
    public void onRecordStored(int requestCode, c_2 item, a_2 list, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemUpdated(this, requestCode, item, list, resultCode);
    }

    @Override
    public void onQueryResult(int requestCode, a_2 array, ResultCode resultCode, DataServerRequest request) {
        ServiceEventDispatcher.notifyRecordSaved(this, requestCode, array, resultCode, request);
    }

    @Override
    public void onPanelClosed(int requestCode, c.a.p.j parser) {
        ServiceEventDispatcher.notifyPanelClosed(this, requestCode, parser);
    }

    @Override
    public void onParamsChanged(int requestCode, Map parameters) {
        ServiceEventDispatcher.notifyParamsLoaded(this, requestCode, parameters);
    }

    @Override
    public void onRequestTimeout(int requestCode, a_2 jsonArray, ResultCode resultCode, DataServerRequest dataServerRequest, long elapsedTime) {
        ServiceEventDispatcher.notifyRequestTimeout(this, requestCode, jsonArray, resultCode, dataServerRequest, elapsedTime);
    }

    @Override
    public void onMapUpdated(int requestCode, Map parameters, ResultCode resultCode) {
        ServiceEventDispatcher.notifyMapReady(this, requestCode, parameters, resultCode);
    }

    @Override
    public void onErrorReported(int requestCode, ResultCode resultCode, String message) {
        ServiceEventDispatcher.notifyErrorOccurred(this, requestCode, resultCode, message);
    }

    /**
     * Starts the log sender only if it is not already running and has logs pending; each start is
     * itself recorded as a log event.
     */
    @Override
    public void onConnectionLost() {
        Logger.logInfo(TAG,"--------------------------------------------");
        Logger.logInfo(TAG,"logDataInsertedOnDb()");
        Logger.logInfo(TAG,"--------------------------------------------");
        if (logSender == null){
            logSender = new SendLogService(this);
        }

        if (!logSender.isRunning() && logSender.hasPendingLogs()){
            logSender.start8();
            lastLogMessage  = deviceInfo+","+contactIndex+","+eventType+","+3+","+
                    "start svcSendLogData"+","+TAG+","+"logDataInsertedOnDb";
            ForceSosApp.insertLogEvent2(lastLogMessage);
            Logger.logInfo(TAG,"logDataInsertedOnDb()->starting svcSendLogData...");
        }
    }

    /**
     * Acts only when status is true. The log sender is stopped only if it exists and no logs are
     * left, otherwise it keeps running.
     */
    @Override
    public void onConnectionChanged(boolean status) {
        Logger.logInfo(TAG,"--------------------------------------------");
        Logger.logInfo(TAG,"statusLogDataSended()->status:"+status);
        Logger.logInfo(TAG,"--------------------------------------------");
        if (status){    // If logData sent to server
            if (logSender != null){
                if (!logSender.hasPendingLogs()){    // If there are no pending logs to send
                    logSender.stop8();
                    Logger.logInfo(TAG,"statusLogDataSended()->stopping svcSendLogData...");
                }
            }
        }
    }

    /**
     * Notifications to the owner. They are called from the worker thread or from the response
     * handler, so implementations must not assume a particular thread.
     */
    public interface SendCallback {
        /**
         * Receives the failure code of a request that did not reach the server or returned bad
         * data.
         */
        void onError(ResultCode resultCode);
        /**
         * True once per batch that the server accepted with status 1; false after any other reply.
         */
        void onContactsSent(boolean sended);
        /**
         * Sent by the worker loop just before it exits because no changed rows remain.
         */
        void onNoContacts();
        /**
         * Sent from stopWorker, whether the stop came from stop(), the loop or a reply.
         */
        void onStopped();

    }
}
