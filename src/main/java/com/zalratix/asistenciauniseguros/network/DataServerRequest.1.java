package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.network.RequestCallback.RequestEvent;
import com.zalratix.asistenciauniseguros.ui.ProgressDialog;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

/**
 * Implements Runnable so the constructor can wrap the instance in the worker Thread under the
 * caller's name; nothing in the constructor starts that thread.
 */
public class DataServerRequest implements Runnable {

    /**
     * Picks which of the two request objects is involved; the constructor in this class fixes it
     * to GET, both in the httpMethod field and in the argument given to prepareRequest.
     */
    public enum HttpMethod {
        POST,
        GET
    }

    /**
     * Chooses the decoding branch in i0. connectionRequest has cases for JSON_ENCRYPTED, JSON,
     * IMAGE, IMAGE_SCALED, IMAGE_SAVED and JSON_IMPROVED. multipartRequest has cases only for
     * JSON_ENCRYPTED, JSON and JSON_IMPROVED_ENCRYPTED. Any other value reaches a default that
     * only logs the closing separator, so the caller gets no callback for it from that object.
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
     * Static, so it is computed once when the class is loaded, from a fixed byte string through
     * c.a.v.b_2.d, and every instance shares the same value.
     */
    private static String cipherKey = c.a.v.b_2.d("USERNAME:PASSWORD".getBytes());
    private static final Object lock = new Object();                // Object used for locking.
    /**
     * Set false on every error path in errorListener and when an encrypted response is rejected by
     * its markers. Set true once an encrypted response passes the marker checks, whether or not
     * the JSON parse that follows succeeds, unless an exception escapes first.
     */
    private volatile boolean dataReady;
    private RequestCallback listener = null;                        // A pointer to our listener.
    private String url = "";                                        // main server url.
    /**
     * Passed as the first argument of every listener call and printed in every log line, so each
     * result and log entry can be matched to this request when several run at once.
     */
    private int eventId = 0;
    private int eventType = 0;
    private Thread worker = null;                                   // main thread for our network execution.
    private int timeoutMillis = 0;                                  // timeout value in millis secs.
    /**
     * Shared by the handlers and the timeout checker. The handlers treat -3 as a request still
     * waiting on the checker. i0 writes -2 after a WRONG_RESPONSE, and every error path writes -1
     * as the reset value. The checker keeps sleeping only while status is neither -1 nor -2, so
     * writing either one ends its wait at the next check.
     */
    private volatile int status = -1;
    /**
     * i0 resets it to 0 after an encrypted response passes its marker checks. With the default
     * maxAttempts of 2, the fallback test attempts2 <= maxAttempts passes for 0, 1 and 2 and fails
     * from 3 on.
     */
    private volatile int attempts2 = 0;                             // previous attempts to retry request
    private volatile int maxAttempts = 2;                           // maximum attempts to retry request
    /**
     * In this class only the progress listener reads it, passing itself to K once a transfer
     * reports 100 percent; volatile so that listener, which may run on another thread, sees the
     * latest value written.
     */
    private volatile c.a.k.s connection2 = null;
    private volatile Thread timeoutThread = null;
    private volatile boolean cancelled = false;
    private volatile boolean timedOut = false;
    private boolean enabled = true;
    private String serverData = null;
    private String baseUrl = null;
    /**
     * When null, every path that finds a pending timeout reports SOCKET_TIME_OUT at once, because
     * the fallback test needs a non-null fallbackUrl before it looks at attempts2.
     */
    private String fallbackUrl = null;
    private String threadName = null;
    private String token = null;
    /**
     * Used as the message argument in the three errorListener reports; this constructor leaves it
     * null.
     */
    private String response = null;
    private ProgressDialog progressDialog = null;
    private c.a.u.z activity = null;
    private CommandHandler commandHandler = null;
    private int requestMethod = 0;
    private char buttonMask = '\0';
    private String title = null;
    private boolean autoClose = true;
    private String message = null;
    private String baseUrl2 = null;
    private ServerConnection connection = null;
    /**
     * Holds the decoded picture for the IMAGE and IMAGE_SCALED branches so the Runnables handed to
     * c.a.u.j.a can read it after i0 has returned. The error callbacks in all image branches pass
     * this field as it stands, which may be null or an image stored for an earlier response.
     */
    private c.a.u.c0 image = null;
    /**
     * Record the progress listener writes three counters into before passing it to onProgress, and
     * which onImageWithData receives unchanged; while it is null the progress listener forwards
     * nothing.
     */
    private b.a.a.a.c_2 extraData = null;
    private boolean shouldWrite = false;
    /**
     * imageWidth, imageHeight, imagePath, overwrite and imageFormat are passed unchanged to the
     * AppUtils scale and save helpers in the IMAGE_SCALED and IMAGE_SAVED branches of i0.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private String imagePath = null;
    private boolean overwrite = false;
    /**
     * Every handler computes timeResponse as endTime minus this value, and stamps endTime itself
     * on entry, so each report carries the milliseconds from startTime to the moment that handler
     * began.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    private String imageFormat = "jpeg";
    private ResponseType responseType = ResponseType.STRING;
    private HttpMethod httpMethod;
    /**
     * These final fields are assigned inside the constructor as anonymous classes. Their bodies
     * read the instance fields when they run, not when they are created, so they still see
     * listener, eventId, url and the other values that the constructor assigns after building
     * them.
     */
    private final c.a.u.g1.b_2 errorListener;
    private final Runnable timeOutChecker;
    private final c.a.k.f connectionRequest;
    private final c.a.k.q multipartRequest;
    public final c.a.u.g1.b_2<c.a.k.r> progressListener;

