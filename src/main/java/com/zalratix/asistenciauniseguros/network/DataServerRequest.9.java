/*
 * Runs one HTTP request on behalf of a ServiceListener and turns each outcome into listener
 * callbacks carrying the event id, a ResultCode and the elapsed milliseconds. Two response
 * handlers share this object's fields, one for plain requests and one for multipart requests. Each
 * handler times the reply from requestStartTime, picks a branch by responseType to turn the body
 * into text, a JSON structure or an image, and routes failures by HTTP code or by exception text.
 * A separate timeout checker polls the volatile status once a second. When the request times out,
 * it either reports SOCKET_TIME_OUT or calls sendSecondaryRequest, the second only when a fallback
 * URL exists and attempts2 has not passed maxAttempts.
 */
package com.zalratix.asistenciauniseguros.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;

/**
 * Implements Runnable, and the constructor passes this object to the worker Thread it creates, so
 * that thread's run target is this instance.
 */
public class DataServerRequest implements Runnable {
    /**
     * Selects the branch each readResponse override takes. The plain handler covers STRING, JSON,
     * JSON_ENCRYPTED, IMAGE, IMAGE_SCALED, JSON_IMPROVED and IMAGE_SAVED. The multipart handler
     * covers STRING, JSON, JSON_ENCRYPTED and JSON_IMPROVED_ENCRYPTED, and any other value passes
     * through its switch with no callback.
     */
    public enum ResponseType {
        STRING,
        JSON,
        JSON_ENCRYPTED,
        IMAGE,
        IMAGE_SCALED,
        JSON_IMPROVED,
        JSON_IMPROVED_ENCRYPTED,
        IMAGE_SAVED
    }

    /**
     * Passed to prepareRequest by the constructor; the field itself starts as GET.
     */
    public enum HttpMethod {
        POST,
        GET
    }

    /**
     * Target of every result, progress and image callback; the error paths test it for null before
     * choosing a result code.
     */
    private ServiceListener listener = null;
    private String url = "";
    private int eventId = 0;
    /**
     * Set from the constructor's retries argument.
     */
    private int retryLimit = 0;
    private Thread worker = null;
    /**
     * Timeout in milliseconds; the checker turns it into whole seconds by integer division, so
     * 4500 gives four one-second waits and anything under 1000 gives none.
     */
    private int timeoutMillis = 0;
    /**
     * Shared request state, volatile because the checker reads it from another thread. It is set
     * to -1 on errors and when the checker stops, and to -2 after a WRONG_RESPONSE reply. A value
     * of -3, together with a listener, sends the checker and the error handlers down the timeout
     * path. The checker leaves its loop early on -1 or -2.
     */
    private volatile int status = -1;
    /**
     * Compared with maxAttempts to choose between a fallback request and a SOCKET_TIME_OUT report;
     * reset to 0 whenever an encrypted reply reaches its default parsing branch.
     */
    private volatile int attempts2 = 0;
    /**
     * With the default of 2, the fallback is chosen while attempts2 is 0, 1 or 2, and refused once
     * it reaches 3, because the test is attempts2 > maxAttempts.
     */
    private volatile int maxAttempts = 2;
    /**
     * When progress reaches 100, progressListener is passed to this object's K method.
     */
    private volatile c.a.k.s connection2 = null;
    private volatile Thread timeoutThread = null;
    /**
     * Set from the constructor's cancel argument.
     */
    private volatile boolean cancelled = false;
    /**
     * Either this flag or status -3 sends the checker and the error handlers to the fallback or
     * SOCKET_TIME_OUT decision; this flag alone is enough, even without a listener.
     */
    private volatile boolean timedOut = false;
    /**
     * Becomes true after an encrypted reply reaches its default parsing branch, and false after an
     * error marker or a failure seen by errorListener.
     */
    private volatile boolean dataReady;
    /**
     * Set from the constructor's enabled argument.
     */
    private boolean enabled = true;
    /**
     * Scratch copy of the latest decoded reply text. Every branch that fills it sets it back to
     * null after reporting, so it never carries over from one response to the next.
     */
    private String responseData = null;
    /**
     * Both baseUrl and url start from the constructor's url argument.
     */
    private String baseUrl = null;
    /**
     * When null, the fallback path is disabled and every timeout is reported as SOCKET_TIME_OUT.
     */
    private String fallbackUrl = null;
    private String threadName = null;
    private String token = null;
    private String eventTag = null;
    /**
     * Created by the constructor only when both token and tag are non-null; otherwise it stays
     * null.
     */
    private com.zalratix.asistenciauniseguros.dialogs.ProgressDialog configHolder = null;
    private c.a.u.z activity = null;
    private com.zalratix.asistenciauniseguros.listeners.CommandHandler config = null;
    /**
     * Set from the constructor's attempts argument and kept apart from attempts2, which drives the
     * fallback decision.
     */
    private int attempts = 0;
    /**
     * Starts as the zero character (Character.MIN_VALUE) until the constructor assigns the
     * separator argument.
     */
    private char separator = Character.MIN_VALUE;
    private String lastError = null;
    /**
     * When true, both postResponse overrides call cancelProgressDialog after the superclass step.
     */
    private boolean autoPost = true;
    private ConnectionHolder connection = null;
    /**
     * Last decoded or scaled image. The posted image Runnables read this field when they run, not
     * when they are created, so they see whatever it holds at that moment.
     */
    private c.a.u.c0 image = null;
    /**
     * Single object filled by progressListener and handed to onProgress and to the image callbacks
     * that carry data; the same instance is reused for every event.
     */
    private b.a.a.a.c_2 progressData = null;
    /**
     * Target width and height, passed to both image-scaling helpers in the IMAGE_SCALED branch.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Tag and aspect flag passed to the image storing and scaling helpers; the getScaledImage3
     * call passes a fixed true in place of keepAspect.
     */
    private String imageTag = null;
    private boolean keepAspect = false;
    /**
     * Elapsed time is responseTime minus requestStartTime. For example, a start at 1000 and a
     * reply at 1350 give 350 ms, which is passed as the last argument of each report.
     */
    private long requestStartTime = 0;
    private long responseTime = 0;
    /**
     * Format name handed to the storage and scaling helpers; it stays jpeg unless changed after
     * construction.
     */
    private String imageFormat = "jpeg";
    /**
     * Defaults to STRING, a case that neither readResponse override acts on.
     */
    private ResponseType responseType = ResponseType.STRING;
    private HttpMethod httpMethod = HttpMethod.GET;

