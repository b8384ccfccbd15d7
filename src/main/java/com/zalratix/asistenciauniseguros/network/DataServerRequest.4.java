/*
 * Runs one server request on behalf of a ServiceListener and turns every outcome into listener
 * callbacks tagged with eventId and a ResultCode. Two anonymous handlers, responseHandler and
 * multipartHandler, override the same hooks: one takes a numeric code and message, one an
 * Exception, one an IOException, and one the response InputStream, which is parsed by
 * responseType. Failure hooks classify errors by searching lowercased text, and in a timeout state
 * call sendSecondaryRequest or report SOCKET_TIME_OUT. The volatile status field is shared with
 * timeoutChecker, which polls it once per second.
 */
package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

public class DataServerRequest implements Runnable {

    /**
     * Receives every outcome. The failure hooks test it for null, but the parsing branches of both
     * i0 overrides and the image Runnables call it directly, so it must be non-null before a
     * response body is read.
     */
    private ServiceListener     listener            = null;
    private String              url                 = "";
    /**
     * Passed as the first argument of every listener callback and included in each log line, so
     * callbacks and logs can be matched to this request.
     */
    private int                 eventId             = 0;
    private int                 retryLimit          = 0;
    private Thread              worker              = null;
    /**
     * Only whole seconds count in timeoutChecker, because the bound uses integer division: 15000
     * gives 15 one-second polls, 1500 gives one, and any value under 1000 gives none.
     */
    private int                 timeoutMillis       = 0;
    /**
     * Sentinel shared across threads. -1 is the starting and reset value, -2 is set when the
     * server answers WRONG_RESPONSE, and -3 is the value the retry checks look for. -1 and -2 both
     * end timeoutChecker's poll.
     */
    private volatile int        status              = -1;
    /**
     * Compared with maxAttempts before every sendSecondaryRequest call. The successful
     * JSON_ENCRYPTED and JSON_IMPROVED_ENCRYPTED paths reset it to 0.
     */
    private volatile int        attempts2           = 0;
    /**
     * With the default of 2, the test attempts2 <= maxAttempts allows a secondary request while
     * attempts2 is 0, 1 or 2.
     */
    private volatile int        maxAttempts         = 2;
    private volatile c.a.k.s    connection2         = null;
    private volatile Thread     timeoutThread       = null;
    private volatile boolean    cancelled           = false;
    /**
     * Every retry decision tests it. In the forms that also test listener, && binds before ||, so
     * a true value alone selects the retry-or-timeout branch, even when listener is null or status
     * is not -3.
     */
    private volatile boolean    timedOut            = false;
    private boolean             enabled             = true;
    /**
     * Holds the raw text and then the unpacked text during the encrypted JSON reads. Each branch
     * sets it back to null once the text has been handled.
     */
    private String              responseData        = null;
    private String              baseUrl             = null;
    /**
     * A non-null value lets the timeout paths call sendSecondaryRequest. When it is null, those
     * paths report SOCKET_TIME_OUT instead.
     */
    private String              fallbackUrl         = null;
    private String              threadName          = null;
    private String              eventTag            = null;
    private CommandHandler      config              = null;
    private int                 attempts            = 0;
    private String              lastError           = null;
    /**
     * When true, both e0 overrides call cancelProgressDialog after the parent's e0 has run.
     */
    private boolean             autoPost            = true;
    private ProgressDialog      connection          = null;
    /**
     * The IMAGE and IMAGE_SCALED branches write this field, and the Runnables handed to c.a.u.j.a
     * read it later. Each Runnable therefore sees the field's value at the moment it runs.
     */
    private c.a.u.c0            image               = null;
    /**
     * progressListener fills it with progress values. The image branches pass it unchanged to
     * onImageDataReceived.
     */
    private b.a.a.a.c_2         extraData           = null;
    /**
     * Width, height, tag and keepAspect are forwarded to the Utils scaling and storage calls in
     * the IMAGE_SCALED and IMAGE_SAVED branches.
     */
    private int                 imageWidth          = 0;
    private int                 imageHeight         = 0;
    private String              imageTag            = null;
    private boolean             keepAspect          = false;
    /**
     * Every hook subtracts this from the current time to get the elapsed milliseconds it logs and
     * reports. For example, a start of 1000 and a response at 3500 give 2500 ms.
     */
    private long                requestStartTime    = 0;
    private long                responseTime        = 0;
    /**
     * The format string passed to the Utils image scaling and storage calls.
     */
    private String              imageFormat         = "jpeg";
    /**
     * The default STRING has no case in either i0 switch, so a request left at STRING reaches
     * default and produces no callback.
     */
    private ResponseType        responseType        = ResponseType.STRING;
    private HttpMethod          httpMethod          = HttpMethod.GET;
    /**
     * Set false on errors and WRONG_RESPONSE, and true after any non-error encrypted JSON body has
     * been handled, even one that then failed to parse.
     */
    private volatile boolean    dataReady           = false;

    /**
     * The constructor stores this value and passes it to setupRequest.
     */
    public enum HttpMethod {
        POST, GET;
    }

    /**
     * Selects the branch in i0. responseHandler covers JSON, JSON_ENCRYPTED, IMAGE, IMAGE_SCALED,
     * IMAGE_SAVED and JSON_IMPROVED. multipartHandler covers JSON, JSON_ENCRYPTED and
     * JSON_IMPROVED_ENCRYPTED. Any other value falls to default in the handler that lacks it.
     */
    public static enum ResponseType {
        STRING, JSON,JSON_ENCRYPTED, IMAGE, IMAGE_SCALED, JSON_IMPROVED, JSON_IMPROVED_ENCRYPTED, IMAGE_SAVED;
    }

