package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.ForceSosApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

import static com.zalratix.asistenciauniseguros.network.RequestCallback.RequestEvent.*;

/**
 * The instance is its own Runnable: the constructor wraps this object in the worker thread under
 * threadName but does not start that thread.
 */
public class DataServerRequest implements Runnable {
    private RequestCallback listener = null;
    /**
     * Starts empty, and the constructor sets it to the same actionRequestJson text that it also
     * stores in baseUrl.
     */
    private String url = "";
    private int eventId = 0;

    private String baseUrl = null;
    private String threadName = null;
    /**
     * Given in milliseconds; timeoutChecker converts it to whole seconds by integer division, so
     * any fraction of a second is dropped, and a value under 1000 gives no wait at all.
     */
    private int timeoutMillis = 0;
    private String token = null;
    private String eventTag = null;
    private String lastError = null;
    /**
     * In the JSON_ENCRYPTED and JSON_IMPROVED_ENCRYPTED paths this holds the raw text first and
     * then the text returned by isValidDataFromServer2; every outcome of those paths sets it back
     * to null.
     */
    private String responseData = null;        // result from server via http

    /**
     * Selects the branch that i0 runs in both handlers; if it is null, i0 reads nothing and only
     * writes its closing log line.
     */
    private ResponseType responseType = ResponseType.STRING;
    private HttpMethod httpMethod;

    private c.a.u.z activity = null;

    private com.zalratix.asistenciauniseguros.listeners.CommandHandler config = null;

    /**
     * Shared progress marker: -1 is the start value and the error value, -2 follows a
     * WRONG_RESPONSE reply, and -3 is the value the failure paths treat as a timed-out wait. Any
     * other value keeps timeoutChecker sleeping. It is volatile so that each poll reads the
     * current value.
     */
    private volatile int status = -1;
    private int retryLimit = 0;
    private volatile boolean timedOut = false;
    /**
     * In timeoutChecker and in H, true is enough by itself to take the retry-or-SOCKET_TIME_OUT
     * path, whether or not a listener is set; in G it has the same effect only when a listener is
     * present.
     */
    private volatile boolean cancelled = false;
    private boolean enabled = true;
    /**
     * When true, e0 in both handlers calls cancelProgressDialog after the superclass step; the
     * same flag is also handed to Utils.showProgressDialog.
     */
    private boolean autoPost = true;
    /**
     * Set to true once an encrypted reply reaches the parsing branch, and to false on error
     * sentinels and in errorListener.
     */
    private volatile boolean dataReady;
    /**
     * The dialog returned by Utils.showProgressDialog; it is assigned either during construction
     * or later inside the posted Runnable.
     */
    private ProgressDialog connection = null;
    private Thread worker = null;
    private volatile Thread timeoutThread = null;

    /**
     * Null disables the secondary request, so every timeout or cancel outcome in the handlers and
     * in timeoutChecker then ends in a SOCKET_TIME_OUT report.
     */
    private String fallbackUrl = null;
    /**
     * The limit is compared with attempts2 using <=, so with the default of 2 the fallback is
     * taken while attempts2 is 0, 1 or 2.
     */
    private volatile int maxAttempts = 2;
    /**
     * Seeded from retryTransmitCountCfg, which is the same count the constructor passes to the
     * progress dialog.
     */
    private int attempts = 0;
    /**
     * Compared with maxAttempts before each fallback retry, and reset to 0 whenever an encrypted
     * reply reaches its parsing branch.
     */
    private volatile int attempts2 = 0;

    /**
     * Holds the decoded image for IMAGE and for the non-scaling IMAGE_SCALED path; the Runnables
     * posted there read this field when they run, not at the moment they are posted.
     */
    private c.a.u.c0 image = null;
    /**
     * progressListener calls K on it, with itself as the argument, once the transfer count reaches
     * 100.
     */
    private volatile c.a.k.s connection2 = null;

    /**
     * progressListener writes transfer counts into it and passes it on, and image callbacks pass
     * it along as well; while it is null, progressListener reports nothing.
     */
    private b.a.a.a.c_2 extraData = null;
    /**
     * Width, height, tag and keepAspect go to the Utils scaling and storing calls in the
     * IMAGE_SCALED and IMAGE_SAVED branches.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private String imageTag = null;
    private boolean keepAspect = false;
    /**
     * Each handler sets responseTime to the current clock and reports responseTime minus
     * requestStartTime as the interval; for example, a start at 10000 and a reply at 10750 give
     * 750 ms.
     */
    private long requestStartTime = 0;
    private long responseTime = 0;
    /**
     * The format string passed to every Utils scaling and storing call; it starts as "jpeg".
     */
    private String imageFormat = "jpeg";

    /**
     * The value given to the constructor is passed on to prepareRequest.
     */
    public enum HttpMethod {
        POST,
        GET
    }

    /**
     * The plain handler reads STRING (by skipping it), JSON, JSON_ENCRYPTED, JSON_IMPROVED, IMAGE,
     * IMAGE_SCALED and IMAGE_SAVED. The multipart handler parses only JSON, JSON_ENCRYPTED and
     * JSON_IMPROVED_ENCRYPTED. Any other value falls through to a no-op branch.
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
     * Stores all the settings before prepareRequest runs. actionRequestJson becomes both url and
     * baseUrl, errorMessageText also becomes lastError, retryTransmitCountCfg becomes attempts,
     * and timedOutRequest only seeds the timedOut field.
     */
    public DataServerRequest(RequestCallback listener, String threadName,
                             final String actionRequestJson, int eventId, int timeOut_ms,
                             ResponseType responseType,
                             String fallbackUrl,
                             boolean timedOutRequest,
                             int retryLimit,
                             HttpMethod httpMethod,
                             final c.a.u.z activity,
                             final String bannerMessage,
                             final String errorMessageText,
                             final String sentMessage,
                             final int retryTransmitCountCfg,
                             final boolean autoPost) {

        this.httpMethod = HttpMethod.GET;

        this.listener = listener;
        this.baseUrl = actionRequestJson;
        this.url = actionRequestJson;
        this.fallbackUrl = fallbackUrl;
        this.eventId = eventId;
        this.timeoutMillis = timeOut_ms;
        this.responseType = responseType;
        this.timedOut = timedOutRequest;
        this.httpMethod = httpMethod;
        this.retryLimit = retryLimit;
        this.threadName = threadName;
        // The thread is only created here, with this object as its Runnable and threadName as its
        // name.
        this.worker = new Thread(this, threadName);
        this.token = null;
        this.eventTag = null;
        this.activity = activity;
        this.config = null;
        this.attempts = retryTransmitCountCfg;
        this.lastError = errorMessageText;
        this.autoPost = autoPost;

        // When c.a.u.j.n() returns true the dialog is built at once; otherwise the same
        // showProgressDialog call is wrapped in a Runnable and handed to c.a.u.j.a, so connection
        // is only assigned when that Runnable runs.
        if (c.a.u.j.n()) {
            this.connection = Utils.showProgressDialog(null, bannerMessage, errorMessageText,
                    retryTransmitCountCfg, ProgressDialog.DisplayMode.DIALOG,
                    ProgressDialog.OVERLAY_COLOR, autoPost, sentMessage);
        } else {
            c.a.u.j.a(new Runnable() {
                public void run() {
                    connection = Utils.showProgressDialog(null, bannerMessage, errorMessageText,
                            retryTransmitCountCfg, ProgressDialog.DisplayMode.DIALOG,
                            ProgressDialog.OVERLAY_COLOR, autoPost, sentMessage);
                }
            });
        }
        // Called last, so prepareRequest sees every field already assigned; it receives the
        // parameter rather than the field.
        prepareRequest(httpMethod);
    }

