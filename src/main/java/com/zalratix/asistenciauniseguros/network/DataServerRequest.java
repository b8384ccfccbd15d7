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
    private static final String     TAG = "DataServerEvent";
	/**
	 * Class-wide monitor that start15 synchronizes on and waits on while the app is minimized.
	 * Because it is static, every instance waiting in the background shares it.
	 */
	private static final Object     lock = new Object(); 
    private ServiceListener listener = null;
    private String url = "";
    private int eventId = 0;
    /**
     * sendRequest2 uses it as the pause in seconds between repeated sends: 30 gives
     * Thread.sleep(30000), and 0 or less repeats without any pause.
     */
    private int retryLimit = 0;
    /**
     * Set false on every error path and true once an encrypted response passes its marker checks,
     * whether or not the parse that follows succeeds.
     */
    private volatile boolean dataReady = false;
    private Thread worker = null;
    private int timeoutMillis = 0;
    /**
     * -1 means no timed send is pending: it is written at the start of every send, on errors and
     * when the checker is stopped. -3 is written together with timedOut when a checker thread
     * starts. -2 follows a WRONG_RESPONSE. The checker keeps sleeping only while status is neither
     * -1 nor -2.
     */
    private volatile int status = -1;
    /**
     * Counts fallback sends. sendSecondaryRequest increments it while it is at most maxAttempts,
     * so with maxAttempts 2 the fallback URL is sent at most three times, at attempts2 0, 1 and 2,
     * until a decoded encrypted response resets it to 0.
     */
    private volatile int attempts2 = 0;
    private volatile int maxAttempts = 2;
    /**
     * Created in prepareRequest; every send, every progress registration and the listener removal
     * in stop15 and cancel go through it.
     */
    private volatile c.a.k.s connection2 = null;
    /**
     * Non-null while a checker thread exists. sendRequestDataToServer2 starts a new checker only
     * when this is null, so cancel, stop15 and stopTimeOutChecker2 set it back to null after
     * interrupting the thread.
     */
    private volatile Thread timeoutThread = null;
    /**
     * sendRequest2 reads it as the repeat switch: true keeps sending until stop15 sets it false,
     * and false sends once. cancel() interrupts the worker only while it is false, so a repeating
     * worker survives cancel().
     */
    private volatile boolean cancelled = false;
    /**
     * Set true together with status -3 when a checker starts, and cleared whenever the checker is
     * stopped. While it is true, sendRequestDataToServer2 starts no other checker.
     */
    private volatile boolean timedOut = false;
    /**
     * Only forwarded to showWithProviderAndResume.
     */
    private boolean enabled = true;
    /**
     * Holds the text of an encrypted response while it is decoded; every encrypted branch sets it
     * back to null before leaving.
     */
    private String responseData = null;
    private String baseUrl = null;
    /**
     * Target of sendSecondaryRequest; when it is null, every pending timeout is reported as
     * SOCKET_TIME_OUT instead of being retried.
     */
    private String fallbackUrl = null;
    private String threadName = null;
    /**
     * Together with token, decides whether a configHolder dialog is created, shown and closed;
     * errorListener also passes it as the message of its reports.
     */
    private String eventTag = null;
    private CommandHandler config = null;
    /**
     * Retry count taken from the constructors and forwarded to the dialogs; the sending code
     * counts its retries in attempts2 instead.
     */
    private int attempts = 0;
    private String lastError = null;
    /**
     * When true, e0 closes the progress dialogs through cancelProgressDialog after the response
     * has been handled.
     */
    private boolean autoPost = true;
    /**
     * Progress dialog opened by the constructors that take a form; start15 shows it and
     * hideProgress cancels it.
     */
    private ProgressDialog connection = null;
    private c.a.u.c0 image = null;
    /**
     * Record that progressListener fills with transfer counters and that the image callbacks
     * receive through onComponentUpdate.
     */
    private b.a.a.a.c_2 extraData = null;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Passed as the name or path argument to the Utils scale and store helpers in the IMAGE_SCALED
     * and IMAGE_SAVED branches.
     */
    private String imageTag = null;
    private boolean keepAspect = false;
    /**
     * Stamped just before each send; every handler subtracts it from responseTime, so a fallback
     * send restarts the clock.
     */
    private long requestStartTime = 0;
    private long responseTime = 0;
    private String imageFormat = "jpeg";
    private ResponseType responseType = ResponseType.STRING;
	//to showProgressDialog
    private String          token          = null;
    private c.a.u.z         activity       = null;
    /**
     * Created only by the constructor that receives a token and a tag, and only when both are
     * non-null; start15 shows it and cancelProgressDialog closes it.
     */
    private com.zalratix.asistenciauniseguros.dialogs.ProgressDialog configHolder = null;
    private char separator = Character.MIN_VALUE;
    /**
     * When either header field is non-null, prepareRequest sends this name and value pair instead
     * of the Authorization pair.
     */
    private String           headerNameTrv = null; 
    private String           headerValueTrv= null; 
    /**
     * One of three conditions, with a non-null progressListener and a non-null extraData, for
     * registering progressListener in sendRequestDataToServer2.
     */
    private boolean         dataToSendIsCompressed= false;
    /**
     * Static value computed once from a fixed byte string through c.a.v.b_2.d; prepareRequest
     * passes it to connection2.p with the name Authorization when no custom header is set.
     */
    private static String   authorizationToken  = c.a.v.b_2.d("USERNAME:PASSWORD".getBytes());

    /**
     * responseHandler has cases for JSON, JSON_IMPROVED, JSON_ENCRYPTED and the three image types.
     * multipartHandler has cases for JSON, JSON_ENCRYPTED and JSON_IMPROVED_ENCRYPTED. A type that
     * a handler has no case for, such as STRING, produces no callback from it.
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
     * GET routes through responseHandler and POST through multipartHandler in prepareRequest,
     * sendRequestDataToServer2, sendSecondaryRequest, addArgument and stop15; addDataToSend acts
     * only for POST.
     */
    public enum HttpMethod {
        POST,
        GET
    }

    private HttpMethod httpMethod = HttpMethod.GET;

    /**
     * Constructor for image downloads: it stores the size, format, tag and aspect options used by
     * the IMAGE_SCALED and IMAGE_SAVED branches. It opens no dialog, so start15 only starts the
     * worker.
     */
    public DataServerRequest(ServiceListener listener, String threadName, String baseUrl, int eventId, int timeoutMillis,
                             ResponseType responseType, String imageFormat, int imageWidth, int imageHeight, String imageTag,
                             boolean keepAspect, String fallbackUrl, boolean cancelled, int retryLimit, b.a.a.a.c_2 extraData, HttpMethod httpMethodIn) {
        this.listener = listener;
        this.baseUrl = baseUrl;
        this.url = baseUrl;
        this.eventId = eventId;
        this.retryLimit = retryLimit;
        this.timeoutMillis = timeoutMillis;
        this.responseType = responseType;
        this.cancelled = cancelled;
        this.httpMethod = httpMethodIn;
        this.fallbackUrl = fallbackUrl;
        this.threadName = threadName;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageFormat = imageFormat;
        this.imageTag = imageTag;
        this.keepAspect = keepAspect;
        this.extraData = extraData;
        // Each constructor creates the worker before prepareRequest runs, but only start15 starts
        // it.
        worker = new Thread(this, threadName);
        prepareRequest(httpMethodIn);
    }

    /**
     * Plain constructor with no image options and no dialog; fields not passed keep their declared
     * defaults, for example imageFormat jpeg, autoPost true and maxAttempts 2.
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
        prepareRequest(httpMethod);
    }

    /**
     * Opens a progress dialog at construction. The timedOutRequest argument goes into timedOut,
     * and a true value there stops sendRequestDataToServer2 from starting a checker for the first
     * send. cancelled keeps its default false, so run sends once.
     */
    public DataServerRequest(ServiceListener listener, String threadName,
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

        // Overwritten below by the httpMethod argument before prepareRequest reads it.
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
        this.worker = new Thread(this, threadName);
        this.token = null;
        this.eventTag = null;
        this.activity = activity;
        this.config = null;
        // The retry count and error text go both into fields and into the dialog created below.
        this.attempts = retryTransmitCountCfg;
        this.lastError = errorMessageText;
        this.autoPost = autoPost;

        // When c.a.u.j.n() is true the dialog is created right here. Otherwise its creation is
        // handed to c.a.u.j.a, and connection stays null until that Runnable has run.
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
        prepareRequest(httpMethod);
    }

    /**
     * Like the previous constructor, but the dialog is created directly on the calling thread with
     * the given ProgressCallback. refreshFlag goes into cancelled, so a true value makes run
     * repeat the send every retryTimes seconds until stop15.
     */
    public DataServerRequest(ServiceListener callback, String what, String url, int msgId, int timeoutMs, ResponseType responseType, String errorUrl, boolean refreshFlag, int retryTimes, HttpMethod httpMethod, c.a.u.z activity, String configPath, String lastError, String exception, int attempts, boolean error, ProgressDialog.ProgressCallback activities) {
        this.listener = callback;
        this.baseUrl = url;
        this.url = url;
        this.timeoutMillis = timeoutMs;
        this.eventId = msgId;
        this.responseType = responseType;
        this.fallbackUrl = errorUrl;
        this.retryLimit = retryTimes;
        this.cancelled = refreshFlag;
        this.httpMethod = httpMethod;
        this.threadName = what;
        this.worker = new Thread(this, what);
        this.token = null;
        this.eventTag = null;
        this.activity = activity;
        this.config = null;
        this.attempts = attempts;
        this.lastError = lastError;
        this.autoPost = error;
        this.connection = Utils.showProgressDialog(activities, configPath, lastError, attempts, ProgressDialog.DisplayMode.DIALOG, ProgressDialog.OVERLAY_COLOR, error, exception);
        prepareRequest(httpMethod);
    }


	/**
	 * Image constructor without a size: width and height are set to 0 before the scale helpers
	 * ever see them.
	 */
	public DataServerRequest(ServiceListener listener, String threadName, String baseUrl, int eventId, int timeoutMillis,
			ResponseType responseType, String imageFormat, String imageTag, boolean keepAspectRatio, String fallbackUrl,
			boolean cancelled, int retryLimit, b.a.a.a.c_2 extraData, HttpMethod httpMethod) {
		this.listener = listener;
		this.baseUrl = baseUrl;
		url = baseUrl;
		this.fallbackUrl = fallbackUrl;
		this.eventId = eventId;
		this.timeoutMillis = timeoutMillis;
		this.responseType = responseType;
		this.cancelled = cancelled;
		this.httpMethod = httpMethod;
		this.retryLimit = retryLimit;
		this.threadName = threadName;
		imageWidth = 0;
		imageHeight = 0;
		this.imageTag = imageTag;
		this.keepAspect = keepAspectRatio;
		this.imageFormat = imageFormat;
		this.extraData = extraData;
		worker = new Thread(this, threadName);
		prepareRequest(httpMethod);
	}


    /**
     * The only constructor that sets token, eventTag, config, separator and enabled.
     * prepareRequest runs before configHolder is created, and the dialog object exists only when
     * both token and tag are non-null, the same test start15 and cancelProgressDialog use.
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

        prepareRequest(httpMethod);

        if(token!=null&&tag!=null){
            this.configHolder =  new com.zalratix.asistenciauniseguros.dialogs.ProgressDialog();
        }
    }


    /**
     * Classifies a failure event by the lower-cased text of m(): unreachable gives
     * ERROR_CONNECTION, timeoutexception gives SOCKET_TIME_OUT, and anything else ERROR_OCCURED,
     * always with eventTag as the message. An event that is not a c.a.k.r makes the cast throw
     * ClassCastException, which the generic catch reports as ERROR_OCCURED.
     */
    private final c.a.u.g1.b_2 errorListener = new c.a.u.g1.b_2() {
        String tag = "actionErrorListener";

        @Override
        public void L(c.a.u.g1.a_2 evt) {
            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", tag+"()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
            try {
                c.a.k.r ioe = (c.a.k.r) evt;
                if (ioe != null) {
                    String errorMessage = null;
                    int errorCode = 0;
                    String error = null;
                    int indexPaternerror = 0;
                    errorMessage = ioe.o();
                    errorCode = ioe.s();
                    error = ioe.m().toString().toLowerCase();

                    Logger.logError("DataServerEvent", tag + "()->errorMessage:" + errorMessage);
                    Logger.logError("DataServerEvent", tag + "()->errorCode   :" + errorCode);
                    Logger.logError("DataServerEvent", tag + "()->error       :" + error);

                    // Resetting status to -1 before reporting lets the checker leave its loop at
                    // its next check.
                    dataReady = false;
                    status = -1;
                    if (listener != null) {
                        // unreachable is tested first, so text that contains both words is
                        // reported as ERROR_CONNECTION.
                        indexPaternerror = error.indexOf("unreachable");
                        if (indexPaternerror > -1) {
                            reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_CONNECTION, timeResponse);
                            Logger.logError("DataServerEvent", tag + "()->EVENT.ERROR_CONNECTION: idEvent[" + eventId + "][" + error + "]");
                        } else {
                            indexPaternerror = error.indexOf("timeoutexception");
                            if (indexPaternerror > -1) {
                                reportError2(eventId, null, null, null, null, eventTag, ResultCode.SOCKET_TIME_OUT, timeResponse);
                                Logger.logError("DataServerEvent", tag + "()->EVENT.SOCKET_TIME_OUT: idEvent[" + eventId + "][" + error + "]");
                            } else {
                                reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);
                                Logger.logError("DataServerEvent", tag + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + error + "]");
                            }
                        }
                    }
                }
                // a() is called on the original event after classification, even when no listener
                // was present.
                if (evt != null) {
                    evt.a();
                }
            } catch (NullPointerException ipse) {
                Logger.logError("DataServerEvent", tag + "()->E0:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception ipse) {
                Logger.logError("DataServerEvent", tag + "()->E1:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);
            }
        }
    };

    /**
     * Request object used for GET: prepareRequest configures it, sendRequestDataToServer2 hands it
     * to connection2.t, and sendSecondaryRequest points it at fallbackUrl through t0.
     */
    private final c.a.k.f responseHandler = new c.a.k.f() {
        @Override
        protected void G(int responseCode, String message) {
            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
            try {
                // Captured before cancel(), because cancel() sets timedOut to false and would
                // otherwise hide a timeout that was pending when the code arrived.
                final boolean waitingAtEntry = status == -3 || timedOut;
                // cancel() interrupts the checker and passes errorListener to connection2.J before
                // any reporting. The checker's catch then sets status to -1, so it does not report
                // a second timeout for this response.
                cancel();
                if (listener != null) {
                    String error = "";
                    // A null message stays an empty string so the indexOf tests cannot throw.
                    if (message != null) {
                        error = message.toLowerCase();
                    }
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->code   :" + responseCode);
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->message:" + error);

                    // Both text and code must match; for example, a 500 whose text lacks internal
                    // server error falls through to the timeout test.
                    if (error.indexOf("internal server error") > -1 && responseCode == 500) {
                        error = replaceAll(error, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, timeResponse);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseCode + ":" + error + "]->err:[" + status + "]");
                        ForceSosApp.insertLogEventFull("0", "0", "0", "", "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+responseCode, "DataServerEvent", "handleErrorResponseCode");
                    } else if (error.indexOf("not found") > -1 && responseCode == 404) {
                        error = replaceAll(error, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, timeResponse);
                        // A 404 produces two reports for one event, ERROR_OCCURED then
                        // WS_NOT_FOUND, so a listener acting on every code is called twice.
                        reportError2(eventId, null, null, null, null, error, ResultCode.WS_NOT_FOUND, timeResponse);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseCode + ":" + error + "]->err:[" + status + "]");
                        ForceSosApp.insertLogEventFull("0", "0", "0", "", "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+responseCode, "DataServerEvent", "handleErrorResponseCode");
                    } else if (!waitingAtEntry) {
                        error = replaceAll(error, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, timeResponse);
                    } else {
                        // With a fallback URL and attempts2 at most maxAttempts the request is
                        // sent again; otherwise SOCKET_TIME_OUT is reported with the cleaned text.
                        if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            error = replaceAll(error, ",", "~");
                            reportError2(eventId, null, null, null, null, error, ResultCode.SOCKET_TIME_OUT, timeResponse);
                        }
                    }
                }
            } catch (NullPointerException ipse) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E0:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, replaceAll(ipse.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception ipse) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E1:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, replaceAll(ipse.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void H(Exception error) {
            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleException()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
            try {
                cancel();
                if (error == null) {
                    Logger.logError("DataServerEvent", "handleException" + "()->error:null");
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
                    return;
                } else if (listener != null && status == -3 || timedOut) {
                    if (fallbackUrl != null && attempts2 <= maxAttempts) {
                        sendSecondaryRequest();
                    } else {
                        reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }
                } else {
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
                }
            } catch (NullPointerException ipse) {
                Logger.logError("DataServerEvent", "handleException()->E0:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception ipse) {
                Logger.logError("DataServerEvent", "handleException()->E1:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void I(IOException error) {
            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleIOException()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
            try {
                cancel();
                String errorMessage = "";
                if (error != null) {
                    errorMessage = error.toString().toLowerCase();
                }
                Logger.logError("DataServerEvent", "handleIOException()->error:" + errorMessage);
                if (errorMessage.indexOf("unreachable") > -1) {
                    reportError2(eventId, null, null, null, null, errorMessage, ResultCode.ERROR_CONNECTION, timeResponse);
                } else if (errorMessage.indexOf("timeoutexception") > -1) {
                    reportError2(eventId, null, null, null, null, errorMessage, ResultCode.SOCKET_TIME_OUT, timeResponse);
                } else if (listener != null && error != null) {
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
                } else if (listener != null && status == -3 || timedOut) {
                    if (fallbackUrl != null && attempts2 <= maxAttempts) {
                        sendSecondaryRequest();
                    } else {
                        reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }
                } else {
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
                }
            } catch (NullPointerException ipse) {
                Logger.logError("DataServerEvent", "handleIOException()->E1:[" + eventId + "]:" + ipse.toString());
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception ipse) {
                Logger.logError("DataServerEvent", "handleIOException()->E2:[" + eventId + "]:" + ipse.toString());
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            }

        }

        @Override
        protected void e0() {
            super.e0();
            try {
                if (autoPost) {
                    cancelProgressDialog();
                }
            } catch (Exception err) {
                Logger.logError("DataServerEvent", "ConnectionRequest:postResponse()->Error: " + err.toString());
            }
        }

        @Override
        protected void h(OutputStream os) throws IOException {
            super.h(os);
        }

        @Override
        protected void i0(InputStream input) throws IOException {
            if (responseType == null) {
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
                return;
            }

            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->response:[" + eventId + "]:" + (input != null ? "ok" : "null") + ":to:" + timeResponse + " ms");
            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");

            // Declared before the switch so each catch can pass on whatever parser, map, array or
            // object had been built before the failure.
            c.a.p.j gson = null;
            Map<String, Object> map = null;
            b.a.a.a.a_2 jsonArray = null;
            b.a.a.a.c_2 jsonObject = null;
            switch (responseType) {
                // Reads the body as UTF-8 into a Map through c.a.k.n().s, then builds a c.a.p.j
                // from it. DATA_OK needs both non-null, and the checker is stopped only on that
                // success path.
                case JSON:
                    try {
                        InputStreamReader reader = new InputStreamReader(input, "UTF-8");
                        c.a.k.n conv = new c.a.k.n();
                        map = conv.s(reader);
                        gson = c.a.p.j.h(map);

                        if (map != null && gson != null) {
                            stopTimeOutChecker2();
                            dispatchResponse(eventId, gson, map, null, null, null, ResultCode.DATA_OK, timeResponse);
                        } else {
                            reportError2(eventId, gson, map, null, null, null, ResultCode.ERROR_OCCURED, timeResponse);
                        }
                    } catch (RuntimeException ex) {
                        Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + ex.toString());
                        reportError2(eventId, gson, map, null, null, ex.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    } catch (Exception err) {
                        Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E93: " + err.toString());
                        reportError2(eventId, gson, map, null, null, err.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    }
                    break;
                // Reads the whole body as text. Null text reports ERROR_OCCURED to onItemSelected
                // and breaks out of the switch without stopping the checker. A parsed object goes
                // only to onItemSelected, not through dispatchResponse.
                case JSON_IMPROVED:
                    try {
                        String content = Utils.readStreamToString(input);
                        if (content == null) {
                            listener.onItemSelected(eventId, null, ResultCode.ERROR_OCCURED);
                            break;
                        }
                        stopTimeOutChecker2();
                        jsonObject = new b.a.a.a.c_2(content);
                        listener.onItemSelected(eventId, jsonObject, ResultCode.DATA_OK);
                    } catch (RuntimeException ex) {
                        Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E363935: " + ex.toString());
                        reportError2(eventId, null, null, null, jsonObject, ex.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    } catch (Exception err) {
                        Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E9369: " + err.toString());
                        reportError2(eventId, null, null, null, jsonObject, err.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    }
                    break;
                // Stops the checker, reads the whole body and lets isValidDataFromServer2 decrypt
                // and check it. That method returns either the payload or one of four marker
                // strings, and the inner switch maps the markers to ERROR_OCCURED or WRONG_DATA.
                case JSON_ENCRYPTED:
                    try {
                        stopTimeOutChecker2();
                        responseData = Utils.readStringAnswer(input);
                        Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->dataFromServerPackage: " + responseData);
                        responseData = isValidDataFromServer2(responseData);
                        Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->dataFromServerUnPackage: " + responseData);
                        // The match is exact; a payload that merely contains a marker somewhere
                        // goes to the default branch.
                        switch (responseData) {
                            case "SQL_ERR":
                            case "WSVC_ERR":
                            case "E@#*@9u3r1":
                                reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);
                                responseData = null;
                                dataReady = false;
                                break;
                            // WRONG_DATA together with status -2 distinguishes a response that
                            // failed decryption or its header and footer checks from a server-side
                            // error marker.
                            case "WRONG_RESPONSE":
                                reportError2(eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE:" + responseData, ResultCode.WRONG_DATA, timeResponse);
                                status = -2;
                                responseData = null;
                                dataReady = false;
                                break;
                            default:
                                gson = null;
                                try {
                                    Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->checking valid jsonArray:[" + eventId + "]:" + responseData);
                                    // Text accepted by Utils.isJsonArrayString is parsed as
                                    // b.a.a.a.a_2 and dispatched in the results slot; other text
                                    // goes through c.a.p.j.g and the parser slot. A failed array
                                    // parse reports only to onSynced, and a null parser only to
                                    // onPanelReady.
                                    if (Utils.isJsonArrayString(responseData)) {
                                        try {
                                            jsonArray = new b.a.a.a.a_2(responseData);
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse()->EVENT.DATA_OK: idEvent[" + eventId + "]:" + responseData + "->err:[" + status + "]");
                                            dispatchResponse(eventId, null, null, jsonArray, null, null, ResultCode.DATA_OK, timeResponse);
                                        } catch (b.a.a.a.b_2 ex) {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E4: " + ex.toString());
                                            listener.onSynced(eventId, jsonArray, ResultCode.ERROR_OCCURED);
                                        } catch (Exception ex) {
                                            // Rethrown exceptions reach the outer catch of this
                                            // branch, which reports ERROR_OCCURED with the array
                                            // or parser as far as it got.
                                            throw ex;
                                        }
                                    } else {
                                        gson = c.a.p.j.g(responseData, "json");
                                        if (gson != null) {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->EVENT.DATA_OK: idEvent[" + eventId + "]:" + responseData + "->err:[" + status + "]");
                                            dispatchResponse(eventId, gson, null, null, null, null, ResultCode.DATA_OK, timeResponse);
                                        } else {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "]:[" + responseData + "]->err:[" + status + "]");
                                            listener.onPanelReady(eventId, gson, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                } catch (Exception err) {
                                    throw err;
                                }
                                // Runs after either parse outcome, so dataReady becomes true and
                                // attempts2 returns to 0 whenever no exception escaped, even if
                                // ERROR_OCCURED was just sent.
                                responseData = null;
                                dataReady = true;
                                attempts2 = 0;
                                break;
                        }
                    } catch (Exception err) {
                        Logger.logError("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + err.toString());
                        reportError2(eventId, gson, null, jsonArray, null, err.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    }
                    break;
                // Decodes the stream with c.a.u.w.l0 into the image field, then hands the listener
                // call to c.a.u.j.a. The Runnable reads the field when it runs, and sends DATA_OK
                // only for a non-null image.
                case IMAGE:
                    try {
                        stopTimeOutChecker2();
                        image = c.a.u.w.l0(input);
                        c.a.u.j.a(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (image != null) {
                                            listener.onViewReady(eventId, image, ResultCode.DATA_OK);
                                        } else {
                                            listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                    } catch (IOException err) {
                        Logger.logError("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + err.toString());
                        c.a.u.j.a(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                    }
                                });
                    }
                    break;
                // Utils.isOsUnknown picks the path. When it is true, the image is decoded here and
                // scaled inside the posted Runnable by getScaledImage3, with -1 and true as the
                // extra arguments. Otherwise getScaledImage2 scales straight from the stream on
                // this thread and only the callbacks are posted. Both paths call onViewReady and
                // onComponentUpdate with the same status.
                case IMAGE_SCALED:
                    try {
                        stopTimeOutChecker2();
                        if (Utils.isOsUnknown()) {
                            image = c.a.u.w.l0(input);
                            c.a.u.j.a(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            long teIrFull = System.currentTimeMillis();
                                            // The scaled result goes into a local, so the image
                                            // field keeps the unscaled decode while the callbacks
                                            // receive the scaled one.
                                            c.a.u.c0 imageAux = Utils.getScaledImage3(image, imageFormat, imageWidth, imageHeight, -1, imageTag, true);
                                            long teFullF = System.currentTimeMillis();
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->tsi: " + (teFullF - teIrFull) + " ms");
                                            if (imageAux != null) {
                                                listener.onViewReady(eventId, imageAux, ResultCode.DATA_OK);
                                                listener.onComponentUpdate(eventId, imageAux, extraData, ResultCode.DATA_OK);
                                            } else {
                                                listener.onViewReady(eventId, imageAux, ResultCode.ERROR_OCCURED);
                                                listener.onComponentUpdate(eventId, imageAux, extraData, ResultCode.ERROR_OCCURED);
                                            }
                                        }
                                    });
                        } else {
                            long teIr = System.currentTimeMillis();
                            image = Utils.getScaledImage2(input, imageFormat, imageWidth, imageHeight, imageTag, keepAspect);
                            long teF = System.currentTimeMillis();
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->tsi: " + (teF - teIr) + " ms");
                            c.a.u.j.a(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (image != null) {
                                                listener.onViewReady(eventId, image, ResultCode.DATA_OK);
                                                listener.onComponentUpdate(eventId, image, extraData, ResultCode.DATA_OK);
                                            } else {
                                                listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                                listener.onComponentUpdate(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                            }
                                        }
                                    });
                        }
                    } catch (Exception err) {
                        Logger.logError("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + err.toString());
                        c.a.u.j.a(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                        listener.onComponentUpdate(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                    }
                                });
                    }
                    break;
                // Decodes into the local imgIS, which the anonymous Runnables capture. When
                // isOsUnknown is true, the image is stored inside the posted Runnable. Otherwise
                // it is stored on this thread before the callbacks are posted. In both cases the
                // callbacks run after the store.
                case IMAGE_SAVED:
                    try {
                        stopTimeOutChecker2();
                        long teIr = System.currentTimeMillis();
                        c.a.u.c0 imgIS = c.a.u.w.l0(input);
                        long teF = System.currentTimeMillis();
                        Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->tsi: " + (teF - teIr) + " ms");
                        if (Utils.isOsUnknown()) {
                            c.a.u.j.a(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.storeImageInFileSystem(imgIS, imageFormat, imageTag, keepAspect);
                                            if (imgIS != null) {
                                                listener.onViewReady(eventId, imgIS, ResultCode.DATA_OK);
                                                listener.onComponentUpdate(eventId, imgIS, extraData, ResultCode.DATA_OK);
                                            } else {
                                                listener.onViewReady(eventId, imgIS, ResultCode.ERROR_OCCURED);
                                                listener.onComponentUpdate(eventId, imgIS, extraData, ResultCode.ERROR_OCCURED);
                                            }
                                        }
                                    });
                        } else {
                            Utils.storeImageInFileSystem(imgIS, imageFormat, imageTag, keepAspect);
                            c.a.u.j.a(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (imgIS != null) {
                                                listener.onViewReady(eventId, imgIS, ResultCode.DATA_OK);
                                                listener.onComponentUpdate(eventId, imgIS, extraData, ResultCode.DATA_OK);
                                            } else {
                                                listener.onViewReady(eventId, imgIS, ResultCode.ERROR_OCCURED);
                                                listener.onComponentUpdate(eventId, imgIS, extraData, ResultCode.ERROR_OCCURED);
                                            }
                                        }
                                    });
                        }
                    } catch (Exception err) {
                        // imgIS is declared inside the try and is not visible here, so the error
                        // callbacks receive the image field instead.
                        Logger.logError("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + err.toString());
                        c.a.u.j.a(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                        listener.onComponentUpdate(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                    }
                                });
                    }
                    break;
            }
            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
        }
    };

    private final c.a.k.q multipartHandler = new c.a.k.q() {
        @Override
        protected void G(int responseCode, String message) {
            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
            try {
                // Captured before cancel() for the same reason as in responseHandler: cancel()
                // clears timedOut.
                final boolean waitingAtEntry = status == -3 || timedOut;
                cancel();
                if (listener != null) {
                    String error = "";
                    if (message != null) {
                        error = message.toLowerCase();
                    }
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->code   :" + responseCode);
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->message:" + error);
                    if (error.indexOf("internal server error") > -1 && responseCode == 500) {
                        error = replaceAll(error, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, timeResponse);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseCode + ":" + error + "]->err:[" + status + "]");
                        ForceSosApp.insertLogEventFull("0", "0", "0", "", "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+responseCode, "DataServerEvent", "handleErrorResponseCode");
                    } else if (error.indexOf("not found") > -1 && responseCode == 404) {
                        error = replaceAll(error, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, timeResponse);
                        reportError2(eventId, null, null, null, null, error, ResultCode.WS_NOT_FOUND, timeResponse);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseCode + ":" + error + "]->err:[" + status + "]");
                        // The fourth argument here is 404, where every other server-error log
                        // event in this class passes an empty string.
                        ForceSosApp.insertLogEventFull("0", "0", "0", "404", "id:"+eventId+":error:ERROR_SERVER.WEB_SERVICE:code:"+responseCode, "DataServerEvent", "handleErrorResponseCode");
                    } else if (!waitingAtEntry) {
                        error = replaceAll(error, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, timeResponse);
                    } else {
                        if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            error = replaceAll(error, ",", "~");
                            reportError2(eventId, null, null, null, null, error, ResultCode.SOCKET_TIME_OUT, timeResponse);
                        }
                    }
                }
            } catch (NullPointerException ipse) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E0:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, replaceAll(ipse.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception ipse) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode()->E1:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, replaceAll(ipse.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void H(Exception error) {
            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleException()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
            try {
                cancel();
                if (error == null) {
                    Logger.logError("DataServerEvent", "handleException" + "()->error:null");
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
                    return;
                } else if (listener != null && status == -3 || timedOut) {
                    if (fallbackUrl != null && attempts2 <= maxAttempts) {
                        sendSecondaryRequest();
                    } else {
                        reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }
                } else {
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
                }
            } catch (NullPointerException ipse) {
                Logger.logError("DataServerEvent", "handleException()->E0:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception ipse) {
                Logger.logError("DataServerEvent", "handleException()->E1:[" + eventId + "]:" + ipse.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            }
        }

        @Override
        protected void I(IOException error) {
            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleIOException()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
            try {
                cancel();
                String errorMessage = "";
                if (error != null) {
                    errorMessage = error.toString().toLowerCase();
                }
                Logger.logError("DataServerEvent", "handleIOException()->error:" + errorMessage);
                if (errorMessage.indexOf("unreachable") > -1) {
                    reportError2(eventId, null, null, null, null, errorMessage, ResultCode.ERROR_CONNECTION, timeResponse);
                } else if (errorMessage.indexOf("timeoutexception") > -1) {
                    reportError2(eventId, null, null, null, null, errorMessage, ResultCode.SOCKET_TIME_OUT, timeResponse);
                } else if (listener != null && error != null) {
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
                } else if (listener != null && status == -3 || timedOut) {
                    if (fallbackUrl != null && attempts2 <= maxAttempts) {
                        sendSecondaryRequest();
                    } else {
                        reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.SOCKET_TIME_OUT, timeResponse);
                    }
                } else {
                    reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
                }
            } catch (NullPointerException ipse) {
                Logger.logError("DataServerEvent", "handleIOException()->E1:[" + eventId + "]:" + ipse.toString());
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            } catch (Exception ipse) {
                Logger.logError("DataServerEvent", "handleIOException()->E2:[" + eventId + "]:" + ipse.toString());
                reportError2(eventId, null, null, null, null, replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, timeResponse);
            }

        }

        @Override
        protected void e0() {
            super.e0();
            Logger.logInfo("DataServerEvent", "MultipartRequest:postResponse()");
            try {
                if (autoPost) {
                    cancelProgressDialog();
                }
            } catch (Exception err) {
                Logger.logError("DataServerEvent", "postResponse()->Error: " + err.toString());
            }
        }

        @Override
        protected void h(OutputStream os) throws IOException {
            super.h(os);
        }

        @Override
        protected void i0(InputStream input) throws IOException {
            if (responseType == null) {
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "-----------------------------------------------------");
                return;
            }

            responseTime = System.currentTimeMillis();
            long timeResponse = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->-----------------------------------------------------");
            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->response:[" + eventId + "]:" + (input != null ? "ok" : "null") + ":to:" + timeResponse + " ms");
            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->-----------------------------------------------------");

            c.a.p.j gson = null;
            Map<String, Object> map = null;
            b.a.a.a.a_2 jsonArray = null;
            b.a.a.a.c_2 jsonObject = null;
            switch (responseType) {
                case JSON:
                    try {
                        // Unlike responseHandler's JSON branch, the checker is stopped before the
                        // read, so a failed parse here does not leave it running.
                        stopTimeOutChecker2();
                        InputStreamReader reader = new InputStreamReader(input, "UTF-8");
                        c.a.k.n conv = new c.a.k.n();
                        map = conv.s(reader);
                        gson = c.a.p.j.h(map);

                        if (map != null && gson != null) {
                            dispatchResponse(eventId, gson, map, null, null, null, ResultCode.DATA_OK, timeResponse);
                        } else {
                            reportError2(eventId, gson, map, null, null, null, ResultCode.ERROR_OCCURED, timeResponse);
                        }
                    } catch (RuntimeException ex) {
                        Logger.logError("DataServerEvent", "MultipartRequest:readResponse" + "()->E3: " + ex.toString());
                        reportError2(eventId, gson, map, null, null, ex.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    } catch (Exception err) {
                        Logger.logError("DataServerEvent", "MultipartRequest:readResponse" + "()->E93: " + err.toString());
                        reportError2(eventId, gson, map, null, null, err.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    }
                    break;
                // Differs from responseHandler's encrypted branch: non-array text must also pass
                // Utils.isJsonValid before c.a.p.j.g runs. Every failure reports ERROR_OCCURED
                // through reportError2, with an ERROR_OCCURED_2 or ERROR_OCCURED_23 prefix.
                case JSON_ENCRYPTED:
                    try {
                        stopTimeOutChecker2();
                        responseData = Utils.readStringAnswer(input);
                        Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->dataFromServerPackage: " + responseData);
                        responseData = isValidDataFromServer2(responseData);
                        Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->dataFromServerUnPackage: " + responseData);
                        switch (responseData) {
                            case "SQL_ERR":
                            case "WSVC_ERR":
                            case "E@#*@9u3r1":
                                reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);
                                responseData = null;
                                dataReady = false;
                                break;
                            case "WRONG_RESPONSE":
                                reportError2(eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE:" + responseData, ResultCode.WRONG_DATA, timeResponse);
                                status = -2;
                                responseData = null;
                                dataReady = false;
                                break;
                            default:
                                gson = null;
                                try {
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->checking valid jsonArray:[" + eventId + "]:" + responseData);
                                    if (Utils.isJsonArrayString(responseData)) {
                                        try {
                                            jsonArray = new b.a.a.a.a_2(responseData);
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.DATA_OK: idEvent[" + eventId + "]:" + responseData);
                                            dispatchResponse(eventId, null, null, jsonArray, null, null, ResultCode.DATA_OK, timeResponse);
                                        } catch (b.a.a.a.b_2 ex) {
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->E4: " + ex.toString());
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.ERROR_OCCURED_2: idEvent[" + eventId + "]:" + responseData + "->err:[" + status + "]");
                                            reportError2(eventId, null, null, jsonArray, null, "ERROR_OCCURED_2:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);
                                        } catch (Exception ex) {
                                            throw ex;
                                        }
                                    } else {
                                        try {
                                            // Text failing isJsonValid is reported with the
                                            // ERROR_OCCURED_23 prefix, and dataReady still becomes
                                            // true afterwards, because the code after this branch
                                            // runs on every path that does not throw.
                                            if (Utils.isJsonValid(responseData)) {
                                                gson = c.a.p.j.g(responseData, "json");
                                                if (gson != null) {
                                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.DATA_OK: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                                    dispatchResponse(eventId, gson, null, null, null, null, ResultCode.DATA_OK, timeResponse);
                                                } else {
                                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.ERROR_OCCURED_1: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                                    reportError2(eventId, gson, null, null, null, "ERROR_OCCURED_2:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);
                                                }
                                            } else {
                                                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.ERROR_OCCURED_2: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                                reportError2(eventId, null, null, null, null, "ERROR_OCCURED_23:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);
                                            }
                                        } catch (Exception ex) {
                                            throw ex;
                                        }
                                    }
                                } catch (Exception err) {
                                    throw err;
                                }
                                responseData = null;
                                dataReady = true;
                                attempts2 = 0;
                                break;
                        }
                    } catch (Exception err) {
                        Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->E3: " + err.toString());
                        reportError2(eventId, gson, null, jsonArray, null, err.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    }
                    break;
                // Reads with readStreamToString and unpacks through isValidDataFromServer2 like
                // JSON_ENCRYPTED, but every marker, WRONG_RESPONSE included, reports ERROR_OCCURED
                // with a null message. A valid payload is parsed twice, as b.a.a.a.c_2 for the
                // record slot and as c.a.p.j for the parser slot, then dispatched once.
                case JSON_IMPROVED_ENCRYPTED:
                    try {
                        stopTimeOutChecker2();
                        String rawData = Utils.readStreamToString(input);
                        responseData = isValidDataFromServer2(rawData);
                        Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->dataFromServerUnPackage: " + responseData);
                        switch (responseData) {
                            case "SQL_ERR":
                            case "WSVC_ERR":
                            case "E@#*@9u3r1":
                                reportError2(eventId, null, null, null, null, null, ResultCode.ERROR_OCCURED, timeResponse);
                                responseData = null;
                                dataReady = false;
                                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                break;
                            case "WRONG_RESPONSE":
                                reportError2(eventId, null, null, null, null, null, ResultCode.ERROR_OCCURED, timeResponse);
                                status = -2;
                                responseData = null;
                                dataReady = false;
                                break;
                            default:
                                gson = null;
                                try {
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse()->checking valid json:[" + eventId + "]:" + responseData);
                                    if (responseData == null) {
                                        reportError2(eventId, null, null, null, null, null, ResultCode.ERROR_OCCURED, timeResponse);
                                    } else {
                                        jsonObject = new b.a.a.a.c_2(responseData);
                                        gson = c.a.p.j.g(responseData, "json");
                                        dispatchResponse(eventId, gson, null, null, jsonObject, null, ResultCode.DATA_OK, timeResponse);
                                    }
                                } catch (Exception ex) {
                                    throw ex;
                                }
                                responseData = null;
                                dataReady = true;
                                attempts2 = 0;
                                break;
                        }
                    } catch (RuntimeException ex) {
                        Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->E363935: " + ex.toString());
                        reportError2(eventId, gson, null, null, jsonObject, ex.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    } catch (Exception err) {
                        Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->E9369: " + err.toString());
                        reportError2(eventId, gson, null, null, jsonObject, err.toString(), ResultCode.ERROR_OCCURED, timeResponse);
                        responseData = null;
                    }
                    break;
            }
            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "-----------------------------------------------------");
        }
    };

    /**
     * Runs on its own thread, started by sendRequestDataToServer2 after it has set status to -3.
     * It ends early when a decode or error handler writes -1 or -2, or when the thread is
     * interrupted. Otherwise it ends when the count reaches its bound. It then either retries,
     * reports SOCKET_TIME_OUT or does nothing, and always finishes with cancel().
     */
    private final Runnable timeoutChecker = new Runnable() {
        String tag = "rTimeOutChecker";

        @Override
        public void run() {
            Logger.logInfo("DataServerEvent", tag + "()->STARTING TIME OUT CHECKER REPONSE: idEvent:[" + eventId + "]:[" + timeoutMillis + "]");
            // The bound is timeoutMillis / 1000 + 1. With 8000 ms it is 9, so count goes from 1 up
            // to 9 and the thread sleeps at most eight times. Any value below 1000 gives a bound
            // of 1 and no sleep at all.
            int count = 1;
            // Waits in one-second steps while the status is neither -1 nor -2
            while (count < (timeoutMillis / 1000) + 1) {
                try {
                    // The test after the sleep decides between another round (continue) and
                    // falling through to the break. An interrupt lands in the InterruptedException
                    // catch, which writes -1.
                    if (status != -1 && status != -2) {
                        count++;
                        Thread.sleep(1000);
                        if (status != -1 && status != -2) {
                            continue;
                        }
                    }
                } catch (NullPointerException ipse) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", tag + "()->: idEvent:[" + eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + status + "]NP");
                } catch (SecurityException ipse) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", tag + "()->: idEvent:[" + eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + status + "]SE");
                } catch (RuntimeException ipse) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", "rTimeOutChecker()->: idEvent:[" + eventId + "]->Stopping->count:[" + count + " Secs]->err:[" + status + "]RE");
                } catch (InterruptedException ipse) {
                    status = -1;
                    Logger.logInfo("DataServerEvent", tag + "()->: idEvent:[" + eventId + "]:Stopping->count:[" + count + " Secs]->err:[" + status + "]IE");
                }
                // Reached on the first pass that finds -1 or -2 and after any caught exception;
                // the loop only repeats through the continue above.
                break;
            }
            Logger.logInfo("DataServerEvent", tag + "()->-----------------------------------------------------");
            Logger.logInfo("DataServerEvent", tag + "()->TIME OUT CHECKER REPONSE:idEvent:[" + eventId + "][" + status + "]->[" + timeoutMillis + "][" + count + " secs]");
            Logger.logInfo("DataServerEvent", tag + "()->-----------------------------------------------------");

            // Java binds && tighter than ||, so this reads (listener != null && status == -3) ||
            // timedOut. After a normal response, stopTimeOutChecker2 has already written -1 and
            // false, so neither part holds and nothing is reported.
            if (listener != null && status == -3 || timedOut) {
                // status goes back to -1 before the fallback send or the report, so the failure
                // handlers no longer see -3.
                status = -1;
                // The fallback send runs on this checker thread before the cancel() below. It
                // still finds timeoutThread set, so it starts no checker of its own.
                if (fallbackUrl != null && attempts2 <= maxAttempts) {
                    sendSecondaryRequest();
                } else {
                    // Elapsed time is measured at the moment the checker gives up, roughly
                    // timeoutMillis after the send for a request that never answered.
                    responseTime = System.currentTimeMillis();
                    long timeResponse = responseTime - requestStartTime;
                    Logger.logInfo("DataServerEvent", tag+"()->timeResponse:[" + eventId + "]:" + timeResponse + " ms");
                    Logger.logInfo("DataServerEvent", tag + "()->idEvent:[" + eventId + "]:START SOCKET_TIME_OUT AT:[" + count + " secs]");
                    reportError2(eventId, null, null, null, null, null, ResultCode.SOCKET_TIME_OUT, timeResponse);
                    Logger.logInfo("DataServerEvent", tag + "()->idEvent:[" + eventId + "]:END SOCKET_TIME_OUT AT  :[" + count + " secs]");
                }
            }
            // Interrupts and drops timeoutThread, here this very thread, and clears timedOut, so
            // the next send can start a fresh checker. It also interrupts the worker unless the
            // request is repeating.
            cancel();
        }
    };

    /**
     * Forwards transfer progress for the record in extraData. It stores n(), q() and t() under the
     * keys lengh, dataPorcentage and dataTxRx. It then calls onDataLoaded with that same object,
     * so the listener sees one record updated in place. An event is dropped unless a listener, a
     * record and a non-negative percentage are all present.
     */
    public final c.a.u.g1.b_2<c.a.k.r> progressListener = new c.a.u.g1.b_2<c.a.k.r>() {
        @Override
        public void L(c.a.k.r rEvt) {
            if(rEvt == null) {
                return;
            }
            int length = rEvt.n();
            int pr = rEvt.q();
            int rxTx = rEvt.t();
            if(listener != null) {
                if(extraData != null) {
                    if(pr >= 0) {
                        try {
                            extraData.z("lengh", length);
                            extraData.z("dataPorcentage", pr);
                            extraData.z("dataTxRx", rxTx);
                            listener.onDataLoaded(eventId, extraData);
                            // At exactly 100 percent the listener passes itself to connection2.K;
                            // a failure while writing a key skips both onDataLoaded and that call.
                            if(pr == 100) {
                                connection2.K(progressListener);
                            }
                        } catch(b.a.a.a.b_2 ex) {
                            Logger.logError("DataServerEvent", "progressListener()->Error   :" + ex.toString());
                        }
                    }
                }
            }
        }
    };


	/**
	 * Replaces each occurrence of findS, scanning left to right. Null input returns an empty
	 * string. For example, a,b,c with , and ~ becomes a~b,c, with the scan resuming at index 2,
	 * and then a~b~c. Resuming just past the inserted text means a replacement that itself
	 * contains findS is not scanned again, so , replaced by ,, ends after one pass.
	 */
	private static String replaceAll(String original, String findS, String replaceS)
    { 
        if(original==null) 
            return "";
        int position0;
        int position1;
        StringBuffer sb  = new StringBuffer();
        String temp;
        int begin_index=0;
     while( (original.indexOf(findS,begin_index) != -1))
       {
         position0   = original.indexOf(findS,begin_index);
         sb.append(original.substring(0, position0));
         sb.append(replaceS);
               temp=sb.toString();
         sb.delete(0, sb.length());
         position1 = position0 + findS.length();
         sb.append(temp);
         sb.append(original.substring(position1));
               temp=sb.toString();
         sb.delete(0, sb.length());
         // The next search starts at position0 plus the length of replaceS, which is where the
         // remaining, unreplaced text begins in the rebuilt string.
         begin_index=position0+replaceS.length();
         original=temp;
        }
        return original;
    }
   
	/*
	 *  Notifies the listener that the request has been answered.
	 */
	 private void dispatchResponse(final int id_event,
									final c.a.p.j parser,
									final Map<String, Object> params,
									final b.a.a.a.a_2 results,
									final b.a.a.a.c_2 record,
			                        final c.a.u.c0 image, 
			                        final ResultCode evento, 
			                        final long t)
     {
    	// Calls all ten listener methods in a fixed order with the slots the caller filled and
    	// nulls elsewhere, so each of them must accept null payloads. The first method that throws
    	// stops the remaining ones, and the exception is only logged.
    	try
    	{    
		    if(this.listener!=null)
			{
			    this.listener.onSynced(id_event,results,evento);
			    this.listener.onQueryResult(id_event,results,evento, this);
	    		this.listener.onRequestTimeout(id_event,results,evento, this, t);
				this.listener.onParamsChanged(id_event,params);
				this.listener.onMapUpdated(id_event, params, evento);
				this.listener.onPanelClosed(id_event,parser); 
				this.listener.onPanelReady(id_event,parser, evento);
				this.listener.onViewReady(id_event,image, evento);
				this.listener.onItemSelected(id_event,record, evento);
				this.listener.onRecordStored(id_event,record,results,evento);
				Logger.logInfo(TAG, "reportDataOk()->"+evento+": idEvent:["+id_event+"]:"+evento+":"+results);
			}
    	}
    	catch(Exception ex) 
    	{ 
    		Logger.logError(TAG,"reportDataOk()->Error"+evento+": idEvent["+id_event+"]->err:["+this.status+"]"); 
    	}
     }
		

	
	
	/*
	 *  Notifies the listener that the request has failed.
	 */
	private void reportError2(final int id_event,
			                        final c.a.p.j parser,
			                        final Map<String, Object> params,
			                        final b.a.a.a.a_2 results,
			                        final b.a.a.a.c_2 record,
			                        final String message, 
			                        final ResultCode evento, 
			                        final long t)
	{
		// onErrorReported is the only call that receives message. The rest get the same payload
		// slots as on success, in a different order: the parameter and map calls first and the
		// results calls last. onViewReady is not called for errors. An exception from any method
		// stops the rest and is only logged.
		try
		{
		    if(this.listener!=null)
	    	{
				this.listener.onParamsChanged(id_event,params);
				this.listener.onMapUpdated(id_event, params, evento);
				this.listener.onErrorReported(id_event, evento, message);
				this.listener.onPanelClosed(id_event,parser); 
				this.listener.onPanelReady(id_event,parser, evento);
				this.listener.onItemSelected(id_event,record, evento);
				this.listener.onRecordStored(id_event,record,results,evento);
				this.listener.onSynced(id_event,results,evento);
				this.listener.onQueryResult(id_event,results,evento, this);
				this.listener.onRequestTimeout(id_event,results,evento, this, t);
				Logger.logError(TAG, "reportError()->"+evento+": idEvent["+id_event+"]["+message+"]->err:["+this.status+"]:to["+t+" ms]");
	    	}
		}
		catch(Exception ex) 
		{ 
			Logger.logError(TAG,"reportError()->"+evento+": idEvent["+id_event+"]["+message+"]->err:["+this.status+"]");
		}
	}
	
	/**
     * Sends the request once, or repeatedly every retryLimit seconds
     * while the repetitive mode is on.
     */
	private void sendRequest2() throws IllegalThreadStateException,IOException
	{
	    // The repeat loop checks cancelled before sending, after sending and after the pause, so
	    // stop15 writing false ends it at the next of those checks; an interrupt during the pause
	    // ends it too. Each round sets url back to baseUrl, but the address already given to the
	    // handler through t0 is not touched here.
	    if(!this.cancelled)
		{
	        Logger.logInfo(TAG,"sendRequest()->-------------------------------------------");
			Logger.logInfo(TAG,"sendRequest()->starting single request:["+ this.eventId +"]");
	        Logger.logInfo(TAG,"sendRequest()->-------------------------------------------");
			this.sendRequestDataToServer2();
	        Logger.logInfo(TAG,"sendRequest()->-------------------------------------------");
		}
		else // send repetitive
		{
		    while(this.cancelled)
			{
				this.url= this.baseUrl;
		        Logger.logInfo(TAG,"sendRequest()->-------------------------------------------");
		        Logger.logInfo(TAG,"sendRequest()->starting repetitive request:["+ this.eventId +"]");
		        Logger.logInfo(TAG,"sendRequest()->-------------------------------------------");
				Logger.logInfo(TAG,"sendRequest()->timeRepeat:["+this.eventId+"]:"+ this.retryLimit+" secs");
		        if(!this.cancelled)
				{
		            Logger.logInfo(TAG,"sendRequest()->1:["+ this.eventId +"]stoping repetitive request");
					break;
				}
				this.sendRequestDataToServer2();
		        Logger.logInfo(TAG,"sendRequest()->-------------------------------------------");
		        if(!this.cancelled)
				{
		            Logger.logInfo(TAG,"sendRequest()->2:["+ this.eventId +"]stoping repetitive request");
					break;
				}
		        // timeRepeat in seconds
		        if((this.retryLimit>0) && (this.cancelled))
		        {
		            try { 
		                Thread.sleep(this.retryLimit*1000);
		            }
		            catch(InterruptedException ex){
		                Logger.logInfo(TAG,"sendRequest()->3:["+ this.eventId +"]stoping repetitive request");
		                break;
		            }
		        }
		        if(!this.cancelled)
				{
		            Logger.logInfo(TAG,"sendRequest()->4:["+ this.eventId +"]stoping repetitive request");
					break;
				}
			}
		}
	}
	
	
	private void sendRequestDataToServer2() throws IOException
	{
        // Resets status to -1. Then, with a non-null url and connection2, it may start a checker,
        // stamps requestStartTime and hands the handler for httpMethod to connection2.t. A null
        // url or connection2 goes straight to onErrorReported with a null message, and exceptions
        // go there with their text; none of these paths uses reportError2.
        final boolean isPOST = (httpMethod==HttpMethod.POST);
		
		this.status=-1;

		try
		{ 
		    if(this.url!=null)
			{
			    try
				{
			        if(this.connection2!=null)
					{
            
			            // starts the tTimeOutChecker thread
				        if((this.timeoutThread==null) && (this.timeoutMillis>0) && !this.timedOut) 
				        {
				        	// timedOut and status -3 are written before the thread starts, so the
				        	// checker's first test already sees a pending request and sleeps. A
				        	// later send with timedOut still true starts no second checker.
				        	this.timedOut=true;
				        	this.status=-3;
				        	this.timeoutThread = new Thread(this.timeoutChecker, this.threadName + ":" + "tTimeOutChecker["+this.eventId+"]");
				        	this.timeoutThread.start();
			            }
				        if(!isPOST)
						{
				            // send request for data
				            this.requestStartTime=System.currentTimeMillis();
				       		this.connection2.t(this.responseHandler);
						}
						else
						{
					       this.requestStartTime=System.currentTimeMillis();
				    	   this.connection2.t(this.multipartHandler);
				    	   
						}
						// Progress events are registered only when all three conditions hold;
						// otherwise progressListener never receives events from this send.
						if(this.progressListener!=null && this.dataToSendIsCompressed && this.extraData!=null)
							this.connection2.r(this.progressListener);
			            Logger.logInfo(TAG, "sendRequestDataToServer()->url:[" + this.httpMethod + "][" + this.eventId + "][" + this.timeoutMillis + "][" + this.responseHandler.D() + "]:" + this.url);
			        }
				    else
					    this.listener.onErrorReported(this.eventId, ResultCode.ERROR_OCCURED, null);
			    }
			    catch(NullPointerException ex)
				{
	                Logger.logError(TAG,"sendRequestDataToServer()->E0:["+this.eventId+"]:"+ex.toString());
					this.status=-1;
			        this.listener.onErrorReported(this.eventId, ResultCode.ERROR_OCCURED, ex.toString());
				}
			    catch (RuntimeException ex)
				{
			        Logger.logError(TAG,"sendRequestDataToServer()->E1:["+this.eventId+"]:"+ex.toString());
					this.status=-1;
			        this.listener.onErrorReported(this.eventId, ResultCode.ERROR_OCCURED, ex.toString());
				}
			    catch (Exception ex)
				{
		            Logger.logError(TAG,"sendRequestDataToServer()->E2:["+this.eventId+"]:"+ex.toString());
					this.status=-1;
			        this.listener.onErrorReported(this.eventId, ResultCode.ERROR_OCCURED, ex.toString());
				}
			}
		    else
			    this.listener.onErrorReported(this.eventId, ResultCode.ERROR_OCCURED, null);
		}
		catch(Exception ex)
		{
	        Logger.logError(TAG,"sendRequestDataToServer()->E3:["+this.eventId+"]"+ex.toString());
	        this.listener.onErrorReported(this.eventId, ResultCode.ERROR_OCCURED, ex.toString());
		}
	}
	
	
	/**
	 * Switches this request to fallbackUrl and sends again while attempts2 is at most maxAttempts,
	 * incrementing it first. With maxAttempts 2, calls at attempts2 0, 1 and 2 send, and a fourth
	 * call finds 3 and only logs. In repeat mode, when cancelled is true, it only switches the
	 * address and leaves the next round of the running loop to send.
	 */
	private void sendSecondaryRequest()
	{
		try
		{
		    Logger.logInfo(TAG,"-------------------------------------------------------");
		    Logger.logInfo(TAG,"sendSecundaryRequest()->urlSecundary :"+this.fallbackUrl);
			Logger.logInfo(TAG,"sendSecundaryRequest()->qtyIntent    :"+this.attempts2);
			Logger.logInfo(TAG,"sendSecundaryRequest()->repeatRequest:"+this.cancelled);
			if((this.fallbackUrl!=null) && (this.attempts2<=this.maxAttempts))
			{
				this.attempts2 += 1;
				this.url=this.fallbackUrl;
				// The fallback address is given only to the handler that matches httpMethod, the
				// same one sendRequestDataToServer2 hands to connection2.t.
				if(this.httpMethod==HttpMethod.POST)
					this.multipartHandler.t0(this.fallbackUrl);
				else
					this.responseHandler.t0(this.fallbackUrl);
			    Logger.logInfo(TAG,"sendSecundaryRequest()->setting urlSecundary:"+this.fallbackUrl);
	            Logger.logInfo(TAG,"sendSecundaryRequest()->repeatRequest       :"+this.cancelled);
	            if(!this.cancelled)
				{
	                this.sendRequest2();
				}
			}
            else
                Logger.logInfo(TAG,"sendSecundaryRequest()->there isn't urlSecundary:"+this.fallbackUrl);
		    Logger.logInfo(TAG,"-------------------------------------------------------");
		}
		catch (IOException ex)
		{
		    Logger.logError(TAG,"sendSecundaryRequest()->Error1:"+ex.toString());
		}
		catch (IllegalThreadStateException ex)
		{
		    Logger.logError(TAG,"sendSecundaryRequest()->Error2:"+ex.toString());
		}
	}
	
	/**
	 * Creates connection2 through c.a.k.s.B() and configures only the handler that matches method,
	 * leaving the other one untouched. Both kinds receive baseUrl through t0, errorListener
	 * through g and f, an empty Accept-Encoding value, and the timeout through s0 when
	 * timeoutMillis is above 0. GET passes true to n0, and POST passes false to n0 and true to r0.
	 */
	private void prepareRequest(final DataServerRequest.HttpMethod method)
	{
	    this.connection2 = c.a.k.s.B();
		
		// Nothing in this class assigns the two custom header fields, so the Authorization pair is
		// used unless code elsewhere changes them.
		if(this.headerNameTrv==null && this.headerValueTrv==null)
	        this.connection2.p("Authorization",DataServerRequest.authorizationToken);
		else
			this.connection2.p(this.headerNameTrv,this.headerValueTrv);
		
		final boolean isPost = (method==HttpMethod.POST);
		if(!isPost)
		{
		    this.responseHandler.t0(this.baseUrl);
		    this.responseHandler.p0(isPost);
		    this.responseHandler.n0(true);
            this.responseHandler.g(this.errorListener);
            this.responseHandler.f(this.errorListener);
			this.responseHandler.d("Accept-Encoding","");	
            if(this.timeoutMillis>0)
				this.responseHandler.s0(this.timeoutMillis);
		}
        else
        {
        	this.multipartHandler.t0(this.baseUrl);
        	this.multipartHandler.p0(isPost);
        	this.multipartHandler.n0(false);     
        	this.multipartHandler.r0(true);
        	this.multipartHandler.g(this.errorListener);
        	this.multipartHandler.f(this.errorListener);
        	this.multipartHandler.d("Accept-Encoding","");
            if(this.timeoutMillis>0)
				this.multipartHandler.s0(this.timeoutMillis);
        }
	}
	
	/**
	 * Needs activity to be a ProgressScreen and configHolder to be set. A failed cast, a null
	 * configHolder or an exception inside showWithProviderAndResume is logged through
	 * logErrorEvent, with both form names, instead of propagating.
	 */
	private void showProgressDialog()
	{
		ProgressScreen form = null;
		try
		{
			form = (ProgressScreen) this.activity;
			this.configHolder.showWithProviderAndResume(form, this.eventId, this.token, this.eventTag, false, this.config, this.attempts, this.separator, this.lastError, this.enabled);
		}
		catch(Exception ex)
		{
			final c.a.u.o current = this.activity;
			Logger.logErrorEvent(TAG, true, "mf:"+(form==null?"null":form.O1())+":sd:"+(current!=null?current.O1():"null")+":id:"+this.eventId+":t:"+this.token+":m:"+this.eventTag+":Error2:"+ex.toString(), "showProgressDialog");
		}
	}
	
	/**
	 * Called by the decode branches once a response arrives. It writes status -1 and timedOut
	 * false before interrupting, so the checker, whether woken by the interrupt or at its next
	 * check, finds no pending request and reports nothing. Exceptions are only logged, tagged with
	 * whether timeoutThread is null.
	 */
	private void stopTimeOutChecker2()
	{
		String state = "ok";
		try
		{
			if(this.timeoutThread!=null || this.status==-3)
			{
				this.status=-1;
				this.timedOut=false;
				this.timeoutThread.interrupt();
				this.timeoutThread=null;
				Logger.logInfo(TAG,"stopTimeOutChecker()->["+this.eventId+"]->:stopping tTimeOutChecker...");
			}
		}
		catch(RuntimeException ex)
		{
			Logger.logInfo(TAG,"stopTimeOutChecker()->E0: "+ex.toString()+":"+(this.timeoutThread==null?"null":state));
		}
		catch(Exception ex)
		{
			Logger.logInfo(TAG,"stopTimeOutChecker()->E1: "+ex.toString()+":"+(this.timeoutThread==null?"null":state));
		}
	}
	
	/**
	 * Adds a key and value through c to the handler that matches httpMethod; call it after
	 * construction and before start15, so the pair is already set when the worker sends.
	 */
	public void addArgument(String key, String value)
	{
		if(this.httpMethod!=HttpMethod.POST)
		{
			final c.a.k.f request = this.responseHandler;
			if(request!=null)
				request.c(key, value);
		}
		else
		{
			final c.a.k.q request = this.multipartHandler;
			if(request!=null)
				request.c(key, value);
		}
	}
	
	/**
	 * Acts only for POST: it attaches the file under the field name file through C0. For GET the
	 * call does nothing, and an IOException from C0 is logged, not thrown.
	 */
	public void addDataToSend(String filePath, String contentType)
	{
		if(this.httpMethod==HttpMethod.POST)
		{
			try
			{
				final c.a.k.q request = this.multipartHandler;
				if(request!=null)
					request.C0("file", filePath, contentType);
			}
			catch(IOException ex)
			{
				Logger.logError(TAG,"addDataToSend()->EVENT.ERROR_CONNECTION: idEvent["+this.eventId+"]["+ex.toString()+"]");
			}
		}
	}
	
	/**
	 * Hides the progress indicator on the EDT.
	 */
	public void hideProgress()
	{
		// When c.a.u.j.n() is true the dialog is cancelled right away. Otherwise the work is
		// handed to c.a.u.j.a, and the Runnable reads connection when it runs rather than now.
		if(c.a.u.j.n())
		{
			final ProgressDialog indicator = this.connection;
			if(indicator!=null)
				indicator.cancel();
		}
		else
		{
			c.a.u.j.a(new Runnable()
			{
				@Override
				public void run()
				{
					if(DataServerRequest.this.connection!=null)
						DataServerRequest.this.connection.cancel();
				}
			});
		}
	}
	
	public void cancelProgressDialog()
	{
		// configHolder is closed only when token and eventTag are both set, the same test that
		// decided whether it was created, and only while isShowing() reports it open.
		if(this.token!=null && this.eventTag!=null)
		{
			final com.zalratix.asistenciauniseguros.dialogs.ProgressDialog dialog = this.configHolder;
			if(dialog!=null && dialog.isShowing())
				this.configHolder.close3();
		}
		// The constructors that take a form open their own dialog (connection, shown by start15):
		// it closes here as well, as e0 and the callers expect of cancelProgressDialog.
		this.hideProgress();
	}
	
	/**
	 * Returns null unless the constructor taking a token and a tag created the dialog object.
	 */
	public com.zalratix.asistenciauniseguros.dialogs.ProgressDialog getConfigHolder()
	{
		return this.configHolder;
	}
	
	/**
	 * Decrypts and validates the response of the server.
	 * 
	 * @param response
	 * @return the decoded response or an error code
	 */
	public String isValidDataFromServer2(String response)
	{
        // Checks run in this order: null or empty input, a raw WSVC_ERR or SQL_ERR (both returned
        // as WSVC_ERR), decryption by Utils.decryptText with the _3DES setting, JSON validity, the
        // fixed header and footer values under /results, and finally /results/res decoded by
        // c.a.v.b_2.a. Each failed check logs through insertLogEventFull and returns
        // WRONG_RESPONSE.
        String errorMessage="E@#*@9u3r1";
        String responseDecryptedS   = "WRONG_RESPONSE";
        try
        {
            if(response==null)
            {
                ForceSosApp.insertLogEventFull("0","0","0", "", "id:"+this.eventId+":error::ERROR_SERVER.WRONG_RESPONSE:ans:null:size:null",TAG,"isValidDataFromServer");
                return "WRONG_RESPONSE";
            }
            else if(response.length()<=0)
            {
                ForceSosApp.insertLogEventFull("0","0","0", "", "id:"+this.eventId+":error::ERROR_SERVER.WRONG_RESPONSE:ans:"+response+":size:null",TAG,"isValidDataFromServer");
                return "WRONG_RESPONSE";
            }
            else if(response.equals("WSVC_ERR") || response.equals("SQL_ERR"))
            {
                ForceSosApp.insertLogEventFull("0","0","0","", "id:"+this.eventId+":error:ERROR_SERVER.WEB_SERVICE:"+response+":size:"+response.length(),"DataServerEvent","isValidDataFromServer");
                return "WSVC_ERR";
            }
            String responseDecrypted;
            Logger.logInfo(TAG,"isValidDataFromServer()->dataFromServerDecryptedSize: ["+this.eventId+"]:"+response.length());
            // A null result from decryption returns WRONG_RESPONSE; the key is a fixed string, so
            // every response must be encrypted with that same key.
            responseDecrypted = Utils.decryptText(response,"CHANGE_ME_3DES_KEY",Utils.CipherAlgorithm._3DES);
            Logger.logInfo(TAG, "isValidDataFromServer()->dataFromServerDecrypted    : ["+this.eventId+"]:"+responseDecrypted);
         
            if(responseDecrypted==null)
            {
                ForceSosApp.insertLogEventFull("0","0","0","", "id:"+this.eventId+":error:Decrypting response:ERROR_SERVER.WRONG_RESPONSE:ans:"+response+":size:"+response.length(),"DataServerEvent","isValidDataFromServer");
                return "WRONG_RESPONSE";
            }
            
            if(!Utils.isJsonValid(responseDecrypted))
            {
                ForceSosApp.insertLogEventFull("0","0","0","", "id:"+this.eventId+":error:ERROR_SERVER.WRONG_RESPONSE:"+response+":size:"+response.length(),TAG,"isValidDataFromServer");
                return "WRONG_RESPONSE";
            }

            final c.a.p.j parser=c.a.p.j.g(responseDecrypted, "json");
            
            // Takes the first element of each query result; an empty result throws
            // ArrayIndexOutOfBoundsException, which the catch below turns into a WRONG_RESPONSE
            // return, since responseDecryptedS still holds its initial value.
            final String headerFF = parser.k("/results/header")[0];
            final String footerFF = parser.k("/results/footer")[0];
            
            // Both fixed values must match exactly. A response that decrypts to valid JSON but
            // carries any other header or footer is rejected as WRONG_RESPONSE.
            if(!headerFF.equals("SHGE") || !footerFF.equals("E9GW"))
            {
                Logger.logError(TAG,"isValidDataFromServer()->responseDecrypted without authenticate header and footer["+this.eventId+"]:WRONG_RESPONSE");
                ForceSosApp.insertLogEventFull("0","0","0","","id:"+this.eventId+":responseDecrypted without authenticate header and footer:ans:WRONG_RESPONSE:size:"+response.length(),TAG,"isValidDataFromServer");
                return "WRONG_RESPONSE";
            }
            
            responseDecryptedS  = parser.k("/results/res")[0];
            
            if(responseDecryptedS==null)
            {
                Logger.logInfo(TAG,"isValidDataFromServer()->responseDecrypted: ["+this.eventId+"]:"+responseDecryptedS);
                return "WRONG_RESPONSE";
            }
            // The decoded payload is scanned for the two markers. A payload that merely contains
            // SQL_ERR anywhere, for example inside a JSON string, is returned as SQL_ERR rather
            // than as data.
            responseDecryptedS  = new String(c.a.v.b_2.a(responseDecryptedS.getBytes("UTF-8")));
            Logger.logInfo(TAG,"isValidDataFromServer()->responseDecrypted: ["+this.eventId+"]:"+responseDecryptedS);
            if(responseDecryptedS.indexOf(errorMessage)>-1)
                return errorMessage;
            else if(responseDecryptedS.indexOf("SQL_ERR")>-1)
                return "SQL_ERR";
            
            return responseDecryptedS;
        }
        catch (Exception ex)
        {
            Logger.logError(TAG,"isValidDataFromServer()->E3:"+ex.toString());
            ForceSosApp.insertLogEventFull("0","0","0","4", "id:"+this.eventId+":error:"+ex.toString()+":ans:"+(response!=null?response.trim()+":size:"+response.length():"null"),"DataServerEvent","isValidDataFromServer");
        }
        // Reached only after an exception. It returns WRONG_RESPONSE when the failure came before
        // /results/res was read, and otherwise the raw, undecoded res value.
        return responseDecryptedS;
	}
	
	/**
	 * Replaces extraData, the record that progressListener fills and that the image callbacks
	 * receive, without touching either request object.
	 */
	public void setResponseHandler(final b.a.a.a.c_2 dataRecord)
	{
		this.extraData = dataRecord;
	}
	
	/**
     * starts the task showing the Progress Dialog
     */
    public void start15()
    {
        // The dialog part runs only for the constructor that received a token and a tag. Under
        // lock, when Utils.isMinimized() is true, it registers a callback and blocks the calling
        // thread in lock.wait() until lock is notified or the thread is interrupted, and then
        // skips the dialog. When not minimized, K0() of c.a.u.u.l0() decides between handing
        // showProgressDialog to p() and calling it directly.
        if((this.token != null) && (this.eventTag != null) && (this.configHolder != null))
        {
            boolean isEdt = c.a.u.u.l0().K0();
            boolean isBg = Utils.isMinimized();
            
            Logger.logInfo(TAG,"start()->isEdt:"+isEdt);
            Logger.logInfo(TAG,"start()->isBg:"+isBg);
            
            //if is BackgroundThread
            final String methodName = "start";
            synchronized (lock)
            {
                if(isBg)
                { 
                    try
                    {
                    	Utils.addBooleanCallback(lock, new Utils.BooleanCallback(){
                            @Override
                            public void onChanged(boolean foreground)
                            {
                                if(foreground)
                                    Logger.logInfo(TAG,methodName + "()-> App in foreground ");
                            }
                        });
                        // wait() releases lock while blocked, so other instances can enter the
                        // same block; all of them share this one static monitor.
                        lock.wait();
                        Logger.logInfo(TAG,"start()->process:["+this.eventId+"] stopped in background...");
                    }
                    catch (InterruptedException ex) {}
                }
                else if(!isEdt)
                {
                	c.a.u.u.l0().p(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showProgressDialog();
                        }
                    });
                }
                else
                    showProgressDialog();
                Logger.logInfo(TAG,"start()->process:["+this.eventId+"] resuming in foreground...");
            }
        }
        
        
        // shows the progress indicator, if there is one
        if(this.connection!=null) 
            this.connection.show12();
        
        // A Thread can be started only once: a second start15 would throw
        // IllegalThreadStateException. stop15 and cancel null the field, so after them this call
        // does nothing.
        if(this.worker!=null)
            this.worker.start();
    }

    /**
     * Stops the request, its listeners and its threads.
     */
    public void stop15()
    {
        // Ends everything. Writing cancelled false stops the repeat loop. errorListener and the
        // handler for httpMethod are passed to connection2.J and connection2.I. The checker and
        // the worker are then interrupted and dropped. Any exception along the way still leaves
        // cancelled false and status -1.
        try
        {
            this.cancelled = false;
            if(this.connection2!=null)
            {
            	this.connection2.J(this.errorListener);
            	if(this.httpMethod==HttpMethod.POST)
            		this.connection2.I(this.multipartHandler);
            	else
            		this.connection2.I(this.responseHandler);
            }    
            if(this.timeoutThread!=null)
            {
				this.timedOut = false;
				this.timeoutThread.interrupt();
				this.timeoutThread = null;
            }
            if(this.worker!=null)
            {
            	this.worker.interrupt();
            	this.worker=null;
            }
        }
        catch(NullPointerException ex)
        {
            this.cancelled = false;
            this.status = -1;
            Logger.logError(TAG,"stop()->NP:"+ex.toString());
        }
        catch(SecurityException ex)
        {
            this.cancelled = false;
            this.status = -1;
            Logger.logError(TAG,"stop()->SE:"+ex.toString());
        }
        catch(RuntimeException ex)
        {
            this.cancelled = false;
            this.status = -1;
            Logger.logError(TAG,"stop()->RE:"+ex.toString());
        }
    }
	
    public void cancel()
	{
		// Lighter than stop15: only errorListener goes to connection2.J, and the handler stays
		// registered. The worker is interrupted only when not repeating, so a repeat loop survives
		// each call. The failure handlers call this on every failure, and the checker calls it
		// when it exits.
		try
		{
			if(this.connection2!=null)
		    {
            	this.connection2.J(this.errorListener);
            }    
            if(this.timeoutThread!=null)
            {
				this.timedOut = false;
				this.timeoutThread.interrupt();
				this.timeoutThread = null;
            }
            if(!this.cancelled && this.worker!=null)
            {
            	this.worker.interrupt();
            	this.worker=null;
            }
        }
    	catch(NullPointerException ex)
        {
            this.status = -1;
            Logger.logError(TAG,"stop()->NP:"+ex.toString());
        }
        catch(SecurityException ex)
        {
            this.status = -1;
            Logger.logError(TAG,"stop()->SE:"+ex.toString());
        }
        catch(RuntimeException ex)
        {
            this.status = -1;
            Logger.logError(TAG,"stop()->RE:"+ex.toString());
        }
    }

    @Override
    public void run()
    {
        // Body of the worker thread: sendRequest2 does the sending, and an IOException or
        // IllegalThreadStateException is logged and ends the thread.
        try
        {
            this.sendRequest2();
        }
        catch (IOException ex)
        {
            Logger.logError(TAG,"run()->Error1:"+ex.toString());
        }
        catch (IllegalThreadStateException ex)
        {
            Logger.logError(TAG,"run()->Error2:"+ex.toString());
        }
    }
}