    /**
     * Builds all handler objects first, then stores the arguments. Both url and baseUrl start as
     * the given URL, the worker Thread is created under the given name but not started, and
     * prepareRequest runs last.
     */
    public DataServerRequest(RequestCallback caller, String name, String url, int id, int timeOutMillis, ResponseType responseType) {
        // method is never reassigned, so httpMethod and the argument to prepareRequest are both
        // GET for every request built by this constructor.
        HttpMethod method = HttpMethod.GET;
        httpMethod = method;
        // Classifies a failure event by the lower-cased text of its m() value. Text containing
        // unreachable gives ERROR_CONNECTION, text containing timeoutexception gives
        // SOCKET_TIME_OUT, and anything else gives ERROR_OCCURED. With no listener nothing is
        // reported, but dataReady and status are still reset.
        errorListener = new c.a.u.g1.b_2() {
            String tag = "actionErrorListener";

            @Override
            public void L(c.a.u.g1.a_2 evt) {
                // endTime is taken before any classification, so timeResponse measures from
                // startTime to the moment this listener was entered.
                endTime = System.currentTimeMillis();
                long timeResponse = endTime - startTime;
                AppLog.logInfo("DataServerEvent", tag + "()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
                try {
                    // The cast needs a c.a.k.r event; any other type throws ClassCastException,
                    // which the generic catch reports as ERROR_OCCURED. A null evt passes the
                    // cast, skips the block below and also skips the a() call.
                    c.a.k.r networkEvent = (c.a.k.r) evt;
                    if (networkEvent != null) {
                        String errorMessage = networkEvent.o();
                        int errorCode = networkEvent.s();
                        // Lower-casing makes the substring tests below case-insensitive; for
                        // example, text naming java.net.SocketTimeoutException becomes
                        // java.net.sockettimeoutexception and matches the second test.
                        String error = networkEvent.m().toString().toLowerCase();
                        AppLog.logError("DataServerEvent", tag + "()->errorMessage:" + errorMessage);
                        AppLog.logError("DataServerEvent", tag + "()->errorCode   :" + errorCode);
                        AppLog.logError("DataServerEvent", tag + "()->error       :" + error);
                        // Resetting status to -1 before reporting lets the timeout checker leave
                        // its loop at its next check instead of running to the full timeout.
                        dataReady = false;
                        status = -1;
                        if (listener != null) {
                            // The tests run in this order, so text that contains both unreachable
                            // and timeoutexception is reported only as ERROR_CONNECTION.
                            if (error.indexOf("unreachable") > -1) {
                                reportError2(eventId, null, null, null, null, response, RequestEvent.ERROR_CONNECTION, timeResponse);
                                AppLog.logError("DataServerEvent",
                                        tag + "()->EVENT.ERROR_CONNECTION: idEvent[" + eventId + "][" + error + "]");
                            } else if (error.indexOf("timeoutexception") > -1) {
                                reportError2(eventId, null, null, null, null, response, RequestEvent.SOCKET_TIME_OUT, timeResponse);
                                AppLog.logError("DataServerEvent",
                                        tag + "()->EVENT.SOCKET_TIME_OUT: idEvent[" + eventId + "][" + error + "]");
                            } else {
                                reportError2(eventId, null, null, null, null, response, RequestEvent.ERROR_OCCURED, timeResponse);
                                AppLog.logError("DataServerEvent",
                                        tag + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + error + "]");
                            }
                        }
                    }
                    // a() is called on the original event after classification, whether or not a
                    // listener was present.
                    if (evt != null) {
                        evt.a();
                    }
                } catch (NullPointerException ex) {
                    AppLog.logError("DataServerEvent", tag + "()->E0:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, response, RequestEvent.ERROR_OCCURED, timeResponse);
                } catch (Exception ex) {
                    AppLog.logError("DataServerEvent", tag + "()->E1:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, response, RequestEvent.ERROR_OCCURED, timeResponse);
                }
            }
        };
        // Runs as a polling loop over status. It sleeps in one-second steps only while status is
        // neither -1 nor -2. It leaves when a check finds -1 or -2, when the count reaches the
        // bound, or on any caught exception. It then decides between a fallback send, a
        // SOCKET_TIME_OUT report or nothing, and always ends by calling cancelProgressDialog.
        timeOutChecker = new Runnable() {
            String tag = "rTimeOutChecker";

            @Override
            public void run() {
                AppLog.logInfo("DataServerEvent",
                        tag + "()->STARTING TIME OUT CHECKER REPONSE: idEvent:[" + eventId + "]:[" + timeoutMillis + "]");
                // waits one second at a time while the request is still pending
                int seconds = 1;
                // Integer division sets the bound. With timeoutMillis 5000 the bound is 5000/1000
                // + 1 = 6, so seconds runs from 1 up to 6 and the checker sleeps at most five
                // times. With timeoutMillis 500 the bound is 1, and the loop body never runs.
                while (seconds < timeoutMillis / 1000 + 1) {
                    try {
                        // The test after the sleep decides between another round (continue) and
                        // falling through to the break. An interrupt during the sleep lands in the
                        // InterruptedException catch, which forces status to -1 and leaves the
                        // loop as well.
                        if (status != -1 && status != -2) {
                            seconds++;
                            Thread.sleep(1000L);
                            if (status != -1 && status != -2) {
                                continue;
                            }
                        }
                    } catch (NullPointerException ex) {
                        status = -1;
                        AppLog.logInfo("DataServerEvent",
                                tag + "()->: idEvent:[" + eventId + "]->Stopping->count:[" + seconds + " Secs]->err:["
                                + status + "]NP");
                    } catch (SecurityException ex) {
                        status = -1;
                        AppLog.logInfo("DataServerEvent",
                                tag + "()->: idEvent:[" + eventId + "]->Stopping->count:[" + seconds + " Secs]->err:["
                                + status + "]SE");
                    } catch (RuntimeException ex) {
                        status = -1;
                        AppLog.logInfo("DataServerEvent",
                                "rTimeOutChecker()->: idEvent:[" + eventId + "]->Stopping->count:[" + seconds
                                + " Secs]->err:[" + status + "]RE");
                    } catch (InterruptedException ex) {
                        status = -1;
                        AppLog.logInfo("DataServerEvent",
                                tag + "()->: idEvent:[" + eventId + "]:Stopping->count:[" + seconds + " Secs]->err:["
                                + status + "]IE");
                    }
                    // Reached on the first pass whose status is -1 or -2 and after any caught
                    // exception; the loop repeats only through the continue above.
                    break;
                }
                AppLog.logInfo("DataServerEvent", tag + "()->-----------------------------------------------------");
                AppLog.logInfo("DataServerEvent",
                        tag + "()->TIME OUT CHECKER REPONSE:idEvent:[" + eventId + "][" + status + "]->["
                        + timeoutMillis + "][" + seconds + " secs]");
                AppLog.logInfo("DataServerEvent", tag + "()->-----------------------------------------------------");
                // Java binds && tighter than ||, so this reads (listener != null && status == -3)
                // || timedOut. A true timedOut alone is enough to enter the branch, even with no
                // listener.
                if (listener != null && status == -3 || timedOut) {
                    // status goes back to -1 before either the fallback send or the timeout
                    // report, so the other handlers no longer see -3 as a pending timeout.
                    status = -1;
                    // A fallback URL with attempts2 at 0, 1 or 2 leads to a new send instead of a
                    // report. Once attempts2 passes maxAttempts, or when there is no fallback URL,
                    // the timeout is reported.
                    if (fallbackUrl != null && attempts2 <= maxAttempts) {
                        sendSecondaryRequest();
                    } else {
                        // Elapsed time is measured at the moment the checker gives up; with a 5000
                        // ms timeout that is roughly 5000 ms after startTime, plus any delay
                        // before the checker began.
                        endTime = System.currentTimeMillis();
                        long timeResponse = endTime - startTime;
                        AppLog.logInfo("DataServerEvent", tag + "()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
                        AppLog.logInfo("DataServerEvent",
                                tag + "()->idEvent:[" + eventId + "]:START SOCKET_TIME_OUT AT:[" + seconds + " secs]");
                        // A checker timeout fills neither the payload slots nor the message; only
                        // the event code and the elapsed time carry information.
                        reportError2(eventId, null, null, null, null, null, RequestEvent.SOCKET_TIME_OUT, timeResponse);
                        AppLog.logInfo("DataServerEvent",
                                tag + "()->idEvent:[" + eventId + "]:END SOCKET_TIME_OUT AT  :[" + seconds + " secs]");
                    }
                }
                // Runs on every exit: after an early stop, after a fallback send, after a timeout
                // report, and when no branch applied.
                cancelProgressDialog();
            }
        };
        connectionRequest = new c.a.k.f() {
            @Override
            protected void G(int code, String msg) {
                endTime = System.currentTimeMillis();
                long timeResponse = endTime - startTime;
                AppLog.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
                try {
                    cancelProgressDialog();
                    if (listener != null) {
                        String text;
                        // A null message becomes an empty string so the indexOf tests below cannot
                        // throw.
                        if (msg != null) {
                            text = msg.toLowerCase();
                        } else {
                            text = "";
                        }
                        AppLog.logInfo("DataServerEvent", "handleErrorResponseCode()->code   :" + code);
                        AppLog.logInfo("DataServerEvent", "handleErrorResponseCode()->message:" + text);
                        // Both text and code must match: a 500 whose message lacks internal server
                        // error falls through to the later branches, as does a 404 whose message
                        // lacks not found.
                        if (text.indexOf("internal server error") > -1 && code == 500) {
                            String cleaned = DataServerRequest.replaceAll(text, ",", "~");
                            reportError2(eventId, null, null, null, null, cleaned, RequestEvent.ERROR_OCCURED, timeResponse);
                            AppLog.logError("DataServerEvent",
                                    "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + code
                                    + ":" + cleaned + "]->err:[" + status + "]");
                            // Writes a log event with zero in the first three slots and the event
                            // id and code inside the message text.
                            ForceSosApp.insertLogEventFull("0", "0", "0", "",
                                    "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + code,
                                    "DataServerEvent", "handleErrorResponseCode");
                        } else if (text.indexOf("not found") > -1 && code == 404) {
                            String cleaned = DataServerRequest.replaceAll(text, ",", "~");
                            reportError2(eventId, null, null, null, null, cleaned, RequestEvent.ERROR_OCCURED, timeResponse);
                            // A 404 produces two reports for the same event, ERROR_OCCURED first
                            // and then WS_NOT_FOUND, so a listener that acts on every event code
                            // is called twice.
                            reportError2(eventId, null, null, null, null, cleaned, RequestEvent.WS_NOT_FOUND, timeResponse);
                            AppLog.logError("DataServerEvent",
                                    "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + code
                                    + ":" + cleaned + "]->err:[" + status + "]");
                            ForceSosApp.insertLogEventFull("0", "0", "0", "",
                                    "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + code,
                                    "DataServerEvent", "handleErrorResponseCode");
                        } else if (status != -3 && !timedOut) {
                            reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(text, ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                        } else if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(text, ",", "~"), RequestEvent.SOCKET_TIME_OUT, timeResponse);
                        }
                    }
                } catch (NullPointerException ex) {
                    AppLog.logError("DataServerEvent", "handleErrorResponseCode()->E0:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(ex.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                } catch (Exception ex) {
                    AppLog.logError("DataServerEvent", "handleErrorResponseCode()->E1:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(ex.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                }
            }

            @Override
            protected void H(Exception err) {
                endTime = System.currentTimeMillis();
                long timeResponse = endTime - startTime;
                AppLog.logInfo("DataServerEvent", "handleException()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
                try {
                    cancelProgressDialog();
                    if (err == null) {
                        AppLog.logError("DataServerEvent", "handleException()->error:null");
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                        return;
                    }
                    if (listener != null && status == -3 || timedOut) {
                        if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.SOCKET_TIME_OUT,
                                    timeResponse);
                        }
                    } else {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                    }
                } catch (NullPointerException ex) {
                    AppLog.logError("DataServerEvent", "handleException()->E0:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                } catch (Exception ex) {
                    AppLog.logError("DataServerEvent", "handleException()->E1:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                }
            }

            @Override
            protected void I(IOException err) {
                endTime = System.currentTimeMillis();
                long timeResponse = endTime - startTime;
                AppLog.logInfo("DataServerEvent", "handleIOException()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
                try {
                    cancelProgressDialog();
                    // Throwable.toString includes the class name, so a
                    // java.net.SocketTimeoutException matches the timeoutexception test even when
                    // it carries no message.
                    String error = err != null ? err.toString().toLowerCase() : "";
                    AppLog.logError("DataServerEvent", "handleIOException()->error:" + error);
                    if (error.indexOf("unreachable") > -1) {
                        reportError2(eventId, null, null, null, null, error, RequestEvent.ERROR_CONNECTION, timeResponse);
                    } else if (error.indexOf("timeoutexception") > -1) {
                        reportError2(eventId, null, null, null, null, error, RequestEvent.SOCKET_TIME_OUT, timeResponse);
                    } else if (listener != null && err != null) {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                    } else if (listener != null && status == -3 || timedOut) {
                        if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.SOCKET_TIME_OUT,
                                    timeResponse);
                        }
                    } else {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                    }
                } catch (NullPointerException ex) {
                    AppLog.logError("DataServerEvent", "handleIOException()->E1:[" + eventId + "]:" + ex.toString());
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                } catch (Exception ex) {
                    AppLog.logError("DataServerEvent", "handleIOException()->E2:[" + eventId + "]:" + ex.toString());
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                }
            }

            @Override
            protected void e0() {
                super.e0();
                try {
                    if (autoClose) {
                        cancel();
                    }
                } catch (Exception ex) {
                    AppLog.logError("DataServerEvent", "ConnectionRequest:postResponse()->Error: " + ex.toString());
                }
            }

            @Override
            protected void h(OutputStream stream) throws IOException {
                super.h(stream);
            }

            @Override
            protected void i0(InputStream stream) throws IOException {
                if (DataServerRequest.this.responseType != null) {
                    endTime = System.currentTimeMillis();
                    long timeResponse = endTime - startTime;
                    AppLog.logInfo("DataServerEvent",
                            "ConnectionRequest:readResponse()->-----------------------------------------------------");
                    AppLog.logInfo("DataServerEvent",
                            "ConnectionRequest:readResponse()->response:[" + eventId + "]:"
                            + (stream != null ? "ok" : "null") + ":to:" + timeResponse + " ms");
                    AppLog.logInfo("DataServerEvent",
                            "ConnectionRequest:readResponse()->-----------------------------------------------------");
                    // result and map are declared outside the branches so the catches can pass on
                    // whatever had been built before the failure.
                    c.a.p.j result = null;
                    Map<String, Object> map = null;
                    switch (DataServerRequest.this.responseType) {
                        // Reads the whole body into serverData, logs it, and passes it to
                        // unpackData. The text that comes back is matched exactly against marker
                        // strings: WRONG_RESPONSE gives WRONG_DATA and status -2, the three
                        // server-error markers give ERROR_OCCURED, and any other text is parsed as
                        // a JSON array or a JSON object.
                        case JSON_ENCRYPTED:
                            {
                                b.a.a.a.a_2 dataList = null;
                                try {
                                    // Called here before the read, whereas the JSON branch calls
                                    // stopTimeOutChecker2 only after a successful parse.
                                    stopTimeOutChecker2();
                                    serverData = AppUtils.readStreamToString(stream);
                                    AppLog.logInfo("DataServerEvent",
                                            "ConnectionRequest:readResponse()->dataFromServerPackage: " + serverData);
                                    serverData = unpackData(serverData);
                                    AppLog.logInfo("DataServerEvent",
                                            "ConnectionRequest:readResponse()->dataFromServerUnPackage: " + serverData);
                                    // A switch on a String throws NullPointerException when the
                                    // value is null; here that would land in the catch below and
                                    // be reported as ERROR_OCCURED.
                                    switch (serverData) {
                                        case "WRONG_RESPONSE":
                                            reportError2(eventId, null, null, null, null,
                                                    "ERROR_SERVER.WRONG_RESPONSE:" + serverData,
                                                    RequestEvent.WRONG_DATA, timeResponse);
                                            // Setting status to -2 ends the timeout checker's wait
                                            // at its next check, just as -1 would.
                                            status = -2;
                                            serverData = null;
                                            dataReady = false;
                                            break;
                                        // The three labels share one report. The match is exact,
                                        // so a payload that only contains one of these markers
                                        // somewhere goes to the default branch.
                                        case "E@#*@9u3r1":
                                        case "WSVC_ERR":
                                        case "SQL_ERR":
                                            reportError2(eventId, null, null, null, null,
                                                    "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + serverData,
                                                    RequestEvent.ERROR_OCCURED, timeResponse);
                                            serverData = null;
                                            dataReady = false;
                                            break;
                                        default:
                                            AppLog.logInfo("DataServerEvent",
                                                    "ConnectionRequest:readResponse()->checking valid jsonArray:["
                                                    + eventId + "]:" + serverData);
                                            // AppUtils.isJsonArray routes the text. An array is
                                            // built as b.a.a.a.a_2 and passed in the fourth slot
                                            // of reportData. Any other text goes through c.a.p.j.g
                                            // with the json format name and is passed in the
                                            // second slot.
                                            if (AppUtils.isJsonArray(serverData)) {
                                                try {
                                                    dataList = new b.a.a.a.a_2(serverData);
                                                    AppLog.logInfo("DataServerEvent",
                                                            "ConnectionRequest:readResponse()->EVENT.DATA_OK: idEvent["
                                                            + eventId + "]:" + serverData + "->err:[" + status + "]");
                                                    reportData(eventId, null, null, dataList, null, null, RequestEvent.DATA_OK, timeResponse);
                                                } catch (b.a.a.a.b_2 ex) {
                                                    AppLog.logInfo("DataServerEvent",
                                                            "ConnectionRequest:readResponse()->E4: " + ex.toString());
                                                    // A failed array parse calls onJsonArray directly
                                                    // with ERROR_OCCURED and the still-null dataList,
                                                    // without going through reportError2.
                                                    listener.onJsonArray(eventId, dataList, RequestEvent.ERROR_OCCURED);
                                                }
                                            } else {
                                                result = c.a.p.j.g(serverData, "json");
                                                if (result != null) {
                                                    AppLog.logInfo("DataServerEvent",
                                                            "ConnectionRequest:readResponse()->EVENT.DATA_OK: idEvent["
                                                            + eventId + "]:" + serverData + "->err:[" + status + "]");
                                                    reportData(eventId, result, null, null, null, null, RequestEvent.DATA_OK, timeResponse);
                                                } else {
                                                    AppLog.logInfo("DataServerEvent",
                                                            "ConnectionRequest:readResponse()->EVENT.ERROR_OCCURED: idEvent["
                                                            + eventId + "]:[" + serverData + "]->err:[" + status + "]");
                                                    // When c.a.p.j.g returns null, only onResult hears
                                                    // of it, with the null result and ERROR_OCCURED.
                                                    listener.onResult(eventId, result, RequestEvent.ERROR_OCCURED);
                                                }
                                            }
                                            // These lines run after either parse outcome, so
                                            // dataReady becomes true and attempts2 returns to 0
                                            // even when ERROR_OCCURED was just sent; only an
                                            // exception skips them.
                                            serverData = null;
                                            dataReady = true;
                                            attempts2 = 0;
                                            break;
                                    }
                                } catch (Exception ex) {
                                    AppLog.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + ex.toString());
                                    reportError2(eventId, result, null, dataList, null, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                }
                                break;
                            }
                        // Reads the body as UTF-8 through c.a.k.n().s into a Map, then builds a
                        // c.a.p.j from that map. DATA_OK needs both to be non-null.
                        // stopTimeOutChecker2 is called only on that success path.
                        case JSON:
                            {
                                c.a.p.j jsonResult = null;
                                try {
                                    // Naming UTF-8 explicitly keeps the decode independent of the
                                    // platform's default charset.
                                    InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                                    map = new c.a.k.n().s(reader);
                                    jsonResult = c.a.p.j.h(map);
                                    if (map != null && jsonResult != null) {
                                        stopTimeOutChecker2();
                                        reportData(eventId, jsonResult, map, null, null, null, RequestEvent.DATA_OK, timeResponse);
                                    } else {
                                        reportError2(eventId, jsonResult, map, null, null, null, RequestEvent.ERROR_OCCURED, timeResponse);
                                    }
                                } catch (RuntimeException ex) {
                                    AppLog.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + ex.toString());
                                    reportError2(eventId, jsonResult, map, null, null, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                } catch (Exception ex) {
                                    AppLog.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E93: " + ex.toString());
                                    reportError2(eventId, jsonResult, map, null, null, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                }
                                break;
                            }
                        // Decodes the stream with c.a.u.w.l0 into the image field, then hands the
                        // listener call to c.a.u.j.a as a Runnable. The Runnable reads the field
                        // when it runs and reports DATA_OK only if it is non-null. The break
                        // inside both the try and the catch keeps control from falling into
                        // IMAGE_SCALED.
                        case IMAGE:
                            try {
                                stopTimeOutChecker2();
                                image = c.a.u.w.l0(stream);
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (image != null) {
                                            listener.onImage(eventId, image, RequestEvent.DATA_OK);
                                        } else {
                                            listener.onImage(eventId, image, RequestEvent.ERROR_OCCURED);
                                        }
                                    }
                                });
                                break;
                            } catch (IOException ex) {
                                AppLog.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + ex.toString());
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImage(eventId, image, RequestEvent.ERROR_OCCURED);
                                    }
                                });
                                break;
                            }
                        // AppUtils.useUiThreadForImages picks one of two paths. When it is false,
                        // scaling straight from the stream happens here and only the callbacks are
                        // posted. When it is true, the image is decoded here and the scaling runs
                        // inside the posted Runnable. Either way onImage and onImageWithData are
                        // called with the same status, and extraData is passed unchanged.
                        case IMAGE_SCALED:
                            try {
                                stopTimeOutChecker2();
                                // On this path createScaledImage does the scaling on the thread
                                // that is reading the response, and the tsi line logs how long it
                                // took.
                                if (!AppUtils.useUiThreadForImages()) {
                                    long startScale = System.currentTimeMillis();
                                    image = AppUtils.createScaledImage(stream, imageFormat, imageWidth, imageHeight, imagePath, overwrite);
                                    AppLog.logInfo("DataServerEvent",
                                            "ConnectionRequest:readResponse()->tsi: "
                                            + (System.currentTimeMillis() - startScale) + " ms");
                                    c.a.u.j.a(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (image != null) {
                                                listener.onImage(eventId, image, RequestEvent.DATA_OK);
                                                listener.onImageWithData(eventId, image, extraData, RequestEvent.DATA_OK);
                                            } else {
                                                listener.onImage(eventId, image, RequestEvent.ERROR_OCCURED);
                                                listener.onImageWithData(eventId, image, extraData, RequestEvent.ERROR_OCCURED);
                                            }
                                        }
                                    });
                                    break;
                                }
                                // On the other path only the decode runs here; the Runnable below
                                // scales with -1 and true as the extra arguments and logs the same
                                // tsi timing itself.
                                image = c.a.u.w.l0(stream);
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        long startScale = System.currentTimeMillis();
                                        // The scaled result goes into a local, so the image field
                                        // keeps the unscaled decode and the callbacks receive the
                                        // local.
                                        c.a.u.c0 scaled = AppUtils.scaleImage(image, imageFormat, imageWidth, imageHeight, -1,
                                                imagePath, true);
                                        long endScale = System.currentTimeMillis();
                                        AppLog.logInfo("DataServerEvent",
                                                "ConnectionRequest:readResponse()->tsi: " + (endScale - startScale) + " ms");
                                        if (scaled != null) {
                                            listener.onImage(eventId, scaled, RequestEvent.DATA_OK);
                                            listener.onImageWithData(eventId, scaled, extraData, RequestEvent.DATA_OK);
                                        } else {
                                            listener.onImage(eventId, scaled, RequestEvent.ERROR_OCCURED);
                                            listener.onImageWithData(eventId, scaled, extraData, RequestEvent.ERROR_OCCURED);
                                        }
                                    }
                                });
                                break;
                            } catch (Exception ex) {
                                AppLog.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + ex.toString());
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImage(eventId, image, RequestEvent.ERROR_OCCURED);
                                        listener.onImageWithData(eventId, image, extraData, RequestEvent.ERROR_OCCURED);
                                    }
                                });
                                break;
                            }
                        // Decodes into a final local rather than the image field, so the posted
                        // Runnables capture this response's image directly. When
                        // useUiThreadForImages is false, the image is saved here before the
                        // callbacks are posted. When it is true, it is saved inside the posted
                        // Runnable just before the callbacks.
                        case IMAGE_SAVED:
                            try {
                                stopTimeOutChecker2();
                                long startLoad = System.currentTimeMillis();
                                final c.a.u.c0 savedImage = c.a.u.w.l0(stream);
                                AppLog.logInfo("DataServerEvent",
                                        "ConnectionRequest:readResponse()->tsi: "
                                        + (System.currentTimeMillis() - startLoad) + " ms");
                                if (!AppUtils.useUiThreadForImages()) {
                                    AppUtils.saveImage(savedImage, imageFormat, imagePath, overwrite);
                                    c.a.u.j.a(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (savedImage != null) {
                                                listener.onImage(eventId, savedImage, RequestEvent.DATA_OK);
                                                listener.onImageWithData(eventId, savedImage, extraData, RequestEvent.DATA_OK);
                                            } else {
                                                listener.onImage(eventId, savedImage, RequestEvent.ERROR_OCCURED);
                                                listener.onImageWithData(eventId, savedImage, extraData, RequestEvent.ERROR_OCCURED);
                                            }
                                        }
                                    });
                                    break;
                                }
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.saveImage(savedImage, imageFormat, imagePath, overwrite);
                                        if (savedImage != null) {
                                            listener.onImage(eventId, savedImage, RequestEvent.DATA_OK);
                                            listener.onImageWithData(eventId, savedImage, extraData, RequestEvent.DATA_OK);
                                        } else {
                                            listener.onImage(eventId, savedImage, RequestEvent.ERROR_OCCURED);
                                            listener.onImageWithData(eventId, savedImage, extraData, RequestEvent.ERROR_OCCURED);
                                        }
                                    }
                                });
                                break;
                            } catch (Exception ex) {
                                AppLog.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + ex.toString());
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImage(eventId, image, RequestEvent.ERROR_OCCURED);
                                        listener.onImageWithData(eventId, image, extraData, RequestEvent.ERROR_OCCURED);
                                    }
                                });
                                break;
                            }
                        // Reads the body as text with AppUtils.readText. Null text reports
                        // ERROR_OCCURED to onJsonObject and breaks out of the switch, without
                        // stopping the timeout checker. Non-null text stops the checker before
                        // b.a.a.a.c_2 parses it, and a successful parse goes straight to
                        // onJsonObject rather than through reportData.
                        case JSON_IMPROVED:
                            {
                                b.a.a.a.c_2 jsonObject = null;
                                try {
                                    String text = AppUtils.readText(stream);
                                    if (text == null) {
                                        listener.onJsonObject(eventId, null, RequestEvent.ERROR_OCCURED);
                                        break;
                                    }
                                    stopTimeOutChecker2();
                                    jsonObject = new b.a.a.a.c_2(text);
                                    listener.onJsonObject(eventId, jsonObject, RequestEvent.DATA_OK);
                                } catch (RuntimeException ex) {
                                    AppLog.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E363935: " + ex.toString());
                                    reportError2(eventId, null, null, null, jsonObject, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                } catch (Exception ex) {
                                    AppLog.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E9369: " + ex.toString());
                                    reportError2(eventId, null, null, null, jsonObject, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                }
                                break;
                            }
                        // STRING and JSON_IMPROVED_ENCRYPTED land here, so this object sends no
                        // callback for them.
                        default:
                            break;
                    }
                }
                AppLog.logInfo("DataServerEvent",
                        "ConnectionRequest:readResponse()->-----------------------------------------------------");
            }
        };
        multipartRequest = new c.a.k.q() {
            @Override
            protected void G(int code, String msg) {
                endTime = System.currentTimeMillis();
                long timeResponse = endTime - startTime;
                AppLog.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
                try {
                    cancelProgressDialog();
                    if (listener != null) {
                        String text;
                        if (msg != null) {
                            text = msg.toLowerCase();
                        } else {
                            text = "";
                        }
                        AppLog.logInfo("DataServerEvent", "handleErrorResponseCode()->code   :" + code);
                        AppLog.logInfo("DataServerEvent", "handleErrorResponseCode()->message:" + text);
                        if (text.indexOf("internal server error") > -1 && code == 500) {
                            String cleaned = DataServerRequest.replaceAll(text, ",", "~");
                            reportError2(eventId, null, null, null, null, cleaned, RequestEvent.ERROR_OCCURED, timeResponse);
                            AppLog.logError("DataServerEvent",
                                    "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + code
                                    + ":" + cleaned + "]->err:[" + status + "]");
                            ForceSosApp.insertLogEventFull("0", "0", "0", "",
                                    "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + code,
                                    "DataServerEvent", "handleErrorResponseCode");
                        } else if (text.indexOf("not found") > -1 && code == 404) {
                            String cleaned = DataServerRequest.replaceAll(text, ",", "~");
                            reportError2(eventId, null, null, null, null, cleaned, RequestEvent.ERROR_OCCURED, timeResponse);
                            reportError2(eventId, null, null, null, null, cleaned, RequestEvent.WS_NOT_FOUND, timeResponse);
                            AppLog.logError("DataServerEvent",
                                    "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + code
                                    + ":" + cleaned + "]->err:[" + status + "]");
                            // The fourth argument here is 404, where the 500 path and the
                            // connection handler's 404 path pass an empty string.
                            ForceSosApp.insertLogEventFull("0", "0", "0", "404",
                                    "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + code,
                                    "DataServerEvent", "handleErrorResponseCode");
                        } else if (status != -3 && !timedOut) {
                            reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(text, ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                        } else if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(text, ",", "~"), RequestEvent.SOCKET_TIME_OUT, timeResponse);
                        }
                    }
                } catch (NullPointerException ex) {
                    AppLog.logError("DataServerEvent", "handleErrorResponseCode()->E0:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(ex.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                } catch (Exception ex) {
                    AppLog.logError("DataServerEvent", "handleErrorResponseCode()->E1:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(ex.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                }
            }

            @Override
            protected void H(Exception err) {
                endTime = System.currentTimeMillis();
                long timeResponse = endTime - startTime;
                AppLog.logInfo("DataServerEvent", "handleException()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
                try {
                    cancelProgressDialog();
                    if (err == null) {
                        AppLog.logError("DataServerEvent", "handleException()->error:null");
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                        return;
                    }
                    if (listener != null && status == -3 || timedOut) {
                        if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.SOCKET_TIME_OUT,
                                    timeResponse);
                        }
                    } else {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                    }
                } catch (NullPointerException ex) {
                    AppLog.logError("DataServerEvent", "handleException()->E0:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                } catch (Exception ex) {
                    AppLog.logError("DataServerEvent", "handleException()->E1:[" + eventId + "]:" + ex.toString());
                    status = -1;
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                }
            }

            @Override
            protected void I(IOException err) {
                endTime = System.currentTimeMillis();
                long timeResponse = endTime - startTime;
                AppLog.logInfo("DataServerEvent", "handleIOException()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
                try {
                    cancelProgressDialog();
                    String error = err != null ? err.toString().toLowerCase() : "";
                    AppLog.logError("DataServerEvent", "handleIOException()->error:" + error);
                    if (error.indexOf("unreachable") > -1) {
                        reportError2(eventId, null, null, null, null, error, RequestEvent.ERROR_CONNECTION, timeResponse);
                    } else if (error.indexOf("timeoutexception") > -1) {
                        reportError2(eventId, null, null, null, null, error, RequestEvent.SOCKET_TIME_OUT, timeResponse);
                    } else if (listener != null && err != null) {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                    } else if (listener != null && status == -3 || timedOut) {
                        if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.SOCKET_TIME_OUT,
                                    timeResponse);
                        }
                    } else {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                    }
                } catch (NullPointerException ex) {
                    AppLog.logError("DataServerEvent", "handleIOException()->E1:[" + eventId + "]:" + ex.toString());
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                } catch (Exception ex) {
                    AppLog.logError("DataServerEvent", "handleIOException()->E2:[" + eventId + "]:" + ex.toString());
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), RequestEvent.ERROR_OCCURED, timeResponse);
                }
            }

            @Override
            protected void e0() {
                super.e0();
                AppLog.logInfo("DataServerEvent", "MultipartRequest:postResponse()");
                try {
                    if (autoClose) {
                        cancel();
                    }
                } catch (Exception ex) {
                    AppLog.logError("DataServerEvent", "postResponse()->Error: " + ex.toString());
                }
            }

            @Override
            protected void h(OutputStream stream) throws IOException {
                super.h(stream);
            }

            @Override
            protected void i0(InputStream stream) throws IOException {
                if (DataServerRequest.this.responseType != null) {
                    endTime = System.currentTimeMillis();
                    long timeResponse = endTime - startTime;
                    AppLog.logInfo("DataServerEvent",
                            "MultipartRequest:readResponse()->-----------------------------------------------------");
                    AppLog.logInfo("DataServerEvent",
                            "MultipartRequest:readResponse()->response:[" + eventId + "]:"
                            + (stream != null ? "ok" : "null") + ":to:" + timeResponse + " ms");
                    AppLog.logInfo("DataServerEvent",
                            "MultipartRequest:readResponse()->-----------------------------------------------------");
                    c.a.p.j result = null;
                    switch (DataServerRequest.this.responseType) {
                        // Follows the connection handler's encrypted branch, except that every
                        // decode failure goes through reportError2, including a failed array
                        // parse, which passes dataList with an ERROR_OCCURED_2 prefix.
                        case JSON_ENCRYPTED:
                            {
                                b.a.a.a.a_2 dataList = null;
                                try {
                                    stopTimeOutChecker2();
                                    serverData = AppUtils.readStreamToString(stream);
                                    AppLog.logInfo("DataServerEvent",
                                            "MultipartRequest:readResponse()->dataFromServerPackage: " + serverData);
                                    serverData = unpackData(serverData);
                                    AppLog.logInfo("DataServerEvent",
                                            "MultipartRequest:readResponse()->dataFromServerUnPackage: " + serverData);
                                    switch (serverData) {
                                        case "WRONG_RESPONSE":
                                            reportError2(eventId, null, null, null, null,
                                                    "ERROR_SERVER.WRONG_RESPONSE:" + serverData,
                                                    RequestEvent.WRONG_DATA, timeResponse);
                                            status = -2;
                                            serverData = null;
                                            dataReady = false;
                                            break;
                                        case "E@#*@9u3r1":
                                        case "WSVC_ERR":
                                        case "SQL_ERR":
                                            reportError2(eventId, null, null, null, null,
                                                    "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + serverData,
                                                    RequestEvent.ERROR_OCCURED, timeResponse);
                                            serverData = null;
                                            dataReady = false;
                                            break;
                                        default:
                                            AppLog.logInfo("DataServerEvent",
                                                    "MultipartRequest:readResponse()->checking valid jsonArray:["
                                                    + eventId + "]:" + serverData);
                                            if (AppUtils.isJsonArray(serverData)) {
                                                try {
                                                    dataList = new b.a.a.a.a_2(serverData);
                                                    AppLog.logInfo("DataServerEvent",
                                                            "MultipartRequest:readResponse()->EVENT.DATA_OK: idEvent["
                                                            + eventId + "]:" + serverData);
                                                    reportData(eventId, null, null, dataList, null, null,
                                                            RequestEvent.DATA_OK, timeResponse);
                                                } catch (b.a.a.a.b_2 ex) {
                                                    AppLog.logInfo("DataServerEvent",
                                                            "MultipartRequest:readResponse()->E4: " + ex.toString());
                                                    AppLog.logInfo("DataServerEvent",
                                                            "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_2: idEvent["
                                                            + eventId + "]:" + serverData + "->err:[" + status + "]");
                                                    reportError2(eventId, null, null, dataList, null,
                                                            "ERROR_OCCURED_2:" + serverData,
                                                            RequestEvent.ERROR_OCCURED, timeResponse);
                                                }
                                            } else if (!AppUtils.isJson(serverData)) {
                                                AppLog.logInfo("DataServerEvent",
                                                        "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_2: idEvent["
                                                        + eventId + "][" + serverData + "]->err:[" + status + "]");
                                                reportError2(eventId, null, null, null, null,
                                                        "ERROR_OCCURED_23:" + serverData,
                                                        RequestEvent.ERROR_OCCURED, timeResponse);
                                            } else {
                                                result = c.a.p.j.g(serverData, "json");
                                                if (result != null) {
                                                    AppLog.logInfo("DataServerEvent",
                                                            "MultipartRequest:readResponse()->EVENT.DATA_OK: idEvent["
                                                            + eventId + "][" + serverData + "]->err:[" + status + "]");
                                                    reportData(eventId, result, null, null, null, null,
                                                            RequestEvent.DATA_OK, timeResponse);
                                                } else {
                                                    AppLog.logInfo("DataServerEvent",
                                                            "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_1: idEvent["
                                                            + eventId + "][" + serverData + "]->err:[" + status + "]");
                                                    // A null parser is reported through reportError2
                                                    // here, where the connection handler calls onResult
                                                    // directly.
                                                    reportError2(eventId, result, null, null, null,
                                                            "ERROR_OCCURED_2:" + serverData,
                                                            RequestEvent.ERROR_OCCURED, timeResponse);
                                                }
                                            }
                                            // As in the connection handler, these run after any
                                            // outcome that did not throw, so dataReady is true and
                                            // attempts2 is 0 even after an error report.
                                            serverData = null;
                                            dataReady = true;
                                            attempts2 = 0;
                                            break;
                                    }
                                } catch (Exception ex) {
                                    AppLog.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E3: " + ex.toString());
                                    reportError2(eventId, result, null, dataList, null, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                }
                                break;
                            }
                        // Unlike connectionRequest's JSON branch, the checker is stopped before
                        // the read, so a failed parse here does not leave it running.
                        case JSON:
                            {
                                c.a.p.j jsonResult = null;
                                Map<String, Object> map = null;
                                try {
                                    stopTimeOutChecker2();
                                    InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                                    map = new c.a.k.n().s(reader);
                                    jsonResult = c.a.p.j.h(map);
                                    if (map != null && jsonResult != null) {
                                        reportData(eventId, jsonResult, map, null, null, null, RequestEvent.DATA_OK, timeResponse);
                                    } else {
                                        reportError2(eventId, jsonResult, map, null, null, null, RequestEvent.ERROR_OCCURED,
                                                timeResponse);
                                    }
                                } catch (RuntimeException ex) {
                                    AppLog.logError("DataServerEvent", "MultipartRequest:readResponse()->E3: " + ex.toString());
                                    reportError2(eventId, jsonResult, map, null, null, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                } catch (Exception ex) {
                                    AppLog.logError("DataServerEvent", "MultipartRequest:readResponse()->E93: " + ex.toString());
                                    reportError2(eventId, jsonResult, map, null, null, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                }
                                break;
                            }
                        // Stops the checker first, reads the body with AppUtils.readText and
                        // unpacks it. The text is then matched against the same markers as
                        // JSON_ENCRYPTED, but every error here reports ERROR_OCCURED with a null
                        // message.
                        case JSON_IMPROVED_ENCRYPTED:
                            {
                                b.a.a.a.c_2 jsonObject = null;
                                try {
                                    stopTimeOutChecker2();
                                    String packed = AppUtils.readText(stream);
                                    serverData = unpackData(packed);
                                    AppLog.logInfo("DataServerEvent",
                                            "MultipartRequest:readResponse()->dataFromServerUnPackage: " + serverData);
                                    switch (serverData) {
                                        case "WRONG_RESPONSE":
                                            // WRONG_RESPONSE gets ERROR_OCCURED here rather than
                                            // WRONG_DATA, yet still sets status -2 like the other
                                            // encrypted branch.
                                            reportError2(eventId, null, null, null, null, null, RequestEvent.ERROR_OCCURED,
                                                    timeResponse);
                                            status = -2;
                                            serverData = null;
                                            dataReady = false;
                                            break;
                                        case "E@#*@9u3r1":
                                        case "WSVC_ERR":
                                        case "SQL_ERR":
                                            reportError2(eventId, null, null, null, null, null, RequestEvent.ERROR_OCCURED,
                                                    timeResponse);
                                            serverData = null;
                                            dataReady = false;
                                            AppLog.logInfo("DataServerEvent",
                                                    "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED: idEvent["
                                                    + eventId + "][" + serverData + "]->err:[" + status + "]");
                                            break;
                                        default:
                                            AppLog.logInfo("DataServerEvent",
                                                    "MultipartRequest:readResponse()->checking valid json:["
                                                    + eventId + "]:" + serverData);
                                            if (serverData == null) {
                                                reportError2(eventId, null, null, null, null, null,
                                                        RequestEvent.ERROR_OCCURED, timeResponse);
                                            } else {
                                                // Valid text is parsed twice, into b.a.a.a.c_2 for
                                                // the fifth slot of reportData and through c.a.p.j.g
                                                // for the second, and both go out in one call. A
                                                // failure in the first parse skips the second and
                                                // lands in a catch.
                                                jsonObject = new b.a.a.a.c_2(serverData);
                                                result = c.a.p.j.g(serverData, "json");
                                                reportData(eventId, result, null, null, jsonObject, null, RequestEvent.DATA_OK, timeResponse);
                                            }
                                            serverData = null;
                                            dataReady = true;
                                            attempts2 = 0;
                                            break;
                                    }
                                } catch (RuntimeException ex) {
                                    AppLog.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E363935: " + ex.toString());
                                    reportError2(eventId, result, null, null, jsonObject, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                } catch (Exception ex) {
                                    AppLog.logInfo("DataServerEvent",
                                            "MultipartRequest:readResponse()->E9369: " + ex.toString());
                                    reportError2(eventId, result, null, null, jsonObject, ex.toString(), RequestEvent.ERROR_OCCURED, timeResponse);
                                    serverData = null;
                                }
                                break;
                            }
                        default:
                            break;
                    }
                }
                AppLog.logInfo("DataServerEvent",
                        "MultipartRequest:readResponse" + "-----------------------------------------------------");
            }
        };
        // On each event it stores n(), q() and t() in extraData under the keys lengh,
        // dataPorcentage and dataTxRx. It then calls onProgress with that same object, so the
        // listener sees one record updated in place rather than a fresh copy. At exactly 100
        // percent it passes itself to connection2.K.
        progressListener = new c.a.u.g1.b_2<c.a.k.r>() {
            @Override
            public void L(c.a.k.r evt) {
                if (evt != null) {
                    int length = evt.n();
                    int percentage = evt.q();
                    int transferred = evt.t();
                    // All three conditions must hold: a listener, a record to write into, and a
                    // non-negative percentage. Otherwise the event is dropped silently.
                    if (listener != null && extraData != null && percentage >= 0) {
                        try {
                            b.a.a.a.c_2 progress = extraData;
                            progress.z("lengh", length);
                            progress.z("dataPorcentage", percentage);
                            progress.z("dataTxRx", transferred);
                            listener.onProgress(eventId, extraData);
                            if (percentage == 100) {
                                connection2.K(DataServerRequest.this.progressListener);
                            }
                        } catch (b.a.a.a.b_2 ex) {
                            AppLog.logError("DataServerEvent", "progressListener()->Error   :" + ex.toString());
                        }
                    }
                }
            }
        };
        // Arguments are stored only after every handler exists. The handlers read these fields
        // when they run, so the order does not change what they see.
        this.listener = caller;
        this.url = url;
        this.baseUrl = url;
        this.eventId = id;
        this.timeoutMillis = timeOutMillis;
        // worker is created here but not started; the thread name is also kept in threadName.
        this.worker = new Thread(this, name);
        this.responseType = responseType;
        this.threadName = name;
        this.httpMethod = method;
        // Runs last, after every field it could read has been assigned.
        prepareRequest(method);
    }
}