    /**
     * Listens to errors on the request
     */
    private final c.a.u.g1.b_2 errorListener = new c.a.u.g1.b_2() {
        private String tag = "actionErrorListener";

        // Measures the interval first, then sorts the failure by its lowercased text. It clears
        // dataReady and sets status to -1, which also ends timeoutChecker's wait at its next poll.
        // After reporting it calls ev.a().
        public void L(c.a.u.g1.a_2 ev) {
            responseTime = System.currentTimeMillis();
            long interval = responseTime - requestStartTime;

            Logger.logInfo("DataServerEvent", tag + "()->timeResponse:[" + eventId + "]:" + interval + " ms");

            try {
                // If ev is not a c.a.k.r, the cast throws ClassCastException, and the generic
                // catch below turns that into an ERROR_OCCURED report.
                c.a.k.r err = (c.a.k.r) ev;
                if (err != null) {
                    String errorMessage = err.o();
                    int errorCode = err.s();
                    // The text is lowercased so that the phrase checks below ignore case.
                    String error = err.m().toString().toLowerCase();

                    Logger.logError("DataServerEvent", tag + "()->errorMessage:" + errorMessage);
                    Logger.logError("DataServerEvent", tag + "()->errorCode   :" + errorCode);
                    Logger.logError("DataServerEvent", tag + "()->error       :" + error);

                    // ERROR
                    dataReady = false;
                    status = -1;

                    if (listener != null) {
                        // "unreachable" is checked before "timeoutexception", so a text that
                        // contains both phrases is reported as ERROR_CONNECTION. Any other text
                        // becomes ERROR_OCCURED. These reports are sent only when a listener is
                        // set.
                        int startPos = error.indexOf("unreachable");
                        if (startPos <= -1) {
                            int startPos2 = error.indexOf("timeoutexception");
                            if (startPos2 <= -1) {
                                reportError2(eventId, null, null, null, null, eventTag,
                                        RequestCallback.RequestEvent.ERROR_OCCURED, interval);
                                Logger.logError("DataServerEvent", tag + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + error + "]");
                            } else {
                                reportError2(eventId, null, null, null, null, eventTag,
                                        RequestCallback.RequestEvent.SOCKET_TIME_OUT, interval);
                                Logger.logError("DataServerEvent", tag + "()->EVENT.SOCKET_TIME_OUT: idEvent[" + eventId + "][" + error + "]");
                            }
                        } else {
                            reportError2(eventId, null, null, null, null, eventTag,
                                    RequestCallback.RequestEvent.ERROR_CONNECTION, interval);
                            Logger.logError("DataServerEvent", tag + "()->EVENT.ERROR_CONNECTION: idEvent[" + eventId + "][" + error + "]");

                        }
                    }
                }
                // ev.a() still runs when there is no listener, because it sits outside the
                // listener check.
                if (ev != null) {
                    ev.a();
                }
            } catch (NullPointerException n) {
                Logger.logError("DataServerEvent", tag + "()->E0:[" + eventId + "]:" + n.toString());

                // ERROR
                status = -1;
                reportError2(eventId, null, null, null, null, eventTag,
                        RequestCallback.RequestEvent.ERROR_OCCURED, interval);

            } catch (Exception e) {
                Logger.logError("DataServerEvent", tag + "()->E1:[" + eventId + "]:" + e.toString());

                // ERROR
                status = -1;
                reportError2(eventId, null, null, null, null, eventTag,
                        RequestCallback.RequestEvent.ERROR_OCCURED, interval);

            }
        }
    };