    /*Error Request*/
    private final c.a.u.g1.b_2 errorListener= new c.a.u.g1.b_2() {
        // Error callback. It records elapsed time, reads the error details from the event, and
        // maps the lowercased error text to ERROR_CONNECTION, SOCKET_TIME_OUT or ERROR_OCCURED. It
        // checks for unreachable first and timeoutexception second.
        String logTag = "actionErrorListener";
        @Override
        public void L(c.a.u.g1.a_2 e1) {

            // Taken first, so the reported time covers the whole wait up to this failure.
            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime-requestStartTime;

            Logger.logInfo("DataServerEvent",this.logTag+"()->timeResponse:[" + eventId
                    + "]:" + timeResponse
                    + " ms");

            String errorMessage;
            int errorCode;
            String error2;

            try{


                // Throws ClassCastException if the event is not a c.a.k.r. The general catch below
                // turns that into one ERROR_OCCURED report and returns.
                c.a.k.r errorLogin = (c.a.k.r) e1;
                if(errorLogin!=null){
                    errorMessage = errorLogin.o();
                    errorCode    = errorLogin.s();
                    // Lowercased so the text checks ignore case. For example, Host Unreachable
                    // becomes host unreachable and takes the ERROR_CONNECTION branch.
                    error2       = errorLogin.m().toString().toLowerCase();
                    Logger.logError("DataServerEvent",this.logTag+"()->errorMessage:"+errorMessage);
                    Logger.logError("DataServerEvent",this.logTag+"()->errorCode   :"+errorCode);
                    Logger.logError("DataServerEvent",this.logTag+"()->error       :"+error2);
                    // The request is marked failed before reporting, so the timeout checker, which
                    // leaves its loop on -1, stops at its next poll.
                    dataReady=false;
                    status = -1;
                    // Without a listener nothing is reported, but dataReady and status are still
                    // reset above.
                    if(listener!=null){
                        // Order matters: text that contains both words is reported as
                        // ERROR_CONNECTION, because unreachable is tested first.
                        if(error2.indexOf("unreachable")>-1){
                            reportError2(eventId,null, null, null, null, eventTag, ResultCode.ERROR_CONNECTION, timeResponse);
                            Logger.logError("DataServerEvent", this.logTag + "()->EVENT.ERROR_CONNECTION: idEvent[" + eventId + "][" + error2 + "]");
                        }else if(error2.indexOf("timeoutexception")>-1){
                            reportError2(eventId,null, null, null, null, eventTag, ResultCode.SOCKET_TIME_OUT, timeResponse);
                            Logger.logError("DataServerEvent", this.logTag + "()->EVENT.SOCKET_TIME_OUT: idEvent[" + eventId + "][" + error2 + "]");
                        }else{
                            reportError2(eventId,null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);
                            Logger.logError("DataServerEvent", this.logTag + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + error2 + "]");
                        }
                    }

                }

            }catch(NullPointerException e2) {
                // Any failure while reading the event still yields one ERROR_OCCURED report with
                // eventTag, and the return skips the call on e1 below.
                Logger.logError("DataServerEvent", this.logTag + "()->E0:["+ eventId +"]:" + e2.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);
                return;
            }catch (Exception e3) {
                Logger.logError("DataServerEvent", this.logTag + "()->E1:["+ eventId +"]:" + e3.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);
                return;
            }

            // Runs only after the classification above has succeeded. A failure here adds a second
            // ERROR_OCCURED report rather than replacing the first.
            try {
                if(e1!=null) {
                    e1.a();
                }
            }catch(NullPointerException e2) {
                Logger.logError("DataServerEvent", this.logTag + "()->E0:["+ eventId +"]:" + e2.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);
            }catch (Exception e3) {
                Logger.logError("DataServerEvent", this.logTag + "()->E1:["+ eventId +"]:" + e3.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);
            }
        }
    };

    /**
     * Waits up to timeoutMillis in one-second steps and leaves early once status is -1 or -2. It
     * then decides between reporting SOCKET_TIME_OUT and trying the fallback URL, and calls cancel
     * on every exit.
     */
    private final Runnable timeoutChecker = new Runnable() {
        String logTag = "rTimeOutChecker";
        @Override
        public void run() {
            Logger.logInfo("DataServerEvent", this.logTag + "()->STARTING TIME OUT CHECKER REPONSE: idEvent:[" + eventId+"]:["+timeoutMillis + "]");
            // Counts the one-second waits; it starts at 1, so the final value is one more than the
            // number of sleeps.
            int count = 1;

            // Worked example: timeoutMillis 5000 gives a bound of 6. The count goes from 1 to 6
            // with five sleeps, so the wait is about five seconds. A timeout of 800 gives a bound
            // of 1, and the loop body never runs.
            while (count < timeoutMillis/1000+1) {
                try {
                    // Status is tested both before and after the sleep, so an error set during a
                    // wait ends the loop without starting another second.
                    if (status == -1||status==-2) {
                        break;
                    }
                    count++;
                    Thread.sleep(1000);
                    if (status == -1||status==-2) {
                        break;
                    }
                } catch (NullPointerException e) {
                    // Each catch forces status to -1 and stops the loop. With status -1, only
                    // timedOut can still trigger the timeout branch below.
                    status = -1;
                    Logger.logInfo("DataServerEvent", this.logTag + "()->: idEvent:[" + eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + status + "]NP");
                    break;
                } catch (SecurityException e) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", this.logTag + "()->: idEvent:[" + eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + status + "]SE");
                    break;
                } catch (RuntimeException e) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", "rTimeOutChecker()->: idEvent:[" + eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + status + "]RE");
                    break;
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the loop the same way, with status -1.
                    status = -1;
                    Logger.logInfo("DataServerEvent", this.logTag + "()->: idEvent:[" + eventId + "]:Stopping->count:[" + count + " Secs]->err:[" + status + "]IE");
                    break;
                }
            }


            Logger.logInfo("DataServerEvent",this.logTag+"()->-----------------------------------------------------");
            Logger.logInfo("DataServerEvent", this.logTag + "()->TIME OUT CHECKER REPONSE:idEvent:[" + eventId + "][" + status + "]->["+timeoutMillis+"][" + count+" secs]");
            Logger.logInfo("DataServerEvent",this.logTag+"()->-----------------------------------------------------");

