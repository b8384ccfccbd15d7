/*
 * Carries out one server call on behalf of a ServiceListener and turns its outcome into listener
 * callbacks tagged with eventId and a ResultCode. The constructor stores the target, timing and
 * expected ResponseType, then calls prepareRequest; the overrides in responseHandler and
 * multipartHandler receive either the reply body or the failure, and branch on responseType to
 * parse text, JSON or images. A separate timeoutChecker runnable polls the shared volatile status
 * once a second: -1 or -2 stop it early, while -3 or timedOut afterwards lead to a retry against
 * fallbackUrl or a SOCKET_TIME_OUT report. The error paths, the checker and the response readers
 * all read and write the same status, dataReady, responseData and attempts2 fields from different
 * threads.
 */
package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.MainApp;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

/**
 * Implements Runnable so that the worker Thread built in the constructor runs this object; the
 * constructor creates that thread but does not start it.
 */
public class DataServerRequest
        implements Runnable {
    // STATES
    private volatile boolean dataReady;
    /**
     * THE LISTENER OF SERVICE
     */
    private ServiceListener listener = null;
    /**
     * THE URL WEB SERVER
     */
    private String url = "";
    /**
     * THE ID TO IDENTIFY THE EVENT
     */
    private int eventId = 0;
    private int retryLimit = 0;
    /**
     * Thread named threadName that has this object as its Runnable; it is created in the
     * constructor and left unstarted there.
     */
    private Thread worker = null;
    /**
     * Length of the timeout watch in milliseconds; timeoutChecker divides it by 1000 with integer
     * division, so any value under 1000 gives no wait at all.
     */
    private int timeoutMillis = 0;
    /**
     * Shared request state read across threads: -1 and -2 end the timeout wait early, -3 seen
     * after the wait marks the request as timed out, and most error paths reset it to -1. Because
     * it starts at -1, a checker that runs before anything changes it exits on its first test.
     */
    private volatile int status = -1;
    /**
     * Count compared against maxAttempts before sendSecondaryRequest is chosen; the default
     * branches of the encrypted-response switches set it back to 0.
     */
    private volatile int attempts2 = 0;
    /**
     * Inclusive upper bound for attempts2 in the fallback test: with the default of 2, counts 0, 1
     * and 2 still allow sendSecondaryRequest, and 3 leads to a SOCKET_TIME_OUT report instead.
     */
    private volatile int maxAttempts = 2;
    /**
     * Receives progressListener through K once a progress event reports exactly 100 percent.
     */
    private volatile c.a.k.s connection2 = null;
    private volatile Thread timeoutThread = null;
    private volatile boolean cancelled = false;
    /**
     * In timeoutChecker and in the handlers' exception paths, a true value makes the failure count
     * as a timeout whatever status holds, leading to a fallback retry or a SOCKET_TIME_OUT report.
     */
    private volatile boolean timedOut = false;
    private boolean enabled = true;
    /**
     * Holds the raw text of an encrypted reply and then the result of isValidDataFromServer2; the
     * encrypted branches set it back to null once a case is handled or an exception is caught.
     */
    private String responseData = null;
    /**
     * Copy of the constructor url, kept alongside url.
     */
    private String baseUrl = null;
    /**
     * Alternate target; when it is non-null and attempts2 is within maxAttempts, a timed-out
     * request goes to sendSecondaryRequest instead of being reported.
     */
    private String fallbackUrl = null;
    private String threadName = null;
    /**
     * Passed as the text argument of every report made by errorListener; timeoutChecker passes
     * null in that place instead.
     */
    private String eventTag = null;
    private com.zalratix.asistenciauniseguros.model.RequestConfig config = null;
    private int attempts = 0;
    private String lastError = null;
    /**
     * When true, the e0 override of both handlers calls cancelProgressDialog after the superclass
     * step.
     */
    private boolean autoPost = true;
    // PROGRESS DIALOG
    private ProgressDialog connection = null;
    /**
     * Last decoded image for the IMAGE and IMAGE_SCALED reads; the runnables passed to c.a.u.j.a
     * read this field at the moment they run, not a copy taken when it was decoded.
     */
    private c.a.u.c0 image = null;
    /**
     * Filled with progress values by progressListener and passed to onComponentUpdate by the image
     * branches; progress is reported only while it is non-null.
     */
    private b.a.a.a.c_2 extraData = null;
    /**
     * Target width and, below, height handed to both scaling helpers in the IMAGE_SCALED branch.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Passed to the scaling and storage helpers with each image.
     */
    private String imageTag = null;
    /**
     * Passed to getScaledImage2 and storeImageInFileSystem; the IMAGE_SCALED path that calls
     * getScaledImage passes a fixed true instead.
     */
    private boolean keepAspect = false;
    // RESPONSE TIME
    private long requestStartTime = 0;
    /**
     * Overwritten with the current time at the top of each handler, so it holds the time of
     * whichever handler ran last.
     */
    private long responseTime = 0;
    // IMAGE FORMAT
    private String imageFormat = "jpeg";
    /**
     * Chooses which branch of i0 parses the body; a null value makes i0 skip parsing and only
     * write its closing log line.
     */
    private ResponseType responseType = ResponseType.STRING;
    /**
     * Passed to prepareRequest by the constructor; GET until the constructor assigns its argument.
     */
    private HttpMethod httpMethod = HttpMethod.GET;
    // ACTION ERROR
    private final c.a.u.g1.b_2 errorListener = new c.a.u.g1.b_2() {
        // Prefix for this listener's log lines.
        String tag = "actionErrorListener";

        @Override
        public void L(c.a.u.g1.a_2 evt) {
            responseTime = System.currentTimeMillis();
            // Elapsed time from requestStartTime, used only for logging and as the last argument
            // of each report.
            long time_total = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", tag + "()->timeResponse:[" + eventId + "]:" + time_total + " ms");
            try {
                // A null event casts to null and skips the block; an event of another type throws
                // ClassCastException, which the generic catch below reports as ERROR_OCCURED.
                c.a.k.r error_evt = (c.a.k.r) evt;
                if (error_evt != null) {
                    String message = error_evt.o();
                    int errorCode = error_evt.s();
                    // The text is lowercased so the substring tests below match whatever the case;
                    // if m() returns null, toString throws NullPointerException and the first
                    // catch takes over.
                    String error = error_evt.m().toString().toLowerCase();
                    Logger.logError("DataServerEvent", tag + "()->errorMessage:" + message);
                    Logger.logError("DataServerEvent", tag + "()->errorCode   :" + errorCode);
                    Logger.logError("DataServerEvent", tag + "()->error       :" + error);
                    // Marking failure before reporting also lets a running timeoutChecker see -1
                    // and exit on its next test.
                    dataReady = false;
                    status = -1;

                    // Without a listener nothing is reported, though dataReady and status are
                    // still reset.
                    if (listener != null) {
                        // Tested first, so a text containing both unreachable and timeoutexception
                        // is classed as ERROR_CONNECTION; a lowered message such as host
                        // unreachable takes this branch.
                        if (error.indexOf("unreachable") > -1) {
                            reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_CONNECTION, time_total);
                            Logger.logError("DataServerEvent", tag + "()->EVENT.ERROR_CONNECTION: idEvent[" + eventId + "][" + error + "]");
                        } else {
                            // Matched on the lowered text, so a SocketTimeoutException, whose name
                            // lowers to sockettimeoutexception, is reported as SOCKET_TIME_OUT.
                            if (error.indexOf("timeoutexception") > -1) {
                                reportError2(eventId, null, null, null, null, eventTag, ResultCode.SOCKET_TIME_OUT, time_total);
                                Logger.logError("DataServerEvent", tag + "()->EVENT.SOCKET_TIME_OUT: idEvent[" + eventId + "][" + error + "]");
                            } else {
                                // Any other text is reported as a generic failure.
                                reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, time_total);
                                Logger.logError("DataServerEvent", tag + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + error + "]");
                            }
                        }
                    }
                }

                // a() is called on every non-null event once classification is done, whether or
                // not a listener was present.
                if (evt != null) {
                    evt.a();
                }
            } catch (NullPointerException npe) {
                // Both catches set status to -1 and report ERROR_OCCURED, even if a more specific
                // code was already reported before the exception.
                Logger.logError("DataServerEvent", tag + "()->E0:[" + eventId + "]:" + npe.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, time_total);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", tag + "()->E1:[" + eventId + "]:" + e.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, time_total);
            }
        }
    };
	/**
	 * Waits up to timeoutMillis in one-second steps while status stays away from -1 and -2, then
	 * decides whether the request timed out, and ends by calling cancel().
	 */
	private final Runnable timeoutChecker = new Runnable() {
		String tag = "rTimeOutChecker";
		
		@Override
		public void run() {
			// Starts at 1 and goes up once per sleep, so the logged count is one more than the
			// seconds actually slept.
			int i = 1;
		    // Sleep for the allotted time. If processing is already completed or
		    // canceled, then returns immediately; otherwise sleeps until the timeout
		    // period elapses.
			Logger.logInfo("DataServerEvent", tag+"()->STARTING TIME OUT CHECKER REPONSE: idEvent:["+eventId+"]:["+timeoutMillis+"]");
			try
		    {	
		    	// Integer division sets the number of sleeps: 5000 gives i < 6, so i goes from 1
		    	// to 6 over five one-second sleeps; 2500 gives i < 3 and two sleeps; anything
		    	// below 1000 gives i < 1 and no sleep.
		    	while(i<((timeoutMillis/1000)+1))
		    	{
		    		// Tested before sleeping so that a request already finished or failed does not
		    		// start another second of waiting.
		    		if(status == -1 || status == -2)
		    			break;

		    		i++;
		    		Thread.sleep(1000);

		    		// Tested again after the sleep, so a status change during that second ends the
		    		// wait at once.
		    		if(status == -1 || status == -2)
		    			break;
		    	}
		    }
		    catch (NullPointerException npe)
		    {		    	
		    	// Each failure of the wait itself, including an interrupt of this thread, sets
		    	// status to -1; that value keeps the timeout branch below from running unless
		    	// timedOut is already true.
		    	status = -1;
		    	Logger.logInfo("DataServerEvent", tag+"()->: idEvent:["+eventId+"]->Stopping->count:["+i+" Secs]->err:["+status+"]NP");
		    }
		    catch (SecurityException se)
		    {		    	
		    	status = -1;
		    	Logger.logInfo("DataServerEvent", tag+"()->: idEvent:["+eventId+"]->Stopping->count:["+i+" Secs]->err:["+status+"]SE");
		    }
		    catch (RuntimeException re)
		    {
		    	status = -1;
		    	Logger.logInfo("DataServerEvent", "rTimeOutChecker()->: idEvent:["+eventId+"]->Stopping->count:["+i+" Secs]->err:["+status+"]RE");
		    }
		    catch (InterruptedException ie)
		    {
		    	status = -1;
		    	Logger.logInfo("DataServerEvent", tag+"()->: idEvent:["+eventId+"]:Stopping->count:["+i+" Secs]->err:["+status+"]IE");
		    }
		    Logger.logInfo("DataServerEvent", tag+"()->-----------------------------------------------------");
		    // Logs the final status with timeoutMillis and the count i.
		    Logger.logInfo("DataServerEvent", tag+"()->TIME OUT CHECKER REPONSE:idEvent:["+eventId+"]["+status+"]->["+timeoutMillis+"][" + i + " secs]");
		    Logger.logInfo("DataServerEvent", tag+"()->-----------------------------------------------------");


		    // Status -3 with a listener present, or the timedOut flag on its own, counts as a
		    // timeout; -1 and -2 skip straight to cancel() with no report.
		    if((listener != null && status == -3) || timedOut)
		    {			    
		    	// Reset before retrying or reporting, so the status tests for -3 in the handlers
		    	// no longer see this request as timed out.
		    	status = -1;


				// Retries while a fallback exists and attempts2 is within maxAttempts; with the
				// defaults, attempts2 of 2 still retries and 3 reports SOCKET_TIME_OUT.
				if(fallbackUrl != null && attempts2 <= maxAttempts){
					sendSecondaryRequest();
				}else{
					responseTime = System.currentTimeMillis();
			    	long time_total = responseTime - requestStartTime;
			    	Logger.logInfo("DataServerEvent", tag+"()->timeResponse:["+eventId+"]:"+time_total+" ms");
			    	// SOCKET IS ZOMBIE AND STOPPED
			    	Logger.logInfo("DataServerEvent", tag+"()->idEvent:["+eventId+"]:START SOCKET_TIME_OUT AT:["+i+" secs]");
					// Reported with a null text argument, unlike errorListener, which passes
					// eventTag.
					reportError2(eventId, null, null, null, null, null, ResultCode.SOCKET_TIME_OUT, time_total);
					Logger.logInfo("DataServerEvent", tag+"()->idEvent:["+eventId+"]:END SOCKET_TIME_OUT AT  :["+i+" secs]");
				}
		    	    	
		    }
		    // Runs after a retry, after a timeout report, and also when the wait ended early on -1
		    // or -2.
		    cancel();
		}
	};
    /**
     * Overrides of c.a.k.f that classify error codes, exceptions and I/O failures, and parse the
     * reply body by responseType; each of the three failure overrides calls cancel() first.
     */
    private final c.a.k.f responseHandler = new c.a.k.f() {
        // Takes a numeric code and a message: records elapsed time, calls cancel(), then, only
        // when a listener is set, reports by a fixed order of tests on the lowered message and the
        // code.
        @Override
        protected void G(int code, String message) {
            responseTime = System.currentTimeMillis();
            long time_total = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleErrorResponseCode" + "()->timeResponse:[" + eventId + "]:" + time_total + " ms");
            try {
                cancel();
                if (listener != null) {
                    // A null message becomes empty text, so the substring tests below simply fail
                    // instead of throwing.
                    String msg = (message != null) ? message.toLowerCase() : "";
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode" + "()->code   :" + code);
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode" + "()->message:" + msg);
                    // Both the text and the code must match: a 500 whose message lacks internal
                    // server error falls through to the later tests.
                    if (msg.indexOf("internal server error") > -1 && code == 500) {
                        String error = DataServerRequest.replaceAll(msg, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, time_total);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + code + ":" + error + "]->err:[" + status + "]");
                        // Also records the event id and code through MainApp.insertLogAction, with
                        // zeros and an empty string in the leading arguments.
                        MainApp.insertLogAction("0", "0", "0", "", "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + code, "DataServerEvent", "handleErrorResponseCode");
                    } else if (msg.indexOf("not found") > -1 && code == 404) {
                        String error = DataServerRequest.replaceAll(msg, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, time_total);
                        // A 404 whose message contains not found is reported twice, first as
                        // ERROR_OCCURED and then as WS_NOT_FOUND, so the listener receives both
                        // codes for one failure.
                        reportError2(eventId, null, null, null, null, error, ResultCode.WS_NOT_FOUND, time_total);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + code + ":" + error + "]->err:[" + status + "]");
                        MainApp.insertLogAction("0", "0", "0", "", "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + code, "DataServerEvent", "handleErrorResponseCode");
                    } else if (status != -3 && !timedOut) {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(msg, ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                    } else if (fallbackUrl != null && attempts2 <= maxAttempts) {
                        sendSecondaryRequest();
                    } else {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(msg, ",", "~"), ResultCode.SOCKET_TIME_OUT, time_total);
                    }
                }
            } catch (NullPointerException npe) {
                // A failure during the classification sets status to -1 and reports ERROR_OCCURED
                // with the exception's own text.
                Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->E0:[" + eventId + "]:" + npe.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(npe.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->E1:[" + eventId + "]:" + e.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(e.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            }
        }

        // Takes an Exception: records elapsed time and calls cancel(), then sends the failure down
        // the timeout path when status is -3 with a listener or timedOut is set, and otherwise
        // reports ERROR_OCCURED with the exception text.
        @Override
        protected void H(Exception error) {
            responseTime = System.currentTimeMillis();
            long time_total = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleException" + "()->timeResponse:[" + eventId + "]:" + time_total + " ms");
            try {
                cancel();
                if (error == null) {
                    Logger.logError("DataServerEvent", "handleException" + "()->error:null");
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                    return;
                }
                    // Same timeout test as timeoutChecker; attempts2 of 0, 1 or 2 with the default
                    // maxAttempts retries through sendSecondaryRequest, and a higher count reports
                    // SOCKET_TIME_OUT.
                    if((listener != null && status == -3) || timedOut) {
						if(fallbackUrl != null && attempts2 <= maxAttempts){

							sendSecondaryRequest();
						}else{
							reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.SOCKET_TIME_OUT, time_total);
						}

                    }else{
                        // An exception outside the timeout state is a generic failure.
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                    }
            } catch (NullPointerException npe) {
                // A failure while reporting resets status to -1 and reports ERROR_OCCURED again.
                Logger.logError("DataServerEvent", "handleException" + "()->E0:[" + eventId + "]:" + npe.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleException" + "()->E1:[" + eventId + "]:" + e.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            }
        }

        // Takes an IOException: after cancel(), the lowered text is tested for unreachable and
        // then timeoutexception, in the same order as errorListener, before the listener and
        // timeout tests.
        @Override
        protected void I(IOException error) {
            responseTime = System.currentTimeMillis();
            long time_total = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleIOException" + "()->timeResponse:[" + eventId + "]:" + time_total + " ms");
            try {
                cancel();
                // A null error becomes empty text for the substring tests.
                String e = (error != null) ? error.toString().toLowerCase() : "";
                Logger.logError("DataServerEvent", "handleIOException" + "()->error:" + e);
                if (e.indexOf("unreachable") > -1) {
                    reportError2(eventId, null, null, null, null, e, ResultCode.ERROR_CONNECTION, time_total);
                } else if (e.indexOf("timeoutexception") > -1) {
                    reportError2(eventId, null, null, null, null, e, ResultCode.SOCKET_TIME_OUT, time_total);
                } else {
                    // Any non-null error with a listener is reported as ERROR_OCCURED here, so the
                    // timeout test below is reached only when the error is null or no listener is
                    // set.
                    if (listener != null && error != null) {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                    } else if (listener != null && status == -3 || timedOut) {
						if(fallbackUrl != null && attempts2 <= maxAttempts){

							sendSecondaryRequest();
						}else{
							reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.SOCKET_TIME_OUT, time_total);
						}
                    } else{
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                    }
                }
            } catch (NullPointerException npe) {
                // Unlike the other two failure overrides, these catches leave status unchanged.
                Logger.logError("DataServerEvent", "handleIOException" + "()->E1:[" + eventId + "]:" + npe.toString());
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleIOException" + "()->E2:[" + eventId + "]:" + e.toString());
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            }
        }

        // Runs the superclass step first, then, when autoPost is true, calls cancelProgressDialog;
        // an exception from that is logged and not thrown on.
        @Override
        protected void e0() {
            super.e0();
            try {
                if (autoPost)
                    cancelProgressDialog();
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "ConnectionRequest:postResponse" + "()->Error: " + e.toString());
            }
        }

        // Hands the output stream to the superclass unchanged; nothing is written here.
        @Override
        protected void h(OutputStream os) throws IOException {
            super.h(os);
        }

        // Reads the reply body: with a non-null responseType it logs elapsed time and then parses
        // the stream by type; STRING and any unlisted type leave the stream unread.
        @Override
        protected void i0(InputStream is) throws IOException {
            if (responseType != null) {
                responseTime = System.currentTimeMillis();
                long time_total = responseTime - requestStartTime;
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->response:[" + eventId + "]:" + ((is != null) ? "ok" : "null") + ":to:" + time_total + " ms");
                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");

                // Declared before the switch so the catch blocks can pass whatever was parsed
                // before a failure on to reportError2.
                b.a.a.a.a_2 jo = null;
                c.a.p.j jp2 = null;
                Map<String, Object> jsonMap = null;
                b.a.a.a.c_2 jo2 = null;
                switch (responseType) {
                    case STRING:

                        break;
                    // The stream is read as UTF-8 text and handed to json.s; its Map result and
                    // the c.a.p.j.h wrap of it must both be non-null for DATA_OK, and either one
                    // null gives ERROR_OCCURED.
                    case JSON:
                        try {
                            // The charset is fixed at UTF-8 here, whatever the reply declares.
                            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                            c.a.k.n json = new c.a.k.n();
                            jsonMap = json.s(reader);
                            jp2 = c.a.p.j.h(jsonMap);
                            if (jsonMap == null || jp2 == null) {
                                reportError2(eventId, jp2, jsonMap, null, null, null, ResultCode.ERROR_OCCURED, time_total);
                            } else {
                                // In this handler the checker is stopped only on the success path,
                                // so a null result or an exception leaves it running.
                                stopTimeOutChecker2();
                                reportSuccess(eventId, jp2, jsonMap, null, null, null, ResultCode.DATA_OK, time_total);
                            }
                        } catch (RuntimeException re) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + re.toString());
                            reportError2(eventId, jp2, jsonMap, null, null, re.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E93: " + e.toString());
                            reportError2(eventId, jp2, jsonMap, null, null, e.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        }
                        break;
                    // Stops the checker first, reads the body as text with Utils.readStringAnswer,
                    // then replaces it with the result of isValidDataFromServer2, whose value
                    // selects one of the cases below.
                    case JSON_ENCRYPTED:
                        try {
                            // stop the timeOutChecker
                            stopTimeOutChecker2();
                            responseData = Utils.readStringAnswer(is);
                            // The text is logged before and after isValidDataFromServer2, so the
                            // logs carry the full reply body.
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->dataFromServerPackage: " + responseData);
                            responseData = isValidDataFromServer2(responseData);
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->dataFromServerUnPackage: " + responseData);

                            // Switching on a null String throws NullPointerException, which the
                            // outer catch reports as ERROR_OCCURED.
                            switch (responseData) {
                                // Reported as WRONG_DATA, and status -2 also ends a timeout wait
                                // that is still running.
                                case "WRONG_RESPONSE":
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE:" + responseData, ResultCode.WRONG_DATA, time_total);
                                    status = -2;
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                // This case and the two after it share one kind of report:
                                // ERROR_OCCURED with the matched text appended to a fixed prefix.
                                case "E@#*@9u3r1":
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, time_total);
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "WSVC_ERR":
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, time_total);
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "SQL_ERR":
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, time_total);
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                // Any other text is treated as a payload: a JSON array string goes
                                // to the b.a.a.a.a_2 constructor and into the fourth argument of
                                // reportSuccess; anything else goes to c.a.p.j.g with the json
                                // argument and into the second.
                                default:
                                    Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->checking valid jsonArray:[" + eventId + "]:" + responseData);

                                    // check if is a JSON ARRAY
                                    if (Utils.isJsonArrayString(responseData)) {
                                        // parse to json data
                                        try {
                                            jo = new b.a.a.a.a_2(responseData);
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->EVENT.DATA_OK: idEvent[" + eventId + "]:" + responseData + "->err:[" + status + "]");
                                            reportSuccess(eventId, null, null, jo, null, null, ResultCode.DATA_OK, time_total);
                                        } catch (b.a.a.a.b_2 je) {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E4: " + je.toString());
                                            // If the array constructor throws b.a.a.a.b_2, the
                                            // failure goes straight to listener.onSynced with
                                            // ERROR_OCCURED and jo still null, without going
                                            // through reportError2.
                                            listener.onSynced(eventId, jo, ResultCode.ERROR_OCCURED);
                                        }
                                    } else {
                                        // parse to json data
                                        jp2 = c.a.p.j.g(responseData, "json");
                                        if (jp2 != null) {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->EVENT.DATA_OK: idEvent[" + eventId + "]:" + responseData + "->err:[" + status + "]");
                                            reportSuccess(eventId, jp2, null, null, null, null, ResultCode.DATA_OK, time_total);
                                        } else {
                                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "]:[" + responseData + "]->err:[" + status + "]");
                                            // A null result from c.a.p.j.g goes to
                                            // listener.onPanelReady with ERROR_OCCURED rather than
                                            // through reportError2.
                                            listener.onPanelReady(eventId, jp2, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                    // Runs after either payload outcome: clears the text, sets
                                    // dataReady and resets attempts2 to 0 so a later fallback
                                    // count starts again from zero.
                                    responseData = null;
                                    dataReady = true;
                                    attempts2 = 0;
                            }
                            // Leaves the outer switch from inside the try; the break after the
                            // catch serves the exception path.
                            break;
                        } catch (Exception e) {
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + e.toString());
                            reportError2(eventId, jp2, null, jo, null, e.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        }

                        break;
                    // Decodes with c.a.u.w.l0, then passes c.a.u.j.a a Runnable that reads the
                    // image field when it runs, sending DATA_OK for a non-null image and
                    // ERROR_OCCURED for null.
                    case IMAGE:
                        try {
                            stopTimeOutChecker2();
                            image = c.a.u.w.l0(is);
                            c.a.u.j.a(new Runnable() {
                                @Override
                                public void run() {
                                    if (image != null) {
                                        listener.onViewReady(eventId, image, ResultCode.DATA_OK);
                                    } else
                                        listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                }
                            });

                        } catch (IOException re) {
                            // A decode IOException still produces an onViewReady call, with
                            // ERROR_OCCURED and whatever the image field holds at that time.
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + re.toString());
                            c.a.u.j.a(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                }
                            });
                        }
                        break;
                    // Utils.isOsUnknown picks one of two ways: when false, the stream goes
                    // directly to getScaledImage2 on this thread with its time logged; when true,
                    // the image is decoded first and getScaledImage runs inside the Runnable with
                    // -1 and true as fixed arguments.
                    case IMAGE_SCALED:
                        try {
                            // stop the timeOutChecker
                            stopTimeOutChecker2();
                            if (!Utils.isOsUnknown()) {
                                long startTime = System.currentTimeMillis();
                                image = Utils.getScaledImage2(is, imageFormat, imageWidth, imageHeight, imageTag, keepAspect);
                                long stopTime = System.currentTimeMillis();
                                long elapsedTime = stopTime - startTime;
                                Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->tsi: " + elapsedTime + " ms");

                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (image != null) {
                                            listener.onViewReady(eventId, image, ResultCode.DATA_OK);
                                            // Each outcome calls both onViewReady and
                                            // onComponentUpdate, the latter also receiving
                                            // extraData.
                                            listener.onComponentUpdate(eventId, image, extraData, ResultCode.DATA_OK);
                                        } else {
                                            listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                            listener.onComponentUpdate(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            } else {
                                image = c.a.u.w.l0(is);
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        long startTime = System.currentTimeMillis();
                                        // On this path the listener receives the scaled copy im,
                                        // not the image field.
                                        c.a.u.c0 im = Utils.getScaledImage(image, imageFormat, imageWidth, imageHeight, -1, imageTag, true);
                                        long stopTime = System.currentTimeMillis();
                                        long elapsedTime = stopTime - startTime;
                                        Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->tsi: " + elapsedTime + " ms");
                                        if (im != null) {
                                            listener.onViewReady(eventId, im, ResultCode.DATA_OK);
                                            listener.onComponentUpdate(eventId, im, extraData, ResultCode.DATA_OK);
                                        } else {
                                            listener.onViewReady(eventId, im, ResultCode.ERROR_OCCURED);
                                            listener.onComponentUpdate(eventId, im, extraData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any exception reports ERROR_OCCURED through both callbacks using the
                            // image field, which may hold a decoded but unscaled image or a value
                            // left from an earlier read.
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + e.toString());
                            c.a.u.j.a(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                    listener.onComponentUpdate(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                }
                            });
                        }
                        break;
                    // Decodes into a local im rather than the image field and stores it with
                    // Utils.storeImageInFileSystem, on this thread when isOsUnknown is false and
                    // inside the Runnable when true; the callbacks follow the same non-null rule
                    // as IMAGE_SCALED.
                    case IMAGE_SAVED:
                        try {
                            // stop the timeOutChecker
                            stopTimeOutChecker2();
                            long startTime = System.currentTimeMillis();
                            c.a.u.c0 im = c.a.u.w.l0(is);
                            long stopTime = System.currentTimeMillis();
                            long elapsedTime = stopTime - startTime;
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->tsi: " + elapsedTime + " ms");
                            // SAVE IMAGE
                            if (!Utils.isOsUnknown()) {
                                Utils.storeImageInFileSystem(im, imageFormat, imageTag, keepAspect);
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (im != null) {
                                            listener.onViewReady(eventId, im, ResultCode.DATA_OK);
                                            listener.onComponentUpdate(eventId, im, extraData, ResultCode.DATA_OK);
                                        } else {
                                            listener.onViewReady(eventId, im, ResultCode.ERROR_OCCURED);
                                            listener.onComponentUpdate(eventId, im, extraData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            } else {
                                c.a.u.j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.storeImageInFileSystem(im, imageFormat, imageTag, keepAspect);
                                        if (im != null) {
                                            listener.onViewReady(eventId, im, ResultCode.DATA_OK);
                                            listener.onComponentUpdate(eventId, im, extraData, ResultCode.DATA_OK);
                                        } else {
                                            listener.onViewReady(eventId, im, ResultCode.ERROR_OCCURED);
                                            listener.onComponentUpdate(eventId, im, extraData, ResultCode.ERROR_OCCURED);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // On failure the callbacks receive the image field, since the local im
                            // is out of scope in the catch.
                            Logger.logError("DataServerEvent", "ConnectionRequest:readResponse" + "()->E3: " + e.toString());
                            c.a.u.j.a(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
                                    listener.onComponentUpdate(eventId, image, extraData, ResultCode.ERROR_OCCURED);
                                }
                            });
                        }
                        break;
                    // Reads the whole stream as text; non-null text stops the checker and becomes
                    // a b.a.a.a.c_2 sent to listener.onItemSelected with DATA_OK, while null text
                    // calls onItemSelected with null and ERROR_OCCURED.
                    case JSON_IMPROVED:
                        try {
                            String data = Utils.readStreamToString(is);
                            if (data != null) {
                                // stop the timeOutChecker
                                stopTimeOutChecker2();
                                jo2 = new b.a.a.a.c_2(data);
                                listener.onItemSelected(eventId, jo2, ResultCode.DATA_OK);
                            } else {
                                listener.onItemSelected(eventId, null, ResultCode.ERROR_OCCURED);
                            }
                        } catch (RuntimeException re) {
                            // Failures in reading or in building jo2 go through reportError2
                            // rather than onItemSelected, with jo2 still null when its constructor
                            // threw.
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E363935: " + re.toString());
                            reportError2(eventId, null, null, null, jo2, re.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->E9369: " + e.toString());
                            reportError2(eventId, null, null, null, jo2, e.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        }
                        break;
                    default:
                        break;

                }
            }

            // Written even when responseType is null and nothing was parsed.
            Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse" + "()->-----------------------------------------------------");
        }
    };

    /**
     * Overrides of c.a.k.q with the same failure handling as responseHandler; the comments below
     * mark only where the two differ.
     */
    private final c.a.k.q multipartHandler = new c.a.k.q() {
        // Same test order as responseHandler.G: 500 with internal server error, 404 with not
        // found, a non-timeout generic report, then a fallback retry or SOCKET_TIME_OUT.
        @Override
        protected void G(int code, String message) {
            responseTime = System.currentTimeMillis();
            long time_total = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleErrorResponseCode" + "()->timeResponse:[" + eventId + "]:" + time_total + " ms");
            try {
                cancel();
                if (listener != null) {
                    String msg = (message != null) ? message.toLowerCase() : "";
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode" + "()->code   :" + code);
                    Logger.logInfo("DataServerEvent", "handleErrorResponseCode" + "()->message:" + msg);
                    if (msg.indexOf("internal server error") > -1 && code == 500) {
                        String error = DataServerRequest.replaceAll(msg, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, time_total);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + code + ":" + error + "]->err:[" + status + "]");
                        MainApp.insertLogAction("0", "0", "0", "", "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + code, "DataServerEvent", "handleErrorResponseCode");
                    } else if (msg.indexOf("not found") > -1 && code == 404) {
                        String error = DataServerRequest.replaceAll(msg, ",", "~");
                        reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_OCCURED, time_total);
                        reportError2(eventId, null, null, null, null, error, ResultCode.WS_NOT_FOUND, time_total);
                        Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + code + ":" + error + "]->err:[" + status + "]");
                        // Unlike responseHandler, the 404 log entry passes 404 as the fourth
                        // argument of insertLogAction.
                        MainApp.insertLogAction("0", "0", "0", "404", "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + code, "DataServerEvent", "handleErrorResponseCode");
                    } else if (status != -3 && !timedOut) {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(msg, ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                    } else if (fallbackUrl != null && attempts2 <= maxAttempts) {
                        sendSecondaryRequest();
                    } else {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(msg, ",", "~"), ResultCode.SOCKET_TIME_OUT, time_total);
                    }
                }
            } catch (NullPointerException npe) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->E0:[" + eventId + "]:" + npe.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(npe.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleErrorResponseCode" + "()->E1:[" + eventId + "]:" + e.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(e.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            }
        }

        // Matches responseHandler.H: the timeout state leads to a retry or SOCKET_TIME_OUT,
        // anything else to ERROR_OCCURED, and caught failures reset status to -1.
        @Override
        protected void H(Exception error) {
            responseTime = System.currentTimeMillis();
            long time_total = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleException" + "()->timeResponse:[" + eventId + "]:" + time_total + " ms");
            try {
                cancel();
                if (error == null) {
                    Logger.logError("DataServerEvent", "handleException" + "()->error:null");
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                    return;
                }
                if ((listener != null && status == -3) || timedOut) {
                    if (fallbackUrl != null && attempts2 <= maxAttempts) {
                        sendSecondaryRequest();
                    } else {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.SOCKET_TIME_OUT, time_total);
                    }
                } else {
                    reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                }
            } catch (NullPointerException npe) {
                Logger.logError("DataServerEvent", "handleException" + "()->E0:[" + eventId + "]:" + npe.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleException" + "()->E1:[" + eventId + "]:" + e.toString());
                status = -1;
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            }
        }

        // Same order as responseHandler.I, so a non-null error with a listener is reported before
        // the timeout test is reached.
        @Override
        protected void I(IOException error) {
            responseTime = System.currentTimeMillis();
            long time_total = responseTime - requestStartTime;
            Logger.logInfo("DataServerEvent", "handleIOException" + "()->timeResponse:[" + eventId + "]:" + time_total + " ms");
            try {
                cancel();
                String e = (error != null) ? error.toString().toLowerCase() : "";
                Logger.logError("DataServerEvent", "handleIOException" + "()->error:" + e);
                if (e.indexOf("unreachable") > -1) {
                    reportError2(eventId, null, null, null, null, e, ResultCode.ERROR_CONNECTION, time_total);
                } else if (e.indexOf("timeoutexception") > -1) {
                    reportError2(eventId, null, null, null, null, e, ResultCode.SOCKET_TIME_OUT, time_total);
                } else {
                    if (listener != null && error != null) {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                    } else if (listener != null && status == -3 || timedOut) {
                        if (fallbackUrl != null && attempts2 <= maxAttempts) {
                            sendSecondaryRequest();
                        } else {
                            reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.SOCKET_TIME_OUT, time_total);
                        }
                    } else {
                        reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
                    }
                }
            } catch (NullPointerException npe) {
                // As in responseHandler.I, these catches leave status unchanged.
                Logger.logError("DataServerEvent", "handleIOException" + "()->E1:[" + eventId + "]:" + npe.toString());
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "handleIOException" + "()->E2:[" + eventId + "]:" + e.toString());
                reportError2(eventId, null, null, null, null, DataServerRequest.replaceAll(error.toString(), ",", "~"), ResultCode.ERROR_OCCURED, time_total);
            }
        }

        // Adds a log line before the same autoPost check as responseHandler.e0.
        @Override
        protected void e0() {
            super.e0();
            Logger.logInfo("DataServerEvent", "MultipartRequest:postResponse" + "()");
            try {
                if (autoPost)
                    cancelProgressDialog();
            } catch (Exception e) {
                Logger.logError("DataServerEvent", "postResponse" + "()->Error: " + e.toString());
            }
        }

        @Override
        protected void h(OutputStream os) throws IOException {
            super.h(os);
        }

        // Handles fewer reply types than responseHandler.i0: JSON_IMPROVED and every image type
        // leave the stream unread here, while JSON_IMPROVED_ENCRYPTED is parsed only in this
        // handler.
        @Override
        protected void i0(InputStream is) throws IOException {
            if (responseType != null) {
                responseTime = System.currentTimeMillis();
                long time_total = responseTime - requestStartTime;
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->-----------------------------------------------------");
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->response:[" + eventId + "]:" + ((is != null) ? "ok" : "null") + ":to:" + time_total + " ms");
                Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->-----------------------------------------------------");

                b.a.a.a.a_2 jo = null;
                c.a.p.j jp2 = null;
                Map<String, Object> jsonMap = null;
                b.a.a.a.c_2 jo2 = null;
                switch (responseType) {
                    case STRING:
                        break;
                    // Unlike responseHandler, the checker is stopped before parsing, so it stops
                    // even when the result is null or parsing throws.
                    case JSON:
                        try {
                            // stop the timeOutChecker
                            stopTimeOutChecker2();
                            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                            c.a.k.n json = new c.a.k.n();
                            jsonMap = json.s(reader);
                            jp2 = c.a.p.j.h(jsonMap);
                            if (jsonMap != null && jp2 != null) {
                                reportSuccess(eventId, jp2, jsonMap, null, null, null, ResultCode.DATA_OK, time_total);
                            } else {
                                reportError2(eventId, jp2, jsonMap, null, null, null, ResultCode.ERROR_OCCURED, time_total);
                            }
                        } catch (RuntimeException re) {
                            Logger.logError("DataServerEvent", "MultipartRequest:readResponse" + "()->E3: " + re.toString());
                            reportError2(eventId, jp2, jsonMap, null, null, re.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        } catch (Exception e) {
                            Logger.logError("DataServerEvent", "MultipartRequest:readResponse" + "()->E93: " + e.toString());
                            reportError2(eventId, jp2, jsonMap, null, null, e.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        }
                        break;
                    case JSON_ENCRYPTED:

                        try {
                            // stop the timeOutChecker
                            stopTimeOutChecker2();
                            responseData = Utils.readStringAnswer(is);
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->dataFromServerPackage: " + responseData);
                            responseData = isValidDataFromServer2(responseData);
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->dataFromServerUnPackage: " + responseData);

                            switch (responseData) {
                                case "WRONG_RESPONSE":
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE:" + responseData, ResultCode.WRONG_DATA, time_total);
                                    status = -2;
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "E@#*@9u3r1":
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, time_total);
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "WSVC_ERR":
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, time_total);
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "SQL_ERR":
                                    reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, time_total);
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                default:
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->checking valid jsonArray:[" + eventId + "]:" + responseData);

                                    // check if is a JSON ARRAY
                                    if (Utils.isJsonArrayString(responseData)) {
                                        // parse to json data
                                        try {
                                            jo = new b.a.a.a.a_2(responseData);
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.DATA_OK: idEvent[" + eventId + "]:" + responseData);
                                            reportSuccess(eventId, null, null, jo, null, null, ResultCode.DATA_OK, time_total);
                                        } catch (b.a.a.a.b_2 je) {
                                            // A b.a.a.a.b_2 from the array constructor is reported
                                            // through reportError2 here, where responseHandler
                                            // sends it straight to onSynced.
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->E4: " + je.toString());
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.ERROR_OCCURED_2: idEvent[" + eventId + "]:" + responseData + "->err:[" + status + "]");
                                            reportError2(eventId, null, null, jo, null, "ERROR_OCCURED_2:" + responseData, ResultCode.ERROR_OCCURED, time_total);
                                        }
                                    } else if (Utils.isJsonValid(responseData)) {
                                        // parse to json data
                                        jp2 = c.a.p.j.g(responseData, "json");
                                        // Non-array text reaches c.a.p.j.g only after passing
                                        // Utils.isJsonValid; a null result is reported with the
                                        // ERROR_OCCURED_2 prefix, and text that fails the validity
                                        // test gets the ERROR_OCCURED_23 report below.
                                        if (jp2 != null) {
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.DATA_OK: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                            reportSuccess(eventId, jp2, null, null, null, null, ResultCode.DATA_OK, time_total);
                                        } else {
                                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.ERROR_OCCURED_1: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                            reportError2(eventId, jp2, null, null, null, "ERROR_OCCURED_2:" + responseData, ResultCode.ERROR_OCCURED, time_total);
                                        }
                                    } else {
                                        Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.ERROR_OCCURED_2: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                        reportError2(eventId, null, null, null, null, "ERROR_OCCURED_23:" + responseData, ResultCode.ERROR_OCCURED, time_total);
                                    }
                                    // As in responseHandler, dataReady becomes true and attempts2
                                    // returns to 0 after any outcome of this default branch.
                                    responseData = null;
                                    dataReady = true;
                                    attempts2 = 0;
                            }
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->E3: " + e.toString());
                            reportError2(eventId, jp2, null, jo, null, e.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        }
                        break;
                    case JSON_IMPROVED:
                        break;
                    // Reads the stream with Utils.readStreamToString, passes it through
                    // isValidDataFromServer2 and switches on the result like JSON_ENCRYPTED, but
                    // each error case reports ERROR_OCCURED with no text, and WRONG_RESPONSE is
                    // not given WRONG_DATA.
                    case JSON_IMPROVED_ENCRYPTED:
                        try {
                            stopTimeOutChecker2();
                            String data = Utils.readStreamToString(is);
                            responseData = isValidDataFromServer2(data);
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->dataFromServerUnPackage: " + responseData);

                            switch (responseData) {
                                case "WRONG_RESPONSE":
                                    reportError2(eventId, null, null, null, null, null, ResultCode.ERROR_OCCURED, time_total);
                                    status = -2;
                                    responseData = null;
                                    dataReady = false;
                                    break;
                                case "E@#*@9u3r1":
                                    reportError2(eventId, null, null, null, null, null, ResultCode.ERROR_OCCURED, time_total);
                                    responseData = null;
                                    dataReady = false;
                                    // Logged after responseData is cleared, so these three log
                                    // lines show null in place of the text.
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                    break;
                                case "WSVC_ERR":
                                    reportError2(eventId, null, null, null, null, null, ResultCode.ERROR_OCCURED, time_total);
                                    responseData = null;
                                    dataReady = false;
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                    break;
                                case "SQL_ERR":
                                    reportError2(eventId, null, null, null, null, null, ResultCode.ERROR_OCCURED, time_total);
                                    responseData = null;
                                    dataReady = false;
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->EVENT.ERROR_OCCURED: idEvent[" + eventId + "][" + responseData + "]->err:[" + status + "]");
                                    break;
                                default:
                                    Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->checking valid json:[" + eventId + "]:" + responseData);

                                    if (responseData == null) {
                                        reportError2(eventId, null, null, null, null, null, ResultCode.ERROR_OCCURED, time_total);
                                    } else {
                                        // Non-null text is parsed twice, into jo2 and through
                                        // c.a.p.j.g, and both go to reportSuccess; a failure in
                                        // either lands in the catches below with whatever was
                                        // already assigned.
                                        jo2 = new b.a.a.a.c_2(responseData);
                                        // PARSE JSONOBJECT TO JSONPARSER
                                        jp2 = c.a.p.j.g(responseData, "json");
                                        reportSuccess(eventId, jp2, null, null, jo2, null, ResultCode.DATA_OK, time_total);
                                    }

                                    // Reset after a success or a null report, as in the other
                                    // encrypted branches.
                                    responseData = null;
                                    dataReady = true;
                                    attempts2 = 0;
                            }
                        } catch (RuntimeException re) {
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->E363935: " + re.toString());
                            reportError2(eventId, jp2, null, null, jo2, re.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        } catch (Exception e) {
                            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "()->E9369: " + e.toString());
                            reportError2(eventId, jp2, null, null, jo2, e.toString(), ResultCode.ERROR_OCCURED, time_total);
                            responseData = null;
                        }
                        break;
                    case IMAGE:
                        break;
                    case IMAGE_SCALED:
                        break;
                    case IMAGE_SAVED:
                        break;
                    default:
                        break;

                }
            }

            Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse" + "-----------------------------------------------------");
        }
    };

    /**
     * Public listener that copies three values from each progress event onto extraData and
     * forwards extraData through listener.onDataLoaded.
     */
    public final c.a.u.g1.b_2<c.a.k.r> progressListener = new c.a.u.g1.b_2<c.a.k.r>() {
        @Override
        public void L(c.a.k.r r) {
            if (r != null) {
                // Values come from n(), q() and t() of the event; only q() decides whether
                // anything is reported, and a negative value skips the event.
                int len = r.n();
                int porcentage = r.q();
                int txRx = r.t();

                // Needs both listener and extraData; with extraData null no progress is ever
                // reported.
                if (listener != null && extraData != null && porcentage >= 0) {
                    try {
                        // Each call overwrites the same three keys, so extraData holds only the
                        // latest progress values.
                        extraData.z("lengh", len);
                        extraData.z("dataPorcentage", porcentage);
                        extraData.z("dataTxRx", txRx);
                        listener.onDataLoaded(eventId, extraData);
                        // Only a value equal to 100 triggers the call that passes this listener to
                        // connection2.K.
                        if (porcentage == 100) {
                            connection2.K(progressListener);
                        }
                    } catch (b.a.a.a.b_2 e) {
                        Logger.logError("DataServerEvent", "progressListener()->Error   :"+e.toString());
                    }
                }

            }
        }
    };

    /**
     * Stores the listener, target, timing and reply type, keeps url in both url and baseUrl, and
     * builds the worker thread without starting it.
     */
    public DataServerRequest(ServiceListener listener, String threadName, String url, int eventId, int timeoutMillis, ResponseType responseType, HttpMethod httpMethod) {
        this.listener = listener;
        this.url = url;
        this.baseUrl = url;
        this.eventId = eventId;
        this.timeoutMillis = timeoutMillis;
        // The thread gets this object as its Runnable, so starting it runs this class's run method
        // under threadName.
        this.worker = new Thread(this, threadName);
        this.responseType = responseType;
        this.threadName = threadName;
        this.httpMethod = httpMethod;
        // Called last, so every field assigned above is already set when prepareRequest runs.
        prepareRequest(httpMethod);
    }

    /**
     * Request method passed to prepareRequest.
     */
    public enum HttpMethod {
        POST,
        GET
    }

    /**
     * Selects the parsing branch in each handler's i0; the multipart handler parses only JSON,
     * JSON_ENCRYPTED and JSON_IMPROVED_ENCRYPTED.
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
}