    /**
     * Polls status once per second, for up to timeoutMillis/1000 seconds, while a reply is still
     * pending. It then retries on the fallback url or reports SOCKET_TIME_OUT if status is -3 with
     * a listener or the request is cancelled, and it always ends by calling cancel.
     */
    private final Runnable timeoutChecker = new Runnable() {
        private String tag = "rTimeOutChecker";

        public void run() {
            Logger.logInfo("DataServerEvent", tag + "()->STARTING TIME OUT CHECKER REPONSE: idEvent:[" + eventId + "]:[" + timeoutMillis + "]");

            // count starts at 1 and the bound is whole seconds plus one. For timeoutMillis 5000
            // the bound is 6, so count runs from 1 to 5, giving at most five one-second sleeps.
            // For 2500 the bound is 3, giving two sleeps, and for 800 the loop never runs.
            int count = 1;
            while (count < ((timeoutMillis / 1000) + 1)) {
                try {
                    // Status -1 or -2 stops the wait. Because status starts at -1, a checker that
                    // starts before anything else sets status leaves the loop at once.
                    if ((status != -1) && (status != -2)) {
                        // WAITING
                        count++;
                        Thread.sleep(1000);
                        // Checked again after the sleep, so a result that arrives during a sleep
                        // stops the loop without an extra second of waiting.
                        if ((status != -1) && (status != -2)) {
                            continue;
                        } else {
                            // STOP TIME OUT CHECKER ON DATA CAPTURED, DATA_OK, WRONG_DATA, ERROR_OCCURRED
                            break;
                        }
                    } else {
                        break;
                    }
                } catch (NullPointerException n) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", tag + "()->: idEvent:[" + eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + status + "]NP");
                    break;
                } catch (java.lang.SecurityException se) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", tag + "()->: idEvent:[" + eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + status + "]SE");
                    break;
                } catch (java.lang.RuntimeException re) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", "rTimeOutChecker()->: idEvent:[" + eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + status + "]RE");
                    break;
                } catch (InterruptedException i) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", tag + "()->: idEvent:[" + eventId + "]:Stopping->count:[" + count + " Secs]->err:[" + status + "]IE");
                    break;
                }
            }


            Logger.logInfo("DataServerEvent", tag + "()->-----------------------------------------------------");
            Logger.logInfo("DataServerEvent", tag + "()->TIME OUT CHECKER REPONSE:idEvent:[" + eventId + "][" + status + "]->[" + timeoutMillis + "][" + count + " secs]");
            Logger.logInfo("DataServerEvent", tag + "()->-----------------------------------------------------");

            // SOCKET TIME OUT: retry on the fallback url while attempts remain, else notify
            if (((listener != null) && (status == -3)) ||
                    (cancelled == true)) {

                // Status is reset to -1 before retrying or reporting, so the -3 that led here is
                // not seen again by later checks.
                status = -1;
                // A retry needs a fallback url and attempts2 no greater than maxAttempts; once
                // either condition fails, the timeout is reported instead.
                if ((fallbackUrl != null) && (attempts2 <= maxAttempts)) {
                    sendSecondaryRequest();
                } else {
                    // The interval is measured at this point, after the whole wait, so it covers
                    // the full time the checker waited.
                    responseTime = System.currentTimeMillis();
                    long interval = responseTime - requestStartTime;
                    RequestCallback.RequestEvent event = null;

                    Logger.logInfo("DataServerEvent", tag + "()->timeResponse:[" + eventId + "]:" + interval + " ms");
                    Logger.logInfo("DataServerEvent", tag + "()->idEvent:[" + eventId + "]:START SOCKET_TIME_OUT AT:[" + count + " secs]");

                    event = RequestCallback.RequestEvent.SOCKET_TIME_OUT;
                    // Unlike the other reports, this one passes null as the text argument rather
                    // than eventTag.
                    reportError2(eventId, null, null, null, null, null, event, interval);

                    Logger.logInfo("DataServerEvent", tag + "()->idEvent:[" + eventId + "]:END SOCKET_TIME_OUT AT  :[" + count + " secs]");
                }
            }

            cancel(); // ALWAYS EXECUTE
        }
    };


    /**
     * Handles the error response codes, the errors and the response body of a plain request.
     */
    final private c.a.k.f responseHandler = new c.a.k.f() {

        // Called with the HTTP status code and message of a failed reply. After cancel, and only
        // when a listener is set, 500 and 404 replies with the matching phrase are reported and
        // logged through ForceSosApp.insertLogEventFull. Any other reply becomes ERROR_OCCURED,
        // unless the wait timed out or was cancelled, in which case the fallback url is tried or
        // SOCKET_TIME_OUT is reported.
        protected void G(int responseCode, String message) {
            responseTime = System.currentTimeMillis();
            long interval = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + eventId + "]:" + interval + " ms");

            try {
                cancel(); // ALWAYS EXECUTE

                if (listener != null) {

                    // A null message becomes "" so that the indexOf checks work; other messages
                    // are lowercased, so "Internal Server Error" still matches.
                    if (message == null) {
                        message = "";
                    } else {
                        message = message.toLowerCase();
                    }
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->code   :" + responseCode);
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->message:" + message);

                    // Both the phrase and the code must match. For example, a 500 reply whose
                    // message lacks "internal server error" is sent to the generic branch instead.
                    // Commas in the message become '~' before it is reported.
                    if ((message.indexOf("internal server error") > -1) && (responseCode == 500)) {
                        message = replaceAll(message, ",", "~");

                        reportError2(eventId, null, null, null, null, message,
                                RequestCallback.RequestEvent.ERROR_OCCURED, interval);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseCode + ":" + message + "]->err:[" + status + "]");

                        String errorInfo = "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + responseCode;
                        ForceSosApp.insertLogEventFull("0", "0", "0", "", errorInfo, "DataServerEvent", "handleErrorResponseCode");

                    } else if ((message.indexOf("not found") > -1) && (responseCode == 404)) {
                        // A 404 with "not found" is reported twice, first as ERROR_OCCURED and
                        // then as WS_NOT_FOUND, so the listener receives both events in that
                        // order.
                        message = replaceAll(message, ",", "~");

                        reportError2(eventId, null, null, null, null, message,
                                RequestCallback.RequestEvent.ERROR_OCCURED, interval);
                        reportError2(eventId, null, null, null, null, message,
                                RequestCallback.RequestEvent.WS_NOT_FOUND, interval);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent["
                                + eventId + "][" + responseCode + ":" + message
                                + "]->err:[" + status + "]");

                        String errorInfo = "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + responseCode;
                        ForceSosApp.insertLogEventFull("0", "0", "0", "", errorInfo, "DataServerEvent", "handleErrorResponseCode");
                    } else {
                        // Only a reply that arrives while status is not -3 and the request is not
                        // cancelled is reported as a plain error; otherwise the retry-or-timeout
                        // choice below applies.
                        if ((status != -3) && (cancelled == false)) {
                            message = replaceAll(message, ",", "~");
                            reportError2(eventId, null, null, null, null, message,
                                    RequestCallback.RequestEvent.ERROR_OCCURED, interval);
                        } else {
                            if ((fallbackUrl != null) && (attempts2 <= maxAttempts)) {
                                sendSecondaryRequest();
                            } else {
                                message = replaceAll(message, ",", "~");
                                reportError2(eventId, null, null, null, null, message,
                                        RequestCallback.RequestEvent.SOCKET_TIME_OUT, interval);
                            }
                        }
                    }
                }
            } catch (NullPointerException n) {
                // Both catches set status to -1 and report the caught exception's text, with
                // commas turned into '~', as ERROR_OCCURED.
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E0:[" + eventId + "]:" + n.toString());

                // ERROR
                status = -1;
                message = replaceAll(n.toString(), ",", "~");
                reportError2(eventId, null, null, null, null, message,
                        RequestCallback.RequestEvent.ERROR_OCCURED, interval);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E1:[" + eventId + "]:" + e.toString());

                // ERROR
                status = -1;
                message = replaceAll(e.toString(), ",", "~");
                reportError2(eventId, null, null, null, null, message,
                        RequestCallback.RequestEvent.ERROR_OCCURED, interval);
            }
        }

        /**
         * Handles the error event from any exception or error during the communication
         * process.
         *
         * @param err The exception that occurred
         */

        protected void H(Exception err) {
            // Handles a general exception. After cancel, status -3 with a listener, or a cancelled
            // request, leads to the fallback retry or to SOCKET_TIME_OUT; every other case reports
            // the exception text as ERROR_OCCURED.
            responseTime = System.currentTimeMillis();
            long interval = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleException()->timeResponse:[" + eventId + "]:" + interval + " ms");

            try {
                cancel(); // ALWAYS EXECUTE
                if (err == null) {
                    Logger.logError("DataServerEvent", "handleException" + "()->error:" + "null");
                    String errTxt = err.toString();

                    errTxt = replaceAll(errTxt, ",", "~");
                    reportError2(eventId, null, null, null, null, errTxt,
                            RequestCallback.RequestEvent.ERROR_OCCURED, interval);

                    return;
                }

                // Here cancelled alone is enough to take the timeout path, with or without a
                // listener.
                if (((listener != null) && (status == -3)) ||
                        (cancelled == true)) {

                    if ((fallbackUrl != null) && (attempts2 <= maxAttempts)) {
                        sendSecondaryRequest();
                    } else {
                        String errTxt = err.toString();

                        errTxt = replaceAll(errTxt, ",", "~");
                        reportError2(eventId, null, null, null, null, errTxt,
                                RequestCallback.RequestEvent.SOCKET_TIME_OUT, interval);
                    }
                } else {
                    // Commas in the exception text are replaced with '~' before reportError2
                    // receives it, as on every report path in this handler.
                    String errTxt = err.toString();
                    errTxt = replaceAll(errTxt, ",", "~");
                    reportError2(eventId, null, null, null, null, errTxt,
                            RequestCallback.RequestEvent.ERROR_OCCURED, interval);
                }
            } catch (NullPointerException n) {
                // Both catches set status to -1 and report the original err text, not the caught
                // exception's text, as ERROR_OCCURED.
                Logger.logError("DataServerEvent", "handleException()->E0:[" + eventId + "]:" + n.toString());

                // ERROR
                status = -1;
                String errTxt = err.toString();
                errTxt = replaceAll(errTxt, ",", "~");
                reportError2(eventId, null, null, null, null, errTxt,
                        RequestCallback.RequestEvent.ERROR_OCCURED, interval);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleException()->E1:[" + eventId + "]:" + e.toString());

                // ERROR
                status = -1;
                String errTxt = err.toString();
                errTxt = replaceAll(errTxt, ",", "~");
                reportError2(eventId, null, null, null, null, errTxt,
                        RequestCallback.RequestEvent.ERROR_OCCURED, interval);

            }
        }

        /**
         * Handles an IOException from the underlying stack, this is a special case of the handle
         * exception method shown above in order to generate better error messages.
         *
         * @param err The IOException that occurred
         */

        protected void I(IOException err) {
            // Sorts an IOException by its lowercased text: "unreachable" gives ERROR_CONNECTION
            // and "timeoutexception" gives SOCKET_TIME_OUT. Any other text is reported as
            // ERROR_OCCURED when both a listener and err are present, and otherwise follows the
            // timeout or retry rules.
            responseTime = System.currentTimeMillis();
            long interval = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleIOException()->timeResponse:[" + eventId + "]:" + interval + " ms");

            try {
                cancel(); // ALWAYS EXECUTE

                String errTxt;
                // A null exception gives empty text, so neither phrase matches and the later
                // branches decide the outcome.
                if (err != null) {
                    errTxt = err.toString().toLowerCase();
                } else {
                    errTxt = "";
                }

                Logger.logError("DataServerEvent", "handleIOException()->error:" + errTxt);

                int startPos = errTxt.indexOf("unreachable");
                if (startPos > -1) {
                    reportError2(eventId, null, null, null, null, errTxt,
                            RequestCallback.RequestEvent.ERROR_CONNECTION, interval);
                } else {
                    // For example, java.net.SocketTimeoutException lowercases to text that
                    // contains "timeoutexception" and is reported as SOCKET_TIME_OUT.
                    int startPos2 = errTxt.indexOf("timeoutexception");
                    if (startPos2 > -1) {
                        reportError2(eventId, null, null, null, null, errTxt,
                                RequestCallback.RequestEvent.SOCKET_TIME_OUT, interval);
                    } else {
                        // With a listener and a non-null err, the error is reported directly; the
                        // fallback retry branch is reached only when one of those two is missing
                        // while status is -3 or the request is cancelled.
                        if ((listener != null) && (err != null)) {

                            errTxt = replaceAll(err.toString(), ",", "~");
                            reportError2(eventId, null, null, null, null, errTxt,
                                    RequestCallback.RequestEvent.ERROR_OCCURED, interval);
                        } else if (((listener != null) && (status == -3)) || (cancelled == true)) {

                            if ((fallbackUrl != null) && (attempts2 <= maxAttempts)) {
                                sendSecondaryRequest();
                            } else {
                                errTxt = replaceAll(err.toString(), ",", "~");
                                reportError2(eventId, null, null, null, null, errTxt,
                                        RequestCallback.RequestEvent.SOCKET_TIME_OUT, interval);
                            }
                        } else {
                            errTxt = replaceAll(err.toString(), ",", "~");
                            reportError2(eventId, null, null, null, null, errTxt,
                                    RequestCallback.RequestEvent.ERROR_OCCURED, interval);
                        }
                    }
                }
            } catch (NullPointerException n) {
                // These catches report the err text as ERROR_OCCURED but, unlike H, leave status
                // unchanged.
                Logger.logError("DataServerEvent", "handleIOException()->E1:[" + eventId + "]:" + n.toString());
                String errTxt = err.toString();
                errTxt = replaceAll(errTxt, ",", "~");
                reportError2(eventId, null, null, null, null, errTxt,
                        RequestCallback.RequestEvent.ERROR_OCCURED, interval);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleIOException()->E2:[" + eventId + "]:" + e.toString());

                String errTxt = err.toString();
                errTxt = replaceAll(errTxt, ",", "~");
                reportError2(eventId, null, null, null, null, errTxt,
                        RequestCallback.RequestEvent.ERROR_OCCURED, interval);
            }
        }

        // Runs the superclass step first and then, when autoPost is set, closes the progress
        // dialog; a failure there is only logged.
        protected void e0() {
            super.e0();
            try {
                if (autoPost) {
                    cancelProgressDialog();
                }
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "ConnectionRequest:postResponse()->Error: " + e.toString());
            }
        }

        // Delegates unchanged to the superclass.
        protected void h(OutputStream os) throws IOException {
            super.h(os);
        }

        // Parses the body according to responseType and reports through handleResponse,
        // reportError2 or the listener's typed callbacks. In most branches stopTimeOutChecker2 is
        // called before the body is read, so the checker does not time out a reply that is already
        // being handled.
        protected void i0(InputStream in) throws IOException {
            if (responseType != null) {
                responseTime = System.currentTimeMillis();
                long interval = responseTime - requestStartTime;
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->response:[" + eventId + "]:" + ((in != null) ? "ok" : "null") + ":to:" + interval + " ms");
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");

                c.a.p.j jsonParser = null;
                Map<String, Object> json = null;
                b.a.a.a.a_2 jsonEncrypted = null;
                b.a.a.a.c_2 jsonImproved = null;

                switch (responseType) {
                    // STRING reads nothing from the stream.
                    case STRING:
                        break;
                    case JSON_ENCRYPTED:
                        try {
                            stopTimeOutChecker2();

                            // The raw text is logged first and then replaced by the result of
                            // isValidDataFromServer2, which is the text the sentinel switch
                            // examines.
                            responseData = Utils.readStringAnswer(in);
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->dataFromServerPackage: " + responseData);

                            responseData = isValidDataFromServer2(responseData);

                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->dataFromServerUnPackage: " + responseData);

                            // A switch on a String throws NullPointerException for null, so a null
                            // result from isValidDataFromServer2 ends in the catch below as
                            // ERROR_OCCURED.
                            switch (responseData) {  // CHECK ERRORS
                                // WRONG_RESPONSE is reported as WRONG_DATA and sets status to -2,
                                // which ends timeoutChecker's wait.
                                case "WRONG_RESPONSE":
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE" + ":" + responseData, WRONG_DATA, interval);
                                    status = -2;

                                    responseData = null;
                                    dataReady = false;
                                    break;
                                // Each of these three sentinel texts is reported as ERROR_OCCURED,
                                // with the matched text appended after the fixed prefix.
                                case "E@#*@9u3r1":
                                case "WSVC_ERR":
                                case "SQL_ERR":
                                    // NOTIFY ERROR;
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR" + ":" + responseData, ERROR_OCCURED, interval);

                                    responseData = null;
                                    dataReady = false;
                                    break;
                                default:
                                    Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->checking valid jsonArray:[" + eventId + "]:" + responseData);
                                    // Text that Utils.isJsonArrayString accepts is given to the
                                    // b.a.a.a.a_2 constructor; all other text goes to c.a.p.j.g.
                                    if (Utils.isJsonArrayString(responseData)) {
                                        try {

                                            jsonEncrypted = new b.a.a.a.a_2(responseData);
                                            // if OK
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->EVENT.DATA_OK: idEvent[" + eventId + "]:" + responseData + "->err:[" + status + "]");
                                            handleResponse(eventId, null, null, jsonEncrypted, null, null, DATA_OK, interval);
                                        } catch (b.a.a.a.b_2 e4) {
                                            // ERROR
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E4: " + e4.toString());
                                            // On a b.a.a.a.b_2 failure the code calls
                                            // listener.onJsonArrayResponse directly instead of
                                            // reportError2; jsonEncrypted is still null here,
                                            // because the constructor threw before the assignment.
                                            listener.onJsonArrayResponse(eventId, jsonEncrypted, ERROR_OCCURED);  // ERROR
                                        }
                                    } else {
                                        // c.a.p.j.g returns null for text it cannot handle; that
                                        // null is passed to onJsonResponse together with
                                        // ERROR_OCCURED.
                                        jsonParser = c.a.p.j.g(responseData, "json");
                                        if (jsonParser != null) {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->EVENT.DATA_OK: idEvent[" + eventId + "]:" + responseData + "->err:[" + status + "]");
                                            handleResponse(eventId, jsonParser, null, null, null, null, DATA_OK, interval);
                                        } else {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "]:[" + responseData + "]->err:[" + status + "]");
                                            listener.onJsonResponse(eventId, jsonParser, ERROR_OCCURED);  // ERROR
                                        }
                                    }
                                    // Every path through the default branch sets dataReady and
                                    // resets attempts2, whether or not parsing succeeded.
                                    responseData = null;
                                    dataReady = true;
                                    attempts2 = 0;
                                    break;
                            }
                        } catch (Exception e) {
                            // Reports whatever partial results exist at this point, together with
                            // the exception text.
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());

                            reportError2(eventId, jsonParser, null, jsonEncrypted, null, e.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        }
                        break;
                    case JSON:
                        try {
                            // The body is decoded as UTF-8, parsed into a Map by c.a.k.n().s, and
                            // then wrapped by c.a.p.j.h.
                            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                            json = new c.a.k.n().s(reader);
                            jsonParser = c.a.p.j.h(json);

                            // In this handler the timeout checker is stopped only after both
                            // results are present; a failed parse leaves it running.
                            if ((json != null) && (jsonParser != null)) {
                                stopTimeOutChecker2();
                                handleResponse(eventId, jsonParser, json, null, null, null, DATA_OK, interval);
                            } else {
                                reportError2(eventId, jsonParser, json, null, null, null, ERROR_OCCURED, interval);
                            }
                        } catch (java.lang.RuntimeException re) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + re.toString());
                            reportError2(eventId, jsonParser, json, null, null, re.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E93: " + e.toString());
                            reportError2(eventId, jsonParser, json, null, null, e.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        }
                        break;
                    case JSON_IMPROVED:
                        try {
                            // RESPONSE
                            String answer = Utils.readStreamToString(in);

                            // A null body is reported with a null object and ERROR_OCCURED, and
                            // the timeout checker is not stopped on this path.
                            if (answer == null) {
                                listener.onJsonObjectResponse(eventId, null, ERROR_OCCURED);  // ERROR
                            } else {
                                stopTimeOutChecker2();
                                jsonImproved = new b.a.a.a.c_2(answer);

                                listener.onJsonObjectResponse(eventId, jsonImproved, DATA_OK);
                            }
                        } catch (java.lang.RuntimeException re) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E363935: " + re.toString());
                            reportError2(eventId, null, null, null, jsonImproved, re.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E9369: " + e.toString());
                            reportError2(eventId, null, null, null, jsonImproved, e.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        }

                        break;
                    case IMAGE:
                        try {
                            stopTimeOutChecker2();

                            // The decoded image is kept in the image field for the posted
                            // Runnable.
                            image = c.a.u.w.l0(in);

                            // Both outcomes are posted through c.a.u.j.a; a null image counts as
                            // ERROR_OCCURED.
                            c.a.u.j.a(new Runnable() {
                                public void run() {
                                    if (image != null) {
                                        listener.onImageResponse(eventId, image, DATA_OK);        // IMAGE
                                    } else {
                                        listener.onImageResponse(eventId, image, ERROR_OCCURED);  // ERROR
                                    }
                                }
                            });
                        } catch (IOException e) {
                            // ERROR
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());

                            // A read failure is also posted, passing whatever the image field
                            // holds at that time.
                            c.a.u.j.a(new Runnable() {
                                public void run() {
                                    listener.onImageResponse(eventId, image, ERROR_OCCURED);  // ERROR
                                }
                            });
                        }
                        break;
                    case IMAGE_SCALED:
                        try {
                            long t1, t2;

                            stopTimeOutChecker2();

                            // When Utils.isOsUnknown() is false, the image is scaled straight from
                            // the stream on the reading thread. Otherwise it is decoded here and
                            // scaled later inside the posted Runnable.
                            if (!Utils.isOsUnknown()) {
                                t1 = System.currentTimeMillis();
                                image = Utils.getScaledImage2(in, imageFormat, imageWidth, imageHeight, imageTag, keepAspect);
                                t2 = System.currentTimeMillis();
                                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->tsi: " + (t2 - t1) + " ms");

                                // For each result the listener receives onImageResponse first and
                                // then onImageDataResponse with extraData, for both success and
                                // failure.
                                c.a.u.j.a(new Runnable() {
                                    public void run() {
                                        if (image != null) {
                                            listener.onImageResponse(eventId, image, DATA_OK);        // IMAGE
                                            listener.onImageDataResponse(eventId, image, extraData, DATA_OK);        // IMAGE
                                        } else {
                                            listener.onImageResponse(eventId, image, ERROR_OCCURED);  // ERROR
                                            listener.onImageDataResponse(eventId, image, extraData, ERROR_OCCURED);  // ERROR
                                        }
                                    }
                                });

                            } else {
                                image = c.a.u.w.l0(in);

                                // SCALE IMAGE
                                c.a.u.j.a(new Runnable() {
                                    public void run() {
                                        long t1, t2;

                                        t1 = System.currentTimeMillis();
                                        // The scaled copy is local to the Runnable, so the image
                                        // field keeps the unscaled decode.
                                        c.a.u.c0 scaled = Utils.getScaledImage3(image, imageFormat, imageWidth, imageHeight, -1, imageTag, true);
                                        t2 = System.currentTimeMillis();
                                        Logger.logInfo("DataServerEvent", "ConnectionRequest" + ":readResponse" + "()->tsi: " + (t2 - t1) + " ms");

                                        if (scaled != null) {
                                            listener.onImageResponse(eventId, scaled, DATA_OK);        // IMAGE
                                            listener.onImageDataResponse(eventId, scaled, extraData, DATA_OK);        // IMAGE
                                        } else {
                                            listener.onImageResponse(eventId, scaled, ERROR_OCCURED);  // ERROR
                                            listener.onImageDataResponse(eventId, scaled, extraData, ERROR_OCCURED);  // ERROR
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // ERROR
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());

                            // Any failure in either path posts ERROR_OCCURED to both image
                            // callbacks.
                            c.a.u.j.a(new Runnable() {
                                public void run() {
                                    listener.onImageResponse(eventId, image, ERROR_OCCURED);  // ERROR
                                    listener.onImageDataResponse(eventId, image, extraData, ERROR_OCCURED);  // ERROR
                                }
                            });
                        }
                        break;

                    case IMAGE_SAVED:
                        try {
                            long t1, t2;

                            stopTimeOutChecker2();

                            t1 = System.currentTimeMillis();
                            // The decoded image lives in the local i, which the posted Runnables
                            // capture.
                            c.a.u.c0 i = c.a.u.w.l0(in);
                            t2 = System.currentTimeMillis();
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->tsi: " + (t2 - t1) + " ms");

                            // STORE IMAGE
                            if (!Utils.isOsUnknown()) {
                                // On this path the file is written before the callbacks are
                                // posted; on the other path it is written inside the posted
                                // Runnable, just before the callbacks.
                                Utils.storeImageInFileSystem(i, imageFormat, imageTag, keepAspect);
                                c.a.u.j.a(new Runnable() {
                                    public void run() {
                                        if (i != null) {
                                            listener.onImageResponse(eventId, i, DATA_OK);        // IMAGE
                                            listener.onImageDataResponse(eventId, i, extraData, DATA_OK);        // IMAGE
                                        } else {
                                            listener.onImageResponse(eventId, i, ERROR_OCCURED);  // ERROR
                                            listener.onImageDataResponse(eventId, i, extraData, ERROR_OCCURED);  // ERROR
                                        }
                                    }
                                });

                                // STORE AND SIGNAL
                            } else {
                                c.a.u.j.a(new Runnable() {
                                    public void run() {
                                        Utils.storeImageInFileSystem(i, imageFormat, imageTag, keepAspect);
                                        if (i != null) {
                                            listener.onImageResponse(eventId, i, DATA_OK);        // IMAGE
                                            listener.onImageDataResponse(eventId, i, extraData, DATA_OK);        // IMAGE
                                        } else {
                                            listener.onImageResponse(eventId, i, ERROR_OCCURED);  // ERROR
                                            listener.onImageDataResponse(eventId, i, extraData, ERROR_OCCURED);  // ERROR
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // ERROR
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());

                            // The failure callbacks pass the image field rather than the local
                            // decode.
                            c.a.u.j.a(new Runnable() {
                                public void run() {
                                    listener.onImageResponse(eventId, image, ERROR_OCCURED);  // ERROR
                                    listener.onImageDataResponse(eventId, image, extraData, ERROR_OCCURED);  // ERROR
                                }
                            });
                        }
                        break;
                    // JSON_IMPROVED_ENCRYPTED reaches this branch in the plain handler and reads
                    // nothing.
                    default:
                        break;
                }
            }
            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
        }

    };

    /**
     * Handles the error response codes, the errors and the response body of a multipart request.
     */
    final private c.a.k.q multipartHandler = new c.a.k.q() {

        // Applies the same status-code rules as responseHandler.G: the 500 and 404 phrases, the
        // generic error, and the retry-or-timeout choice when status is -3 or the request is
        // cancelled.
        protected void G(int responseCode, String message) {
            responseTime = System.currentTimeMillis();
            long interval = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + eventId + "]:" + interval + " ms");

            try {
                cancel(); // ALWAYS EXECUTE

                if (listener != null) {

                    if (message == null) {
                        message = "";
                    } else {
                        message = message.toLowerCase();
                    }
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->code   :" + responseCode);
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->message:" + message);

                    if ((message.indexOf("internal server error") > -1) && (responseCode == 500)) {
                        message = replaceAll(message, ",", "~");

                        reportError2(eventId, null, null, null, null, message,
                                ERROR_OCCURED, interval);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseCode + ":" + message + "]->err:[" + status + "]");

                        String errorInfo = "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + responseCode;
                        ForceSosApp.insertLogEventFull("0", "0", "0", "", errorInfo, "DataServerEvent", "handleErrorResponseCode");

                    } else if ((message.indexOf("not found") > -1) && (responseCode == 404)) {
                        message = replaceAll(message, ",", "~");

                        // The listener again receives ERROR_OCCURED followed by WS_NOT_FOUND for a
                        // matching 404.
                        reportError2(eventId, null, null, null, null, message, ERROR_OCCURED, interval);
                        reportError2(eventId, null, null, null, null, message, WS_NOT_FOUND, interval);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent["
                                + eventId + "][" + responseCode + ":" + message
                                + "]->err:[" + status + "]");

                        String errorInfo = "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + responseCode;
                        // This log call passes "404" in the fourth argument, where the 500 case
                        // passes "".
                        ForceSosApp.insertLogEventFull("0", "0", "0", "404", errorInfo, "DataServerEvent", "handleErrorResponseCode");
                    } else {
                        if ((status != -3) && (cancelled == false)) {
                            message = replaceAll(message, ",", "~");
                            reportError2(eventId, null, null, null, null, message,
                                    ERROR_OCCURED, interval);
                        } else {
                            if ((fallbackUrl != null) && (attempts2 <= maxAttempts)) {
                                sendSecondaryRequest();
                            } else {
                                message = replaceAll(message, ",", "~");
                                reportError2(eventId, null, null, null, null, message,
                                        SOCKET_TIME_OUT, interval);
                            }
                        }
                    }
                }
            } catch (NullPointerException n) {
                // As in the plain handler, both catches set status to -1 and report the caught
                // exception's text.
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E0:[" + eventId + "]:" + n.toString());

                // ERROR
                status = -1;
                message = replaceAll(n.toString(), ",", "~");
                reportError2(eventId, null, null, null, null, message,
                        ERROR_OCCURED, interval);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E1:[" + eventId + "]:" + e.toString());

                // ERROR
                status = -1;
                message = replaceAll(e.toString(), ",", "~");
                reportError2(eventId, null, null, null, null, message,
                        ERROR_OCCURED, interval);
            }
        }

        /**
         * Handles the error event from any exception or error during the communication
         * process.
         *
         * @param err The exception that occurred
         */

        protected void H(Exception err) {
            // Follows the same rules as responseHandler.H: cancelled alone, or status -3 with a
            // listener, leads to the fallback retry or to SOCKET_TIME_OUT.
            responseTime = System.currentTimeMillis();
            long interval = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleException()->timeResponse:[" + eventId + "]:" + interval + " ms");

            try {
                cancel(); // ALWAYS EXECUTE

                if (err == null) {
                    Logger.logError("DataServerEvent", "handleException" + "()->error:" + "null");
                    String errTxt = err.toString();

                    errTxt = replaceAll(errTxt, ",", "~");
                    reportError2(eventId, null, null, null, null, errTxt,
                            ERROR_OCCURED, interval);
                    return;
                }

                // cancelled is enough here as well, listener or not.
                if (((listener != null) && (status == -3)) ||
                        (cancelled == true)) {

                    if ((fallbackUrl != null) && (attempts2 <= maxAttempts)) {
                        sendSecondaryRequest();
                    } else {
                        String errTxt = err.toString();

                        errTxt = replaceAll(errTxt, ",", "~");
                        reportError2(eventId, null, null, null, null, errTxt,
                                SOCKET_TIME_OUT, interval);
                    }
                } else {
                    String errTxt = err.toString();
                    errTxt = replaceAll(errTxt, ",", "~");
                    reportError2(eventId, null, null, null, null, errTxt,
                            ERROR_OCCURED, interval);
                }
            } catch (NullPointerException n) {
                Logger.logError("DataServerEvent", "handleException()->E0:[" + eventId + "]:" + n.toString());

                // ERROR
                status = -1;
                String errTxt = err.toString();
                errTxt = replaceAll(errTxt, ",", "~");
                reportError2(eventId, null, null, null, null, errTxt,
                        ERROR_OCCURED, interval);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleException()->E1:[" + eventId + "]:" + e.toString());

                // ERROR
                status = -1;
                String errTxt = err.toString();
                errTxt = replaceAll(errTxt, ",", "~");
                reportError2(eventId, null, null, null, null, errTxt,
                        ERROR_OCCURED, interval);
            }
        }

        /**
         * Handles an IOException from the underlying stack, this is a special case of the handle
         * exception method shown above in order to generate better error messages.
         *
         * @param err The IOException that occurred
         */

        protected void I(IOException err) {
            // Sorts errors by the same phrases as responseHandler.I, in the same order:
            // "unreachable" first, then "timeoutexception".
            responseTime = System.currentTimeMillis();
            long interval = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleIOException()->timeResponse:[" + eventId + "]:" + interval + " ms");

            try {
                cancel(); // ALWAYS EXECUTE

                String errTxt;
                if (err != null) {
                    errTxt = err.toString().toLowerCase();
                } else {
                    errTxt = "";
                }

                Logger.logError("DataServerEvent", "handleIOException()->error:" + errTxt);

                int startPos = errTxt.indexOf("unreachable");
                if (startPos > -1) {
                    reportError2(eventId, null, null, null, null, errTxt,
                            ERROR_CONNECTION, interval);
                } else {
                    int startPos2 = errTxt.indexOf("timeoutexception");
                    if (startPos2 > -1) {
                        reportError2(eventId, null, null, null, null, errTxt,
                                SOCKET_TIME_OUT, interval);
                    } else {
                        // The retry branch below applies only when the listener or err is missing.
                        if ((listener != null) && (err != null)) {

                            errTxt = replaceAll(err.toString(), ",", "~");
                            reportError2(eventId, null, null, null, null, errTxt,
                                    ERROR_OCCURED, interval);
                        } else if (((listener != null) && (status == -3)) || (cancelled == true)) {

                            if ((fallbackUrl != null) && (attempts2 <= maxAttempts)) {
                                sendSecondaryRequest();
                            } else {
                                errTxt = replaceAll(err.toString(), ",", "~");
                                reportError2(eventId, null, null, null, null, errTxt,
                                        SOCKET_TIME_OUT, interval);
                            }
                        } else {
                            errTxt = replaceAll(err.toString(), ",", "~");
                            reportError2(eventId, null, null, null, null, errTxt,
                                    ERROR_OCCURED, interval);
                        }
                    }
                }
            } catch (NullPointerException n) {
                // status is left unchanged in these catches, as in the plain handler.
                Logger.logError("DataServerEvent", "handleIOException()->E1:[" + eventId + "]:" + n.toString());
                String errTxt = err.toString();
                errTxt = replaceAll(errTxt, ",", "~");
                reportError2(eventId, null, null, null, null, errTxt,
                        ERROR_OCCURED, interval);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleIOException()->E2:[" + eventId + "]:" + e.toString());

                String errTxt = err.toString();
                errTxt = replaceAll(errTxt, ",", "~");
                reportError2(eventId, null, null, null, null, errTxt,
                        ERROR_OCCURED, interval);
            }
        }

        // Adds a log line before the same autoPost check that the plain handler uses.
        protected void e0() {
            super.e0();
            Logger.logInfo("DataServerEvent", "MultipartRequest:postResponse()");
            try {
                if (autoPost) {
                    cancelProgressDialog();
                }
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "postResponse()->Error: " + e.toString());
            }
        }

        // Delegates unchanged to the superclass.
        protected void h(OutputStream os) throws IOException {
            super.h(os);
        }

        // The multipart reader parses only JSON, JSON_ENCRYPTED and JSON_IMPROVED_ENCRYPTED; the
        // other types fall through branches that read nothing.
        protected void i0(InputStream in) throws IOException {
            if (responseType != null) {
                responseTime = System.currentTimeMillis();
                long interval = responseTime - requestStartTime;
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->-----------------------------------------------------");
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->response:[" + eventId + "]:" + ((in != null) ? "ok" : "null") + ":to:" + interval + " ms");
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->-----------------------------------------------------");

                c.a.p.j jsonParser = null;
                Map<String, Object> json = null;
                b.a.a.a.a_2 jsonEncrypted = null;
                b.a.a.a.c_2 jsonEncryptedImproved2 = null;

                switch (responseType) {
                    // STRING, IMAGE, IMAGE_SCALED and, further down, JSON_IMPROVED leave the
                    // stream unread in this handler.
                    case STRING:
                        break;
                    case IMAGE:
                        break;
                    case IMAGE_SCALED:
                        break;
                    case JSON_ENCRYPTED:
                        try {
                            stopTimeOutChecker2();

                            // The checker is stopped before reading, and the raw text is unpacked
                            // by isValidDataFromServer2 before the sentinel checks.
                            responseData = Utils.readStringAnswer(in);
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->dataFromServerPackage: " + responseData);

                            responseData = isValidDataFromServer2(responseData);

                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->dataFromServerUnPackage: " + responseData);

                            // A null unpacked text makes this switch throw NullPointerException,
                            // which the catch below reports as ERROR_OCCURED.
                            switch (responseData) { // CHECK ERRORS
                                case "WRONG_RESPONSE":
                                    // As in the plain handler, WRONG_RESPONSE becomes WRONG_DATA
                                    // and sets status to -2.
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE" + ":" + responseData, WRONG_DATA, interval);
                                    status = -2;

                                    responseData = null;
                                    dataReady = false;
                                    break;
                                // Each of these three sentinel texts becomes ERROR_OCCURED, with
                                // the matched text added after the fixed prefix.
                                case "E@#*@9u3r1":
                                case "WSVC_ERR":
                                case "SQL_ERR":
                                    // NOTIFY ERROR;
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR" + ":" + responseData, ERROR_OCCURED, interval);

                                    responseData = null;
                                    dataReady = false;
                                    break;
                                default:
                                    boolean isValid = false;
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->checking valid jsonArray:[" + eventId + "]:" + responseData);
                                    // Array text goes to the b.a.a.a.a_2 constructor; other text
                                    // must also pass Utils.isJsonValid before c.a.p.j.g is tried.
                                    isValid = Utils.isJsonArrayString(responseData);

                                    if (isValid) {
                                        try {
                                            jsonEncrypted = new b.a.a.a.a_2(responseData);
                                            // if OK
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.DATA_OK: idEvent[" + eventId + "]:" + responseData);
                                            handleResponse(eventId, null, null, jsonEncrypted, null, null, DATA_OK, interval);
                                        } catch (b.a.a.a.b_2 e4) {
                                            // ERROR
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E4: " + e4.toString());
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_2: idEvent[" + eventId + "]:" + responseData + "->err:[" + status + "]");
                                            // Unlike the plain handler, a failed array parse is
                                            // sent through reportError2 with an "ERROR_OCCURED_2:"
                                            // prefix, not straight to the listener.
                                            reportError2(eventId, null, null, jsonEncrypted, null, "ERROR_OCCURED_2:" + responseData, ERROR_OCCURED, interval);
                                        }
                                    } else {
                                        // If OK
                                        if (Utils.isJsonValid(responseData)) {
                                            jsonParser = c.a.p.j.g(responseData, "json");
                                            if (jsonParser != null) {
                                                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.DATA_OK: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                                handleResponse(eventId, jsonParser, null, null, null, null, DATA_OK, interval);
                                                // ERROR
                                            } else {
                                                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_1: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                                reportError2(eventId, jsonParser, null, null, null, "ERROR_OCCURED_2:" + responseData, ERROR_OCCURED, interval);
                                            }
                                        } else {
                                            // ERROR
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_2: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                            // Text that is neither an array nor valid JSON is
                                            // reported with the "ERROR_OCCURED_23:" prefix.
                                            reportError2(eventId, null, null, null, null, "ERROR_OCCURED_23:" + responseData, ERROR_OCCURED, interval);
                                        }
                                    }
                                    // Every text that reaches the default branch sets dataReady
                                    // and resets attempts2, even when parsing failed.
                                    responseData = null;
                                    dataReady = true;
                                    attempts2 = 0;
                                    break;
                            }
                        } catch (Exception e) {
                            // ERROR
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E3: " + e.toString());
                            reportError2(eventId, jsonParser, null, jsonEncrypted, null, e.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        }
                        break;
                    case JSON:
                        try {
                            // In this handler the checker is stopped before parsing, so a failed
                            // parse does not leave it running.
                            stopTimeOutChecker2();
                            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                            // The body is decoded as UTF-8 and parsed into a Map, which c.a.p.j.h
                            // then wraps.
                            json = new c.a.k.n().s(reader);
                            jsonParser = c.a.p.j.h(json);

                            // Both the Map and the wrapper must be non-null for DATA_OK; otherwise
                            // the partial results are reported as ERROR_OCCURED.
                            if ((json != null) && (jsonParser != null)) {
                                handleResponse(eventId, jsonParser, json, null, null, null, DATA_OK, interval);
                            } else {
                                reportError2(eventId, jsonParser, json, null, null, null, ERROR_OCCURED, interval);
                            }
                        } catch (java.lang.RuntimeException re) {
                            Logger.logError("DataServerEvent", "MultipartRequest:readResponse()->E3: " + re.toString());
                            reportError2(eventId, jsonParser, json, null, null, re.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        } catch (Exception e) {
                            Logger.logError("DataServerEvent", "MultipartRequest:readResponse()->E93: " + e.toString());
                            reportError2(eventId, jsonParser, json, null, null, e.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        }
                        break;
                    case JSON_IMPROVED_ENCRYPTED:
                        try {
                            stopTimeOutChecker2();

                            // The body is read as text and unpacked by isValidDataFromServer2
                            // before the sentinel checks.
                            String answer = Utils.readStreamToString(in);
                            responseData = isValidDataFromServer2(answer);
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->dataFromServerUnPackage: " + responseData);

                            // Sentinels here are all reported as ERROR_OCCURED with null text.
                            // WRONG_RESPONSE still sets status to -2, but it is not reported as
                            // WRONG_DATA.
                            switch (responseData) { // CHECK ERRORS
                                case "WRONG_RESPONSE":
                                    reportError2(eventId, null, null, null, null, null, ERROR_OCCURED, interval);
                                    status = -2;

                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "E@#*@9u3r1":
                                case "WSVC_ERR":
                                case "SQL_ERR":
                                    // NOTIFY ERROR;
                                    reportError2(eventId, null, null, null, null, null, ERROR_OCCURED, interval);

                                    responseData = null;
                                    dataReady = false;
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");

                                    break;
                                default:
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->checking valid json:[" + eventId + "]:" + responseData);
                                    // If OK
                                    if (responseData != null) {
                                        // Builds both a b.a.a.a.c_2 and a c.a.p.j from the same
                                        // text and hands both to handleResponse as DATA_OK.
                                        jsonEncryptedImproved2 = new b.a.a.a.c_2(responseData);
                                        jsonParser = c.a.p.j.g(responseData, "json");
                                        handleResponse(eventId, jsonParser, null, null, jsonEncryptedImproved2, null, DATA_OK, interval);
                                        // ERROR
                                    } else {
                                        reportError2(eventId, null, null, null, null, null, ERROR_OCCURED, interval);
                                    }
                                    responseData = null;
                                    dataReady = true;
                                    attempts2 = 0;
                                    break;
                            }
                        } catch (java.lang.RuntimeException re) {
                            // Runtime failures, including the NullPointerException from switching
                            // on a null text, are reported with any partial results built before
                            // the failure.
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E363935: " + re.toString());
                            reportError2(eventId, jsonParser, null, null, jsonEncryptedImproved2, re.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        } catch (Exception e) {
                            // ERROR
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E9369: " + e.toString());
                            reportError2(eventId, jsonParser, null, null, jsonEncryptedImproved2, e.toString(), ERROR_OCCURED, interval);
                            responseData = null;
                        }
                        break;
                    // JSON_IMPROVED reads nothing in the multipart handler.
                    case JSON_IMPROVED:
                        break;
                    default:
                        break;
                }
            }
            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "-----------------------------------------------------");
        }
    };

    /**
     * Forwards transfer counts to the listener through onProgress. It fires only when a listener
     * and extraData exist and the count read from q() is zero or more.
     */
    public final c.a.u.g1.b_2<c.a.k.r> progressListener = new c.a.u.g1.b_2<c.a.k.r>() {
        @Override
        public void L(c.a.k.r evt) {
            if (evt != null) {
                // The three values come from n(), q() and t() on the event and are copied into
                // extraData under the keys used below.
                int totalLength = evt.n();
                int dataTransmitted = evt.q();
                int dataTransmittedReceived = evt.t();

                if ((listener != null) && (extraData != null) && (dataTransmitted >= 0)) {
                    try {
                        // The keys are written exactly as spelled here, so any reader of extraData
                        // must use the same spelling.
                        extraData.z("lengh", totalLength);
                        extraData.z("dataPorcentage", dataTransmitted);
                        extraData.z("dataTxRx", dataTransmittedReceived);

                        listener.onProgress(eventId, extraData);
                        // Only an exact 100 triggers the call to K; a count that jumps past 100 or
                        // never reaches it leaves the listener attached.
                        if (dataTransmitted == 100) {
                            // transfer complete: stop listening to progress
                            connection2.K(this);
                        }
                    } catch (b.a.a.a.b_2 e) {
                        // A failure while writing a key is only logged, so onProgress is skipped
                        // for that event.
                        Logger.logError("DataServerEvent", "progressListener()->Error   :" + e.toString());
                    }
                }
            }
        }
    };

}