    /**
     * Handles a failure event. It casts the event to c.a.k.r, logs o(), s() and m(), clears
     * dataReady, resets status to -1, and then maps the lowercased text of m() to a ResultCode for
     * the listener.
     */
    private final c.a.u.g1.b_2 errorListener = new c.a.u.g1.b_2() {
        String tag="actionErrorListener";
        @Override
        public void L(c.a.u.g1.a_2 complete) {
            // Elapsed time is measured when the event arrives and is reused by every report below,
            // including the ones in the catch blocks.
            responseTime = System.currentTimeMillis();
            long timeResponseMillis=(responseTime-requestStartTime);
            Logger.logInfo("DataServerEvent",tag + "()->timeResponse:["+eventId+"]:"+timeResponseMillis+" ms");
            try {
                c.a.k.r resultEvent = (c.a.k.r) complete;
                if (resultEvent != null) {
                    String errorMessage=resultEvent.o();
                    int errorCode=resultEvent.s();
                    // Lowercasing makes the substring tests case-insensitive. For example, the
                    // text of java.net.SocketTimeoutException lowercases to a string containing
                    // timeoutexception, so it is reported as SOCKET_TIME_OUT.
                    String exception=resultEvent.m().toString().toLowerCase();
                    Logger.logError("DataServerEvent",tag + "()->errorMessage:"+errorMessage);
                    Logger.logError("DataServerEvent",tag +"()->errorCode   :"+errorCode);
                    Logger.logError("DataServerEvent",tag +"()->error       :"+exception);
                    // Both resets happen before the listener check, so status returns to -1 even
                    // when no listener is set.
                    dataReady = false;
                    status = -1;
                    if (listener != null) {
                        // This test runs first, so text containing both unreachable and
                        // timeoutexception is reported as ERROR_CONNECTION.
                        int unreachable=exception.indexOf("unreachable");
                        if (unreachable > -1){
                            reportError2(eventId,null, null, null, null,eventTag, ResultCode.ERROR_CONNECTION,timeResponseMillis);
                            Logger.logError("DataServerEvent",tag  + "()->EVENT.ERROR_CONNECTION: idEvent["+eventId+"]["+exception+"]");

                        }else{
                            int timeout=(exception.indexOf("timeoutexception"));
                            if (timeout  > -1){
                                reportError2(eventId,null, null, null, null,eventTag, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                                Logger.logError("DataServerEvent",tag  + "()->EVENT.SOCKET_TIME_OUT: idEvent["+eventId+"]["+exception+"]");
                            }else{
                                reportError2(eventId,null, null, null, null,eventTag, ResultCode.ERROR_OCCURED,timeResponseMillis);
                                Logger.logError("DataServerEvent",tag  + "()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+exception+"]");

                            }
                        }
                    }
                }
                // Called after the report, whether or not a listener was present.
                if (resultEvent != null)resultEvent.a();
            } catch(NullPointerException ex){
                Logger.logError("DataServerEvent",tag + "()->E0:["+eventId+"]:"+ex.toString());
                status = -1;
                reportError2(eventId,null, null, null, null,eventTag,ResultCode.ERROR_OCCURED,timeResponseMillis);
            }catch (Exception e) {
                Logger.logError("DataServerEvent",tag + "()->E1:["+eventId+"]:"+e.toString());
                status = -1;
                reportError2(eventId,null, null, null, null,eventTag,ResultCode.ERROR_OCCURED,timeResponseMillis);
            }

        }
    };

    /**
     * Polls status once per second for up to timeoutMillis. Afterwards it either starts a
     * secondary request or reports SOCKET_TIME_OUT when the timeout state holds, and in every case
     * finishes with cancel().
     */
    private final Runnable timeoutChecker = new Runnable() {
        String tag="rTimeOutChecker";
        @Override
        public void run() {
            Logger.logInfo("DataServerEvent",tag + "()->STARTING TIME OUT CHECKER REPONSE: idEvent:["+eventId+"]:["+timeoutMillis+"]");
            // Starts at 1, so the bound gives one sleep per whole second. With timeoutMillis 3000
            // the bound is 4 and times takes the values 1, 2 and 3, so the loop sleeps three
            // times.
            int times = 1;
            // polls until a response arrives (status -1 or -2) or the timeout elapses
            while (times < ((timeoutMillis / 1000) + 1)) {
                try {
                    // status is tested both before and after the sleep, so a change made during a
                    // sleep ends the loop without waiting another second. Because status starts at
                    // -1, polling continues only while something has set it to another value such
                    // as -3.
                    if (status == -1 || status == -2) {
                        break;
                    }
                    times++;
                    Thread.sleep(1000); // wait for one second and check
                    if (status == -1 || status == -2) {
                        break;
                    }
                } catch(NullPointerException npe){
                    status = -1;
                    Logger.logInfo("DataServerEvent",tag + "()->: idEvent:["+eventId+"]->Stopping->count:["+ times +" Secs]->err:["+status+"]NP");
                    break;
                } catch (SecurityException se) {
                    status = -1;
                    Logger.logInfo("DataServerEvent",tag + "()->: idEvent:["+eventId+"]->Stopping->count:["+ times +" Secs]->err:["+status+"]SE");
                    break;
                } catch (RuntimeException re) {
                    status = -1;
                    Logger.logInfo("DataServerEvent",tag + "()->: idEvent:["+eventId+"]->Stopping->count:["+ times +" Secs]->err:["+status+"]RE");
                    break;
                } catch (InterruptedException e) {
                    status = -1;
                    Logger.logInfo("DataServerEvent",tag + "()->: idEvent:["+eventId+"]:Stopping->count:["+ times +" Secs]->err:["+status+"]IE");
                    break;
                }
            }
            Logger.logInfo("DataServerEvent",tag + "()->-----------------------------------------------------");
            Logger.logInfo("DataServerEvent",tag + "()->TIME OUT CHECKER REPONSE:idEvent:["+eventId+"]["+status+"]->["+timeoutMillis+"]["+times +" secs]");
            Logger.logInfo("DataServerEvent",tag + "()->-----------------------------------------------------");
            // && binds before ||, so the block runs when a listener exists and status is -3, or
            // whenever timedOut is true.
            if (listener != null && status == -3 || timedOut ) {
                // Resetting to -1 first means a later check cannot re-enter this block through
                // status, only through timedOut.
                status = -1;
                // With maxAttempts at 2, a secondary request is made while attempts2 is at most 2.
                // Past that, or with no fallbackUrl, SOCKET_TIME_OUT is reported with a null tag.
                if (fallbackUrl != null && attempts2 <= maxAttempts) {
                    sendSecondaryRequest();
                } else {
                    responseTime = System.currentTimeMillis();
                    long timeResponseMillis=(responseTime-requestStartTime);
                    Logger.logInfo("DataServerEvent",tag + "()->timeResponse:["+eventId+"]:"+timeResponseMillis+" ms");
                    Logger.logInfo("DataServerEvent",tag + "()->idEvent:["+eventId+"]:START SOCKET_TIME_OUT AT:["+times+" secs]");
                    reportError2(eventId,null, null, null, null,null, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                    Logger.logInfo("DataServerEvent",tag + "()->idEvent:["+eventId+"]:END SOCKET_TIME_OUT AT  :["+times+" secs]");
                }
            }
            // Reached on every path out of the poll: early exit, full timeout, secondary request
            // or timeout report.
            cancel();
        }
    };
    /**
     * Class which is used to handle a response from a server.
     */
    private final c.a.k.f responseHandler = new c.a.k.f() {

        /**
         * Overriding method of parent class
         */
        @Override
        protected void G(final int code, final String message) {
            // Handles a numeric code with its message. cancel() runs first; then, if a listener is
            // present, the lowercased message is classified. Both the code and the phrase must
            // match, so a 500 whose message lacks internal server error takes the generic path
            // below.
            responseTime = System.currentTimeMillis();
            long timeResponseMillis=(responseTime-requestStartTime);
            Logger.logInfo("DataServerEvent","handleErrorResponseCode()->timeResponse:["+eventId+"]:"+timeResponseMillis+" ms");
            try {
                cancel();
                if (listener != null) {
                    // A null message becomes an empty string, so the substring tests find nothing
                    // and the generic branch handles it.
                    String error = (message != null) ? message.toLowerCase() : "";
                    Logger.logInfo("DataServerEvent","handleErrorResponseCode()->code   :"+code);
                    Logger.logInfo("DataServerEvent","handleErrorResponseCode()->message:"+error);
                    if (error.indexOf("internal server error") > -1 && code == 500) {
                        // Commas become tildes before the text is reported. For example, "internal
                        // server error, retry" becomes "internal server error~ retry".
                        String alert=replaceAll(error,",","~");
                        reportError2(eventId, null, null, null, null, alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                        Logger.logError("DataServerEvent",  "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+code+":"+alert+"]->err:["+status+"]");
                        // Besides the listener report, a 500 also writes a log event through
                        // ForceSosApp.insertLogEventFull that carries eventId and the code.
                        ForceSosApp.insertLogEventFull("0","0","0","",  "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+code,"DataServerEvent","handleErrorResponseCode");
                    }else if (error.indexOf("not found") > -1 && code == 404) {
                        String alert=replaceAll(error,",","~");
                        reportError2(eventId,null, null, null, null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                        // A 404 sends two reports for the same response, ERROR_OCCURED first and
                        // then WS_NOT_FOUND, so the listener sees both codes.
                        reportError2(eventId,null, null, null, null,alert, ResultCode.WS_NOT_FOUND,timeResponseMillis);
                        Logger.logError("DataServerEvent",  "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+code+":"+alert+"]->err:["+status+"]");
                        ForceSosApp.insertLogEventFull("0","0","0","",  "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+code,"DataServerEvent","handleErrorResponseCode");

                    }else{
                        // Any other code triggers a secondary request or a SOCKET_TIME_OUT report
                        // only in the timeout state (status -3 or timedOut). Otherwise it is a
                        // plain ERROR_OCCURED.
                        if (status == -3 || timedOut  ){
                            if (fallbackUrl != null && attempts2 <= maxAttempts) {
                                sendSecondaryRequest();
                            } else {
                                String alert=replaceAll(error,",","~");
                                reportError2(eventId,null, null, null, null,alert, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                            }
                        }else{
                            String alert=replaceAll(error,",","~");
                            reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                        }
                    }
                }
            }catch(NullPointerException ex){
                Logger.logError("DataServerEvent",  "handleErrorResponseCode" + "()->E0:["+eventId+"]:"+ex.toString());
                status = -1;
                String alert=replaceAll(ex.toString(),",","~");
                reportError2(eventId,null,null,null, null, alert,ResultCode.ERROR_OCCURED,timeResponseMillis);
            }catch (Exception e) {
                Logger.logError("DataServerEvent",  "handleErrorResponseCode" + "()->E1:["+eventId+"]:"+e.toString());
                status = -1;
                String alert=replaceAll(e.toString(),",","~");
                reportError2(eventId,null, null, null,null, alert,ResultCode.ERROR_OCCURED,timeResponseMillis);
            }
        }

        /**
         * Overriding method of parent class
         */
        @Override
        protected void H(final Exception exception) {
            // Handles an Exception. After cancel(), a non-null exception in the timeout state
            // leads to a secondary request or a SOCKET_TIME_OUT report. Any other exception is
            // reported as ERROR_OCCURED using its toString text with commas replaced.
            responseTime = System.currentTimeMillis();
            long timeResponseMillis=(responseTime-requestStartTime);
            Logger.logInfo("DataServerEvent","handleException()->timeResponse:["+eventId+"]:"+timeResponseMillis+" ms");
            try {
                cancel();
                if (exception == null) {
                    Logger.logError("DataServerEvent",  "handleException" + "()->error:null");
                    String alert=replaceAll(exception.toString(),",","~");
                    reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                } else {
                    // As in timeoutChecker, timedOut alone is enough to take this branch, because
                    // && binds before ||.
                    if (listener != null && status == -3 || timedOut){
                        if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            String alert=replaceAll(exception.toString(),",","~");
                            reportError2(eventId,null, null, null,null,alert, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                        }
                    }else{
                        String alert=replaceAll(exception.toString(),",","~");
                        reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                    }
                }
            }catch(NullPointerException ex){
                Logger.logError("DataServerEvent",  "handleException" + "()->E0:["+eventId+"]:"+ex.toString());
                status = -1;
                String alert=replaceAll(exception.toString(),",","~");
                reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
            }catch (Exception e) {
                Logger.logError("DataServerEvent",  "handleException" + "()->E1:["+eventId+"]:"+e.toString());
                status = -1;
                String alert=replaceAll(exception.toString(),",","~");
                reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
            }
        }

        /**
         * Overriding method of parent class
         */
        @Override
        protected void I(final IOException ioError) {
            // Handles an IOException using the same substring classification as errorListener:
            // unreachable gives ERROR_CONNECTION, timeoutexception gives SOCKET_TIME_OUT. A null
            // ioError becomes empty text, which matches neither.
            responseTime = System.currentTimeMillis();
            long timeResponseMillis=(responseTime-requestStartTime);
            Logger.logInfo("DataServerEvent","handleIOException()->timeResponse:["+eventId+"]:"+timeResponseMillis+" ms");
            try {
                cancel();
                String error = (ioError != null) ? ioError.toString().toLowerCase() : "";
                Logger.logError("DataServerEvent","handleIOException()->error:" + error);
                int unreachable=error.indexOf("unreachable");
                if (unreachable > -1){
                    reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_CONNECTION,timeResponseMillis);
                } else {
                    int timeOutException=error.indexOf("timeoutexception");
                    if (timeOutException > -1) {
                        reportError2(eventId, null, null, null, null, error, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                    } else {
                        // Every non-null ioError with a listener ends here. The retry branch below
                        // is reached only when ioError or listener is null.
                        if (listener != null && ioError != null) {
                            String alert=replaceAll(ioError.toString(),",","~");
                            reportError2(eventId, null, null, null, null, alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                        }else {
                            if (listener != null&& status == -3 || timedOut) {
                                if ( fallbackUrl != null && attempts2 <= maxAttempts) {
                                    sendSecondaryRequest();
                                } else {
                                    String alert=replaceAll(ioError.toString(),",","~");
                                    reportError2(eventId,null, null, null, null,alert, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                                }
                            }else{
                                String alert=replaceAll(ioError.toString(),",","~");
                                reportError2(eventId, null, null, null, null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                            }
                        }
                    }
                }
            }catch(NullPointerException ex){
                Logger.logError("DataServerEvent",  "handleIOException" + "()->E1:["+eventId+"]:"+ex.toString());
                String alert=replaceAll(ioError.toString(),",","~");
                reportError2(eventId,null, null,null, null, alert,ResultCode.ERROR_OCCURED,timeResponseMillis);
            }catch (Exception e) {
                Logger.logError("DataServerEvent",  "handleIOException" + "()->E2:["+eventId+"]:"+e.toString());
                String alert=replaceAll(ioError.toString(),",","~");
                reportError2(eventId,null, null, null, null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
            }
        }

        // Calls the parent's e0 first, then closes the progress dialog when autoPost is set. A
        // failure while closing is logged and not rethrown.
        @Override
        protected void e0() {
            super.e0();
            try {
                if (autoPost)cancelProgressDialog();
            } catch (Exception e) {
                Logger.logError("DataServerEvent",  "ConnectionRequest:postResponse()->Error: " + e.toString());
            }

        }

        // Passes the OutputStream to the parent unchanged.
        @Override
        protected void h(OutputStream os) throws IOException {
            super.h(os);
        }

        // Reads the response body. When responseType is null, only the closing log line runs.
        // Otherwise the switch chooses a parser, and each branch ends in dispatchData,
        // reportError2 or a direct listener call, with exceptions caught inside the branch.
        @Override
        protected void i0(InputStream input) throws IOException {
            if (responseType != null) {
                b.a.a.a.a_2 jsonArray = null;
                c.a.p.j internalParser = null;
                b.a.a.a.c_2 jsonObject = null;
                Map<String, Object> parsedData = null;
                responseTime = System.currentTimeMillis();
                long timeResponseMillis=(responseTime-requestStartTime);
                Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->-----------------------------------------------------");
                Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->response:["+eventId+"]:"+((input!=null)?"ok":"null")+":to:"+timeResponseMillis+" ms");
                Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->-----------------------------------------------------");
                switch (responseType) {
                    case JSON:
                        try {
                            final InputStream inputFinal = input;
                            // The stream is decoded as UTF-8 and handed to c.a.k.n().s to get a
                            // map, which c.a.p.j.h then wraps. stopTimeOutChecker2 and the DATA_OK
                            // dispatch happen only when both results are non-null.
                            InputStreamReader content = new InputStreamReader(inputFinal, "UTF-8");
                            parsedData = new c.a.k.n().s(content);
                            internalParser = c.a.p.j.h(parsedData);
                            if(parsedData != null && internalParser!=null) {
                                stopTimeOutChecker2();
                                dispatchData(eventId, internalParser, parsedData, null, null, null, ResultCode.DATA_OK,timeResponseMillis);

                            }else{
                                reportError2(eventId, internalParser, parsedData, null, null, null, ResultCode.ERROR_OCCURED,timeResponseMillis);
                            }
                        } catch (RuntimeException e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());
                            reportError2(eventId, internalParser, parsedData, null, null, e.toString(), ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }catch (Exception e){
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E93: " + e.toString());
                            reportError2(eventId, internalParser, parsedData, null, null, e.toString(), ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }
                       break;
                    case JSON_ENCRYPTED:
                        try {
                            // stopTimeOutChecker2 is called before reading, so failures in reading
                            // or unpacking surface only through the catch at the end of this case.
                            stopTimeOutChecker2();
                            responseData = Utils.readStringAnswer(input);
                            Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->dataFromServerPackage: " + responseData);
                            // If isValidDataFromServer2 returns null, the string switch below
                            // throws NullPointerException, and the catch at the end of this case
                            // reports it as ERROR_OCCURED.
                            responseData = isValidDataFromServer2(responseData);
                            Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->dataFromServerUnPackage: " + responseData);
                            switch(responseData){
                                // WRONG_RESPONSE is reported as WRONG_DATA and sets status to -2,
                                // one of the two values that end timeoutChecker's poll.
                                case "WRONG_RESPONSE":
                                    reportError2(eventId, null, null, null, null,"ERROR_SERVER.WRONG_RESPONSE:" + responseData, ResultCode.WRONG_DATA,timeResponseMillis);
                                    status = -2;
                                    responseData = null;
                                    dataReady = false;
                                break;
                                // Three error tokens share one ERROR_OCCURED report whose tag
                                // includes the token, and dataReady stays false.
                                case "E@#*@9u3r1":
                                case "WSVC_ERR":
                                case "SQL_ERR":
                                    reportError2(eventId, null, null, null, null,"ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED,timeResponseMillis);
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                default:
                                    Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->checking valid jsonArray:["+eventId+"]:" + responseData);
                                    // Text that Utils.isJsonArrayString accepts is parsed as an
                                    // array; any other text is handed to c.a.p.j.g below.
                                    if(Utils.isJsonArrayString(responseData)){
                                        try {
                                            jsonArray = new b.a.a.a.a_2(responseData);
                                            Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->EVENT.DATA_OK: idEvent["+eventId+"]:" + responseData + "->err:["+status+"]");
                                            dispatchData(eventId,null, null, jsonArray, null, null, ResultCode.DATA_OK,timeResponseMillis);
                                        }catch (b.a.a.a.b_2 e){
                                            Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->E4: " + e.toString());
                                            listener.onJsonArrayReceived(eventId, jsonArray, ResultCode.ERROR_OCCURED );
                                        }
                                        // Runs after both success and parse failure, so any body
                                        // that was not an error token leaves dataReady true and
                                        // attempts2 at 0.
                                        responseData = null;
                                        dataReady = true;
                                        attempts2 = 0;
                                    }else{
                                        // Non-array text goes to c.a.p.j.g with "json". A null
                                        // result is passed to onResultReceived with ERROR_OCCURED.
                                        internalParser= c.a.p.j.g(responseData,"json");
                                        if (internalParser!=null){
                                            Logger.logInfo("DataServerEvent",  "ConnectionRequest:readResponse()->EVENT.DATA_OK: idEvent["+eventId+"]:" + responseData + "->err:["+status+"]");
                                            dispatchData(eventId,internalParser, null,null, null,null, ResultCode.DATA_OK,timeResponseMillis);
                                        }else{
                                            Logger.logInfo("DataServerEvent",  "ConnectionRequest:readResponse()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]:[" + responseData + "]->err:["+status+"]");
                                            listener.onResultReceived(eventId, internalParser, ResultCode.ERROR_OCCURED);
                                        }
                                        responseData = null;
                                        dataReady = true;
                                        attempts2 = 0;
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.logError("DataServerEvent","ConnectionRequest:readResponse()->E3: " +e.toString());
                            reportError2(eventId, internalParser, null, jsonArray, null,e.toString(),ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }
                    break;
                    case IMAGE:
                        try {
                            stopTimeOutChecker2();
                            // The decoded image is stored in the field that the scheduled Runnable
                            // reads. A null image produces an ERROR_OCCURED callback instead of
                            // DATA_OK.
                            image = c.a.u.w.l0(input);
                            c.a.u.j.a(new Runnable() {

                                @Override
                                public void run() {
                                    if (image!=null) {
                                        listener.onImageReceived(eventId, image, ResultCode.DATA_OK);
                                    }else {
                                        listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            Logger.logError("DataServerEvent","ConnectionRequest:readResponse()->E3: " + e.toString());
                            c.a.u.j.a(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                }

                            });
                        }
                        break;
                    case IMAGE_SCALED:
                        try {
                            stopTimeOutChecker2();
                            // When Utils.isOsUnknown is false, the stream is decoded and scaled in
                            // one call before scheduling. Otherwise it is decoded here and scaled
                            // inside the Runnable by getScaledImage3, which is passed -1 and true
                            // rather than keepAspect.
                            if (!Utils.isOsUnknown()) {
                                long t0=System.currentTimeMillis();
                                image = Utils.getScaledImage2(input, imageFormat, imageWidth, imageHeight, imageTag, keepAspect);
                                long t1=System.currentTimeMillis();
                                long tsi=t1-t0;
                                Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->tsi: " + tsi+" ms");
                                // Each outcome sends two callbacks, onImageReceived and then
                                // onImageDataReceived with extraData, both DATA_OK or both
                                // ERROR_OCCURED.
                                c.a.u.j.a(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (image!=null) {
                                            listener.onImageReceived(eventId, image, ResultCode.DATA_OK);
                                            listener.onImageDataReceived(eventId, image, extraData, ResultCode.DATA_OK);
                                        }else {
                                            listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                            listener.onImageDataReceived(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            } else {
                                image = c.a.u.w.l0(input);
                                c.a.u.j.a(new Runnable() {

                                    @Override
                                    public void run() {
                                        long t0=System.currentTimeMillis();
                                        // Timing and scaling both happen inside the Runnable, so
                                        // the logged duration covers only getScaledImage3.
                                        c.a.u.c0 scaledImage = Utils.getScaledImage3(image,imageFormat,imageWidth,imageHeight,-1,imageTag,true);
                                        long t1=System.currentTimeMillis();
                                        long tsi=t1-t0;
                                        Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse" + "()->tsi: " + tsi+" ms");
                                        if (scaledImage!=null) {
                                            listener.onImageReceived(eventId, scaledImage, ResultCode.DATA_OK);
                                            listener.onImageDataReceived(eventId, scaledImage, extraData, ResultCode.DATA_OK);
                                        }else {
                                            listener.onImageReceived(eventId, scaledImage, ResultCode.ERROR_OCCURED);
                                            listener.onImageDataReceived(eventId, scaledImage, extraData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Logger.logError("DataServerEvent","ConnectionRequest:readResponse()->E3: " + e.toString());
                            c.a.u.j.a(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                    listener.onImageDataReceived(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                }
                            });
                        }
                        break;
                    case IMAGE_SAVED:
                        try {
                            stopTimeOutChecker2();
                            long t0=System.currentTimeMillis();
                            // This local shadows the image field, so the Runnables below capture
                            // this decoded value instead of reading the field.
                            final c.a.u.c0 image = c.a.u.w.l0(input);
                            long t1=System.currentTimeMillis();
                            long tsi=t1-t0;
                            Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->tsi: " + tsi+" ms");
                            // Storage runs before scheduling when Utils.isOsUnknown is false, and
                            // inside the Runnable otherwise. In both cases it comes before the
                            // callbacks.
                            if (!Utils.isOsUnknown()) {
                                Utils.storeImageInFileSystem(image, imageFormat, imageTag, keepAspect);
                                c.a.u.j.a(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (image!=null) {
                                            listener.onImageReceived(eventId, image, ResultCode.DATA_OK);
                                            listener.onImageDataReceived(eventId, image, extraData, ResultCode.DATA_OK);
                                        }else {
                                            listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                            listener.onImageDataReceived(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            } else {
                                c.a.u.j.a(new Runnable() {

                                    @Override
                                    public void run() {
                                        Utils.storeImageInFileSystem(image, imageFormat,imageTag, keepAspect);
                                        if (image!=null) {
                                            listener.onImageReceived(eventId, image, ResultCode.DATA_OK);
                                            listener.onImageDataReceived(eventId, image, extraData, ResultCode.DATA_OK);
                                        }else {
                                            listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                            listener.onImageDataReceived(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            Logger.logError("DataServerEvent","ConnectionRequest:readResponse()->E3: " + e.toString());
                            c.a.u.j.a(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onImageReceived(eventId, image, ResultCode.ERROR_OCCURED);
                                    listener.onImageDataReceived(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                }
                            });
                        }
                        break;
                    case JSON_IMPROVED:
                        try {
                            // The body is read before stopTimeOutChecker2 is called. A null body
                            // triggers onJsonObjectReceived with ERROR_OCCURED, and the break ends
                            // the switch without calling stopTimeOutChecker2.
                            String jsonString = Utils.readStreamToString(input);
                            if (jsonString == null) {
                                listener.onJsonObjectReceived(eventId, null, ResultCode.ERROR_OCCURED);
                                break;
                            }
                            stopTimeOutChecker2();
                            // The parsed object goes straight to onJsonObjectReceived with
                            // DATA_OK, without passing through dispatchData.
                            jsonObject = new b.a.a.a.c_2(jsonString);
                            listener.onJsonObjectReceived(eventId, jsonObject, ResultCode.DATA_OK);
                        } catch (RuntimeException e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E363935: " + e.toString());
                            reportError2(eventId, internalParser, null, null, jsonObject, e.toString(), ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }catch (Exception e){
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E9369: " + e.toString());
                            reportError2(eventId, internalParser, null, null, jsonObject, e.toString(), ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }
                    break;
                    default:
                        break;
                }
            }
            // Logged on every path, including when responseType is null or unmatched.
            Logger.logInfo("DataServerEvent","ConnectionRequest:readResponse()->-----------------------------------------------------");
        }
    };

    /**
     * Class which is used to handle a response from a server.
     */
    private final c.a.k.q multipartHandler = new c.a.k.q() {

        /**
         * Overriding method of parent class
         */
        @Override
        protected void G(final int code, final String message) {
            // Uses the same classification as responseHandler's G. The only difference is that the
            // 404 log event passes "404" as the fourth argument to insertLogEventFull, where the
            // other passes an empty string.
            responseTime = System.currentTimeMillis();
            long timeResponseMillis=(responseTime-requestStartTime);
            Logger.logInfo("DataServerEvent","handleErrorResponseCode()->timeResponse:["+eventId+"]:"+timeResponseMillis+" ms");
            try {
                cancel();
                if (listener != null) {
                    String error = (message != null) ? message.toLowerCase() : "";
                    Logger.logInfo("DataServerEvent","handleErrorResponseCode()->code   :"+code);
                    Logger.logInfo("DataServerEvent","handleErrorResponseCode()->message:"+error);
                    if (error.indexOf("internal server error") > -1 && code == 500) {
                        String alert=replaceAll(error,",","~");
                        reportError2(eventId, null, null, null, null, alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                        Logger.logError("DataServerEvent",  "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+code+":"+alert+"]->err:["+status+"]");
                        ForceSosApp.insertLogEventFull("0","0","0","",  "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+code,"DataServerEvent","handleErrorResponseCode");
                    }else if (error.indexOf("not found") > -1 && code == 404) {
                        String alert=replaceAll(error,",","~");
                        reportError2(eventId,null, null, null, null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                        reportError2(eventId,null, null, null, null,alert, ResultCode.WS_NOT_FOUND,timeResponseMillis);
                        Logger.logError("DataServerEvent",  "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent["+eventId+"]["+code+":"+alert+"]->err:["+status+"]");
                        ForceSosApp.insertLogEventFull("0","0","0","404",  "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+code,"DataServerEvent","handleErrorResponseCode");

                    }else{
                        if (status == -3 || timedOut  ){
                            if (fallbackUrl != null && attempts2 <= maxAttempts) {
                                sendSecondaryRequest();
                            } else {
                                String alert=replaceAll(error,",","~");
                                reportError2(eventId,null, null, null, null,alert, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                            }
                        }else{
                            String alert=replaceAll(error,",","~");
                            reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                        }
                    }
                }
            }catch(NullPointerException ex){
                Logger.logError("DataServerEvent",  "handleErrorResponseCode" + "()->E0:["+eventId+"]:"+ex.toString());
                status = -1;
                String alert=replaceAll(ex.toString(),",","~");
                reportError2(eventId,null,null,null, null, alert,ResultCode.ERROR_OCCURED,timeResponseMillis);
            }catch (Exception e) {
                Logger.logError("DataServerEvent",  "handleErrorResponseCode" + "()->E1:["+eventId+"]:"+e.toString());
                status = -1;
                String alert=replaceAll(e.toString(),",","~");
                reportError2(eventId,null, null, null,null, alert,ResultCode.ERROR_OCCURED,timeResponseMillis);
            }
        }

        /**
         * Overriding method of parent class
         */
        @Override
        protected void H(final Exception exception) {
            // Mirrors responseHandler's H. Non-null exceptions in the timeout state lead to a
            // secondary request or SOCKET_TIME_OUT, and all others to ERROR_OCCURED.
            responseTime = System.currentTimeMillis();
            long timeResponseMillis=(responseTime-requestStartTime);
            Logger.logInfo("DataServerEvent","handleException()->timeResponse:["+eventId+"]:"+timeResponseMillis+" ms");
            try {
                cancel();
                if (exception == null) {
                    Logger.logError("DataServerEvent",  "handleException" + "()->error:null");
                    String alert=replaceAll(exception.toString(),",","~");
                    reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                } else {
                    if (listener != null && status == -3|| timedOut){
                        if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            String alert=replaceAll(exception.toString(),",","~");
                            reportError2(eventId,null, null, null,null,alert, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                        }
                    }else{
                        String alert=replaceAll(exception.toString(),",","~");
                        reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                    }
                }
            }catch(NullPointerException ex){
                Logger.logError("DataServerEvent",  "handleException" + "()->E0:["+eventId+"]:"+ex.toString());
                status = -1;
                String alert=replaceAll(exception.toString(),",","~");
                reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
            }catch (Exception e) {
                Logger.logError("DataServerEvent",  "handleException" + "()->E1:["+eventId+"]:"+e.toString());
                status = -1;
                String alert=replaceAll(exception.toString(),",","~");
                reportError2(eventId,null, null, null,null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
            }
        }

        /**
         * Overriding method of parent class
         */
        @Override
        protected void I(final IOException ioError) {
            // Mirrors responseHandler's I, including catches that leave status unchanged.
            responseTime = System.currentTimeMillis();
            long timeResponseMillis=(responseTime-requestStartTime);
            Logger.logInfo("DataServerEvent","handleIOException()->timeResponse:["+eventId+"]:"+timeResponseMillis+" ms");
            try {
                cancel();
                String error = (ioError != null) ? ioError.toString().toLowerCase() : "";
                Logger.logError("DataServerEvent","handleIOException()->error:" + error);
                int unreachable=error.indexOf("unreachable");
                if (unreachable > -1){
                    reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_CONNECTION,timeResponseMillis);
                } else {
                    int timeOutException=error.indexOf("timeoutexception");
                    if (timeOutException > -1) {
                        reportError2(eventId, null, null, null, null, error, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                    } else {
                        if (listener != null && ioError != null) {
                            String alert=replaceAll(ioError.toString(),",","~");
                            reportError2(eventId, null, null, null, null, alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                        }else {
                            if (listener != null && status == -3 || timedOut) {
                                if ( fallbackUrl != null && attempts2 <= maxAttempts) {
                                    sendSecondaryRequest();
                                } else {
                                    String alert=replaceAll(ioError.toString(),",","~");
                                    reportError2(eventId,null, null, null, null,alert, ResultCode.SOCKET_TIME_OUT,timeResponseMillis);
                                }
                            }else{
                                String alert=replaceAll(ioError.toString(),",","~");
                                reportError2(eventId, null, null, null, null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
                            }
                        }
                    }
                }
            }catch(NullPointerException ex){
                Logger.logError("DataServerEvent",  "handleIOException" + "()->E1:["+eventId+"]:"+ex.toString());
                String alert=replaceAll(ioError.toString(),",","~");
                reportError2(eventId,null, null,null, null, alert,ResultCode.ERROR_OCCURED,timeResponseMillis);
            }catch (Exception e) {
                Logger.logError("DataServerEvent",  "handleIOException" + "()->E2:["+eventId+"]:"+e.toString());
                String alert=replaceAll(ioError.toString(),",","~");
                reportError2(eventId,null, null, null, null,alert, ResultCode.ERROR_OCCURED,timeResponseMillis);
            }

        }



        // Same as responseHandler's e0, plus an entry log line before the dialog is closed.
        @Override
        protected void e0() {
            super.e0();
            Logger.logInfo("DataServerEvent","MultipartRequest:postResponse()");
            try {
                if (autoPost)cancelProgressDialog();
            } catch (Exception e) {
                Logger.logError("DataServerEvent",  "postResponse()->Error: " + e.toString());
            }

        }

        @Override
        protected void h(OutputStream os) throws IOException {
            super.h(os);
        }

        // Built like responseHandler's i0 but covers only JSON, JSON_ENCRYPTED and
        // JSON_IMPROVED_ENCRYPTED. The image types and JSON_IMPROVED fall to default and produce
        // no callback.
        @Override
        protected void i0(InputStream input) throws IOException {
            if (responseType != null) {
                b.a.a.a.a_2 jsonArray = null;
                c.a.p.j internalParser = null;
                b.a.a.a.c_2 jsonObject = null;
                Map<String, Object> parsedData = null;


                responseTime = System.currentTimeMillis();
                long timeResponseMillis=(responseTime-requestStartTime);
                Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->-----------------------------------------------------");
                Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->response:["+eventId+"]:"+((input!=null)?"ok":"null")+":to:"+timeResponseMillis+" ms");
                Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->-----------------------------------------------------");
                switch (responseType) {
                    case JSON:
                        try {
                            // Unlike responseHandler's JSON case, stopTimeOutChecker2 is called
                            // before parsing, so a failed parse is reported only through
                            // reportError2.
                            stopTimeOutChecker2();
                            final InputStream inputFinal = input;
                            InputStreamReader content = new InputStreamReader(inputFinal, "UTF-8");
                            parsedData = new c.a.k.n().s(content);
                            internalParser=c.a.p.j.h(parsedData);
                            if(parsedData != null && internalParser != null) {
                                dispatchData(eventId, internalParser, parsedData, null, null, null, ResultCode.DATA_OK,timeResponseMillis);

                            }else{
                                reportError2(eventId, internalParser, parsedData, null, null, null, ResultCode.ERROR_OCCURED,timeResponseMillis);
                            }
                        } catch (RuntimeException e) {
                            Logger.logError("DataServerEvent","MultipartRequest:readResponse()->E3: " + e.toString());
                            reportError2(eventId, internalParser, parsedData, null, null, e.toString(), ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }catch (Exception e){
                            Logger.logError("DataServerEvent","MultipartRequest:readResponse()->E93: " + e.toString());
                            reportError2(eventId, internalParser, parsedData, null, null, e.toString(), ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }
                        break;
                    case JSON_ENCRYPTED:
                        try {
                            stopTimeOutChecker2();
                            responseData = Utils.readStringAnswer(input);
                            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->dataFromServerPackage: " + responseData);
                            responseData = isValidDataFromServer2(responseData);
                            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->dataFromServerUnPackage: " + responseData);
                            switch(responseData){
                                case "WRONG_RESPONSE":
                                    reportError2(eventId, null, null, null, null,"ERROR_SERVER.WRONG_RESPONSE:" + responseData, ResultCode.WRONG_DATA,timeResponseMillis);
                                    status = -2;
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "E@#*@9u3r1":
                                case "WSVC_ERR":
                                case "SQL_ERR":
                                    reportError2(eventId, null, null, null, null,"ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED,timeResponseMillis);
                                    responseData = null;
                                    dataReady = false;
                                break;
                                default:
                                    Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->checking valid jsonArray:["+eventId+"]:" + responseData);
                                    if(Utils.isJsonArrayString(responseData)){
                                        try {
                                            jsonArray = new b.a.a.a.a_2(responseData);
                                            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->EVENT.DATA_OK: idEvent["+eventId+"]:" + responseData);
                                            dispatchData(eventId,null, null, jsonArray, null, null, ResultCode.DATA_OK,timeResponseMillis);
                                        }catch (b.a.a.a.b_2 e){
                                            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->E4: " + e.toString());
                                            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_2: idEvent["+eventId+"]:" + responseData + "->err:["+status+"]");
                                            // A malformed array is reported through reportError2
                                            // with an ERROR_OCCURED_2 tag, where responseHandler
                                            // calls onJsonArrayReceived instead.
                                            reportError2(eventId,null, null, jsonArray, null,"ERROR_OCCURED_2:" + responseData, ResultCode.ERROR_OCCURED,timeResponseMillis);

                                        }
                                        responseData = null;
                                        dataReady = true;
                                        attempts2 = 0;
                                    }else{
                                        // An extra Utils.isJsonValid check runs before c.a.p.j.g.
                                        // Text that fails it is reported with an ERROR_OCCURED_23
                                        // tag.
                                        if(Utils.isJsonValid(responseData)){
                                            internalParser= c.a.p.j.g(responseData,"json");
                                            if (internalParser!=null){
                                                Logger.logInfo("DataServerEvent",  "MultipartRequest:readResponse()->EVENT.DATA_OK: idEvent["+eventId+"][" + responseData + "]->err:["+status+"]");
                                                dispatchData(eventId,internalParser, null,null, null,null, ResultCode.DATA_OK,timeResponseMillis);
                                            }else{
                                                Logger.logInfo("DataServerEvent",  "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_1: idEvent["+eventId+"][" + responseData + "]->err:["+status+"]");
                                                reportError2(eventId,internalParser, null,null, null,"ERROR_OCCURED_2:" + responseData, ResultCode.ERROR_OCCURED,timeResponseMillis);
                                            }
                                        }else{
                                            Logger.logInfo("DataServerEvent",  "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_2: idEvent["+eventId+"][" + responseData + "]->err:["+status+"]");
                                            reportError2(eventId,null, null, null,null,"ERROR_OCCURED_23:" + responseData, ResultCode.ERROR_OCCURED,timeResponseMillis);
                                        }
                                        responseData = null;
                                        dataReady = true;
                                        attempts2 = 0;
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->E3: " + e.toString());
                            reportError2(eventId, internalParser, null, jsonArray, null, e.toString(), ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }
                        break;
                    case JSON_IMPROVED_ENCRYPTED:
                        try {
                            stopTimeOutChecker2();
                            // Reads the body with readStreamToString rather than readStringAnswer,
                            // then unpacks it with isValidDataFromServer2. A null result makes the
                            // string switch throw into the RuntimeException catch.
                            String encodedString= Utils.readStreamToString(input);
                            responseData = isValidDataFromServer2(encodedString);
                            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->dataFromServerUnPackage: " + responseData);
                            switch(responseData){
                                // WRONG_RESPONSE is reported here as ERROR_OCCURED with a null tag
                                // rather than as WRONG_DATA, though status still becomes -2.
                                case "WRONG_RESPONSE":
                                    reportError2(eventId, null, null, null, null,null, ResultCode.ERROR_OCCURED,timeResponseMillis);
                                    status = -2;
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "E@#*@9u3r1":
                                case "WSVC_ERR":
                                case "SQL_ERR":
                                    reportError2(eventId, null, null, null, null,null, ResultCode.ERROR_OCCURED,timeResponseMillis);
                                    responseData = null;
                                    dataReady = false;
                                    Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->EVENT.ERROR_OCCURED: idEvent["+eventId+"][" + responseData + "]->err:["+status+"]");
                                    break;

                                default:
                                    Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->checking valid json:["+eventId+"]:" + responseData);
                                    if(responseData != null) {
                                        // A c_2 object and a c.a.p.j parser are both built from
                                        // the same text and passed together to dispatchData.
                                        jsonObject = new b.a.a.a.c_2(responseData);
                                        internalParser=c.a.p.j.g(responseData,"json");
                                        dispatchData(eventId, internalParser, null, null,jsonObject,null,ResultCode.DATA_OK,timeResponseMillis);
                                    }else{
                                        reportError2(eventId, null, null, null, null,null,ResultCode.ERROR_OCCURED,timeResponseMillis);
                                    }
                                    // Reached for both the dispatch and the null-text report, so
                                    // dataReady becomes true and attempts2 returns to 0 either
                                    // way.
                                    responseData = null;
                                    dataReady = true;
                                    attempts2 = 0;
                                    break;
                                }
                        } catch (RuntimeException e) {
                            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->E363935: " + e.toString());
                            reportError2(eventId, internalParser, null, null, jsonObject, e.toString(), ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }catch (Exception e){
                            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse()->E9369: " + e.toString());
                            reportError2(eventId, internalParser, null, null, jsonObject, e.toString(), ResultCode.ERROR_OCCURED,timeResponseMillis);
                            responseData = null;
                        }
                        break;
                    default:
                        break;
                }
            }
            Logger.logInfo("DataServerEvent","MultipartRequest:readResponse-----------------------------------------------------");
        }
        };


        /**
         * Copies three values from each c.a.k.r event into extraData and passes it to
         * onProgressChanged. It acts only when listener and extraData are set and q() is zero or
         * more. extraData is updated in place, so every call hands the listener the same object.
         */
        public final c.a.u.g1.b_2<c.a.k.r> progressListener = new c.a.u.g1.b_2<c.a.k.r>() {
            @Override
            public void L(c.a.k.r component) {
                if (component != null) {
                    int totalLength = component.n();
                    int dataPorcentage = component.q();
                    int dataTxRx = component.t();
                    if (DataServerRequest.this.listener != null && DataServerRequest.this.extraData!=null) {
                        if (dataPorcentage >= 0) {
                            try {
                                b.a.a.a.c_2 progressData=DataServerRequest.this.extraData;
                                // The keys "lengh", "dataPorcentage" and "dataTxRx" hold n(), q()
                                // and t(), and are overwritten on each event.
                                progressData.z("lengh",totalLength);
                                progressData.z("dataPorcentage",dataPorcentage);
                                progressData.z("dataTxRx",dataTxRx);
                                DataServerRequest.this.listener.onProgressChanged(DataServerRequest.this.eventId, DataServerRequest.this.extraData);
                                // When q() reaches exactly 100, this listener passes itself to
                                // connection2.K.
                                if (dataPorcentage==100)DataServerRequest.this.connection2.K(DataServerRequest.this.progressListener);
                            } catch (b.a.a.a.b_2 e) {
                                Logger.logError("DataServerEvent","progressListener()->Error   :" + e.toString());
                            }
                        }
                    }
                }
            }

        };

    /**
     * Copies the arguments and sets url equal to baseUrl. It creates the worker thread, named
     * threadName with this object as its Runnable, but does not start it. setupRequest runs last,
     * after every field has been assigned.
     */
    public DataServerRequest(ServiceListener listener, String threadName, String baseUrl, int eventId, int timeoutMillis,
            ResponseType responseType, String fallbackUrl, boolean cancelled, int retryLimit, HttpMethod httpMethod) {
        this.listener = listener;
        this.baseUrl = baseUrl;
        this.url = baseUrl;
        this.fallbackUrl = fallbackUrl;
        this.eventId = eventId;
        this.timeoutMillis = timeoutMillis;
        this.responseType = responseType;
        this.cancelled = cancelled;
        this.httpMethod = httpMethod;
        this.retryLimit = retryLimit;
        this.threadName = threadName;
        this.worker = new Thread(this, threadName);
        setupRequest(httpMethod);
    }

}