            // Evaluated as (listener != null && status == -3) || timedOut. A status still at -3
            // after the full wait, or a set timedOut flag, leads here.
            if(listener!=null&&status==-3||timedOut){
                // Set to -1 before reporting or retrying, so status no longer reads -3 once this
                // branch has run.
                status = -1;
                // The report is made when there is no fallback URL or attempts2 has exceeded
                // maxAttempts. For example, with fallbackUrl set, maxAttempts 2 and attempts2 1,
                // sendSecondaryRequest is called instead.
                if(fallbackUrl==null||attempts2>maxAttempts){
                    responseTime = System.currentTimeMillis();
                    long timeResponse = responseTime-requestStartTime;

                    Logger.logInfo("DataServerEvent",this.logTag+"()->timeResponse:[" + eventId
                            + "]:" + timeResponse
                            + " ms");


                    Logger.logInfo("DataServerEvent", this.logTag + "()->idEvent:[" + eventId + "]:START SOCKET_TIME_OUT AT:[" + count + " secs]");
                    // Passes null for the tag text, unlike errorListener, which passes eventTag.
                    reportError2(eventId,null, null, null, null, null, ResultCode.SOCKET_TIME_OUT, timeResponse);
                    Logger.logInfo("DataServerEvent", this.logTag + "()->idEvent:[" + eventId + "]:END SOCKET_TIME_OUT AT  :[" + count + " secs]");
                }else{
                    sendSecondaryRequest();
                }
            }
            // Called whether the request timed out, was retried or had already finished.
            cancel();
        }
    };

    private final c.a.k.f responseHandler = new c.a.k.f() {

        @Override
        protected void G(int code, String message) {
            String logTag = "handleErrorResponseCode";

            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime-requestStartTime;

            Logger.logInfo("DataServerEvent",logTag+"()->timeResponse:[" + eventId
                    + "]:" + timeResponse
                    + " ms");


            String error2=null;

            try {
                // cancel runs before any report, so the request is stopped whichever branch
                // follows.
                cancel();
                if(listener!=null){
                    // A null message becomes an empty string, so the indexOf checks below run
                    // without error and match nothing.
                    error2 = message!=null?message.toLowerCase():"";
                    Logger.logInfo("DataServerEvent",logTag+"()->code   :"+code);
                    Logger.logInfo("DataServerEvent",logTag+"()->message:"+error2);
                    if(error2.indexOf("internal server error")>-1&&code==500){
                        // Commas become tildes in the reported text; for example, internal server
                        // error, retry becomes internal server error~ retry.
                        error2=replaceAll(error2,",","~");
                        reportError2(eventId,null, null, null, null, error2, ResultCode.ERROR_OCCURED, timeResponse);
                        Logger.logError("DataServerEvent", logTag + "()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+code+":"+error2+"]->err:["+status+"]");
                        // Also writes an event log entry that holds the event id and the HTTP
                        // code.
                        ForceSosApp.insertLogEventFull("0", "0", "0", "", "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+code, "DataServerEvent", logTag);
                    }else if(error2.indexOf("not found")>-1&&code==404){
                        error2=replaceAll(error2,",","~");
                        reportError2(eventId,null, null, null, null, error2, ResultCode.ERROR_OCCURED, timeResponse);
                        // reportError2 is called twice for a 404, first with ERROR_OCCURED and
                        // then with WS_NOT_FOUND.
                        reportError2(eventId,null, null, null, null, error2, ResultCode.WS_NOT_FOUND, timeResponse);
                        Logger.logError("DataServerEvent", logTag + "()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+code+":"+error2+"]->err:["+status+"]");
                        ForceSosApp.insertLogEventFull("0", "0", "0", "", "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+code, "DataServerEvent", logTag);
                    }else{
                        // Same timeout rule as the checker: status -3 or timedOut leads either to
                        // the fallback request or to a SOCKET_TIME_OUT report.
                        if(status==-3||timedOut){
                            if(fallbackUrl==null||attempts2>maxAttempts){
                                reportError2(eventId, null, null, null, null, replaceAll(error2,",","~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                            }else{
                                sendSecondaryRequest();
                            }
                        }else{
                            reportError2(eventId, null, null, null, null, replaceAll(error2,",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                        }
                    }
                }
            } catch (NullPointerException e2) {
                // Both catches set status to -1 and report the exception's own text, with commas
                // replaced, as ERROR_OCCURED.
                Logger.logError("DataServerEvent", logTag + "()->E0:["+ eventId +"]:" + e2.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, replaceAll(e2.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e3) {
                Logger.logError("DataServerEvent", logTag + "()->E1:["+ eventId +"]:" + e3.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, replaceAll(e3.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void H(Exception error) {
            // Applies the checker's timeout rule, (listener non-null and status -3) or timedOut,
            // to a general exception. Any other exception is reported as ERROR_OCCURED with its
            // toString text, commas replaced by tildes.
            String logTag = "handleException";

            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime-requestStartTime;

            Logger.logInfo("DataServerEvent",logTag+"()->timeResponse:[" + eventId
                    + "]:" + timeResponse
                    + " ms");


            try {
                // Stops the request before the exception is classified.
                cancel();
                if(error==null){
                    Logger.logError("DataServerEvent",logTag+"()->error:null");
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                }else{
                    if(listener!=null&&status==-3||timedOut){
                        if(fallbackUrl==null||attempts2>maxAttempts){
                            reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                        }else{
                            sendSecondaryRequest();
                        }
                    }else{
                        reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                    }
                }
            }catch(NullPointerException e2){
                Logger.logError("DataServerEvent", logTag + "()->E0:["+ eventId +"]:" + e2.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e3) {
                Logger.logError("DataServerEvent", logTag + "()->E1:["+ eventId +"]:" + e3.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void I(IOException error) {
            // Routes an IOException by its lowercased toString text, which includes the exception
            // class name. For example, a java.net.SocketTimeoutException contains timeoutexception
            // and is reported as SOCKET_TIME_OUT.
            String logTag = "handleIOException";

            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime-requestStartTime;

            Logger.logInfo("DataServerEvent",logTag+"()->timeResponse:[" + eventId
                    + "]:" + timeResponse
                    + " ms");



            String error2="";
            try {
                cancel();
                // A null error gives an empty string, which matches neither text check.
                error2 = error!=null?error.toString().toLowerCase():"";
                Logger.logError("DataServerEvent", logTag + "()->error:" + error2);
                // Text from the two matching branches is passed lowercased and without the comma
                // replacement that the later branches apply.
                if(error2.indexOf("unreachable")>-1){
                    reportError2(eventId, null, null, null, null, error2, ResultCode.ERROR_CONNECTION, timeResponse);
                }else if(error2.indexOf("timeoutexception")>-1){
                    reportError2(eventId, null, null, null, null, error2, ResultCode.SOCKET_TIME_OUT, timeResponse);
                }else if(listener!=null&&error!=null) {
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                }else if(listener!=null&&status==-3||timedOut){
                    if(fallbackUrl==null||attempts2>maxAttempts){
                        reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }else{
                        sendSecondaryRequest();
                    }
                }else{
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                }
            }catch(NullPointerException e2){
                Logger.logError("DataServerEvent", logTag + "()->E1:["+ eventId +"]:" + e2.toString());
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e3) {
                Logger.logError("DataServerEvent", logTag + "()->E2:["+ eventId +"]:" + e3.toString());
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            }

        }

        @Override
        protected void e0() {
            // Runs the superclass post-response step first, then closes the progress dialog when
            // autoPost is set; any failure is only logged.
            String logTag = "ConnectionRequest:postResponse";

            super.e0();
            try {
                if(autoPost) {
                    cancelProgressDialog();
                }
            } catch (Exception e1) {
                Logger.logError("DataServerEvent", logTag+"()->Error: "+e1.toString());
            }
        }

        @Override
        protected void h(OutputStream output) throws IOException {
            super.h(output);
        }



        @Override
        protected  void i0( InputStream  response) throws IOException {
            String logTag = "ConnectionRequest:readResponse";

            if(responseType!=null){

                responseTime = System.currentTimeMillis();
                long timeResponse = responseTime-requestStartTime;

                Logger.logInfo("DataServerEvent",logTag+"()->-----------------------------------------------------");
                Logger.logInfo("DataServerEvent",logTag+"()->response:["+eventId+"]:"+(response!=null?"ok":"null")+":to:"+timeResponse+" ms");
                Logger.logInfo("DataServerEvent",logTag+"()->-----------------------------------------------------");
                switch (responseType){
                    // Nothing is read or reported for STRING in this handler.
                    case STRING:


                        break;
                    // Reads the body as text and unpacks it with isValidDataFromServer2, then
                    // branches on the result. WRONG_RESPONSE gives WRONG_DATA and status -2, and
                    // the three server error markers give ERROR_OCCURED. Any other text is parsed
                    // as a JSON array or otherwise passed to c.a.p.j.g.
                    case JSON_ENCRYPTED:

                        c.a.p.j encryptedResult = null;
                        b.a.a.a.a_2 encryptedArray = null;
                        try {

                            // Called here before the body is read, whereas the plain JSON branch
                            // calls it only after a successful parse.
                            stopTimeOutChecker2();
                            responseData = Utils.readStringAnswer(response);
                            Logger.logInfo("DataServerEvent", logTag+"()->dataFromServerPackage: "+responseData);
                            responseData = isValidDataFromServer2(responseData);
                            Logger.logInfo("DataServerEvent", logTag+"()->dataFromServerUnPackage: "+responseData);

                            // A switch on a null String throws NullPointerException, which the
                            // catch below reports as ERROR_OCCURED.
                            switch (responseData){
                                case "WRONG_RESPONSE":
                                    // status -2 makes the timeout checker leave its loop at its
                                    // next poll.
                                    reportError2(eventId,null,null,null,null,"ERROR_SERVER.WRONG_RESPONSE:"+responseData,ResultCode.WRONG_DATA, timeResponse);
                                    status = -2;
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "WSVC_ERR":
                                // The three marker strings share one ERROR_OCCURED report, whose
                                // message carries the marker after the fixed prefix.
                                case "E@#*@9u3r1":
                                case "SQL_ERR":
                                    reportError2(eventId,null,null,null,null,"ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:"+responseData,ResultCode.ERROR_OCCURED, timeResponse);
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                default:
                                    Logger.logInfo("DataServerEvent",logTag+"()->checking valid jsonArray:["+eventId+"]:"+responseData);
                                    // Array text is passed to reportSuccess as the fourth
                                    // argument; other text is converted by c.a.p.j.g and passed as
                                    // the second.
                                    if(Utils.isJsonArrayString(responseData)){
                                        try {
                                            encryptedArray = new b.a.a.a.a_2(responseData);
                                            Logger.logInfo("DataServerEvent", logTag+"()->EVENT.DATA_OK: idEvent["+eventId+"]:"+responseData+"->err:["+status+"]");
                                            reportSuccess(eventId, null, null, encryptedArray, null, null, ResultCode.DATA_OK, timeResponse);
                                        } catch (b.a.a.a.b_2 e) {
                                            Logger.logInfo("DataServerEvent", logTag+"()->E4: "+e.toString());
                                            // Reached when the array constructor throws, so
                                            // encryptedArray is still null. The listener is called
                                            // directly here rather than through reportError2.
                                            listener.onJsonArrayReceived(eventId, encryptedArray, ResultCode.ERROR_OCCURED);
                                        }
                                    }else{
                                        encryptedResult = c.a.p.j.g(responseData, "json");
                                        if(encryptedResult!=null){
                                            Logger.logInfo("DataServerEvent",logTag+"()->EVENT.DATA_OK: idEvent["+eventId+"]:"+responseData+"->err:["+status+"]");
                                            reportSuccess(eventId,encryptedResult,null,null,null,null,ResultCode.DATA_OK, timeResponse);
                                        }else{
                                            Logger.logInfo("DataServerEvent",logTag+"()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]:["+responseData+"]->err:["+status+"]");
                                            // A null result from g goes straight to
                                            // onResultReceived with ERROR_OCCURED.
                                            listener.onResultReceived(eventId, encryptedResult, ResultCode.ERROR_OCCURED);
                                        }
                                    }

                                    // Runs after either parse path, whether it succeeded or not:
                                    // the text is cleared, dataReady set and attempts2 reset to 0.
                                    responseData = null;
                                    dataReady = true;
                                    attempts2 = 0;
                            }

                        } catch (Exception e) {
                            // Any other failure in this branch is reported as ERROR_OCCURED with
                            // whatever partial results exist.
                            Logger.logError("DataServerEvent", logTag+"()->E3: " + e.toString());
                            reportError2(eventId, encryptedResult, null, encryptedArray, null, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                            responseData = null;
                        }

                        break;
                    // Decodes the body and converts it with c.a.p.j.h. DATA_OK is reported only
                    // when both the map and the converted value are non-null, and only then is the
                    // timeout checker stopped.
                    case JSON:



                        Map<String,Object> jsonMap = null;
                        c.a.p.j jsonArray = null;
                        try{
                            jsonMap = null;
                            jsonArray = null;
                            // UTF-8 is named explicitly, so decoding does not depend on the
                            // platform's default charset.
                            InputStreamReader reader = new InputStreamReader(response, "UTF-8");
                            jsonMap = new c.a.k.n().s(reader);
                            jsonArray = c.a.p.j.h(jsonMap);
                            if(jsonMap!=null&&jsonArray!=null) {
                                stopTimeOutChecker2();
                                reportSuccess(eventId,jsonArray,jsonMap,null,null,null,ResultCode.DATA_OK, timeResponse);
                            }else{
                                reportError2(eventId,jsonArray,jsonMap,null,null,null,ResultCode.ERROR_OCCURED, timeResponse);
                            }
                        }catch (RuntimeException e) {
                            Logger.logInfo("DataServerEvent",logTag+"()->E3: "+e.toString());
                            reportError2(eventId,jsonArray,jsonMap,null,null,e.toString(),ResultCode.ERROR_OCCURED, timeResponse);
                            responseData = null;
                        }catch (Exception e) {
                            Logger.logInfo("DataServerEvent",logTag+"()->E93: "+e.toString());
                            reportError2(eventId,jsonArray,jsonMap,null,null,e.toString(),ResultCode.ERROR_OCCURED, timeResponse);
                            responseData = null;
                        }

                        break;
                    // Decodes the image, stores it through Utils.storeImageInFileSystem and
                    // reports it through both image callbacks. A null image is reported as
                    // ERROR_OCCURED.
                    case IMAGE_SAVED:

                        try{

                            stopTimeOutChecker2();
                            long antes = System.currentTimeMillis();
                            final c.a.u.c0 savedImage = ((c.a.u.w) null).l0(response);

                            long despues = System.currentTimeMillis();
                            // Decode time in ms is logged; for example, before 2000 and after 2120
                            // give 120.
                            long tsi = (despues-antes);
                            Logger.logInfo("DataServerEvent",logTag+"()->tsi: "+tsi+" ms");

                            // When isOsUnknown is false, storing happens on this thread and only
                            // the callbacks go into the Runnable. Otherwise, storing also moves
                            // into the Runnable, ahead of the callbacks.
                            if(Utils.isOsUnknown()==false) {

                                Utils.storeImageInFileSystem(savedImage, imageFormat, imageTag, keepAspect);

                                ((c.a.u.j) null).a (new Runnable() {
                                    @Override
                                    public void run () {
                                        // Both callbacks receive the same result code, and the
                                        // second one also carries progressData.
                                        if(savedImage!=null){
                                            listener.onImageReceived(eventId, savedImage, ResultCode.DATA_OK);
                                            listener.onImageReceivedWithData(eventId, savedImage,progressData, ResultCode.DATA_OK);

                                        }else{
                                            listener.onImageReceived(eventId, savedImage, ResultCode.ERROR_OCCURED);
                                            listener.onImageReceivedWithData(eventId, savedImage,progressData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });

                            }else{

                                ((c.a.u.j) null).a (new Runnable() {
                                    @Override
                                    public void run () {
                                        Utils.storeImageInFileSystem(savedImage, imageFormat, imageTag, keepAspect);
                                        if(savedImage!=null){
                                            listener.onImageReceived(eventId, savedImage, ResultCode.DATA_OK);
                                            listener.onImageReceivedWithData(eventId, savedImage,progressData, ResultCode.DATA_OK);

                                        }else{
                                            listener.onImageReceived(eventId, savedImage, ResultCode.ERROR_OCCURED);
                                            listener.onImageReceivedWithData(eventId, savedImage,progressData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });

                            }

                        }catch(Exception e1){
                            // The failure callbacks pass the image field, because savedImage is
                            // not in scope in this catch block.
                            Logger.logError("DataServerEvent",logTag+"()->E3: "+e1.toString());
                            ((c.a.u.j) null).a (new Runnable() {
                                @Override
                                public void run () {
                                    listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                    listener.onImageReceivedWithData(eventId, image,progressData, ResultCode.ERROR_OCCURED);
                                }
                            });
                        }


                        break;
                    // Produces an image scaled to imageWidth by imageHeight. When the OS is known
                    // it scales while reading the stream; otherwise it decodes first and scales
                    // inside the posted Runnable.
                    case IMAGE_SCALED:


                        try{

                            stopTimeOutChecker2();
                            if(Utils.isOsUnknown()==false) {
                                long antes = System.currentTimeMillis();
                                // Scales directly from the stream using the format, size, tag and
                                // aspect flag.
                                image = Utils.getScaledImage2(response, imageFormat, imageWidth, imageHeight, imageTag, keepAspect);
                                long despues = System.currentTimeMillis();
                                long tsi = (despues - antes);
                                Logger.logInfo("DataServerEvent",logTag + "()->tsi: " + tsi + " ms");

                                ((c.a.u.j) null).a (new Runnable() {
                                    @Override
                                    public void run () {
                                        if(image!=null){
                                            listener.onImageReceived(eventId, image, ResultCode.DATA_OK);
                                            listener.onImageReceivedWithData(eventId, image,progressData, ResultCode.DATA_OK);

                                        }else{
                                            listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                            listener.onImageReceivedWithData(eventId, image,progressData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            }else{
                                // Decodes the whole image first. The scaling happens later inside
                                // the Runnable, with -1 and true as fixed arguments in place of
                                // keepAspect.
                                image = ((c.a.u.w) null).l0(response);
                                ((c.a.u.j) null).a (new Runnable() {
                                    @Override
                                    public void run () {
                                        long antes2 = System.currentTimeMillis();
                                        // Reads the image field when the Runnable runs, so the
                                        // scaled result comes from the value stored at that time.
                                        final c.a.u.c0 image2 = Utils.getScaledImage3((c.a.u.c0)image,imageFormat,imageWidth,imageHeight,-1,imageTag,true);
                                        long despues2 = System.currentTimeMillis();
                                        long tsi2= (despues2-antes2);
                                        Logger.logInfo("DataServerEvent",logTag+"()->tsi: "+tsi2+" ms");

                                        if(image2!=null){
                                            listener.onImageReceived(eventId, image2, ResultCode.DATA_OK);
                                            listener.onImageReceivedWithData(eventId, image2,progressData, ResultCode.DATA_OK);

                                        }else{
                                            listener.onImageReceived(eventId, image2, ResultCode.ERROR_OCCURED);
                                            listener.onImageReceivedWithData(eventId, image2,progressData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            }

                        }catch(Exception e1){
                            Logger.logError("DataServerEvent",logTag + "()->E3: " + e1.toString());
                            ((c.a.u.j) null).a (new Runnable() {
                                @Override
                                public void run () {
                                    listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                    listener.onImageReceivedWithData(eventId, image,progressData, ResultCode.ERROR_OCCURED);
                                }
                            });
                        }


                        break;
                    // Decodes the image and calls only onImageReceived, without the progressData
                    // variant. Only IOException is caught here, so other exceptions leave i0.
                    case IMAGE:



                        try {
                            stopTimeOutChecker2();
                            image = ((c.a.u.w) null).l0(response);

                            ((c.a.u.j) null).a(new Runnable() {
                                @Override
                                public void run() {
                                    if (image != null) {
                                        listener.onImageReceived(eventId, image, ResultCode.DATA_OK);
                                    } else {
                                        listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                    }
                                }
                            });


                        } catch (IOException e) {
                            Logger.logError("DataServerEvent", logTag + "()->E3: " + e.toString());
                            ((c.a.u.j) null).a(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                }
                            });
                        }



                        break;
                    // Reads the body as text and builds a b.a.a.a.c_2 from it. The listener is
                    // called directly with DATA_OK, and the timeout checker is stopped only when
                    // the text is non-null.
                    case JSON_IMPROVED:



                        b.a.a.a.c_2 jsonObject = null;
                        try {

                            final String dataFromServer = Utils.readStreamToString(response);
                            if (dataFromServer != null) {

                                stopTimeOutChecker2();
                                jsonObject  = new b.a.a.a.c_2(dataFromServer);
                                listener.onJsonObjectReceived(eventId, jsonObject, ResultCode.DATA_OK);

                            } else {
                                // A null body text gives ERROR_OCCURED with a null object and no
                                // elapsed time, because reportError2 is not used here.
                                listener.onJsonObjectReceived(eventId, null, ResultCode.ERROR_OCCURED);
                            }
                        } catch (RuntimeException e) {
                            Logger.logInfo("DataServerEvent", logTag + "()->E363935: " + e.toString());

                            // jsonObject is still null if its constructor threw, so the report
                            // carries only the exception text.
                            reportError2(eventId, null, null, null, jsonObject, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                            responseData = null;

                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", logTag + "()->E9369: " + e.toString());

                            reportError2(eventId, null, null, null, jsonObject, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                            responseData = null;

                        }

                        break;
                }

            }

            // Printed even when responseType is null and nothing was read.
            Logger.logInfo("DataServerEvent",logTag+"()->-----------------------------------------------------");

        }


    };

    /**
     * Handler for multipart requests, with the same error routing as responseHandler. Its
     * readResponse handles only STRING, JSON, JSON_ENCRYPTED and JSON_IMPROVED_ENCRYPTED.
     */
    private final c.a.k.q multipartHandler = new c.a.k.q() {

        @Override
        protected void G(int code, String message) {
            String logTag = "handleErrorResponseCode";

            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime-requestStartTime;

            Logger.logInfo("DataServerEvent",logTag+"()->timeResponse:[" + eventId
                    + "]:" + timeResponse
                    + " ms");

            String error2=null;

            try {
                cancel();
                if(listener!=null){
                    error2 = message!=null?message.toLowerCase():"";
                    Logger.logInfo("DataServerEvent",logTag+"()->code   :"+code);
                    Logger.logInfo("DataServerEvent",logTag+"()->message:"+error2);
                    if(error2.indexOf("internal server error")>-1&&code==500){
                        error2=replaceAll(error2,",","~");
                        reportError2(eventId,null, null, null, null, error2,ResultCode.ERROR_OCCURED, timeResponse);
                        Logger.logError("DataServerEvent", logTag + "()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+code+":"+error2+"]->err:["+status+"]");
                        ForceSosApp.insertLogEventFull("0", "0", "0", "", "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+code, "DataServerEvent", logTag);
                    }else if(error2.indexOf("not found")>-1&&code==404){
                        error2=replaceAll(error2,",","~");
                        reportError2(eventId,null, null, null, null, error2,ResultCode.ERROR_OCCURED, timeResponse);
                        reportError2(eventId,null, null, null, null, error2,ResultCode.WS_NOT_FOUND, timeResponse);
                        Logger.logError("DataServerEvent", logTag + "()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+code+":"+error2+"]->err:["+status+"]");
                        // Unlike the plain handler, this log entry passes 404 as its fourth
                        // argument instead of an empty string.
                        ForceSosApp.insertLogEventFull("0", "0", "0", "404", "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+code, "DataServerEvent", logTag);
                    }else{
                        if(status==-3||timedOut){
                            if(fallbackUrl==null||attempts2>maxAttempts){
                                reportError2(eventId, null, null, null, null, replaceAll(error2,",","~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                            }else{
                                sendSecondaryRequest();
                            }
                        }else{
                            reportError2(eventId, null, null, null, null, replaceAll(error2,",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                        }
                    }
                }
            } catch (NullPointerException e2) {
                Logger.logError("DataServerEvent", logTag + "()->E0:["+ eventId +"]:" + e2.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, replaceAll(e2.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e3) {
                Logger.logError("DataServerEvent", logTag + "()->E1:["+ eventId +"]:" + e3.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, replaceAll(e3.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void H(Exception error) {
            String logTag = "handleException";

            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime-requestStartTime;

            Logger.logInfo("DataServerEvent",logTag+"()->timeResponse:[" + eventId
                    + "]:" + timeResponse
                    + " ms");

            try {
                cancel();
                if(error==null){
                    Logger.logError("DataServerEvent",logTag+"()->error:null");
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                }else{
                    if(listener!=null&&status==-3||timedOut){
                        if(fallbackUrl==null||attempts2>maxAttempts){
                            reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                        }else{
                            sendSecondaryRequest();
                        }
                    }else{
                        reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                    }
                }
            }catch(NullPointerException e2){
                Logger.logError("DataServerEvent", logTag + "()->E0:["+ eventId +"]:" + e2.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e3) {
                Logger.logError("DataServerEvent", logTag + "()->E1:["+ eventId +"]:" + e3.toString());
                status = -1;
                reportError2(eventId,null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void I(IOException error) {
            String logTag = "handleIOException";

            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime-requestStartTime;

            Logger.logInfo("DataServerEvent",logTag+"()->timeResponse:[" + eventId
                    + "]:" + timeResponse
                    + " ms");


            String error2="";
            try {
                cancel();
                error2 = error!=null?error.toString().toLowerCase():"";
                Logger.logError("DataServerEvent", logTag + "()->error:" + error2);
                if(error2.indexOf("unreachable")>-1){
                    reportError2(eventId, null, null, null, null, error2, ResultCode.ERROR_CONNECTION, timeResponse);
                }else if(error2.indexOf("timeoutexception")>-1){
                    reportError2(eventId, null, null, null, null, error2, ResultCode.SOCKET_TIME_OUT, timeResponse);
                }else if(listener!=null&&error!=null) {
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                }else if(listener!=null&&status==-3||timedOut){
                    if(fallbackUrl==null||attempts2>maxAttempts){
                        reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }else{
                        sendSecondaryRequest();
                    }
                }else{
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
                }
            }catch(NullPointerException e2){
                    Logger.logError("DataServerEvent", logTag + "()->E1:["+ eventId +"]:" + e2.toString());
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e3) {
                Logger.logError("DataServerEvent", logTag + "()->E2:["+ eventId +"]:" + e3.toString());
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(),",","~"), ResultCode.ERROR_OCCURED, timeResponse);
            }

        }

        @Override
        protected void e0() {
            String logTag = "postResponse";

            super.e0();
            Logger.logInfo("DataServerEvent","MultipartRequest:postResponse()");
            try {
                if(autoPost) {
                    cancelProgressDialog();
                }
            } catch (Exception e1) {
                Logger.logError("DataServerEvent", logTag+"()->Error: "+e1.toString());
            }
        }

        @Override
        protected void h(OutputStream output) throws IOException {
            super.h(output);
        }



        @Override
        protected void i0(InputStream response) throws IOException {


            String logTag = "MultipartRequest:readResponse";

            if(responseType!=null){

                responseTime = System.currentTimeMillis();
                long timeResponse = responseTime-requestStartTime;

                    Logger.logInfo("DataServerEvent",logTag+"()->-----------------------------------------------------");
                    Logger.logInfo("DataServerEvent",logTag+"()->response:["+eventId+"]:"+(response!=null?"ok":"null")+":to:"+timeResponse+" ms");
                    Logger.logInfo("DataServerEvent",logTag+"()->-----------------------------------------------------");
                    switch (responseType){
                        case STRING:

                            break;
                        case JSON:

                            Map<String,Object> jsonMap = null;
                            c.a.p.j jsonArray = null;
                            try{
                                // In the multipart JSON branch, the checker is stopped before
                                // reading, whatever the parse result.
                                stopTimeOutChecker2();
                                InputStreamReader reader = new InputStreamReader(response, "UTF-8");
                                jsonMap = new c.a.k.n().s(reader);
                                jsonArray = null;
                                jsonArray = c.a.p.j.h(jsonMap);
                                if(jsonMap!=null&&jsonArray!=null){
                                    reportSuccess(eventId,jsonArray,jsonMap,null,null,null,ResultCode.DATA_OK, timeResponse);
                                }else{
                                    reportError2(eventId,jsonArray,jsonMap,null,null,null,ResultCode.ERROR_OCCURED, timeResponse);
                                }
                            }catch (RuntimeException e) {
                                Logger.logError("DataServerEvent",logTag+"()->E3: "+e.toString());
                                reportError2(eventId,jsonArray,jsonMap,null,null,e.toString(),ResultCode.ERROR_OCCURED, timeResponse);
                                responseData = null;
                            }catch (Exception e) {
                                Logger.logError("DataServerEvent",logTag+"()->E93: "+e.toString());
                                reportError2(eventId,jsonArray,jsonMap,null,null,e.toString(),ResultCode.ERROR_OCCURED, timeResponse);
                                responseData = null;
                            }
                            break;
                        case JSON_ENCRYPTED:



                            c.a.p.j jsonArray_2 = null;
                            b.a.a.a.a_2 jsonObject_2 = null;
                            try {


                                stopTimeOutChecker2();
                                // responseData first holds the raw text and then the unpacked
                                // text; the switch below uses the unpacked value.
                                String dataFromServer = Utils.readStringAnswer(response);
                                Logger.logInfo("DataServerEvent", logTag+"()->dataFromServerPackage: "+dataFromServer);
                                responseData = dataFromServer;
                                dataFromServer = isValidDataFromServer2(dataFromServer);
                                responseData = dataFromServer;
                                Logger.logInfo("DataServerEvent", logTag+"()->dataFromServerUnPackage: "+responseData);

                                boolean validJson;

                                switch (responseData){
                                    case "WRONG_RESPONSE":
                                        reportError2(eventId,null,null,null,null,"ERROR_SERVER.WRONG_RESPONSE:"+responseData,ResultCode.WRONG_DATA, timeResponse);
                                        status = -2;
                                        // Cleared so the WRONG_RESPONSE text does not stay in the
                                        // shared field.
                                        responseData = null;
                                        dataReady = false;
                                        break;
                                    case "WSVC_ERR":
                                    case "E@#*@9u3r1":
                                    case "SQL_ERR":
                                        reportError2(eventId,null,null,null,null,"ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:"+responseData,ResultCode.ERROR_OCCURED, timeResponse);
                                        responseData = null;
                                        dataReady = false;
                                        break;
                                    default:
                                        Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->checking valid jsonArray:["+eventId+"]:"+responseData);
                                        validJson = Utils.isJsonArrayString(responseData);
                                        // Array text goes to the array constructor. Other text
                                        // must first pass Utils.isJsonValid before c.a.p.j.g is
                                        // tried.
                                        if(validJson==true){
                                            try {
                                                jsonObject_2 = new b.a.a.a.a_2(responseData);
                                                Logger.logInfo("DataServerEvent", logTag+"()->EVENT.DATA_OK: idEvent["+eventId+"]:"+responseData);
                                                reportSuccess(eventId, null, null, jsonObject_2, null, null, ResultCode.DATA_OK, timeResponse);
                                            } catch (b.a.a.a.b_2 e) {
                                                Logger.logInfo("DataServerEvent", logTag+"()->E4: "+e.toString());
                                                Logger.logInfo("DataServerEvent", logTag+"()->EVENT.ERROR_OCCURED_2: idEvent["+eventId+"]:"+responseData+"->err:["+status+"]");
                                                // Unlike the plain handler, a failed array parse
                                                // here goes through reportError2, and its message
                                                // starts with ERROR_OCCURED_2.
                                                reportError2(eventId, null, null, jsonObject_2, null, "ERROR_OCCURED_2:"+responseData, ResultCode.ERROR_OCCURED, timeResponse);
                                            }
                                        }else{


                                            // Text that fails isJsonValid is reported with the
                                            // prefix ERROR_OCCURED_23, which keeps it apart from a
                                            // null result of g, reported below with
                                            // ERROR_OCCURED_2.
                                            if(!Utils.isJsonValid(responseData)){
                                                Logger.logInfo("DataServerEvent",logTag+"()->EVENT.ERROR_OCCURED_2: idEvent["+eventId+"]["+responseData+"]->err:["+status+"]");
                                                reportError2(eventId,null,null,null,null,"ERROR_OCCURED_23:"+responseData,ResultCode.ERROR_OCCURED, timeResponse);
                                            }else{

                                                jsonArray_2 = c.a.p.j.g(responseData, "json");
                                                if(jsonArray_2!=null){
                                                    Logger.logInfo("DataServerEvent",logTag+"()->EVENT.DATA_OK: idEvent["+eventId+"]["+responseData+"]->err:["+status+"]");
                                                    reportSuccess(eventId,jsonArray_2,null,null,null,null,ResultCode.DATA_OK, timeResponse);
                                                }else{
                                                    Logger.logInfo("DataServerEvent",logTag+"()->EVENT.ERROR_OCCURED_1: idEvent["+eventId+"]["+responseData+"]->err:["+status+"]");
                                                    reportError2(eventId,jsonArray_2,null,null,null,"ERROR_OCCURED_2:"+responseData,ResultCode.ERROR_OCCURED, timeResponse);
                                                }
                                            }
                                        }

                                        // Runs after every path in the default branch: the text is
                                        // cleared, dataReady set to true and attempts2 reset to 0.
                                        responseData = null;
                                        dataReady = true;
                                        attempts2 = 0;
                                }


                            } catch (Exception e) {
                                Logger.logInfo("DataServerEvent", logTag+"()->E3: " + e.toString());
                                reportError2(eventId, jsonArray_2, null, jsonObject_2, null, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                                responseData = null;
                            }



                            break;
                        // Reads the body with readStreamToString rather than readStringAnswer,
                        // then unpacks it. The same text builds both a c.a.p.j and a b.a.a.a.c_2,
                        // which are passed as the second and fifth arguments.
                        case JSON_IMPROVED_ENCRYPTED:



                            c.a.p.j json = null;
                            b.a.a.a.c_2 json2 = null;
                            try {

                                stopTimeOutChecker2();
                                final String dataFromServer = Utils.readStreamToString(response);
                                responseData = dataFromServer;
                                responseData = isValidDataFromServer2(dataFromServer);
                                Logger.logInfo("DataServerEvent", logTag+"()->dataFromServerUnPackage: "+responseData);

                                switch (responseData){
                                    case "WRONG_RESPONSE":
                                        // Here WRONG_RESPONSE is reported as ERROR_OCCURED with a
                                        // null message, not as WRONG_DATA, though status is still
                                        // set to -2.
                                        reportError2(eventId,json,null,null,json2, null, ResultCode.ERROR_OCCURED, timeResponse);
                                        status = -2;
                                        responseData = null;
                                        dataReady = false;
                                        break;
                                    case "WSVC_ERR":
                                    case "E@#*@9u3r1":
                                    case "SQL_ERR":
                                        reportError2(eventId,json,null,null,json2, null, ResultCode.ERROR_OCCURED, timeResponse);
                                        responseData = null;
                                        dataReady = false;
                                        Logger.logInfo("DataServerEvent", logTag+"()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+responseData+"]->err:["+status+"]");
                                        break;
                                    default:
                                        Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->checking valid json:["+eventId+"]:"+responseData);
                                        if(responseData==null){
                                            reportError2(eventId,null,null,null,json2, null, ResultCode.ERROR_OCCURED, timeResponse);
                                        }else{


                                            // If this constructor throws, the catches below report
                                            // ERROR_OCCURED with whatever json and json2 hold at
                                            // that point.
                                            json2 = new b.a.a.a.c_2(responseData);
                                            json = c.a.p.j.g(responseData, "json");
                                            reportSuccess(eventId,json,null,null,json2,null,ResultCode.DATA_OK, timeResponse);
                                        }

                                        responseData = null;
                                        dataReady = true;
                                        attempts2 = 0;
                                }


                            } catch (RuntimeException e) {
                                Logger.logInfo("DataServerEvent", logTag+"()->E363935: " + e.toString());

                                // Runtime failures are reported with the partial results and the
                                // exception text, and the shared text is cleared.
                                reportError2(eventId, json, null, null, json2, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                                responseData = null;

                            } catch (Exception e) {
                                Logger.logInfo("DataServerEvent", logTag+"()->E9369: " + e.toString());

                                reportError2(eventId, json, null, null, json2, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                                responseData = null;

                            }

                            break;
                    }

            }

            // Printed even when responseType is null and nothing was read.
            Logger.logInfo("DataServerEvent",logTag+"-----------------------------------------------------");

        }


    };


    /**
     * Public so it can be registered from outside. It forwards each progress event, with a
     * non-negative percentage, to onProgress through the shared progressData.
     */
    public final c.a.u.g1.b_2<c.a.k.r> progressListener = new c.a.u.g1.b_2<c.a.k.r>() {

        @Override
        public void L (c.a.k.r e1) {

            // A null event is ignored.
            if(e1!=null){

                double percentage = -1;
                int dataPorcentage = -1;
                int total = -1;
                int dataTxRx = -1;

                total = e1.n();
                percentage = e1.q();
                // The cast truncates, so 99.9 becomes 99 and 100.4 becomes 100; a negative value
                // skips the update below.
                dataPorcentage = (int) percentage;
                dataTxRx = e1.t();

                // Requires both a listener and a progressData object; without either, the event is
                // dropped.
                if(listener!=null&&progressData!=null){
                    if (dataPorcentage >= 0) {
                        try {
                            // The three values are written to the same progressData instance
                            // through z, under the keys lengh, dataPorcentage and dataTxRx, before
                            // onProgress receives it.
                            progressData.z("lengh", total);
                            progressData.z("dataPorcentage", dataPorcentage);
                            progressData.z("dataTxRx", dataTxRx);
                            listener.onProgress(eventId, progressData);

                            // Fires only when the truncated value is exactly 100; this listener is
                            // then passed to K on connection2.
                            if (dataPorcentage == 100) {
                                connection2.K(progressListener);
                            }


                        } catch (b.a.a.a.b_2 ex) {
                            // If z throws, the error is logged and onProgress is not called for
                            // that event.
                            Logger.logError("DataServerEvent", "progressListener()->Error   :" + ex.toString());
                        }
                    }
                }

            }
        }
    };



    /**
     * Copies each argument into its field. url fills both baseUrl and url, url2 becomes
     * fallbackUrl, cancel becomes cancelled, retries becomes retryLimit, timeOut becomes
     * timeoutMillis in milliseconds, and tag becomes eventTag.
     */
    public DataServerRequest(ServiceListener listener, String threadName, String url, int idEvent, int timeOut, ResponseType responseType, String url2, boolean cancel, int retries, HttpMethod httpMethod, c.a.u.z activity, char separator, String lastError, String token, String tag, com.zalratix.asistenciauniseguros.listeners.CommandHandler config, int attempts, boolean autoPost, boolean enabled)
    {

        this.listener       = listener;
        this.baseUrl        = url;
        this.url            = url;
        this.fallbackUrl    = url2;
        this.eventId        = idEvent;
        this.timeoutMillis  = timeOut;
        this.responseType   = responseType;
        this.cancelled      = cancel;
        this.httpMethod     = httpMethod;
        this.retryLimit     = retries;
        this.threadName     = threadName;
        // The thread is created with this object as its Runnable under threadName, but it is not
        // started here.
        this.worker         = new Thread(this,threadName);
        this.token          = token;
        this.eventTag       = tag;
        this.activity       = activity;
        this.config         = config;
        this.attempts       = attempts;
        this.separator      = separator;
        this.lastError      = lastError;
        this.autoPost       = autoPost;
        this.enabled        = enabled;

        // Runs after every assignment above, so any field it reads already holds the constructor's
        // value.
        prepareRequest(httpMethod);

        // The dialog holder is created only when both token and tag are non-null; otherwise
        // configHolder stays null.
        if(token!=null&&tag!=null){
            this.configHolder =  new com.zalratix.asistenciauniseguros.dialogs.ProgressDialog();
        }
    }


}
