/*
 * Uploads media files listed in the local database to a server on a background worker thread, and
 * later confirms each upload with separate status checks. start() launches sendTask. Each pass of
 * that loop calls sendMediaFiles, which reads the rows not yet sent and starts one POST per file
 * through sendMediaFileToServer2; replies to those requests come back to this object's onSynced
 * under id 154. Between passes the worker sleeps, then calls checkMediaFilesStatus, which starts
 * one request with id 195 per already-sent row; a TimerMonitor built with a five-minute interval
 * puts sent rows back to pending. The send status of a row moves through 2 when an upload starts,
 * 1 when a reply confirms it, and 0 when a status check asks for a resend. The static running and
 * sendingRequest flags coordinate the worker loop, the reply handlers, stop() and every instance
 * of the class.
 */
package com.zalratix.asistenciauniseguros.media;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.ProgressListener;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.TimerMonitor;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class MediaSender implements ServiceListener{

    /**
     * Receiver of progress, completion, connection and stop events; may be null, and every use in
     * this class checks for null before calling it.
     */
    private MediaSendListener listener = null;

    /**
     * Static tag shared by all instances; it prefixes every log line, is the argument to every
     * getDbHelper2 call, and names the worker thread.
     */
    private static String serviceTag = "SvcSendMediaToServer";
    /**
     * Database helper, fetched again from getDbHelper2 at the start of most methods and reply
     * branches; volatile because the worker thread, the reply callbacks and the constructor all
     * write it.
     */
    private volatile DbHelper mediaStore = null;
    /**
     * Last event type read from the database; in this class it only feeds log messages and log
     * events.
     */
    private volatile int eventType = 0;
    /**
     * Stays as initialised if the constructor fails before reading the device id, so later log
     * entries then carry this initial value.
     */
    private String deviceId = "";

    /**
     * Most recent upload request; each new upload overwrites it, while earlier uploads stay
     * reachable through pendingRequests.
     */
    private DataServerRequest mediaRequest      = null;
    /**
     * Most recent status-check request; each call to checkMediaUploaded replaces it, so it only
     * ever refers to the last check started.
     */
    private DataServerRequest progressRequest   = null;


    /**
     * Event id read once in the constructor; status checks send this value, while uploads use
     * serverEventId, which is refreshed before every upload.
     */
    private volatile int eventId = 0;

    /**
     * Static, so one flag governs every instance: startWorker only spawns a thread while it is
     * false, and the worker loop exits as soon as it reads false.
     */
    private static volatile boolean running = false;
    private Thread worker = null;
    /**
     * Static monitor used by the synchronized block in sendMediaFiles; wait() there requires
     * holding it, and the same object is passed to registerConnectionCallback.
     */
    private static final Object lock = new Object();

    /**
     * Set true only by an upload reply with status 1; onSynced reports onSendFinished(false) at
     * its end whenever this is false.
     */
    private boolean dataSent = false;
    /**
     * Marks that an upload pass has requests in flight. The worker sets it before a pass; it is
     * cleared on loss of connection, on failures, on stop, and when pendingRequests becomes empty.
     */
    private volatile static boolean sendingRequest = false;

    /**
     * Server-side event id, refreshed from the database by eventIdOnServerUpdate before each
     * upload and sent as eventId in the upload query.
     */
    private volatile int serverEventId = 0;

    /**
     * Number of unsent rows found by the current pass; progressStep is 100 divided by it.
     */
    private int mediaCount      = 0;
    /**
     * Progress value handed to onProgressUpdated; reset to 0 at each pass and set to progressStep
     * after each confirmed upload.
     */
    private int mediaProgress   = 0;
    /**
     * Integer share of 100 per file. For example, 3 files give 100 / 3 = 33, 4 give 25, and more
     * than 100 files give 0.
     */
    private int progressStep    = 0;

    /**
     * Time of the last reply; subtracting requestStartTime gives the latency written to the log.
     */
    private long responseTime    = 0;
    /**
     * Written whenever an upload or status check starts; both kinds share it, so a logged latency
     * is measured from the most recent request of either kind.
     */
    private long requestStartTime= 0;

    /**
     * Created lazily. Each entry is the query object of one upload, with the DataServerRequest
     * stored under "dse", so that onSynced can find the entry by mediaFileId, cancel the request
     * and drop the entry.
     */
    private ArrayList<c_2> pendingRequests = null;

    /**
     * Actualiza los parámetros de la media
     *
     * @param values
     * @param type
     * @param typeName
     * @param path
     * @throws IOException
     */
    public static void updateMediaFilesInfo(final String[] values, final int type,final String typeName,final String path) throws IOException{
        // Each static helper fetches the database helper under the shared tag and delegates a
        // single call to it; any IOException from that call reaches the caller.
        final DbHelper dataBase = ForceSosApp.getDbHelper2(serviceTag);
        dataBase.updateMediaFileByTypeNameAndPath(values,type,typeName,path);

    }//updateMediaFilesInfo

    /**
     * Resetea los datos de la media
     *
     * @param values
     * @param type
     * @throws IOException
     */
    public static void resetMediaFiles(final String[] values, final int type) throws IOException{
        // Passes values and the media type straight to updateMediaFileByMediaType; no state of
        // this class is involved.
        final DbHelper dataBase = ForceSosApp.getDbHelper2(serviceTag);
        dataBase.updateMediaFileByMediaType(values, type);

    }//resetMediaFiles

    /**
     * Cuenta el número de archivos
     *
     * @param values
     * @return
     * @throws IOException
     */
    public static int countMediaFiles(final String[] values)throws IOException{
        // Despite its name, this passes values to insertMediaFile and returns that call's int
        // result unchanged.
        final DbHelper dataBase = ForceSosApp.getDbHelper2(serviceTag);
        int id = dataBase.insertMediaFile(values);
        return id;
    }//countMediaFiles


    /**
     * Constructor
     *
     */
    public MediaSender(final MediaSendListener listener) {
        // Every failure during setup is caught and logged as E0, so the object is still built;
        // fields that were not reached keep their initial values.
        try{

            this.listener  = listener;

            this.mediaStore = ForceSosApp.getDbHelper2(serviceTag);
            this.deviceId   = ""+ Utils.getDeviceId();

            // eventId and eventType are read once here; uploads later refresh eventType and
            // serverEventId through eventIdOnServerUpdate.
            this.eventId    = this.mediaStore.getEventIdOnServer2();
            this.eventType  = this.mediaStore.getLastEventType2();

            // Both flags are static, so this reset reaches every instance: a worker loop that is
            // already running reads running as false at its next check and exits.
            MediaSender.running = false;
            MediaSender.sendingRequest = false;

        }catch(Exception e){

            Logger.logError(MediaSender.serviceTag, "SvcSendMediaToServer()->E0:" + e.toString());
            ForceSosApp.insertLogEventFull(this.deviceId,"" + this.eventId,"" + this.eventType,"3","E0:" + e.toString(),
                    MediaSender.serviceTag,"SvcSendMediaToServer");
        }
    }//SvcSendMediaToServer

    /**
     * Agrega los archivos pendientes de enviar
     *
     * @param request
     */
    private void addPendingRequest(final c_2 request){

        // The list is only created by the first queued upload, so onSynced has to handle a null
        // list when no upload was ever started.
        if(this.pendingRequests == null){
            this.pendingRequests = new ArrayList<c_2>();
        }
        this.pendingRequests.add(request);

    }//addPendingRequest



    /**
     * Envia a traves de los servicios web el archivo media especificado
     *
     * @param resetCounter
     * @param url
     */
    public void sendMediaFileToServer2(final boolean resetCounter,
                                       final String url,
                                       final String processId,
                                       final int mediaId,
                                       final String mediaFileName,
                                       final String mediaFilePath,
                                       final int mediaType,
                                       final String mediaMimeType,
                                       final int mediaFileQuality){

        // The outer try catches failures in the database lookups and logs them as E4. The inner
        // try around request building logs E3 and also clears dataSent.
        try{

            // The helper is fetched again because this method can be called directly as well as
            // from the worker.
            this.mediaStore = ForceSosApp.getDbHelper2(serviceTag);

            // Refreshing here means every upload carries the server event id that is current in
            // the database at the moment it starts, not the one read at construction.
            eventIdOnServerUpdate();

            // -1 is the fallback passed in; only a chat id above -1 adds msgChatId to the query,
            // so a media file with no chat item sends no chat field.
            int chatId      = this.mediaStore.getChatItemByMediaId2(mediaId).q("_id", -1);

            // Size and duration come from two separate lookups of the same row; each is only added
            // to the query when it is positive, so 0 means the field is left out.
            int mediaSizeReal = this.mediaStore.getMediaFileDataByMediaId2(mediaId).q("sizeReal",0);
            int mediaDuration = this.mediaStore.getMediaFileDataByMediaId2(mediaId).q("duration",0);

            Logger.logInfo(MediaSender.serviceTag, "sendMediaFileToServer()->eventIdOnServer: " + this.serverEventId);
            Logger.logInfo(MediaSender.serviceTag, "sendMediaFileToServer()->eventType      : " + this.eventType);
            Logger.logInfo(MediaSender.serviceTag, "sendMediaFileToServer()->chatId         : " + chatId);

            try{

                // When resetCounter is false nothing is sent and only dataSent is cleared;
                // sendMediaFiles passes true on every call.
                if(resetCounter){


                    // This object is both the query payload and the bookkeeping record: after the
                    // request starts it is given the request under "dse" and queued in
                    // pendingRequests for matching by mediaFileId.
                    final c_2 queryParam = new c_2();
                    queryParam.x("headerRequest", UrlBuilder.getHeaderRequestAsJson());

                    queryParam.x("mediaFileName", mediaFileName);
                    queryParam.v("mediaFileId", mediaId);
                    queryParam.x("mediaFileType", "" + mediaType);
                    queryParam.x("mediaFileQuality", "" + mediaFileQuality);
                    queryParam.v("eventId", this.serverEventId);


                    // Optional fields are added only when they carry a value: the chat id when
                    // above -1, the size and duration when positive.
                    if(chatId > -1){
                        queryParam.x("msgChatId", "" + chatId);
                    }

                    if(mediaSizeReal > 0){
                        queryParam.x("mediaFileSize", "" + mediaSizeReal);
                    }

                    if(mediaDuration > 0){
                        queryParam.x("mediaFileDuration", "" + mediaDuration);
                    }

                    // vehicle photo
                    if(mediaType == 2){
                        // Both strings stay as initialised when no vehicle is found, and in that
                        // case neither vehicle field is added to the query.
                        String clientVehicleIdInDbPhone = "";
                        String clientVehiclePlate = "";

                        // A null result skips the plate and id fields, so a vehicle photo with no
                        // linked vehicle is still uploaded without them.
                        c_2 clientJsonVehicle = this.mediaStore.getVehicleJsonByMediaId(mediaId);

                        if(clientJsonVehicle != null){

                            clientVehiclePlate  = clientJsonVehicle.h("plate");
                            clientVehicleIdInDbPhone = clientJsonVehicle.h("_id");

                            queryParam.x("clientVehiclePlate", clientVehiclePlate);
                            queryParam.x("clientVehicleIdInDbPhone", clientVehicleIdInDbPhone);
                        }
                    }

                    // 30 s, or 2 mins for videos
                    int timeOut = 30 * 1000;

                    // Type 5 raises the timeout from 30 000 ms to 120 000 ms; every other type
                    // keeps 30 000 ms.
                    if(mediaType == 5){
                        timeOut = 2 * 60 * 1000;
                    }

                    // Taken just before the request is built; onSynced subtracts it from
                    // responseTime to log the upload latency.
                    this.requestStartTime = System.currentTimeMillis();

                    // This object is passed as the listener with id 154, which is the id that
                    // onSynced and onDataLoaded match for uploads.
                    this.mediaRequest = new DataServerRequest(this,
                            "sendMediaFileToServer:" + mediaFileName,
                            url,
                            154,
                            timeOut,
                            DataServerRequest.ResponseType.JSON_ENCRYPTED,
                            null,
                            false,
                            0,
                            DataServerRequest.HttpMethod.POST);

                    // The request carries the process id as p, the query encoded by UrlBuilder as
                    // d, and the media type as mt; the file at mediaFilePath is attached with the
                    // given MIME type.
                    this.mediaRequest.addArgument("p",processId);
                    this.mediaRequest.addArgument("d", UrlBuilder.getUrlToSendMediaFile2(queryParam));
                    this.mediaRequest.addArgument("mt","" + mediaType);
                    this.mediaRequest.addDataToSend(mediaFilePath,mediaMimeType);

                    this.mediaRequest.setResponseHandler(queryParam);
                    this.mediaRequest.start15();

                    // The request is stored on the query after start15, then the query is queued,
                    // so a reply matched in onSynced can find and cancel it.
                    queryParam.z("dse", this.mediaRequest);

                    this.addPendingRequest(queryParam);
                    // Status 2 is written as soon as the upload starts. Rows in this state are
                    // what checkMediaFilesStatus checks and what the five-minute timer sets back
                    // to pending.
                    this.mediaStore.setMediaFileSendStatus2(mediaId, 2);

                    Logger.logInfo(MediaSender.serviceTag, "------------------------------------");
                    Logger.logInfo(MediaSender.serviceTag, "sendMediaFileToServer" + "()->url     :" + url);
                    Logger.logInfo(MediaSender.serviceTag, "------------------------------------");

                }else{
                    // dataSent is cleared, so a later onSynced call reports a failed send unless
                    // an upload reply sets it back to true.
                    this.dataSent = false;
                }

            }catch(Exception e){

                this.dataSent = false;
                Logger.logError(MediaSender.serviceTag, "sendMediaFileToServer" + "()->" + "E3:" + e.toString());
                ForceSosApp.insertLogEventFull(this.deviceId,"" + this.eventId,"" + this.eventType,"4","E3:0:-1:0:" + e.toString(),MediaSender.serviceTag,"sendMediaFileToServer");
            }

        }catch(Exception e){


            Logger.logError(MediaSender.serviceTag, "sendMediaFileToServer()->E4:" + e.toString());
            ForceSosApp.insertLogEventFull(this.deviceId,"" + this.eventId,"" + this.eventType,"4","E4:" + e.toString(),MediaSender.serviceTag,"sendMediaFileToServer");
        }

    }//sendMediaFileToServer2


    /**
     * For each row returned by getSentMediaFilesAsJson, one status-check request is started. A
     * null or empty result does nothing, and any failure is written to the error report.
     */
    private void checkMediaFilesStatus(){
        try{
            this.mediaStore = ForceSosApp.getDbHelper2(serviceTag);
            c_2 media = null;
            int mediaId = -1;

            final a_2 mediaSended = this.mediaStore.getSentMediaFilesAsJson();

            if(mediaSended != null){

                int size = mediaSended.d();

                if(size > 0){


                    for(int i = 0; i < size; i++){
                        media = mediaSended.f(i);
                        // 0 is the fallback passed in; a row without an id still gets a check,
                        // sent with mediaFileId 0.
                        mediaId = media.q("mediaFileId",0);
                        // Each check starts its own request and overwrites progressRequest, so
                        // several checks can be in flight at once after one loop.
                        checkMediaUploaded(mediaId);
                    }

                }

            }

        }catch (Exception e){
            Logger.logErrorReport(MediaSender.serviceTag, true, this.deviceId,"" + this.eventId, "" + this.eventType,"4", "E0:" + e.toString(), MediaSender.serviceTag, "checkingMediaFilesStatusInServer");
        }

    }//checkMediaFilesStatus

    /**
     * Builds a query from the request header, the media id and the constructor-time eventId,
     * encodes it with UrlBuilder, and posts it with id 195; the reply may confirm the upload or
     * set the row back to pending.
     */
    private void checkMediaUploaded(final int mediaId){
        try {

            final c_2 queryParams = new c_2();
            queryParams.x("headerRequest", UrlBuilder.getHeaderRequestAsJson());
            queryParams.v("mediaFileId", mediaId);
            queryParams.v("eventId", this.eventId);

            // The encoded query is built before the request exists, so an encoding failure ends
            // the method in one of the catch blocks without starting anything.
            String encData = UrlBuilder.getUrlToRequestMediaProgressFile(queryParams);

            // A one-element holder lets the anonymous listener reach the request object that is
            // only created after the listener itself.
            final DataServerRequest[] checkRequest = new DataServerRequest[1];

            // This listener acts only on DATA_OK replies with id 195; error codes are only logged,
            // and every other callback is forwarded to ServiceEventDispatcher.
            this.progressRequest = new DataServerRequest(new ServiceListener() {
                @Override
                public void onSynced(int id, a_2 response, ResultCode error) {

                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->" + id + "," + response + "," + error);

                    try{

                        if(error != null){
                            switch(error) {

                                case DATA_OK:

                                    // Replies with any other id are ignored here, but the cancel
                                    // step below still runs for them.
                                    if(id != 195){
                                        break;
                                    }

                                    MediaSender.this.responseTime = System.currentTimeMillis();
                                    Logger.logInfo(MediaSender.serviceTag,
                                            "eventDataFromServer()->[REQUEST_MEDIA_PROGRESS]:" +
                                                    (MediaSender.this.responseTime - MediaSender.this.requestStartTime) + " ms");

                                    if(response != null){

                                        int size = response.d();

                                        Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->size:" + size);

                                        if(size > 0){

                                            c_2 jData = response.f(0);

                                            // 0 is the fallback passed in; only status 1 changes
                                            // anything, and -1, 2 and 0 are only logged.
                                            int status = jData.q("status",0);
                                            Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->status:" + status);

                                            switch (status){

                                                case -1:
                                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> DB_STATUS.ERROR_IN_DB");
                                                    break;

                                                case 2:
                                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> DB_STATUS.NOT_DATA_AVAILABLE");
                                                    break;

                                                case 0:
                                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> DB_STATUS.NOT_AUTHORIZED");
                                                    break;

                                                case 1:

                                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> DB_STATUS.AUTHORIZED");

                                                    final int mediaFileId = jData.q("mediaFileId",0);

                                                    // Only a positive id from the reply is acted on;
                                                    // with 0 the row is neither confirmed nor reset.
                                                    if(mediaFileId > 0){

                                                        final int mediaFileHr = jData.q("mediaSizeHr",0);
                                                        final int mediaFileLr = jData.q("mediaSizeLr",0);

                                                        Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->mediaFileId:" + mediaFileId);
                                                        Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->mediaFileHr:" + mediaFileHr);
                                                        Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->mediaFileLr:" + mediaFileLr);

                                                        // Both sizes must be positive to confirm the upload;
                                                        // otherwise the row goes back to status 0 for a
                                                        // resend. For example, mediaSizeHr 2048 with
                                                        // mediaSizeLr 0 leads to a resend.
                                                        if(mediaFileHr > 0 && mediaFileLr > 0){

                                                            // The helper is fetched again because this runs in a
                                                            // reply callback, not on the worker.
                                                            MediaSender.this.mediaStore = ForceSosApp.getDbHelper2(MediaSender.serviceTag);

                                                            // A result of 0 is what this code treats as success;
                                                            // any other result is only logged.
                                                            if(MediaSender.this.mediaStore.setMediaFileSendStatus2(mediaFileId, 1) == 0){

                                                                Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> media file sended sucessfully:" + mediaFileId);

                                                                if(MediaSender.this.listener != null){

                                                                    // The listener calls are wrapped in a Runnable
                                                                    // handed to c.a.u.j.a, so mediaProgress is read when
                                                                    // that Runnable runs, not at this point.
                                                                    c.a.u.j.a(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            listener.onSendFinished(true);
                                                                            listener.onMediaSent(mediaFileId);

                                                                            Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> qytMediaFileProgress:" + MediaSender.this.mediaProgress);
                                                                            listener.onProgressUpdated(MediaSender.this.mediaProgress);
                                                                        }
                                                                    });
                                                                }

                                                            }else{
                                                                Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> media file not sended sucessfully:" + mediaFileId);
                                                            }

                                                        }else{
                                                            Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> setting media file to resent again:" + mediaFileId);
                                                            // Setting status 0 returns the row to the not-sent
                                                            // set, so a later sendMediaFiles pass uploads it
                                                            // again.
                                                            MediaSender.this.mediaStore.setMediaFileSendStatus2(mediaFileId, 0);
                                                        }

                                                    }
                                                    break;
                                            }//switch

                                        }//if size > 0

                                    }//if response != null
                                    break;

                                // Unlike the upload handler, these error branches only log the
                                // latency; no flags change and the listener is not told.
                                case ERROR_CONNECTION:
                                    MediaSender.this.responseTime = System.currentTimeMillis();
                                    Logger.logInfo(MediaSender.serviceTag,
                                            "eventDataFromServer()->:" + id + ":" + error + ":" +
                                                    (MediaSender.this.responseTime - MediaSender.this.requestStartTime) + " ms");
                                    break;

                                case SOCKET_TIME_OUT:
                                case CONN_TIME_OUT:
                                case WRONG_DATA:
                                case ERROR_OCCURED:
                                    MediaSender.this.responseTime = System.currentTimeMillis();
                                    Logger.logInfo(MediaSender.serviceTag,
                                            "eventDataFromServer()->:" + id + ":" + error + ":" +
                                                    (MediaSender.this.responseTime - MediaSender.this.requestStartTime) + " ms");
                                    break;

                            }//switch
                        }//if error != null

                        // Runs after every reply, including errors. It cancels the check this
                        // reply belongs to.
                        if(checkRequest[0] != null){
                            // Cancelling through the holder frees the request this reply belongs
                            // to, even after an error code or an ignored id.
                            checkRequest[0].cancel();
                        }

                    }catch(Exception e){
                        Logger.logErrorReport(MediaSender.serviceTag, true, MediaSender.this.deviceId,"" + MediaSender.this.eventId, "" + MediaSender.this.eventType,"4", "E0:" + e.toString() + ":" + response, MediaSender.serviceTag, "eventDataFromServer");
                    }

                }//eventDataFromServer

                // The callbacks from here on forward their arguments unchanged to
                // ServiceEventDispatcher, with this anonymous listener as the source.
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

                @Override
                public void onRequestTimeout(int requestId, b.a.a.a.a_2 data, ResultCode status, DataServerRequest request, long time) {
                    ServiceEventDispatcher.notifyRequestTimeout(this, requestId, data, status, request, time);
                }
            },
                    "requestProgressMediaDataFromServer",
                    ForceSosApp.postRequestUrl,
                    195,
                    7 * 1000,
                    DataServerRequest.ResponseType.JSON_ENCRYPTED,
                    null,
                    false,
                    0,
                    DataServerRequest.HttpMethod.POST);

            // The holder is filled after construction and before start15, so the listener can
            // cancel this exact request even if the reply arrives quickly; the request was built
            // with a 7-second timeout.
            checkRequest[0] = this.progressRequest;
            // The p argument here is a fixed string, while uploads pass each row's own process id.
            this.progressRequest.addArgument("p", "1BFB1B69");
            this.progressRequest.addArgument("d", encData);

            // The shared start time is overwritten here, so an upload reply that arrives after
            // this point logs its latency from this check.
            this.requestStartTime = System.currentTimeMillis();
            this.progressRequest.start15();


        } catch (b.a.a.a.b_2 e) {
            // The b_2 exception type is logged as E1, separately from every other failure, which
            // is logged as E0 below.
            Logger.logErrorReport(MediaSender.serviceTag, true, this.deviceId,"" + this.eventId, "" + this.eventType,"4", "E1:" + e.toString(), MediaSender.serviceTag, "checkIfMediaFileIsUploadedInServer");

        } catch (Exception e) {
            Logger.logErrorReport(MediaSender.serviceTag, true, this.deviceId,"" + this.eventId, "" + this.eventType,"4", "E0:" + e.toString(), MediaSender.serviceTag, "checkIfMediaFileIsUploadedInServer");
        }

    }//checkMediaUploaded


    /**
     * Envia todos los archivos por enviar
     *
     */
    private void sendMediaFiles(){try{

        // Counters are reset at the start of each pass, so progress always counts only the rows
        // found by this pass.
        this.mediaCount    = 0;
        this.mediaProgress = 0;
        this.mediaStore = ForceSosApp.getDbHelper2(MediaSender.serviceTag);

        // A null result skips the whole pass; an empty one leaves mediaCount at 0, and
        // progressStep is then not recomputed.
        final a_2 mediaFilesArray = this.mediaStore.getMediaFilesNotSentAsJson();

        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaFilesArray :" + (mediaFilesArray == null ? "null": mediaFilesArray.toString()));

        if(mediaFilesArray != null){

            this.mediaCount = mediaFilesArray.d();

            if(this.mediaCount > 0){

                // Computed only when mediaCount is positive, which keeps the division away from
                // zero; integer division drops any remainder.
                this.progressStep = 100 / this.mediaCount;

                Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->qytPhotoToSend   :" + this.mediaCount);
                Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->qytPhotoProgress :" + this.mediaProgress);

                c_2 mediaFile = null;

                String      mediaFilePath       = "";
                String      mediaFilePathPreview= "";
                String      hrPreviewName       = "";

                String      mediaFileName       = "";
                int         mediaFileId         = 0;
                int         mediaFileType       = 0;
                int         mediaFileAction     = 0;
                String      mediaProcessId      = "";
                String      mediaFileSize       = "";

                boolean     isMediaFileExist    = false;
                boolean     isNetAvailable      = false;

                // The count is fixed before the loop, so the pass walks exactly the rows read
                // above even if the database changes meanwhile.
                final int qyt  = this.mediaCount;

                for(int i = 0; i < qyt; i++){

                    mediaFile = mediaFilesArray.f(i);

                    mediaFileId         = mediaFile.q("mediaFileId",0);
                    mediaFileAction     = mediaFile.q("mediaFileAction",0);
                    mediaFileName       = mediaFile.u("mediaFileName","");
                    mediaFilePath       = mediaFile.u("mediaFilePath","");
                    // The preview path falls back to null rather than an empty string, and the
                    // video-preview branch below checks for both.
                    mediaFilePathPreview= mediaFile.u("mediaFilePathPreview",null);
                    mediaProcessId      = mediaFile.u("mediaFileProcessId","");
                    mediaFileType       = mediaFile.q("mediaFileType",0);
                    mediaFileSize       = mediaFile.u("mediaFileSize","");

                    // File existence and connectivity are checked for each row before the lock is
                    // taken, so they reflect the moment just before this row is handled.
                    isMediaFileExist    = Utils.fileExists(mediaFilePath);
                    isNetAvailable      = Utils.isConnected();

                    // The block holds the static lock because wait() further down must own that
                    // monitor; without it wait() would throw IllegalMonitorStateException.
                    synchronized (MediaSender.lock){

                        Logger.logInfo(MediaSender.serviceTag, "-------------------------------------------------");
                        Logger.logInfo(MediaSender.serviceTag, "SENDING MEDIA FILE");
                        Logger.logInfo(MediaSender.serviceTag, "-------------------------------------------------");
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaFileProcessId:" + mediaProcessId);
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaId           :" + mediaFileId);
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaFileAction   :" + mediaFileAction);
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaFileName     :" + mediaFileName);
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaFilePath     :" + mediaFilePath);
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaFilePathPrev :" + mediaFilePathPreview);
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaFileType     :" + mediaFileType);
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->isMediaFileExist  :" + isMediaFileExist);
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->isNetAvailable    :" + isNetAvailable);
                        Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaFileSize     :" + mediaFileSize);
                        Logger.logInfo(MediaSender.serviceTag, "-------------------------------------------------");


                        // When offline, the listener is told, sendingRequest is cleared, a
                        // callback is registered against the lock, and the worker then blocks in
                        // wait().
                        if(!isNetAvailable){

                            Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile" + "()-> NETWORK_NOT_AVAILABLE");

                            if(this.listener != null){
                                this.listener.onConnectionStatus(ResultCode.ERROR_CONNECTION);
                            }

                            MediaSender.sendingRequest = false;

                            Utils.registerConnectionCallback(MediaSender.lock, new Utils.ConnectionCallback() {
                                @Override
                                public void onComplete() {
                                    Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile" + "()-> NETWORK_RESTABLISHED");

                                    if(listener != null){
                                        listener.onConnectionStatus(ResultCode.RESTABLISHED_CONNECTION);
                                    }
                                }
                            });//registerConnectionCallback


                            // wait() releases the lock and blocks this worker until something
                            // notifies the lock or the thread is interrupted. stopWorker
                            // interrupts it; the resulting InterruptedException ends the pass in
                            // the outer catch. After a normal wake-up the loop moves on to the
                            // next row.
                            MediaSender.lock.wait();

                        }else{

                            // Only existing files are uploaded; a row whose file is missing goes
                            // to the else branch, where its path fields are rewritten.
                            if(isMediaFileExist){

                                // Video Preview
                                if(mediaFileType == 5 && mediaFilePathPreview != null && !mediaFilePathPreview.equals("")){

                                    hrPreviewName= (new c.a.k.j(mediaFilePathPreview)).c();

                                    Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->sending video Preview:[" + hrPreviewName + "]->" + mediaFilePathPreview);

                                    // For type 5 with a preview path, the preview goes out first
                                    // with quality 0 under the same media id, followed by the main
                                    // file with quality 1. Two pending entries then share one id,
                                    // and each reply cancels only the first match.
                                    sendMediaFileToServer2(true,
                                            ForceSosApp.postUploadMediaUrl,
                                            mediaProcessId,
                                            mediaFileId,
                                            hrPreviewName,
                                            mediaFilePathPreview,
                                            mediaFileType,
                                            "multipart/form-data",
                                            0);
                                }


                                // Image - Video
                                sendMediaFileToServer2(true,
                                        ForceSosApp.postUploadMediaUrl,
                                        mediaProcessId,
                                        mediaFileId,
                                        mediaFileName,
                                        mediaFilePath,
                                        mediaFileType,
                                        "multipart/form-data",
                                        1);

                                // Check if it needs to be deleted after upload it in Server.
                                if(mediaFileAction == 2){

                                    try {

                                        // For action 2 the row is deleted right after the upload
                                        // is started, without waiting for the reply; a result of 0
                                        // is logged as success, and a failure is logged without
                                        // stopping the pass.
                                        if(this.mediaStore.deleteMediaFileById(mediaFileId) == 0){

                                            Logger.logInfo(MediaSender.serviceTag, "sendingMediaAsFile()->mediaFileId:" + mediaFileId + " delete success...");
                                        }
                                    }catch (Exception e) {
                                        Logger.logError(MediaSender.serviceTag, "sendingMediaAsFile()->E0:" + e.toString());
                                        ForceSosApp.insertLogEventFull(this.deviceId, "" + this.eventId, "" + this.eventType, "3", "E0:" + e.toString(), MediaSender.serviceTag, "sendingMediaAsFile");
                                    }


                                }

                                // A 5-second pause separates consecutive uploads within one pass.
                                waitBeforeSend(5);

                            }else{
                                // For a missing file, sendingRequest is cleared and the
                                // two-element values array is written for this id through
                                // updateMediaFilePath.
                                MediaSender.sendingRequest = false;

                                final String[] values = {"",""};
                                this.mediaStore.updateMediaFilePath(values,mediaFileId);

                                // The pass ends early as soon as hasMediaToSend reports nothing
                                // left; otherwise the loop continues with the next row.
                                if(!this.hasMediaToSend()){
                                    break;
                                }
                            }

                        }


                    }//synchronized

                }//for i

            }//if mediaCount > 0

        }//if mediaFilesArray != null

    }catch(Exception e){

        // Any failure, including the interruption of wait(), ends the whole pass and clears
        // sendingRequest so that the worker can start another pass.
        MediaSender.sendingRequest = false;
        Logger.logError(MediaSender.serviceTag, "sendingMediaAsFile()->E0:" + e.toString());
        ForceSosApp.insertLogEventFull(this.deviceId,"" + this.eventId,"" + this.eventType,"4","E0:" + e.toString(),MediaSender.serviceTag,"sendingMediaAsFile");
    }

    }//sendMediaFiles


    /**
     * Timer para volver a marcar como pendientes los archivos ya enviados
     */
    private TimerMonitor timer = null;

    /**
     * Body of the worker thread. It starts the resend timer, then loops through send passes and
     * status checks until nothing is left or running becomes false, and finally stops the worker
     * and the timer.
     */
    private final Runnable sendTask = new Runnable() {

        String taskTag = "rSendingMediaToServer";

        @Override
        public void run() {

            try{

                // The timer is built with 5 * 60 * 1000 ms. Its callback sets every sent row back
                // to pending through setMediaFilesToResend, but only when hasMediaFileSended
                // reports such rows.
                MediaSender.this.timer = new TimerMonitor("tmMediaFileStatus", 5 * 60 * 1000, new ProgressListener() {
                    @Override
                    public void onProgress(int started, int interval, long elapsedTime) {
                        try{

                            if(ForceSosApp.getDbHelper2(MediaSender.serviceTag).hasMediaFileSended()){
                                Logger.logInfo(MediaSender.serviceTag, "onTimerMonitorCompleted" + "()->settings media files to resent again after 5 mins...");
                                ForceSosApp.getDbHelper2(MediaSender.serviceTag).setMediaFilesToResend();
                            }else{
                                Logger.logInfo(MediaSender.serviceTag, "onTimerMonitorCompleted" + "()->there is not media files to resentAgain...");
                            }

                        }catch (IOException e){
                            Logger.logError(MediaSender.serviceTag, "onTimerMonitorCompleted()->E0:" + e.toString());
                        }
                    }
                }, 0);


                // The timer is started, and counting is then enabled, before the first pass runs.
                MediaSender.this.timer.start();
                MediaSender.this.timer.enableCounting();

                // running is static, so stop() or another instance's constructor can end this loop
                // at any of its checks.
                while(MediaSender.this.running) {

                    // The loop ends when there is nothing unsent and no sent row still awaiting a
                    // check; onNoMediaLeft is reported first.
                    if(!MediaSender.this.hasMediaToSend() && !ForceSosApp.getDbHelper2(MediaSender.serviceTag).hasMediaFileSended()){
                        Logger.logInfo(MediaSender.serviceTag, this.taskTag + ":run()->1:there is not media file to send...");
                        if(listener != null){
                            listener.onNoMediaLeft();
                        }

                        break;
                    }

                    if(!MediaSender.this.running){
                        break;
                    }

                    // A pass is skipped only while a request is in flight and nothing unsent
                    // remains; if unsent rows exist, a new pass starts even while sendingRequest
                    // is true.
                    if(MediaSender.sendingRequest && !MediaSender.this.hasMediaToSend()){
                        Logger.logInfo(MediaSender.serviceTag, this.taskTag + ":run()->isSendingRqst:true");

                    }else{

                        // The flag is set before the pass; onSynced clears it once the pending
                        // list empties, and errors or a missing file clear it as well.
                        MediaSender.sendingRequest = true;

                        Logger.logInfo(MediaSender.serviceTag, this.taskTag + ":run()->sending mediaFiles...");
                        MediaSender.this.sendMediaFiles();

                        if(!MediaSender.this.running){
                            break;
                        }
                    }

                    // The same exit test as at the top of the loop, repeated after the pass, so
                    // that the loop does not sleep 60 seconds when the pass left nothing.
                    if(!MediaSender.this.hasMediaToSend() && !ForceSosApp.getDbHelper2(MediaSender.serviceTag).hasMediaFileSended()){

                        Logger.logInfo(MediaSender.serviceTag, this.taskTag + ":run()->2:there is not media file to send...");
                        if(listener != null){
                            listener.onNoMediaLeft();
                        }
                        break;
                    }

                    // A 60-second pause between passes; status checks run only after this pause.
                    waitBeforeSend(60);

                    final boolean isConnected = Utils.isConnected();

                    // Status checks run only when sent rows exist and the device is connected at
                    // that moment.
                    if(ForceSosApp.getDbHelper2(MediaSender.serviceTag).hasMediaFileSended() && isConnected){
                        MediaSender.this.checkMediaFilesStatus();
                    }

                    if(!MediaSender.this.running){
                        break;
                    }
                }

                // stopWorker runs on this worker itself: it interrupts the current thread, clears
                // the worker field and reports onStopped, and only then is the timer stopped.
                stopWorker();
                MediaSender.this.timer.stop();
                Logger.logInfo(MediaSender.serviceTag, this.taskTag + ":run()->stopping " + MediaSender.serviceTag);

            }catch(Exception e){

                // On failure the timer is stopped if it was created, but running is left as it was
                // and onStopped is not reported.
                sendingRequest = false;

                if(MediaSender.this.timer != null){
                    MediaSender.this.timer.stop();
                }

                Logger.logError(MediaSender.serviceTag, this.taskTag + "()->E0:" + e.toString());
                ForceSosApp.insertLogEventFull(MediaSender.this.deviceId,"" + MediaSender.this.eventId,"" + MediaSender.this.eventType,
                        "-1","E0:" + e.toString(),MediaSender.serviceTag,this.taskTag);
            }

        }//run
    };//sendTask

    /**
     * Inicia el servicio
     *
     */
    public void start() {
        // startWorker does nothing while running is already true, so repeated calls start at most
        // one worker per running period.
        try {

            Logger.logInfo(MediaSender.serviceTag, "start()->starting " + MediaSender.serviceTag);
            startWorker();

        }catch(Exception e){
            Logger.logError(MediaSender.serviceTag, "start()->E0:" + e.toString());
            ForceSosApp.insertLogEventFull(this.deviceId,"" + this.eventId,"" + this.eventType,"3","E0:" + e.toString(),MediaSender.serviceTag,"start");
        }
    }//start


    /**
     * Detiene el servicio
     *
     */
    public void stop() {

        // Both static flags are cleared before the worker is interrupted, so the loop sees running
        // as false whichever check it reaches next.
        try{

            Logger.logInfo(MediaSender.serviceTag, "stop()->stopping " + MediaSender.serviceTag);

            MediaSender.running = false;
            MediaSender.sendingRequest = false;

            stopWorker();

        }catch(Exception e){

            Logger.logError(MediaSender.serviceTag, "stop()->E0:" + e.toString());
            ForceSosApp.insertLogEventFull(this.deviceId,"" + this.eventId,"" + this.eventType,"3","E0:" + e.toString(),MediaSender.serviceTag,"stop");
        }

    }//stop

    /**
     * Inicia el worker
     *
     */
    private void startWorker() {

        // The thread runs sendTask and is named with serviceTag.
        if(!MediaSender.running){
            MediaSender.running = true;
            this.worker = new Thread(this.sendTask, MediaSender.serviceTag);
            this.worker.start();
        }

    }//startWorker

    /**
     * Detiene el worker
     *
     */
    private void stopWorker() {

        // This is reached from stop(), from the worker's own exit and from onSynced. Each call
        // reports onStopped, so stop() followed by the worker's exit reports it twice.
        MediaSender.running = false;
        MediaSender.sendingRequest = false;

        if(this.worker != null) {
            // Interrupting the thread ends a wait() on the lock in sendMediaFiles through
            // InterruptedException; the field is then cleared so a later start creates a new
            // thread.
            this.worker.interrupt();
            this.worker = null;
        }

        if(this.listener != null){
            this.listener.onStopped();
        }

    }//stopWorker

    /**
     * Espera al tiempo especificado antes de enviar más archivos al servidor
     */
    private void waitBeforeSend(final int timeToSend){

        // Logs the current flags, then sleeps for the given number of seconds; the worker passes 5
        // between files and 60 between passes.
        Logger.logInfo(MediaSender.serviceTag, "waitToSendMedia" + "()->----------------------------------------------------");
        Logger.logInfo(MediaSender.serviceTag, "waitToSendMedia" + "()->SLEEPING");
        Logger.logInfo(MediaSender.serviceTag, "waitToSendMedia" + "()->----------------------------------------------------");
        Logger.logInfo(MediaSender.serviceTag, "waitToSendMedia()->timeToSend      :" + timeToSend);
        Logger.logInfo(MediaSender.serviceTag, "waitToSendMedia()->isRunningService:" + MediaSender.running);
        Logger.logInfo(MediaSender.serviceTag, "waitToSendMedia()->isSendingRqst   :" + MediaSender.sendingRequest);
        Logger.logInfo(MediaSender.serviceTag, "waitToSendMedia" + "()->----------------------------------------------------");

        Utils.sleepSeconds(timeToSend);

    }//waitToSendMedia


    /**
     * Any exception from the database is logged and yields false, so a database failure counts as
     * nothing to send and can end the worker loop.
     */
    public boolean hasMediaToSend() {

        boolean hasData = false;

        try {
            final DbHelper dataBase = ForceSosApp.getDbHelper2(serviceTag);
            hasData = dataBase.hasMediaFileToSend();
        } catch (Exception e) {
            Logger.logError(serviceTag, "isThereMediaFileToSend()->Error:" + e.toString());
        }

        return hasData;
    }//hasMediaToSend

    /**
     * Returns the static flag, so the answer is the same for every instance.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Handles the replies to uploads (id 154) together with error codes. A confirmed upload
     * updates the database, notifies the listener, drops its pending entry and may stop the
     * worker; errors clear dataSent and are reported.
     */
    @Override
    public void onSynced(int id, a_2 response, ResultCode error) {


        Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->" + id + "," + response + "," + error);

        try{

            if(error != null){
                switch(error) {

                    case DATA_OK:

                        // Only id 154 is handled; a DATA_OK reply with any other id changes
                        // nothing here, and the report at the end then depends only on dataSent.
                        switch (id) {

                            case 154:

                                this.responseTime = System.currentTimeMillis();
                                Logger.logInfo(MediaSender.serviceTag,
                                        "eventDataFromServer()->[SEND_MEDIA]:"  +
                                                (this.responseTime - this.requestStartTime) + " ms");


                                if(response != null){

                                    int size = response.d();

                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->size:" + size);

                                    c_2 jData = null;

                                    if(size > 0){

                                        jData = response.f(0);

                                        // 0 is the fallback passed in; only status 1 confirms an
                                        // upload, while -1, 2 and 0 are only logged.
                                        int status = jData.q("status",0);
                                        Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->status:" + status);

                                        switch (status){

                                            case -1:
                                                Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> DB_STATUS.ERROR_IN_DB");
                                                break;

                                            case 2:
                                                Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> DB_STATUS.NOT_DATA_AVAILABLE");
                                                break;

                                            case 0:
                                                Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> DB_STATUS.NOT_AUTHORIZED");
                                                break;

                                            case 1:

                                                Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> DB_STATUS.AUTHORIZED");
                                                this.dataSent = true;

                                                Logger.logInfo(MediaSender.serviceTag, "---------------------------------------");
                                                Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->stsDataSend:" + this.dataSent);
                                                Logger.logInfo(MediaSender.serviceTag, "---------------------------------------");

                                                if(this.dataSent){

                                                    // The media id comes from the reply, not from a
                                                    // local variable, so it drives which database row
                                                    // and which pending entry are touched below.
                                                    final int mediaId    = jData.q("mediaFileId",0);
                                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()->mediaFileId:" + mediaId);


                                                    this.mediaStore = ForceSosApp.getDbHelper2(MediaSender.serviceTag);

                                                    // A result of 0 is treated as success; only then are
                                                    // the listener callbacks queued, inside a Runnable
                                                    // handed to c.a.u.j.a.
                                                    if(this.mediaStore.setMediaFileSendStatus2(mediaId, 1) == 0){

                                                        Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> media file sended sucessfully:" + mediaId);

                                                        if(this.listener != null){

                                                            c.a.u.j.a(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    listener.onSendFinished(true);
                                                                    listener.onMediaSent(mediaId);

                                                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> qytMediaFileProgress:" + MediaSender.this.mediaProgress);
                                                                    listener.onProgressUpdated(MediaSender.this.mediaProgress);
                                                                }
                                                            });
                                                        }

                                                    }else{
                                                        Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> media file not sended sucessfully:" + mediaId);
                                                    }


                                                    // Progress is set to one step, not added to it, so
                                                    // with 4 files it reads 25 after every confirmation.
                                                    this.mediaProgress = this.progressStep;


                                                    // Delete media files from DB when there is no event
                                                    final boolean isThereAnEvent = this.mediaStore.hasData();

                                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> isThereAnEvent:" + isThereAnEvent);


                                                    if(!isThereAnEvent){

                                                        // Cleanup runs only when hasData reports no event,
                                                        // and only for types 3, 5, 10 and 4. The file is
                                                        // deleted first, and the database row only after
                                                        // Utils.deleteFile returns 0.
                                                        final int mediaType = this.mediaStore.getMediaType(mediaId);
                                                        Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> mediaType:" + mediaType);


                                                        if(mediaType == 3 ||
                                                                mediaType == 5 ||
                                                                mediaType == 10 ||
                                                                mediaType == 4){

                                                            // A null or empty path skips both deletions, so the
                                                            // row stays in the database.
                                                            final String filePath = this.mediaStore.getMediaFileDataByMediaId2(mediaId).u("path",null);

                                                            if(filePath != null &&
                                                                    !filePath.equals("") &&
                                                                    Utils.deleteFile(filePath) == 0){

                                                                if(this.mediaStore.deleteMediaFileByMediaId2(mediaType, mediaId) == 0){

                                                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> media file delete success:" + filePath);
                                                                }else{
                                                                    Logger.logError(MediaSender.serviceTag, "eventDataFromServer()-> Error2 deleting media file ...");
                                                                }
                                                            }

                                                        }

                                                    }

                                                    // The pending entry whose mediaFileId matches is
                                                    // cancelled and removed. The loop stops at the first
                                                    // match, so when a preview and its video share an
                                                    // id, each reply removes one entry.
                                                    if(this.pendingRequests != null){

                                                        int qtyRequests = this.pendingRequests.size();

                                                        if(qtyRequests > 0){

                                                            c_2 request = null;
                                                            for(int i = 0; i <  qtyRequests; i++){

                                                                request = this.pendingRequests.get(i);

                                                                if(mediaId == request.q("mediaFileId",0)){

                                                                    DataServerRequest dsr = (DataServerRequest)this.pendingRequests.get(i).a("dse");
                                                                    dsr.cancel();
                                                                    this.pendingRequests.remove(i);

                                                                    Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> request removed:" + request);
                                                                    break;
                                                                }
                                                            }

                                                            // An empty list clears sendingRequest, which lets
                                                            // the worker start a new pass even when no unsent
                                                            // rows remain.
                                                            if(this.pendingRequests.size() == 0){
                                                                Logger.logInfo(MediaSender.serviceTag, "eventDataFromServer()-> reseting media request...");
                                                                MediaSender.sendingRequest = false;
                                                            }


                                                        }

                                                    }

                                                    // The worker stops only when nothing is unsent and
                                                    // no sent file still awaits a status check.
                                                    if(!this.hasMediaToSend() && !this.mediaStore.hasMediaFileSended()){
                                                        stopWorker();
                                                    }

                                                }

                                                break;


                                        }//switch jData

                                    }

                                }else{
                                    this.dataSent = false;
                                }//if response != null

                                break;

                        }//switch

                        break;

                    // A connection error clears sendingRequest as well as dataSent, so the worker
                    // may start a new pass; the listener receives the error code.
                    case ERROR_CONNECTION:
                        this.responseTime = System.currentTimeMillis();
                        Logger.logInfo(MediaSender.serviceTag,
                                "eventDataFromServer()->:" + id + ":" + error + ":" +
                                        (this.responseTime - this.requestStartTime) + " ms");

                        MediaSender.sendingRequest = false;
                        this.dataSent = false;

                        if(this.listener != null){
                            this.listener.onConnectionStatus(error);
                        }
                        break;


                    // These errors clear dataSent and notify the listener but leave sendingRequest
                    // set, so an empty pending list alone will not clear it.
                    case SOCKET_TIME_OUT:
                    case CONN_TIME_OUT:
                    case WRONG_DATA:
                    case ERROR_OCCURED:
                        this.responseTime = System.currentTimeMillis();
                        Logger.logInfo(MediaSender.serviceTag,
                                "eventDataFromServer()->:" + id + ":" + error + ":" +
                                        (this.responseTime - this.requestStartTime) + " ms");

                        this.dataSent = false;

                        if(this.listener != null){
                            this.listener.onConnectionStatus(error);
                        }
                        break;

                }//switch
            }//if error != null

            // dataSent is not cleared on entry, so it keeps the value left by earlier replies. For
            // example, a status 2 reply that follows a confirmed upload reports nothing here.
            if(this.listener != null){
                if(!this.dataSent){
                    this.listener.onSendFinished(false);
                }
            }

        }catch(Exception e){

            Logger.logError(MediaSender.serviceTag, "eventDataFromServer()->E0:" + e.toString());

            // The raw response is appended to the logged exception text, which keeps the failing
            // reply together with the error.
            ForceSosApp.insertLogEventFull(this.deviceId,"" + this.eventId,"" + this.eventType,"4","E0:" + e.toString() + ":" + response,MediaSender.serviceTag,"eventDataFromServer");
        }

    }//eventDataFromServer

    /**
     * Only id 154 is passed on, to onProgressReceived; every other id is ignored, and a listener
     * failure is logged, not thrown.
     */
    @Override
    public void onDataLoaded(int id, c_2 response) {
        switch(id){

            case 154:
                try{
                    if(this.listener != null){
                        this.listener.onProgressReceived(response);
                    }
                }catch (Exception e){
                    Logger.logError(MediaSender.serviceTag, "onProgressEventDataFromServer()->E0:" + e.toString());
                    ForceSosApp.insertLogEventFull(MediaSender.this.deviceId,"" + MediaSender.this.eventId,"" + MediaSender.this.eventType,"4","E0:" + e.toString(),MediaSender.serviceTag,"onProgressEventDataFromServer");
                }
                break;
        }
    }

    /**
     * Any IOException reaches sendMediaFileToServer2, whose outer catch logs it as E4 before any
     * request is built.
     */
    private void eventIdOnServerUpdate() throws IOException {
        this.serverEventId  = this.mediaStore.getEventIdOnServer2();
        this.eventType      = this.mediaStore.getLastEventType2();
    }

    /**
     * These callbacks are not used by the upload flow; each forwards its arguments unchanged to
     * ServiceEventDispatcher with this sender as the source.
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

    @Override
    public void onQueryResult(int requestId, b.a.a.a.a_2 data, ResultCode status, DataServerRequest request) {
        ServiceEventDispatcher.notifyRecordSaved(this, requestId, data, status, request);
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

    @Override
    public void onRequestTimeout(int requestId, b.a.a.a.a_2 data, ResultCode status, DataServerRequest request, long time) {
        ServiceEventDispatcher.notifyRequestTimeout(this, requestId, data, status, request, time);
    }

    /**
     * Callbacks that report the sender's progress to its owner: confirmed uploads with
     * onSendFinished, onMediaSent and onProgressUpdated; failures with onSendFinished(false) and
     * onConnectionStatus; and the end of work with onNoMediaLeft and onStopped.
     */
    public interface MediaSendListener{
        void onProgressUpdated(final int progress);
        void onSendFinished(final boolean isSent);
        void onMediaSent(final int mediaId);
        void onStopped();
        void onNoMediaLeft();
        void onConnectionStatus(final ResultCode status);
        void onProgressReceived(final c_2 mediaFile);
    }

}//MediaSender
