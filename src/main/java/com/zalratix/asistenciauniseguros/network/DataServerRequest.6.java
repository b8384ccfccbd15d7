/*
 * Sends one server request and turns its reply or failure into ServiceListener callbacks tagged
 * with eventId and the milliseconds elapsed since requestStartTime. Two anonymous request
 * handlers, one plain (responseHandler) and one multipart (multipartHandler), read the body in the
 * way ResponseType selects, and sort errors by HTTP code or by message text. A separate
 * timeoutChecker Runnable polls the volatile status field once per second and, on a timeout,
 * either calls sendSecondaryRequest when fallbackUrl is set and attempts2 is still within
 * maxAttempts, or reports SOCKET_TIME_OUT. The handlers and the checker run on different threads
 * and share status, timedOut and attempts2, which is why those fields are volatile. Image results
 * reach the listener through Runnables handed to c.a.u.j.a rather than being delivered on the
 * reading thread.
 */
package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.MainApp;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

/**
 * Implements Runnable so that worker, built in the constructor with this instance as its target
 * and the caller's name, can run the request on its own named thread.
 */
public class DataServerRequest
        implements Runnable {
    /**
     * Volatile because it is written from the response-reading thread; set false on error markers
     * and in errorListener, and true once the default branch of an encrypted JSON read has
     * finished.
     */
    private volatile boolean dataReady;
    /**
     * Callback target for every result. The error paths test it for null before reporting, but
     * several read paths in i0 call it directly, so those response types need a non-null listener.
     */
    private ServiceListener listener = null;
    /**
     * Starts out equal to baseUrl; both are copied from the same constructor argument.
     */
    private String url = "";
    /**
     * Passed as the first argument to every listener, reportError2 and reportSuccess call here,
     * and printed in brackets in the log lines so one request's events can be told apart.
     */
    private int eventId = 0;
    private int retryLimit = 0;
    /**
     * Created in the constructor with this object as its Runnable and threadName as its name; the
     * constructor itself does not start it.
     */
    private Thread worker = null;
    /**
     * timeoutChecker turns this into whole seconds with integer division: 5000 gives up to 5
     * one-second polls, 2500 gives 2, and any value below 1000 gives none, so the checker then
     * goes straight to its after-loop checks.
     */
    private int timeoutMillis = 0;
    /**
     * Shared request state, read by timeoutChecker on its own thread. The code here sets -1 on
     * errors and -2 on a WRONG_RESPONSE marker; the checker keeps polling only while the value is
     * neither of these, and treats -3 as the cue for the fallback or timeout report.
     */
    private volatile int status = -1;
    /**
     * Counts toward the fallback limit: sendSecondaryRequest is only chosen while this is at most
     * maxAttempts. A successful encrypted JSON read puts it back to 0.
     */
    private volatile int attempts2 = 0;
    /**
     * With the default of 2, the fallback test passes for attempts2 values 0, 1 and 2 and fails
     * from 3 on, after which a timeout is reported as SOCKET_TIME_OUT instead.
     */
    private volatile int maxAttempts = 2;
    /**
     * Only used here to hand progressListener to K once progress reaches 100.
     */
    private volatile c.a.k.s connection2 = null;
    private volatile Thread timeoutThread = null;
    /**
     * Taken from the constructor's refreshFlag argument.
     */
    private volatile boolean cancelled = false;
    /**
     * A true value sends any of the error handlers and the checker into the timeout branch on its
     * own, whatever status holds.
     */
    private volatile boolean timedOut = false;
    private boolean enabled = true;
    /**
     * Holds the body text while an encrypted reply is unpacked and sorted; every outcome of that
     * sorting sets it back to null.
     */
    private String responseData = null;
    private String baseUrl = null;
    /**
     * Non-null value is one of the two conditions for trying sendSecondaryRequest after a timeout;
     * when it is null the timeout is always reported instead.
     */
    private String fallbackUrl = null;
    private String threadName = null;
    private String token = null;
    /**
     * Passed as the data argument of errorListener's reports; the constructor sets it to null.
     */
    private String eventTag = null;
    private c.a.u.z activity = null;
    private CommandHandler config = null;
    private int attempts = 0;
    private String lastError = null;
    /**
     * When true, each handler's e0 override closes the progress dialog through
     * cancelProgressDialog; the constructor also passes it to showProgressDialog.
     */
    private boolean autoPost = true;
    /**
     * Dialog reference produced in the constructor by Utils.showProgressDialog.
     */
    private ProgressDialog connection = null;
    /**
     * Latest decoded image. The posted Runnables read this field when they run, not when they are
     * created, so they see whatever value it holds at that moment.
     */
    private c.a.u.c0 image = null;
    /**
     * Shared payload: progressListener writes progress numbers into it, and the scaled and saved
     * image paths pass it to onScaledImageReceived.
     */
    private b.a.a.a.c_2 extraData = null;
    /**
     * Target size, tag and aspect flag passed to the scaling and storing helpers for the
     * IMAGE_SCALED and IMAGE_SAVED reads.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private String imageTag = null;
    private boolean keepAspect = false;
    /**
     * Set elsewhere; every timeResponse value here is responseTime minus this start time, in
     * milliseconds.
     */
    private long requestStartTime = 0L;
    private long responseTime = 0L;
    /**
     * Format name handed to getScaledImage2, getScaledImage3 and storeImageInFileSystem.
     */
    private String imageFormat = "jpeg";

    /**
     * Copies the arguments into fields, creates the worker thread and the progress dialog, then
     * prepares the request. Field initializers, including the four handler objects below, run
     * before this body, so they already exist when prepareRequest reads them.
     */
    public DataServerRequest(ServiceListener callback, String what, String url, int msgId, int timeoutMs, ResponseType responseType, String errorUrl, boolean refreshFlag, int retryTimes, HttpMethod httpMethod, c.a.u.z activity, String configPath, String lastError, String exception, int attempts, boolean error, ProgressDialog.ProgressCallback activities) {
        this.listener = callback;
        this.baseUrl = url;
        this.url = url;
        this.timeoutMillis = timeoutMs;
        this.eventId = msgId;
        // Overrides the STRING default declared further down; Java runs that initializer before
        // this body, so the value assigned here is the one that stays.
        this.responseType = responseType;
        this.fallbackUrl = errorUrl;
        this.retryLimit = retryTimes;
        this.cancelled = refreshFlag;
        // Overrides the GET default declared further down, and is also passed on to
        // prepareRequest.
        this.httpMethod = httpMethod;
        this.threadName = what;
        // The thread name and threadName come from the same argument, so logs and thread dumps can
        // be matched.
        this.worker = new Thread(this, what);
        this.token = null;
        this.eventTag = null;
        this.activity = activity;
        this.config = null;
        this.attempts = attempts;
        this.lastError = lastError;
        this.autoPost = error;
        // Built from configPath, lastError, attempts, the error flag and exception, always in
        // DIALOG mode with OVERLAY_COLOR; the same error flag also sets autoPost, which decides
        // whether e0 closes this dialog.
        this.connection = Utils.showProgressDialog(activities, configPath, lastError, attempts, ProgressDialog.DisplayMode.DIALOG, ProgressDialog.OVERLAY_COLOR, error, exception);
        // Called last so that every field, including the handlers and the dialog, is set before
        // the request is prepared for the chosen method.
        prepareRequest(httpMethod);
    }

    /**
     * responseHandler reads JSON, JSON_ENCRYPTED, JSON_IMPROVED, IMAGE, IMAGE_SCALED and
     * IMAGE_SAVED; multipartHandler reads JSON, JSON_ENCRYPTED and JSON_IMPROVED_ENCRYPTED. The
     * other values fall through to an empty default in each handler.
     */
    public enum ResponseType {STRING, JSON, JSON_ENCRYPTED, IMAGE, IMAGE_SCALED, JSON_IMPROVED, JSON_IMPROVED_ENCRYPTED, IMAGE_SAVED;}

    public enum HttpMethod {POST, GET}

    private ResponseType responseType = ResponseType.STRING;
    private HttpMethod httpMethod = HttpMethod.GET;
    /**
     * Error callback that times the failure, sorts it into a ResultCode from its lower-cased text
     * and reports it with eventTag as the data argument.
     */
    private final c.a.u.g1.b_2 errorListener = new c.a.u.g1.b_2() {
        String tag = "actionErrorListener";

        @Override
        public void L(c.a.u.g1.a_2 evt) {
            DataServerRequest.this.responseTime = System.currentTimeMillis();
            // Elapsed milliseconds for this failure; for example, a start of 1000 and a response
            // at 4200 give 3200 ms in the log and in the report.
            long timeResponse = DataServerRequest.this.responseTime - DataServerRequest.this.requestStartTime;
            Logger.logInfo("DataServerEvent", tag + "()->timeResponse:[" + DataServerRequest.this.eventId + "]:" + timeResponse + " ms");
            try {
                // A non-c.a.k.r event throws ClassCastException here, which the general catch
                // turns into an ERROR_OCCURED report.
                c.a.k.r resp = (c.a.k.r) evt;
                if (resp != null) {
                    String errMsg = resp.o();
                    int errCode = resp.s();
                    // Lower-cased so that the substring tests below match whatever case the text
                    // comes in.
                    String err = resp.m().toString().toLowerCase();
                    Logger.logError("DataServerEvent", tag + "()->errorMessage:" + errMsg);
                    Logger.logError("DataServerEvent", tag + "()->errorCode   :" + errCode);
                    Logger.logError("DataServerEvent", tag + "()->error       :" + err);
                    // The failure is recorded in the shared state before the listener is told, so
                    // the checker thread stops polling on its next look at status.
                    DataServerRequest.this.dataReady = false;
                    DataServerRequest.this.status = -1;
                    // Only reports when a listener exists. "unreachable" is tested first, so text
                    // holding both words gives ERROR_CONNECTION. A
                    // "java.net.SocketTimeoutException" lower-cases to text containing
                    // "timeoutexception" and so gives SOCKET_TIME_OUT.
                    if (DataServerRequest.this.listener != null)
                        if (err.indexOf("unreachable") > -1) {
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.this.eventTag, ServiceListener.ResultCode.ERROR_CONNECTION, timeResponse);
                            Logger.logError("DataServerEvent", tag + "()->EVENT.ERROR_CONNECTION: idEvent[" + DataServerRequest.this.eventId + "][" + err + "]");
                        } else if (err.indexOf("timeoutexception") > -1) {
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.this.eventTag, ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                            Logger.logError("DataServerEvent", tag + "()->EVENT.SOCKET_TIME_OUT: idEvent[" + DataServerRequest.this.eventId + "][" + err + "]");
                        } else {
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.this.eventTag, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            Logger.logError("DataServerEvent", tag + "()->EVENT.ERROR_OCCURED: idEvent[" + DataServerRequest.this.eventId + "][" + err + "]");
                        }
                }
                // Runs after the classification, even with no listener, but is skipped when an
                // earlier step threw.
                if (evt != null)
                    evt.a();
            } catch (NullPointerException e) {
                Logger.logError("DataServerEvent", tag + "()->E0:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.this.eventTag, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", tag + "()->E1:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.this.eventTag, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            }
        }
    };
    /**
     * Watchdog body that polls status once a second and, when the wait ends in a timeout state,
     * starts the fallback request or reports SOCKET_TIME_OUT, then cancels.
     */
    private final Runnable timeoutChecker = new Runnable() {
        String tag = "rTimeOutChecker";

        @Override
        public void run() {
            Logger.logInfo("DataServerEvent", tag + "()->STARTING TIME OUT CHECKER REPONSE: idEvent:[" + DataServerRequest.this.eventId + "]:[" + DataServerRequest.this.timeoutMillis + "]");
            // Polls once per second until the request finishes or the timeout elapses
            int count = 1;
            // Upper bound is timeoutMillis/1000 + 1. With 3000 ms the bound is 4, so count goes 1,
            // 2, 3, 4 with three sleeps in between, about three seconds in all.
            while (count < DataServerRequest.this.timeoutMillis / 1000 + 1) {
                try {
                    // Sleeps only while status is neither -1 nor -2; the second test after the
                    // sleep lets a change made during that second end the wait at once.
                    if (DataServerRequest.this.status != -1 && DataServerRequest.this.status != -2) {
                        count++;
                        Thread.sleep(1000L);
                        if (DataServerRequest.this.status != -1 && DataServerRequest.this.status != -2) {
                            // Status is still neither -1 nor -2, so the loop checks its bound and
                            // polls again.
                            continue;
                        }
                    }
                } catch (NullPointerException e) {
                    DataServerRequest.this.status = -1;
                    Logger.logInfo("DataServerEvent", tag + "()->: idEvent:[" + DataServerRequest.this.eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + DataServerRequest.this.status + "]NP");
                } catch (SecurityException e) {
                    DataServerRequest.this.status = -1;
                    Logger.logInfo("DataServerEvent", tag + "()->: idEvent:[" + DataServerRequest.this.eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + DataServerRequest.this.status + "]SE");
                } catch (RuntimeException e) {
                    DataServerRequest.this.status = -1;
                    Logger.logInfo("DataServerEvent", "rTimeOutChecker()->: idEvent:[" + DataServerRequest.this.eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + DataServerRequest.this.status + "]RE");
                } catch (InterruptedException e) {
                    DataServerRequest.this.status = -1;
                    Logger.logInfo("DataServerEvent", tag + "()->: idEvent:[" + DataServerRequest.this.eventId + "]:Stopping->count:[" + count + " Secs]->err:[" + DataServerRequest.this.status + "]IE");
                }
                // Reached when status became -1 or -2 at either test, or after an exception; the
                // loop otherwise only ends once count reaches its bound.
                break;
            }
            Logger.logInfo("DataServerEvent", tag + "()->-----------------------------------------------------");
            Logger.logInfo("DataServerEvent", tag + "()->TIME OUT CHECKER REPONSE:idEvent:[" + DataServerRequest.this.eventId + "][" + DataServerRequest.this.status + "]->[" + DataServerRequest.this.timeoutMillis + "][" + count + " secs]");
            Logger.logInfo("DataServerEvent", tag + "()->-----------------------------------------------------");
            // The listener check applies only to the status test; timedOut alone is enough to take
            // this branch, even with no listener.
            if ((DataServerRequest.this.listener != null && DataServerRequest.this.status == -3) || DataServerRequest.this.timedOut) {
                // Reset before branching so the next run of the checker starts from the error
                // value.
                DataServerRequest.this.status = -1;
                // With maxAttempts 2 and attempts2 1 the fallback request is sent; with attempts2
                // 3, or a null fallbackUrl, the timeout is reported instead.
                if (DataServerRequest.this.fallbackUrl != null && DataServerRequest.this.attempts2 <=
                        DataServerRequest.this.maxAttempts) {
                    DataServerRequest.this.sendSecondaryRequest();
                } else {
                    DataServerRequest.this.responseTime = System.currentTimeMillis();
                    long timeResponse = DataServerRequest.this.responseTime -
                            DataServerRequest.this.requestStartTime;
                    Logger.logInfo("DataServerEvent", tag + "()->timeResponse:[" +
                            DataServerRequest.this.eventId + "]:" + timeResponse + " ms");
                    Logger.logInfo("DataServerEvent", tag + "()->idEvent:[" +
                            DataServerRequest.this.eventId + "]:START SOCKET_TIME_OUT AT:[" + count + " secs]");
                    // Unlike errorListener, this report passes null rather than eventTag as its
                    // data argument.
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, null, ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                    Logger.logInfo("DataServerEvent", tag + "()->idEvent:[" +
                            DataServerRequest.this.eventId + "]:END SOCKET_TIME_OUT AT  :[" + count + " secs]");
                }
            }
            // Runs on every exit, whichever branch was taken above.
            DataServerRequest.this.cancel();
        }
    };
    /**
     * Public so other code can register it; turns each progress event into an onProgressUpdate
     * call carrying extraData.
     */
    public final c.a.u.g1.b_2<c.a.k.r> progressListener = new c.a.u.g1.b_2<c.a.k.r>() {
        @Override
        public void L(c.a.k.r event) {
            if (event != null) {
                int dataLenUpload = event.n();
                int dataPercentage = event.q();
                int dataTxRx = event.t();
                // Needs both a listener and extraData, and skips events whose percentage is
                // negative.
                if (DataServerRequest.this.listener != null && DataServerRequest.this.extraData != null && dataPercentage >= 0) {
                    try {
                        b.a.a.a.c_2 oResultData = DataServerRequest.this.extraData;
                        // The same extraData object is filled in on each event, so the listener
                        // sees one instance whose values change. Readers must use these exact key
                        // spellings.
                        oResultData.z("lengh", dataLenUpload);
                        oResultData.z("dataPorcentage", dataPercentage);
                        oResultData.z("dataTxRx", dataTxRx);
                        DataServerRequest.this.listener.onProgressUpdate(DataServerRequest.this.eventId, DataServerRequest.this.extraData);
                        // At exactly 100 the listener passes itself to connection2.K; lower values
                        // leave it in place.
                        if (dataPercentage == 100)
                            DataServerRequest.this.connection2.K(DataServerRequest.this.progressListener);
                    } catch (b.a.a.a.b_2 e) {
                        Logger.logError("DataServerEvent", "progressListener()->Error   :" + e.toString());
                    }
                }
            }
        }
    };
    /**
     * Handler for plain requests: sorts failures into ResultCodes, decides between the fallback
     * request and a timeout report, and reads the body according to responseType.
     */
    private final c.a.k.f responseHandler = new c.a.k.f() {
        @Override
        protected void G(int respCode, String errMsg) {
            DataServerRequest.this.responseTime = System.currentTimeMillis();
            long timeResponse = DataServerRequest.this.responseTime - DataServerRequest.this.requestStartTime;
            Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + DataServerRequest.this.eventId + "]:" + timeResponse + " ms");
            try {
                // Cancels before sorting the error, so a later fallback starts from a cancelled
                // state.
                DataServerRequest.this.cancel();
                if (DataServerRequest.this.listener != null) {
                    // A null message becomes an empty string, so none of the substring tests match
                    // and the code alone cannot select the first two branches.
                    String _errMsg = (errMsg != null) ? errMsg.toLowerCase() : "";
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->code   :" + respCode);
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->message:" + _errMsg);
                    // Both the text and the code must match. A 500 whose message is "internal
                    // server error, db" reports ERROR_OCCURED with the text run through replaceAll
                    // and also writes an app log entry; a 500 with other text falls to the later
                    // branches.
                    if (_errMsg.indexOf("internal server error") > -1 && respCode == 500) {
                        String data = DataServerRequest.replaceAll(_errMsg, ",", "~");
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, data, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + DataServerRequest.this.eventId + "][" + respCode + ":" + data + "]->err:[" + DataServerRequest.this.status + "]");
                        MainApp.insertLogEventFull("0", "0", "0", "", "id:" + DataServerRequest.this.eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + respCode, "DataServerEvent", "handleErrorResponseCode");
                    } else if (_errMsg.indexOf("not found") > -1 && respCode == 404) {
                        String data = DataServerRequest.replaceAll(_errMsg, ",", "~");
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, data, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, data, ServiceListener.ResultCode.WS_NOT_FOUND, timeResponse);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent[" + DataServerRequest.this.eventId + "][" + respCode + ":" + data + "]->err:[" + DataServerRequest.this.status + "]");
                        MainApp.insertLogEventFull("0", "0", "0", "", "id:" + DataServerRequest.this.eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + respCode, "DataServerEvent", "handleErrorResponseCode");
                    } else if (DataServerRequest.this.status == -3 || DataServerRequest.this.timedOut) {
                        if (DataServerRequest.this.fallbackUrl != null && DataServerRequest.this.attempts2 <= DataServerRequest.this.maxAttempts) {
                            DataServerRequest.this.sendSecondaryRequest();
                        } else {
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(_errMsg, ",", "~"), ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                        }
                    } else {
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(_errMsg, ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                    }
                }
            } catch (NullPointerException e) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E0:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(e.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E1:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(e.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void H(Exception err) {
            DataServerRequest.this.responseTime = System.currentTimeMillis();
            long timeResponse = DataServerRequest.this.responseTime - DataServerRequest.this.requestStartTime;
            Logger.logInfo("DataServerEvent", "handleException()->timeResponse:[" + DataServerRequest.this.eventId + "]:" + timeResponse + " ms");
            try {
                DataServerRequest.this.cancel();
                if (err == null) {
                    Logger.logError("DataServerEvent", "handleException" + "()->error:null");
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                    return;
                }
                // The listener test binds only to the status test; timedOut alone selects the
                // timeout branch.
                if ((DataServerRequest.this.listener != null && DataServerRequest.this.status == -3) || DataServerRequest.this.timedOut) {
                    if (DataServerRequest.this.fallbackUrl != null && DataServerRequest.this.attempts2 <= DataServerRequest.this.maxAttempts) {
                        DataServerRequest.this.sendSecondaryRequest();
                    } else {
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }
                } else {
                    // Any other exception is reported as ERROR_OCCURED with its text run through
                    // replaceAll.
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                }
            } catch (NullPointerException e) {
                Logger.logError("DataServerEvent", "handleException()->E0:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleException()->E1:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void I(IOException err) {
            DataServerRequest.this.responseTime = System.currentTimeMillis();
            long timeResponse = DataServerRequest.this.responseTime - DataServerRequest.this.requestStartTime;
            Logger.logInfo("DataServerEvent", "handleIOException()->timeResponse:[" + DataServerRequest.this.eventId + "]:" + timeResponse + " ms");
            try {
                DataServerRequest.this.cancel();
                // A null exception gives an empty string, which matches neither substring.
                String _err = (err != null) ? err.toString().toLowerCase() : "";
                Logger.logError("DataServerEvent", "handleIOException()->error:" + _err);
                // These two branches pass the raw lower-cased text, not the replaceAll form the
                // other branches use.
                if (_err.indexOf("unreachable") > -1) {
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, _err, ServiceListener.ResultCode.ERROR_CONNECTION, timeResponse);
                } else if (_err.indexOf("timeoutexception") > -1) {
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, _err, ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                } else if (DataServerRequest.this.listener != null && err != null) {
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                } else if ((DataServerRequest.this.listener != null && DataServerRequest.this.status == -3) || DataServerRequest.this.timedOut) {
                    if (DataServerRequest.this.fallbackUrl != null && DataServerRequest.this.attempts2 <= DataServerRequest.this.maxAttempts) {
                        DataServerRequest.this.sendSecondaryRequest();
                    } else {
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }
                } else {
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                }
            } catch (NullPointerException e) {
                // These catches leave status unchanged, unlike the G and H overrides, which reset
                // it to -1.
                Logger.logError("DataServerEvent", "handleIOException()->E1:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleIOException()->E2:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void e0() {
            super.e0();
            try {
                if (DataServerRequest.this.autoPost) {
                    DataServerRequest.this.cancelProgressDialog();
                }
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "ConnectionRequest:postResponse()->Error: " + e.toString());
            }
        }

        @Override
        protected void h(OutputStream request) throws IOException {
            super.h(request);
        }

        @Override
        protected void i0(InputStream response) throws IOException {
            if (DataServerRequest.this.responseType != null) {
                DataServerRequest.this.responseTime = System.currentTimeMillis();
                long timeResponse = DataServerRequest.this.responseTime - DataServerRequest.this.requestStartTime;
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
                // Logs whether a stream arrived and how long after requestStartTime.
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->response:[" + DataServerRequest.this.eventId + "]:" + ((response != null) ? "ok" : "null") + ":to:" + timeResponse + " ms");
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
                c.a.p.j parser = null;
                Map<String, Object> jsonData = null;
                switch (DataServerRequest.this.responseType) {
                    case JSON_ENCRYPTED: {
                        b.a.a.a.a_2 dataFromServerArray = null;
                        try {
                            // The watchdog is stopped before the body is read, so a slow read
                            // cannot also produce a timeout report.
                            DataServerRequest.this.stopTimeOutChecker2();
                            DataServerRequest.this.responseData = Utils.readStringAnswer(response);
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->dataFromServerPackage: " + DataServerRequest.this.responseData);
                            // The unpacked string drives the switch below; a null result makes the
                            // String switch throw NullPointerException, which the outer catch
                            // reports as ERROR_OCCURED.
                            DataServerRequest.this.responseData = DataServerRequest.this.isValidDataFromServer2(DataServerRequest.this.responseData);
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->dataFromServerUnPackage: " + DataServerRequest.this.responseData);
                            switch (DataServerRequest.this.responseData) {
                                // Reported as WRONG_DATA, and status becomes -2, one of the two
                                // values that end the checker's polling.
                                case "WRONG_RESPONSE":
                                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE:" + DataServerRequest.this.responseData, ServiceListener.ResultCode.WRONG_DATA, timeResponse);
                                    DataServerRequest.this.status = -2;
                                    DataServerRequest.this.responseData = null;
                                    DataServerRequest.this.dataReady = false;
                                    break;
                                // Three server error markers, the exact strings in the case
                                // labels, share one ERROR_OCCURED report with the marker added to
                                // the message.
                                case "SQL_ERR":
                                case "WSVC_ERR":
                                case "E@#*@9u3r1":
                                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + DataServerRequest.this.responseData, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                                    DataServerRequest.this.responseData = null;
                                    DataServerRequest.this.dataReady = false;
                                    break;
                                // Anything that is not a marker is taken as data: an array string
                                // becomes a_2, any other text goes to the object parser.
                                default:
                                    Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->checking valid jsonArray:[" + DataServerRequest.this.eventId + "]:" + DataServerRequest.this.responseData);
                                    if (Utils.isJsonArrayString(DataServerRequest.this.responseData)) {
                                        try {
                                            dataFromServerArray = new b.a.a.a.a_2(DataServerRequest.this.responseData);
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->EVENT.DATA_OK: idEvent[" + DataServerRequest.this.eventId + "]:" + DataServerRequest.this.responseData + "->err:[" + DataServerRequest.this.status + "]");
                                            DataServerRequest.this.reportSuccess(DataServerRequest.this.eventId, null, null, dataFromServerArray, null, null, ServiceListener.ResultCode.DATA_OK, timeResponse);
                                        } catch (b.a.a.a.b_2 e) {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E4: " + e.toString());
                                            DataServerRequest.this.listener.onJsonArrayReceived(DataServerRequest.this.eventId, dataFromServerArray, ServiceListener.ResultCode.ERROR_OCCURED);
                                        }
                                    } else {
                                        // When the parser returns null, onResultReceived is called
                                        // with that null and ERROR_OCCURED.
                                        parser = c.a.p.j.g(DataServerRequest.this.responseData, "json");
                                        if (parser != null) {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->EVENT.DATA_OK: idEvent[" + DataServerRequest.this.eventId + "]:" + DataServerRequest.this.responseData + "->err:[" + DataServerRequest.this.status + "]");
                                            DataServerRequest.this.reportSuccess(DataServerRequest.this.eventId, parser, null, null, null, null, ServiceListener.ResultCode.DATA_OK, timeResponse);
                                        } else {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->EVENT.ERROR_OCCURED: idEvent[" + DataServerRequest.this.eventId + "]:[" + DataServerRequest.this.responseData + "]->err:[" + DataServerRequest.this.status + "]");
                                            DataServerRequest.this.listener.onResultReceived(DataServerRequest.this.eventId, parser, ServiceListener.ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                    // Runs after each outcome of the default branch, the
                                    // failed-parse calls included, so dataReady becomes true and
                                    // attempts2 returns to 0 in every case.
                                    DataServerRequest.this.responseData = null;
                                    DataServerRequest.this.dataReady = true;
                                    DataServerRequest.this.attempts2 = 0;
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, null, dataFromServerArray, null, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        }
                        break;
                    }
                    // Plain JSON object read: the whole body is turned into a c_2 and passed to
                    // onJsonObjectReceived.
                    case JSON_IMPROVED: {
                        b.a.a.a.c_2 jsonObject = null;
                        try {
                            String _tmp = Utils.readStreamToString(response);
                            // The watchdog is only stopped when text was read; a null read reports
                            // ERROR_OCCURED and leaves the checker running.
                            if (_tmp != null) {
                                DataServerRequest.this.stopTimeOutChecker2();
                                jsonObject = new b.a.a.a.c_2(_tmp);
                                DataServerRequest.this.listener.onJsonObjectReceived(DataServerRequest.this.eventId, jsonObject, ServiceListener.ResultCode.DATA_OK);
                            } else {
                                DataServerRequest.this.listener.onJsonObjectReceived(DataServerRequest.this.eventId, null, ServiceListener.ResultCode.ERROR_OCCURED);
                            }
                        } catch (RuntimeException e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E363935: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, jsonObject, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E9369: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, jsonObject, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        }
                        break;
                    }
                    // Streamed JSON read: the body becomes a Map, and a parser is built from that
                    // Map.
                    case JSON:
                        try {
                            // The body is decoded as UTF-8 whatever the server declares.
                            InputStreamReader reader = new InputStreamReader(response, "UTF-8");
                            c.a.k.n parser2 = new c.a.k.n();
                            jsonData = parser2.s(reader);
                            parser = c.a.p.j.h(jsonData);
                            // Success needs both the Map and the parser to be non-null; here the
                            // watchdog is stopped only on success, whereas the multipart handler
                            // stops it before parsing.
                            if (jsonData != null && parser != null) {
                                DataServerRequest.this.stopTimeOutChecker2();
                                DataServerRequest.this.reportSuccess(DataServerRequest.this.eventId, parser, jsonData, null, null, null, ServiceListener.ResultCode.DATA_OK, timeResponse);
                            } else {
                                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, jsonData, null, null, null, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            }
                        } catch (RuntimeException e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, jsonData, null, null, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->E93: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, jsonData, null, null, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        }
                        break;
                    // Decodes the body into the image field, then posts the callback through
                    // c.a.u.j.a.
                    case IMAGE:
                        try {
                            DataServerRequest.this.stopTimeOutChecker2();
                            DataServerRequest.this.image = c.a.u.w.l0(response);
                            // The Runnable reads the image field when it runs; a null image gives
                            // ERROR_OCCURED and a non-null one gives DATA_OK.
                            c.a.u.j.a(new Runnable() {
                                @Override
                                public void run() {
                                    if (DataServerRequest.this.image != null) {
                                        DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, ServiceListener.ResultCode.DATA_OK);
                                    } else {
                                        DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, ServiceListener.ResultCode.ERROR_OCCURED);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());
                            c.a.u.j.a(new Runnable() {
                                @Override
                                public void run() {
                                    DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, ServiceListener.ResultCode.ERROR_OCCURED);
                                }
                            });
                        }
                        break;
                    // Scaled image read; where the work is done depends on Utils.isOsUnknown.
                    case IMAGE_SCALED:
                        try {
                            DataServerRequest.this.stopTimeOutChecker2();
                            // When isOsUnknown is false, scaling runs on this thread with the
                            // keepAspect field and only the callbacks are posted; each result
                            // fires onImageReceived and then onScaledImageReceived.
                            if (!Utils.isOsUnknown()) {
                                long tsi = System.currentTimeMillis();
                                DataServerRequest.this.image = Utils.getScaledImage2(response, DataServerRequest.this.imageFormat, DataServerRequest.this.imageWidth, DataServerRequest.this.imageHeight, DataServerRequest.this.imageTag, DataServerRequest.this.keepAspect);
                                tsi = System.currentTimeMillis() - tsi;
                                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->tsi: " + tsi + " ms");
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (DataServerRequest.this.image != null) {
                                            DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, ServiceListener.ResultCode.DATA_OK);
                                            DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, DataServerRequest.this.extraData, ServiceListener.ResultCode.DATA_OK);
                                        } else {
                                            DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, ServiceListener.ResultCode.ERROR_OCCURED);
                                            DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, DataServerRequest.this.extraData, ServiceListener.ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            } else {
                                // Otherwise only the decode runs here; scaling runs inside the
                                // posted Runnable, passes fixed values -1 and true, and ignores
                                // keepAspect.
                                DataServerRequest.this.image = c.a.u.w.l0(response);
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        long tsi = System.currentTimeMillis();
                                        c.a.u.c0 result = Utils.getScaledImage3(DataServerRequest.this.image, DataServerRequest.this.imageFormat, DataServerRequest.this.imageWidth, DataServerRequest.this.imageHeight, -1, DataServerRequest.this.imageTag, true);
                                        tsi = System.currentTimeMillis() - tsi;
                                        Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->tsi: " + tsi + " ms");
                                        if (result != null) {
                                            DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, result, ServiceListener.ResultCode.DATA_OK);
                                            DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, result, DataServerRequest.this.extraData, ServiceListener.ResultCode.DATA_OK);
                                        } else {
                                            DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, result, ServiceListener.ResultCode.ERROR_OCCURED);
                                            DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, result, DataServerRequest.this.extraData, ServiceListener.ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());
                            c.a.u.j.a(new Runnable() {
                                @Override
                                public void run() {
                                    DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, ServiceListener.ResultCode.ERROR_OCCURED);
                                    DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, DataServerRequest.this.extraData, ServiceListener.ResultCode.ERROR_OCCURED);
                                }
                            });
                        }
                        break;
                    // Decodes the image, stores it through storeImageInFileSystem, then reports it
                    // with the same pair of callbacks the scaled path uses.
                    case IMAGE_SAVED:
                        try {
                            DataServerRequest.this.stopTimeOutChecker2();
                            long tsi = System.currentTimeMillis();
                            // Declared final so the anonymous Runnables below can capture it;
                            // unlike the image field, later writes elsewhere cannot change the
                            // value they see.
                            final c.a.u.c0 result = c.a.u.w.l0(response);
                            tsi = System.currentTimeMillis() - tsi;
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->tsi: " + tsi + " ms");
                            if (!Utils.isOsUnknown()) {
                                // When isOsUnknown is false the image is stored on this thread
                                // before the callbacks are posted; storing happens even when
                                // result is null.
                                Utils.storeImageInFileSystem(result, DataServerRequest.this.imageFormat, DataServerRequest.this.imageTag, DataServerRequest.this.keepAspect);
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result != null) {
                                            DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, result, ServiceListener.ResultCode.DATA_OK);
                                            DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, result, DataServerRequest.this.extraData, ServiceListener.ResultCode.DATA_OK);
                                        } else {
                                            DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, result, ServiceListener.ResultCode.ERROR_OCCURED);
                                            DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, result, DataServerRequest.this.extraData, ServiceListener.ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            } else {
                                // Otherwise both storing and the callbacks run inside the posted
                                // Runnable.
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.storeImageInFileSystem(result, DataServerRequest.this.imageFormat, DataServerRequest.this.imageTag, DataServerRequest.this.keepAspect);
                                        if (result != null) {
                                            DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, result, ServiceListener.ResultCode.DATA_OK);
                                            DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, result, DataServerRequest.this.extraData, ServiceListener.ResultCode.DATA_OK);
                                        } else {
                                            DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, result, ServiceListener.ResultCode.ERROR_OCCURED);
                                            DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, result, DataServerRequest.this.extraData, ServiceListener.ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse()->E3: " + e.toString());
                            c.a.u.j.a(new Runnable() {
                                @Override
                                public void run() {
                                    DataServerRequest.this.listener.onImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, ServiceListener.ResultCode.ERROR_OCCURED);
                                    DataServerRequest.this.listener.onScaledImageReceived(DataServerRequest.this.eventId, DataServerRequest.this.image, DataServerRequest.this.extraData, ServiceListener.ResultCode.ERROR_OCCURED);
                                }
                            });
                        }
                        break;
                    // STRING, IMAGE handled above aside, and JSON_IMPROVED_ENCRYPTED land here and
                    // produce no callback from this handler.
                    default:
                        break;
                }
            }
            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
        }
    };
    private final c.a.k.q multipartHandler = new c.a.k.q() {
        @Override
        protected void G(int respCode, String errMsg) {
            DataServerRequest.this.responseTime = System.currentTimeMillis();
            long timeResponse = DataServerRequest.this.responseTime - DataServerRequest.this.requestStartTime;
            Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + DataServerRequest.this.eventId + "]:" + timeResponse + " ms");
            try {
                DataServerRequest.this.cancel();
                if (DataServerRequest.this.listener != null) {
                    String _errMsg = (errMsg != null) ? errMsg.toLowerCase() : "";
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->code   :" + respCode);
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->message:" + _errMsg);
                    if (_errMsg.indexOf("internal server error") > -1 && respCode == 500) {
                        String data = DataServerRequest.replaceAll(_errMsg, ",", "~");
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, data, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + DataServerRequest.this.eventId + "][" + respCode + ":" + data + "]->err:[" + DataServerRequest.this.status + "]");
                        MainApp.insertLogEventFull("0", "0", "0", "", "id:" + DataServerRequest.this.eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + respCode, "DataServerEvent", "handleErrorResponseCode");
                    } else if (_errMsg.indexOf("not found") > -1 && respCode == 404) {
                        String data = DataServerRequest.replaceAll(_errMsg, ",", "~");
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, data, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, data, ServiceListener.ResultCode.WS_NOT_FOUND, timeResponse);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent[" + DataServerRequest.this.eventId + "][" + respCode + ":" + data + "]->err:[" + DataServerRequest.this.status + "]");
                        // Writes the app log entry with "404" in its fourth field.
                        MainApp.insertLogEventFull("0", "0", "0", "404", "id:" + DataServerRequest.this.eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + respCode, "DataServerEvent", "handleErrorResponseCode");
                    } else if (DataServerRequest.this.status == -3 || DataServerRequest.this.timedOut) {
                        if (DataServerRequest.this.fallbackUrl != null && DataServerRequest.this.attempts2 <= DataServerRequest.this.maxAttempts) {
                            DataServerRequest.this.sendSecondaryRequest();
                        } else {
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(_errMsg, ",", "~"), ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                        }
                    } else {
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(_errMsg, ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                    }
                }
            } catch (NullPointerException e) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E0:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(e.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E1:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(e.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void H(Exception err) {
            DataServerRequest.this.responseTime = System.currentTimeMillis();
            long timeResponse = DataServerRequest.this.responseTime - DataServerRequest.this.requestStartTime;
            Logger.logInfo("DataServerEvent", "handleException()->timeResponse:[" + DataServerRequest.this.eventId + "]:" + timeResponse + " ms");
            try {
                DataServerRequest.this.cancel();
                if (err == null) {
                    Logger.logError("DataServerEvent", "handleException" + "()->error:null");
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                    return;
                }
                if ((DataServerRequest.this.listener != null && DataServerRequest.this.status == -3) || DataServerRequest.this.timedOut) {
                    if (DataServerRequest.this.fallbackUrl != null && DataServerRequest.this.attempts2 <= DataServerRequest.this.maxAttempts) {
                        DataServerRequest.this.sendSecondaryRequest();
                    } else {
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }
                } else {
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                }
            } catch (NullPointerException e) {
                Logger.logError("DataServerEvent", "handleException()->E0:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleException()->E1:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.status = -1;
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void I(IOException err) {
            DataServerRequest.this.responseTime = System.currentTimeMillis();
            long timeResponse = DataServerRequest.this.responseTime - DataServerRequest.this.requestStartTime;
            Logger.logInfo("DataServerEvent", "handleIOException()->timeResponse:[" + DataServerRequest.this.eventId + "]:" + timeResponse + " ms");
            try {
                DataServerRequest.this.cancel();
                String _err = (err != null) ? err.toString().toLowerCase() : "";
                Logger.logError("DataServerEvent", "handleIOException()->error:" + _err);
                if (_err.indexOf("unreachable") > -1) {
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, _err, ServiceListener.ResultCode.ERROR_CONNECTION, timeResponse);
                } else if (_err.indexOf("timeoutexception") > -1) {
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, _err, ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                } else if (DataServerRequest.this.listener != null && err != null) {
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                } else if ((DataServerRequest.this.listener != null && DataServerRequest.this.status == -3) || DataServerRequest.this.timedOut) {
                    if (DataServerRequest.this.fallbackUrl != null && DataServerRequest.this.attempts2 <= DataServerRequest.this.maxAttempts) {
                        DataServerRequest.this.sendSecondaryRequest();
                    } else {
                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }
                } else {
                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                }
            } catch (NullPointerException e) {
                Logger.logError("DataServerEvent", "handleIOException()->E1:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleIOException()->E2:[" + DataServerRequest.this.eventId + "]:" + e.toString());
                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, DataServerRequest.replaceAll(err.toString(), ",", "~"), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void e0() {
            super.e0();
            Logger.logInfo("DataServerEvent", "MultipartRequest:postResponse()");
            try {
                if (DataServerRequest.this.autoPost) {
                    DataServerRequest.this.cancelProgressDialog();
                }
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "postResponse()->Error: " + e.toString());
            }
        }

        @Override
        protected void h(OutputStream request) throws IOException {
            super.h(request);
        }

        @Override
        protected void i0(InputStream response) throws IOException {
            if (DataServerRequest.this.responseType != null) {
                DataServerRequest.this.responseTime = System.currentTimeMillis();
                long timeResponse = DataServerRequest.this.responseTime - DataServerRequest.this.requestStartTime;
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->-----------------------------------------------------");
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->response:[" + DataServerRequest.this.eventId + "]:" + ((response != null) ? "ok" : "null") + ":to:" + timeResponse + " ms");
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->-----------------------------------------------------");
                c.a.p.j parser = null;
                switch (DataServerRequest.this.responseType) {
                    // Unlike responseHandler, a failed array parse goes through reportError2, and
                    // non-array text must pass Utils.isJsonValid before the object parser runs.
                    case JSON_ENCRYPTED: {
                        b.a.a.a.a_2 dataFromServerArray = null;
                        try {
                            DataServerRequest.this.stopTimeOutChecker2();
                            DataServerRequest.this.responseData = Utils.readStringAnswer(response);
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->dataFromServerPackage: " + DataServerRequest.this.responseData);
                            DataServerRequest.this.responseData = DataServerRequest.this.isValidDataFromServer2(DataServerRequest.this.responseData);
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->dataFromServerUnPackage: " + DataServerRequest.this.responseData);
                            switch (DataServerRequest.this.responseData) {
                                case "WRONG_RESPONSE":
                                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE:" + DataServerRequest.this.responseData, ServiceListener.ResultCode.WRONG_DATA, timeResponse);
                                    DataServerRequest.this.status = -2;
                                    DataServerRequest.this.responseData = null;
                                    DataServerRequest.this.dataReady = false;
                                    break;
                                case "SQL_ERR":
                                case "WSVC_ERR":
                                case "E@#*@9u3r1":
                                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + DataServerRequest.this.responseData, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                                    DataServerRequest.this.responseData = null;
                                    DataServerRequest.this.dataReady = false;
                                    break;
                                default:
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->checking valid jsonArray:[" + DataServerRequest.this.eventId + "]:" + DataServerRequest.this.responseData);
                                    if (Utils.isJsonArrayString(DataServerRequest.this.responseData)) {
                                        try {
                                            dataFromServerArray = new b.a.a.a.a_2(DataServerRequest.this.responseData);
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.DATA_OK: idEvent[" + DataServerRequest.this.eventId + "]:" + DataServerRequest.this.responseData);
                                            DataServerRequest.this.reportSuccess(DataServerRequest.this.eventId, null, null, dataFromServerArray, null, null, ServiceListener.ResultCode.DATA_OK, timeResponse);
                                        } catch (b.a.a.a.b_2 e) {
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E4: " + e.toString());
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_2: idEvent[" + DataServerRequest.this.eventId + "]:" + DataServerRequest.this.responseData + "->err:[" + DataServerRequest.this.status + "]");
                                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, dataFromServerArray, null, "ERROR_OCCURED_2:" + DataServerRequest.this.responseData, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                                        }
                                    } else if (Utils.isJsonValid(DataServerRequest.this.responseData)) {
                                        parser = c.a.p.j.g(DataServerRequest.this.responseData, "json");
                                        if (parser != null) {
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.DATA_OK: idEvent[" + DataServerRequest.this.eventId + "][" + DataServerRequest.this.responseData + "]->err:[" + DataServerRequest.this.status + "]");
                                            DataServerRequest.this.reportSuccess(DataServerRequest.this.eventId, parser, null, null, null, null, ServiceListener.ResultCode.DATA_OK, timeResponse);
                                        } else {
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_1: idEvent[" + DataServerRequest.this.eventId + "][" + DataServerRequest.this.responseData + "]->err:[" + DataServerRequest.this.status + "]");
                                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, null, null, null, "ERROR_OCCURED_2:" + DataServerRequest.this.responseData, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                                        }
                                    } else {
                                        Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED_2: idEvent[" + DataServerRequest.this.eventId + "][" + DataServerRequest.this.responseData + "]->err:[" + DataServerRequest.this.status + "]");
                                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, "ERROR_OCCURED_23:" + DataServerRequest.this.responseData, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                                    }
                                    // As in responseHandler, this runs after every default-branch
                                    // outcome, errors included.
                                    DataServerRequest.this.responseData = null;
                                    DataServerRequest.this.dataReady = true;
                                    DataServerRequest.this.attempts2 = 0;
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E3: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, null, dataFromServerArray, null, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        }
                        break;
                    }
                    // The body is unpacked as in JSON_ENCRYPTED but the result is treated as a
                    // JSON object; the watchdog is stopped before the read.
                    case JSON_IMPROVED_ENCRYPTED: {
                        b.a.a.a.c_2 jsonObject = null;
                        try {
                            DataServerRequest.this.stopTimeOutChecker2();
                            String _tmp = Utils.readStreamToString(response);
                            DataServerRequest.this.responseData = DataServerRequest.this.isValidDataFromServer2(_tmp);
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->dataFromServerUnPackage: " + DataServerRequest.this.responseData);
                            switch (DataServerRequest.this.responseData) {
                                // Unlike JSON_ENCRYPTED, this marker is reported as ERROR_OCCURED
                                // with no message, though status still becomes -2.
                                case "WRONG_RESPONSE":
                                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, null, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                                    DataServerRequest.this.status = -2;
                                    DataServerRequest.this.responseData = null;
                                    DataServerRequest.this.dataReady = false;
                                    break;
                                case "SQL_ERR":
                                case "WSVC_ERR":
                                case "E@#*@9u3r1":
                                    DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, null, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                                    DataServerRequest.this.responseData = null;
                                    DataServerRequest.this.dataReady = false;
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED: idEvent[" + DataServerRequest.this.eventId + "][" + DataServerRequest.this.responseData + "]->err:[" + DataServerRequest.this.status + "]");
                                    break;
                                // One unpacked string is turned into both a c_2 object and a
                                // parser, and both go to reportSuccess together.
                                default:
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->checking valid json:[" + DataServerRequest.this.eventId + "]:" + DataServerRequest.this.responseData);
                                    if (DataServerRequest.this.responseData != null) {
                                        jsonObject = new b.a.a.a.c_2(DataServerRequest.this.responseData);
                                        parser = c.a.p.j.g(DataServerRequest.this.responseData, "json");
                                        DataServerRequest.this.reportSuccess(DataServerRequest.this.eventId, parser, null, null, jsonObject, null, ServiceListener.ResultCode.DATA_OK, timeResponse);
                                    } else {
                                        DataServerRequest.this.reportError2(DataServerRequest.this.eventId, null, null, null, null, null, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                                    }
                                    DataServerRequest.this.responseData = null;
                                    DataServerRequest.this.dataReady = true;
                                    DataServerRequest.this.attempts2 = 0;
                                    break;
                            }
                        } catch (RuntimeException e) {
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E363935: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, null, null, jsonObject, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->E9369: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, null, null, jsonObject, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        }
                        break;
                    }
                    // The watchdog is stopped before parsing, so a failed parse reports
                    // ERROR_OCCURED without a later timeout report.
                    case JSON: {
                        Map<String, Object> jsonData = null;
                        try {
                            DataServerRequest.this.stopTimeOutChecker2();
                            InputStreamReader reader = new InputStreamReader(response, "UTF-8");
                            c.a.k.n parser2 = new c.a.k.n();
                            jsonData = parser2.s(reader);
                            parser = c.a.p.j.h(jsonData);
                            if (jsonData != null && parser != null) {
                                DataServerRequest.this.reportSuccess(DataServerRequest.this.eventId, parser, jsonData, null, null, null, ServiceListener.ResultCode.DATA_OK, timeResponse);
                            } else {
                                DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, jsonData, null, null, null, ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            }
                        } catch (RuntimeException e) {
                            Logger.logError("DataServerEvent", "MultipartRequest:readResponse()->E3: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, jsonData, null, null, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        } catch (Exception e) {
                            Logger.logError("DataServerEvent", "MultipartRequest:readResponse()->E93: " + e.toString());
                            DataServerRequest.this.reportError2(DataServerRequest.this.eventId, parser, jsonData, null, null, e.toString(), ServiceListener.ResultCode.ERROR_OCCURED, timeResponse);
                            DataServerRequest.this.responseData = null;
                        }
                        break;
                    }
                    // Reading ends here with no callback for the types this handler does not
                    // cover.
                    default:
                        break;
                }
            }
            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "-----------------------------------------------------");
        }
    };

}
