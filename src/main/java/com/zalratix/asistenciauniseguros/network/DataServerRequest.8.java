package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.MainApp;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

public class DataServerRequest  implements Runnable{

	/**
	 * Set true only when an encrypted JSON body reaches its default branch in either i0. Set false
	 * when errorListener fires or a server marker such as WRONG_RESPONSE or SQL_ERR is seen.
	 */
	private volatile boolean dataReady;
	private ServiceListener listener = null;
	private String url = "";
	private int eventId = 0;
	private int retryLimit = 0;
	private Thread worker = null;
	/**
	 * rTimeOutChecker waits timeoutMillis / 1000 whole seconds, so the remainder is dropped: 2500
	 * gives two seconds. Any value under 1000 skips the wait entirely.
	 */
	private int timeoutMillis = 0;
	/**
	 * -1 is the starting value and is set again after failures; -2 is set after a WRONG_RESPONSE
	 * marker. rTimeOutChecker stops waiting on either value. A value of -3 sends the
	 * retry-or-timeout decision toward sendSecondaryRequest.
	 */
	private volatile int status = -1;
	/**
	 * sendSecondaryRequest is only called while attempts2 <= maxAttempts, which is 2 by default.
	 * Decoding an encrypted body in a default branch resets attempts2 to 0.
	 */
	private volatile int attempts2 = 0;
	private volatile int maxAttempts = 2;
	/**
	 * progressListener calls K on this object once progress reaches 100, so it must be set before
	 * progress events arrive.
	 */
	private volatile c.a.k.s connection2 = null;
	private volatile Thread timeoutMonitor = null;
	private volatile boolean cancelled = false;
	/**
	 * Checked next to status == -3 wherever the code chooses between sendSecondaryRequest and a
	 * SOCKET_TIME_OUT report. A true value forces that decision whatever status holds.
	 */
	private volatile boolean timedOut = false;
	private boolean enabled = true;
	/**
	 * In the encrypted branches this holds the raw body text, then the output of
	 * isValidDataFromServer2. It is set back to null once the branch has reported.
	 */
	private String responseData = null; 
	private String baseUrl = null;
	/**
	 * When null, every retry check fails, so timeouts are reported as SOCKET_TIME_OUT instead of
	 * being retried.
	 */
	private String fallbackUrl = null;
	private String threadName = null;
	private String eventTag = null;
	private CommandHandler commandHandler = null;
	private int timeout = 0;
	private String lastError = null;
	/**
	 * When true, e0 in both handlers calls cancelProgressDialog after super.e0 has run.
	 */
	private boolean autoPost = true;
	private ProgressDialog progressDialog = null;
	/**
	 * The Runnables passed to c.a.u.j.a read this field when they run, not when they are built.
	 * The image delivered is therefore whatever the field holds at that moment.
	 */
	private c.a.u.c0 image = null;
	/**
	 * This is the same object the constructor received. progressListener writes progress keys into
	 * it in place, and the image branches pass it to onComponentUpdate.
	 */
	private b.a.a.a.c_2 extraData = null;
	private int imageWidth = 0;
	private int imageHeight = 0;
	private String imageTag = null;
	private boolean keepAspectRatio = false;
	/**
	 * Subtracted from responseTime in every handler to give the elapsed milliseconds passed along
	 * with results.
	 */
	private long requestStartTime = 0;
	private long responseTime = 0;
	private String imageFormat = "jpeg";
	/**
	 * Selects the decoding branch in i0. A null value skips decoding. A type that a handler's
	 * switch does not list, such as STRING, falls to default and produces no callback.
	 */
	private ResponseType responseType = ResponseType.STRING;
	private HttpMethod httpMethod = HttpMethod.GET;
	/**
	 * Error callback that classifies a failure by substrings of its lowercased error text and
	 * reports one ResultCode for it.
	 */
	private final c.a.u.g1.b_2 errorListener = new c.a.u.g1.b_2() {
		String TAG = "actionErrorListener";
		// Works out the elapsed time, resets dataReady and status, and reports only when a
		// listener is set. After reporting it calls a() on the non-null event.
		@Override
		public void L(c.a.u.g1.a_2 arg0) {
			responseTime = System.currentTimeMillis();
			long timeResponse = responseTime - requestStartTime;
			Logger.logInfo("DataServerEvent", TAG+"()->timeResponse:[" + eventId +"]:"+ timeResponse +" ms");
			try {
				// If arg0 is not a c.a.k.r, the ClassCastException is caught below and reported as
				// ERROR_OCCURED.
				c.a.k.r event = (c.a.k.r) arg0;
				if(event != null) {
					String errMessage = event.o();
					int errCode = event.s();
					// Lowercasing makes the substring tests case-insensitive. For example, text
					// containing "java.net.SocketTimeoutException" becomes
					// "...sockettimeoutexception" and matches "timeoutexception".
					String error = event.m().toString().toLowerCase();
					Logger.logError("DataServerEvent", TAG+"()->errorMessage:" + errMessage);
					Logger.logError("DataServerEvent", TAG+"()->errorCode   :" + errCode);
					Logger.logError("DataServerEvent", TAG+"()->error       :" + error);
					// These are reset before the listener check, so they change even when nobody
					// is notified.
					dataReady = false;
					status = -1;
					if(listener != null){
						// The tests run in order: text that contains both "unreachable" and
						// "timeoutexception" is reported as ERROR_CONNECTION.
						if (error.indexOf("unreachable") > -1) {
							// eventTag is passed in the slot where the response handlers pass the
							// comma-escaped error text.
							reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_CONNECTION, timeResponse);
							Logger.logError("DataServerEvent", TAG+"()->EVENT.ERROR_CONNECTION: idEvent["+ eventId +"]["+ error +"]");
						}else if (error.indexOf("timeoutexception") > -1) {
							reportError2(eventId, null, null, null, null, eventTag, ResultCode.SOCKET_TIME_OUT, timeResponse);
							Logger.logError("DataServerEvent", TAG+"()->EVENT.SOCKET_TIME_OUT: idEvent["+ eventId +"]["+ error +"]");
						}else{
							reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);
							Logger.logError("DataServerEvent", TAG+"()->EVENT.ERROR_OCCURED: idEvent["+ eventId +"]["+ error +"]");
						}
					}
				}
				// Skipped when a report above throws, because control then jumps to the catch
				// blocks.
				if(arg0 != null){
					arg0.a();
				}
			}catch(NullPointerException npe){
				// A failure anywhere in the classification is reported as ERROR_OCCURED, even when
				// listener is null. This differs from the normal path, which reports only with a
				// listener.
				Logger.logError("DataServerEvent", TAG+"()->E0:["+ eventId +"]:" + npe.toString());
				status = -1;
				reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);	
			}catch (Exception e) {
				Logger.logError("DataServerEvent", TAG+"()->E1:["+ eventId +"]:" + e.toString());
				status = -1;
				reportError2(eventId, null, null, null, null, eventTag, ResultCode.ERROR_OCCURED, timeResponse);	
			}
		}
	};
	
	/**
	 * Watchdog that sleeps in one-second steps until status becomes -1 or -2 or the time budget
	 * runs out. It then decides between a retry and a timeout report, and always ends by calling
	 * cancel.
	 */
	private final Runnable rTimeOutChecker = new Runnable() {
		String TAG = "rTimeOutChecker";
		@Override
		public void run() {
			Logger.logInfo("DataServerEvent", TAG+"()->STARTING TIME OUT CHECKER REPONSE: idEvent:["+ eventId +"]:["+ timeoutMillis +"]");
			// With timeoutMillis 5000 the loop runs while count < 6. Each pass sleeps once and
			// counts up, so five sleeps (about five seconds) bring count to 6 and end the loop.
			int count = 1;
			// waits one second per turn until the status leaves the pending state or the time out is reached
			while(count < (timeoutMillis / 1000) + 1){
				try {
					// Status is tested before and after each sleep. A change made during the sleep
					// therefore ends the wait without another second going by.
					if(status == -1 || status == -2 ){
						break;
					}else{
						count++;
						Thread.sleep(1000);
						if(status == -1 || status == -2 ){
							break;
						}
						// continue skips the break at the bottom of the loop, so that break is
						// reached only after one of the catch blocks below.
						continue;
					}
				} catch (NullPointerException  npe) {
					// Every caught exception, including an interrupt, sets status to -1 and leaves
					// the loop. The -3 test after the loop then fails unless timedOut is set.
					status = -1;
					Logger.logInfo("DataServerEvent", TAG+"()->: idEvent:["+ eventId +"]->Stopping->count:["+ count +" Secs]->err:["+status+"]NP");
				} catch (SecurityException e) {
					status = -1;
					Logger.logInfo("DataServerEvent", TAG+"()->: idEvent:["+ eventId +"]->Stopping->count:["+ count +" Secs]->err:["+status+"]SE");
				} catch (RuntimeException e) {
					status = -1;
					Logger.logInfo("DataServerEvent", "rTimeOutChecker"+"()->: idEvent:["+ eventId +"]->Stopping->count:["+ count +" Secs]->err:["+status+"]RE");
				} catch (InterruptedException e) {
					status = -1;
					Logger.logInfo("DataServerEvent", TAG+"()->: idEvent:["+ eventId +"]:Stopping->count:["+ count +" Secs]->err:["+status+"]IE");
				}
				break;
			}
			Logger.logInfo("DataServerEvent", TAG+"()->-----------------------------------------------------");
			Logger.logInfo("DataServerEvent", TAG+"()->TIME OUT CHECKER REPONSE:idEvent:["+ eventId +"]["+ status +"]->["+ timeoutMillis +"][" + count + " secs]");
			Logger.logInfo("DataServerEvent", TAG+"()->-----------------------------------------------------");
			// Reached with status still -3 only when the full wait passed without the status
			// moving to -1 or -2.
			if((listener != null && status == -3) || timedOut){
				// status is reset before retrying or reporting, so the handlers' own -3 checks do
				// not fire for this same timeout.
				status = -1;
				if(fallbackUrl != null && attempts2 <= maxAttempts){
					sendSecondaryRequest();
					
				}else{
					responseTime = System.currentTimeMillis();
					long timeResponse = responseTime - requestStartTime;
					Logger.logInfo("DataServerEvent", TAG+"()->timeResponse:[" + eventId +"]:"+ timeResponse +" ms");
					Logger.logInfo("DataServerEvent", TAG+"()->idEvent:["+ eventId +"]:START SOCKET_TIME_OUT AT:[" + count + " secs]");
					// eventTag is not passed here: the text slot is null.
					reportError2(eventId, null, null, null, null, null, ResultCode.SOCKET_TIME_OUT, timeResponse);
					Logger.logInfo("DataServerEvent", TAG+"()->idEvent:["+ eventId +"]:END SOCKET_TIME_OUT AT  :[" + count + " secs]");
				}
				
			}
			// Runs after whichever branch above was taken, including after sendSecondaryRequest.
			cancel();
		}	
	};
	private final c.a.k.f responseHandler2 = new c.a.k.f() {
		// Receives a response code and message and reports them only when a listener is set. 500
		// and 404 count only when the message also contains the matching phrase. For example, 404
		// with "Not Found" matches, but 500 with "Bad Gateway" falls through to the retry-or-error
		// branch.
		@Override
		protected void G(int responseCode, String message) {

			responseTime = System.currentTimeMillis();
			long timeResponse = responseTime - requestStartTime;
			Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + eventId +"]:"+ timeResponse +" ms");
			try {
				// cancel runs before any classification or report, on every call.
				cancel();
				if(listener != null){
					String error = "";
					if(message != null){
						error = message.toLowerCase();
					}
					Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->code   :" + responseCode);
					Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->message:" + error);
					if(error.indexOf("internal server error") > -1 && responseCode == 500){
						// Commas in error text become '~' before reportError2 receives it. The
						// handlers apply this to every report that carries exception or message
						// text, except the unreachable and timeout branches of I.
						String errFixed = replaceAll(error, ",","~");
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);
						Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent["+ eventId +"]["+ responseCode + ":" + errFixed +"]->err:["+status+"]");
						// Also writes a log entry through MainApp, with fixed "0" values and an
						// empty fourth argument.
						MainApp.insertLogEventFull("0", "0", "0", "", "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + responseCode, 
								"DataServerEvent", 
								"handleErrorResponseCode");
					} else if(error.indexOf("not found") > -1 && responseCode == 404){
						// A 404 produces two reports, ERROR_OCCURED and then WS_NOT_FOUND, each
						// carrying the same text.
						String errFixed = replaceAll(error, ",","~");
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.WS_NOT_FOUND, timeResponse);
						Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent["+ eventId +"]["+ responseCode + ":" + errFixed +"]->err:["+status+"]");
						MainApp.insertLogEventFull("0", "0", "0", "", "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + responseCode, 
								"DataServerEvent", 
								"handleErrorResponseCode");
					}else{
						// Any other code is retried or reported as a timeout only if the checker
						// has left status at -3 or timedOut is set. Otherwise it is ERROR_OCCURED.
						if (status == -3 || timedOut){
							if(fallbackUrl != null && attempts2 <= maxAttempts){
								sendSecondaryRequest();
							}else{
								String errFixed = replaceAll(error, ",","~");
								reportError2(eventId, null, null, null, null, errFixed, ResultCode.SOCKET_TIME_OUT, timeResponse);
							}
							
						}else{
							String errFixed = replaceAll(error, ",","~");
							reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);
						}
					}
				}
			}catch(NullPointerException npe){
				// Exceptions inside the classification become an ERROR_OCCURED report carrying the
				// exception text, with status set to -1.
				Logger.logError("DataServerEvent", "handleErrorResponseCode()->E0:["+ eventId +"]:" + npe.toString());
				status = -1;
				String errFixed = replaceAll(npe.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}catch (Exception e) {
				Logger.logError("DataServerEvent", "handleErrorResponseCode()->E1:["+ eventId +"]:" + e.toString());
				status = -1;
				String errFixed = replaceAll(e.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}
		}

		// Handles a general exception. With a non-null err it uses the same retry-or-timeout rule
		// as G; every other outcome is ERROR_OCCURED.
		@Override
		protected void H(Exception err) {
			responseTime = System.currentTimeMillis();
			long timeResponse = responseTime - requestStartTime;
			Logger.logInfo("DataServerEvent", "handleException()->timeResponse:[" + eventId +"]:"+ timeResponse +" ms");
			try {
				cancel();
				if(err == null){
					Logger.logError("DataServerEvent", "handleException()->error:null");
					String errFixed = replaceAll(err.toString(), ",","~");
					reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
				}else{
					// listener must be non-null for the status test to count, but timedOut alone
					// is enough.
					if ((listener != null && status == -3) || timedOut){
						if(fallbackUrl != null && attempts2 <= maxAttempts){
							sendSecondaryRequest();
						}else{
							String errFixed = replaceAll(err.toString(), ",","~");
							reportError2(eventId, null, null, null, null, errFixed, ResultCode.SOCKET_TIME_OUT, timeResponse);	
						}
					}else{
						String errFixed = replaceAll(err.toString(), ",","~");
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
					}	
				}
			}catch(NullPointerException npe){
				Logger.logError("DataServerEvent", "handleException()->E0:["+ eventId +"]:" + npe.toString());
				status = -1;
				String errFixed = replaceAll(err.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}catch (Exception e) {
				Logger.logError("DataServerEvent", "handleException()->E1:["+ eventId +"]:" + e.toString());
				status = -1;
				String errFixed = replaceAll(err.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}
		}

		// Handles an IOException by sorting its lowercased text into ERROR_CONNECTION,
		// SOCKET_TIME_OUT or ERROR_OCCURED.
		@Override
		protected void I(IOException err) {
			responseTime = System.currentTimeMillis();
			long timeResponse = responseTime - requestStartTime;
			Logger.logInfo("DataServerEvent", "handleIOException()->timeResponse:[" + eventId +"]:"+ timeResponse +" ms");
			try {
				cancel();
				String error = "";
				if(err != null){
					error = err.toString().toLowerCase();
				}
				Logger.logError("DataServerEvent", "handleIOException()->error:" + error);
				// The two substring branches pass the text unescaped and are taken even when
				// listener is null.
				if (error.indexOf("unreachable") > -1) {
					reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_CONNECTION, timeResponse);
				} else if (error.indexOf("timeoutexception") > -1) {
					reportError2(eventId, null, null, null, null, error, ResultCode.SOCKET_TIME_OUT, timeResponse);
				} else 	if(listener != null && err != null){
					String errFixed = replaceAll(err.toString(), ",","~");
					reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
				}else {
					if((listener != null && status == -3) || timedOut){
						if(fallbackUrl != null && attempts2 <= maxAttempts){
							sendSecondaryRequest();
						}else{
							String errFixed = replaceAll(err.toString(), ",","~");
							reportError2(eventId, null, null, null, null, errFixed, ResultCode.SOCKET_TIME_OUT, timeResponse);	
						}
					}else{
						String errFixed = replaceAll(err.toString(), ",","~");
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
					}
				}
			}catch(NullPointerException npe){
				Logger.logError("DataServerEvent", "handleIOException()->E1:["+ eventId +"]:" + npe.toString());
				String errFixed = replaceAll(err.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}catch (Exception e) {
				Logger.logError("DataServerEvent", "handleIOException()->E2:["+ eventId +"]:" + e.toString());
				String errFixed = replaceAll(err.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}
		}

		// Calls the parent method first, then closes the progress dialog when autoPost is set.
		// Failures are only logged.
		@Override
		protected void e0() {
			super.e0();
			try{
				if(autoPost){
					cancelProgressDialog();
				}
			}catch (Exception e) {
				Logger.logError("DataServerEvent", "ConnectionRequest:postResponse()->Error: " + e.toString());
			}
		}

		@Override
		protected void h(OutputStream output) throws IOException {
			super.h(output);
			
		}

		// Decodes the body stream according to responseType. Each branch reports exactly one
		// outcome, either directly or through a Runnable handed to c.a.u.j.a.
		@Override
		protected void i0(InputStream input) throws IOException {
			// A null responseType skips all decoding; only the closing log line runs.
			if(responseType != null){
				responseTime = System.currentTimeMillis();
				long timeResponse = responseTime - requestStartTime;
				Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->-----------------------------------------------------");
				Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->response:["+ eventId +"]:"+(input != null?"ok":"null")+":to:" + timeResponse +" ms");
				Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->-----------------------------------------------------");
				c.a.p.j jsonParser = null;
				Map<String,Object> myOwnObject = null;
				switch (responseType) {
				case JSON_ENCRYPTED: {
					b.a.a.a.a_2 jsonArray = null;
					try {
						// The checker is stopped before the body is read, so a slow read or parse
						// is not also reported as a timeout.
						stopTimeOutChecker2();
						responseData = Utils.readStringAnswer(input);
						Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->dataFromServerPackage: "+ responseData);
						// If this returns null, the string switch throws NullPointerException,
						// which the outer catch reports as ERROR_OCCURED.
						responseData = isValidDataFromServer2(responseData);
						Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->dataFromServerUnPackage: "+ responseData);
						// the server answers with these markers when it could not process the request
						switch(responseData){
						// Setting status to -2 also ends rTimeOutChecker's wait if it is still
						// running.
						case "WRONG_RESPONSE":
							reportError2(eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE:" + responseData, ResultCode.WRONG_DATA, timeResponse);
							status = -2;
							responseData = null;
							dataReady = false;
							break;
						case "E@#*@9u3r1":
						case "WSVC_ERR":
						case "SQL_ERR":
							reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);
							responseData = null;
							dataReady = false;
							break;
						default:
							Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->checking valid jsonArray:["+ eventId +"]:"+ responseData );
							// Text that is not a JSON array is parsed as an object through
							// c.a.p.j.g with the "json" tag.
							boolean validJSON = Utils.isJsonArrayString(responseData);
							if(!validJSON){
								jsonParser = c.a.p.j.g(responseData, "json");
								if(jsonParser != null ){
									Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->EVENT.DATA_OK: idEvent["+ eventId +"]:"+ responseData+"->err:["+status+"]");
									// report data returned
									deliverResponse(eventId, jsonParser, null, null, null, null, ResultCode.DATA_OK, timeResponse);	
								}else{
									// This failure skips reportError2 and the elapsed time, and
									// calls onPanelReady directly with a null parser. A null
									// listener here throws, and the outer catch then reports the
									// failure.
									Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->EVENT.ERROR_OCCURED: idEvent["+ eventId +"]:["+ responseData +"]->err:["+status+"]");
									listener.onPanelReady(eventId, jsonParser, ResultCode.ERROR_OCCURED);	
								}
							}else{
								try {
									// A b.a.a.a.b_2 from this constructor is passed to onSynced
									// with jsonArray still null, not through reportError2.
									jsonArray = new b.a.a.a.a_2(responseData);
									Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->EVENT.DATA_OK: idEvent["+ eventId +"]:"+ responseData+"->err:["+status+"]");
									// Report data returned
									deliverResponse(eventId, null, null, jsonArray, null, null, ResultCode.DATA_OK, timeResponse);
								} catch (b.a.a.a.b_2 e) {
									Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->E4: " + e.toString());
									listener.onSynced(eventId, jsonArray, ResultCode.ERROR_OCCURED);
								}
							}
							// Reached after both the success and the failure outcomes of the
							// default branch. dataReady therefore becomes true, and attempts2
							// returns to 0, even when parsing failed.
							responseData = null;
							dataReady = true;
							attempts2 = 0;
							break;
						}
						
					} catch (Exception e) {
						// Reports any failure with whatever partial parser or array exists at that
						// point. responseData is cleared, but dataReady is left as it was.
						Logger.logError("DataServerEvent", "ConnectionRequest:readResponse"+"()->E3: " + e.toString());
						reportError2(eventId, jsonParser, null, jsonArray, null, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);
						responseData = null;
					}
					break;
				}
				// Parses the UTF-8 body into a Map, then builds a c.a.p.j from it, and delivers
				// both together.
				case JSON:
					try {
						InputStreamReader reader = new InputStreamReader(input, "UTF-8");
						myOwnObject = new c.a.k.n().s(reader);
						jsonParser = c.a.p.j.h(myOwnObject);
						
						// The checker is stopped only when both results are present. A failed
						// parse leaves it running, unlike the JSON branch of responseHandlerM.
						if(myOwnObject != null && jsonParser != null){
							stopTimeOutChecker2();
							// Report data returned
							deliverResponse(eventId, jsonParser, myOwnObject, null, null, null, ResultCode.DATA_OK, timeResponse);
						}else{
							// Report data returned
							reportError2(eventId, jsonParser, myOwnObject, null, null, null, ResultCode.ERROR_OCCURED, timeResponse);
						}
					} catch (RuntimeException re) {
						Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->E3: " + re.toString());
						reportError2(eventId, jsonParser, myOwnObject, null, null, re.toString(), ResultCode.ERROR_OCCURED, timeResponse);
						responseData = null;
					} catch (Exception e) {
						Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->E93: " + e.toString());
						reportError2(eventId, jsonParser, myOwnObject, null, null, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);
						responseData = null;
					}
					break;
				// Decodes the stream with c.a.u.w.l0 and hands the result to onViewReady inside a
				// Runnable.
				case IMAGE:
					try {
						stopTimeOutChecker2();
						image = c.a.u.w.l0(input);
						
						c.a.u.j.a(new Runnable() {
							
							public void run() {
								if(image != null){
									listener.onViewReady(eventId, image, ResultCode.DATA_OK);
								}else{
									listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
								}
							}
						});
					}catch (IOException e) {
						Logger.logError("DataServerEvent", "ConnectionRequest:readResponse"+"()->E3: " + e.toString());
						c.a.u.j.a(new Runnable() {
							
							public void run() {
								listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
							}
						});
						
					}
					break;
				// Scales the image to imageWidth by imageHeight, which the constructor sets to 0.
				// Both onViewReady and onComponentUpdate receive the result.
				case IMAGE_SCALED:
					try {
						stopTimeOutChecker2();
						// When the OS is known, scaling happens here before the Runnable is
						// queued, and keepAspectRatio is honoured.
						if(!Utils.isOsUnknown()){
							long tsi1 =System.currentTimeMillis();
							// The assignment is made before the Runnable is built, so the Runnable
							// reads the scaled image from the field.
							image = Utils.getScaledImage2(input, imageFormat, imageWidth, imageHeight, imageTag, keepAspectRatio); /* new scaled image on the fly*/
							long tsi2 =System.currentTimeMillis();
							Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->tsi: " + (tsi2 - tsi1) +" ms");
							c.a.u.j.a(new Runnable() {
								
								public void run() {
									if(image != null){
										listener.onViewReady(eventId, image, ResultCode.DATA_OK);
										listener.onComponentUpdate(eventId, image, extraData, ResultCode.DATA_OK);
									}else{
										listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
										listener.onComponentUpdate(eventId, image, extraData, ResultCode.ERROR_OCCURED);
									}
								}
							});	
						}else{
							// the image is decoded as is and scaled later on the UI thread
							image = c.a.u.w.l0(input);
							c.a.u.j.a(new Runnable() {
								public void run() {
									long tsi1 =System.currentTimeMillis();
									c.a.u.c0 scaledImage = null;
									// This path passes -1 and true instead of keepAspectRatio. The
									// field image keeps the unscaled decode, while the listener
									// receives the local scaled copy.
									scaledImage = Utils.getScaledImage3(image, imageFormat, imageWidth, imageHeight,-1, imageTag, true); /* new scaled image on the fly*/
									long tsi2 =System.currentTimeMillis();
									Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->tsi: " + (tsi2 - tsi1) +" ms");
									if(scaledImage != null){
										listener.onViewReady(eventId, scaledImage, ResultCode.DATA_OK);
										listener.onComponentUpdate(eventId, scaledImage, extraData, ResultCode.DATA_OK);
									}else{
										listener.onViewReady(eventId, scaledImage, ResultCode.ERROR_OCCURED);
										listener.onComponentUpdate(eventId, scaledImage, extraData, ResultCode.ERROR_OCCURED);
									}
								}
							});
							
						}
						
					}catch (Exception e) {
						// Any decode or scale failure reports ERROR_OCCURED with the current value
						// of the image field.
						Logger.logError("DataServerEvent", "ConnectionRequest:readResponse"+"()->E3: " + e.toString());
						c.a.u.j.a(new Runnable() {
							
							public void run() {
								listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
								listener.onComponentUpdate(eventId, image, extraData, ResultCode.ERROR_OCCURED);
							}
						});
						
					}
					break;
				// Decodes the image, stores it with Utils.storeImageInFileSystem, then notifies
				// both listener methods.
				case IMAGE_SAVED:
					try {
						stopTimeOutChecker2();
						long tsi1 =System.currentTimeMillis();
						// A final local is used so the Runnables capture this decode and are not
						// affected by the shared image field.
						final c.a.u.c0 scaledImage = c.a.u.w.l0(input);
						long tsi2 =System.currentTimeMillis();
						Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->tsi: " + (tsi2 - tsi1) +" ms");
						
						if(!Utils.isOsUnknown()){
							final c.a.u.c0 imageFinal = scaledImage;
							// When the OS is known, the image is stored before the Runnable is
							// queued; otherwise it is stored inside the Runnable.
							Utils.storeImageInFileSystem(imageFinal, imageFormat, imageTag, keepAspectRatio);
							c.a.u.j.a(new Runnable() {
								
								public void run() {
									if(imageFinal != null){
										listener.onViewReady(eventId, imageFinal, ResultCode.DATA_OK);
										listener.onComponentUpdate(eventId, imageFinal, extraData, ResultCode.DATA_OK);
									}else{
										listener.onViewReady(eventId, imageFinal, ResultCode.ERROR_OCCURED);
										listener.onComponentUpdate(eventId, imageFinal, extraData, ResultCode.ERROR_OCCURED);
									}
								}
							});	
						}else{
							// the image is stored from the UI thread
							c.a.u.j.a(new Runnable() {
								public void run() {
									Utils.storeImageInFileSystem(scaledImage, imageFormat, imageTag, keepAspectRatio);
									if(scaledImage != null){
										listener.onViewReady(eventId, scaledImage, ResultCode.DATA_OK);
										listener.onComponentUpdate(eventId, scaledImage, extraData, ResultCode.DATA_OK);
									}else{
										listener.onViewReady(eventId, scaledImage, ResultCode.ERROR_OCCURED);
										listener.onComponentUpdate(eventId, scaledImage, extraData, ResultCode.ERROR_OCCURED);
									}
								}
							});
							
						}
					}catch (Exception e) {
						// This branch never assigns the image field, so the error report carries
						// whatever an earlier branch left there.
						Logger.logError("DataServerEvent", "ConnectionRequest:readResponse"+"()->E3: " + e.toString());
						c.a.u.j.a(new Runnable() {
							
							public void run() {
								listener.onViewReady(eventId, image, ResultCode.ERROR_OCCURED);
								listener.onComponentUpdate(eventId, image, extraData, ResultCode.ERROR_OCCURED);
							}
						});
						
					}
					break;
				// Reads the whole body as text and builds a b.a.a.a.c_2 from it, then reports
				// through onItemSelected.
				case JSON_IMPROVED: {
					b.a.a.a.c_2 jsonA = null;
					try {
						String response = Utils.readStreamToString(input);
						// A null body is reported with a null object, and the checker is not
						// stopped on this path.
						if(response == null){
							listener.onItemSelected(eventId, jsonA, ResultCode.ERROR_OCCURED);
						}else{
							stopTimeOutChecker2();
							jsonA = new b.a.a.a.c_2(response);
							listener.onItemSelected(eventId, jsonA, ResultCode.DATA_OK);
						}
					} catch (RuntimeException re) {
						// Failures from the c_2 constructor end here with jsonA still null.
						Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->E363935: " + re.toString());
						reportError2(eventId, null, null, null, jsonA, re.toString(), ResultCode.ERROR_OCCURED, timeResponse);
						responseData = null;
					} catch (Exception e) {
						Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->E9369: " + e.toString());
						reportError2(eventId, null, null, null, jsonA, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);
						responseData = null;
					}
					break;
				}
				// STRING and JSON_IMPROVED_ENCRYPTED produce no callback in this handler.
				default:
					break;
				}
			}
			Logger.logInfo("DataServerEvent", "ConnectionRequest:readResponse"+"()->-----------------------------------------------------");
		}
		
	};
	private final c.a.k.q responseHandlerM = new c.a.k.q() {
		@Override
		protected void G(int responseCode, String message) {
			responseTime = System.currentTimeMillis();
			long timeResponse = responseTime - requestStartTime;
			Logger.logInfo("DataServerEvent", "handleErrorResponseCode()->timeResponse:[" + eventId +"]:"+ timeResponse +" ms");
			try {
				cancel();
				if(listener != null){
					String error = "";
					if(message != null){
						error = message.toLowerCase();
					}
					Logger.logInfo("DataServerEvent","handleErrorResponseCode()->code   :" + responseCode);
					Logger.logInfo("DataServerEvent","handleErrorResponseCode()->message:" + error);
					if(error.indexOf("internal server error") > -1 && responseCode == 500){
						String errFixed = replaceAll(error, ",","~");
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);
						Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent["+ eventId +"]["+ responseCode + ":" + errFixed +"]->err:["+status+"]");
						MainApp.insertLogEventFull("0", "0", "0", "", "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + responseCode, 
								"DataServerEvent", 
								"handleErrorResponseCode");
					} else if(error.indexOf("not found") > -1 && responseCode == 404){
						String errFixed = replaceAll(error, ",","~");
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.WS_NOT_FOUND, timeResponse);
						Logger.logError("DataServerEvent", "handleErrorResponseCode()->EVENT.ERROR_OCCURED: idEvent["+ eventId +"]["+ responseCode + ":" + errFixed +"]->err:["+status+"]");
						// Unlike the 500 case and responseHandler2, this passes "404" as the
						// fourth argument to insertLogEventFull.
						MainApp.insertLogEventFull("0", "0", "0", "404", "id:" + eventId + ":error:ERROR_SERVER.WEB_SERVICE:code:" + responseCode, 
								"DataServerEvent", 
								"handleErrorResponseCode");
					}else{
						// The timeout test has the same shape as in rTimeOutChecker: status -3
						// counts only with a listener, while timedOut counts alone.
						if ((listener != null && status == -3) || timedOut){
							if(fallbackUrl != null && attempts2 <= maxAttempts){
								sendSecondaryRequest();
							}else{
								String errFixed = replaceAll(error, ",","~");
								reportError2(eventId, null, null, null, null, errFixed, ResultCode.SOCKET_TIME_OUT, timeResponse);
							}
						}else{
							String errFixed = replaceAll(error, ",","~");
							reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);
						}
					}
				}
			} catch(NullPointerException npe){
				Logger.logError("DataServerEvent", "handleErrorResponseCode()->E0:["+ eventId +"]:" + npe.toString());
				status = -1;
				String errFixed = replaceAll(npe.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}catch (Exception e) {
				Logger.logError("DataServerEvent", "handleErrorResponseCode()->E1:["+ eventId +"]:" + e.toString());
				status = -1;
				String errFixed = replaceAll(e.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}
		}

		// Same rule as responseHandler2.H: a non-null err goes to the retry-or-timeout decision or
		// ERROR_OCCURED.
		@Override
		protected void H(Exception err) {
			responseTime = System.currentTimeMillis();
			long timeResponse = responseTime - requestStartTime;
			Logger.logInfo("DataServerEvent","handleException()->timeResponse:[" + eventId +"]:"+ timeResponse +" ms");
			try {
				cancel();
				if(err == null){
					Logger.logError("DataServerEvent", "handleException()->error:null");
					String errFixed = replaceAll(err.toString(), ",","~");
					reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
				}else{
					if ((listener != null && status == -3) || timedOut){
						if(fallbackUrl != null && attempts2 <= maxAttempts){
							sendSecondaryRequest();
						}else{
							String errFixed = replaceAll(err.toString(), ",","~");
							reportError2(eventId, null, null, null, null, errFixed, ResultCode.SOCKET_TIME_OUT, timeResponse);	
						}
					}else{
						String errFixed = replaceAll(err.toString(), ",","~");
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
					}
				}
			} catch(NullPointerException npe){
				Logger.logError("DataServerEvent", "handleException()->E0:["+ eventId +"]:" + npe.toString());
				status = -1;
				String errFixed = replaceAll(err.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}catch (Exception e) {
				Logger.logError("DataServerEvent", "handleException()->E1:["+ eventId +"]:" + e.toString());
				status = -1;
				String errFixed = replaceAll(err.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}
		}

		// Same ordering as responseHandler2.I. Connection and timeout substrings win, and the
		// retry branch is reached only when listener or err is null.
		@Override
		protected void I(IOException err) {
			responseTime = System.currentTimeMillis();
			long timeResponse = responseTime - requestStartTime;
			Logger.logInfo("DataServerEvent","handleIOException()->timeResponse:[" + eventId +"]:"+ timeResponse +" ms");
			try {
				cancel();
				String error = "";
				if(err != null){
					error = err.toString().toLowerCase();
				}
				Logger.logError("DataServerEvent", "handleIOException()->error:" + error);
				if (error.indexOf("unreachable") > -1) {
					reportError2(eventId, null, null, null, null, error, ResultCode.ERROR_CONNECTION, timeResponse);
				} else if (error.indexOf("timeoutexception") > -1) {
					reportError2(eventId, null, null, null, null, error, ResultCode.SOCKET_TIME_OUT, timeResponse);
				} else 	if(listener != null && err != null){
					String errFixed = replaceAll(err.toString(), ",","~");
					reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
				}else {
					if((listener != null && status == -3) || timedOut){
						if(fallbackUrl != null && attempts2 <= maxAttempts){
							sendSecondaryRequest();
						}else{
							String errFixed = replaceAll(err.toString(), ",","~");
							reportError2(eventId, null, null, null, null, errFixed, ResultCode.SOCKET_TIME_OUT, timeResponse);	
						}
					}else{
						String errFixed = replaceAll(err.toString(), ",","~");
						reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
					}
				}
			}catch(NullPointerException npe){
				Logger.logError("DataServerEvent", "handleIOException()->E1:["+ eventId +"]:" + npe.toString());
				String errFixed = replaceAll(err.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}catch (Exception e) {
				Logger.logError("DataServerEvent", "handleIOException()->E2:["+ eventId +"]:" + e.toString());
				String errFixed = replaceAll(err.toString(), ",","~");
				reportError2(eventId, null, null, null, null, errFixed, ResultCode.ERROR_OCCURED, timeResponse);	
			}
		}

		// Same as responseHandler2.e0, with an extra log line before the dialog check.
		@Override
		protected void e0() {
			super.e0();
			Logger.logInfo("DataServerEvent", "MultipartRequest:postResponse()");
			try{
				if(autoPost){
					cancelProgressDialog();
				}
			}catch (Exception e) {
				Logger.logError("DataServerEvent", "postResponse()->Error: " + e.toString());
			}
		}

		@Override
		protected void h(OutputStream output) throws IOException {
			super.h(output);
			
		}

		// Differs from responseHandler2.i0 in its checks. JSON_ENCRYPTED tests for an array first,
		// and checks isJsonValid before parsing an object. Every failure goes through reportError2
		// instead of direct listener calls.
		@Override
		protected void i0(InputStream input) throws IOException {
			if(responseType != null){
				responseTime = System.currentTimeMillis();
				long timeResponse = responseTime - requestStartTime;
				Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->-----------------------------------------------------");
				Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->response:["+ eventId +"]:" + (input != null?"ok":"null") +":to:" + timeResponse +" ms");
				Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->-----------------------------------------------------");
				c.a.p.j jsonParser = null;
				switch (responseType) {
				case JSON_ENCRYPTED: {
					b.a.a.a.a_2 jsonArray = null;
					try {
						// The checker is stopped before reading, for the same reason as in
						// responseHandler2.
						stopTimeOutChecker2();
						responseData = Utils.readStringAnswer(input);
						Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->dataFromServerPackage: "+ responseData);
						responseData = isValidDataFromServer2(responseData);
						Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->dataFromServerUnPackage: "+ responseData);
						// the server answers with these markers when it could not process the request
						switch(responseData){
						case "WRONG_RESPONSE":
							reportError2(eventId, null, null, null, null, "ERROR_SERVER.WRONG_RESPONSE:" + responseData, ResultCode.WRONG_DATA, timeResponse);
							// As in the other handler, -2 ends the checker's wait.
							status = -2;
							responseData = null;
							dataReady = false;
							break;
						case "E@#*@9u3r1":
						case "WSVC_ERR":
						case "SQL_ERR":
							reportError2(eventId, null, null, null, null, "ERROR_SERVER.SQL_PROCEDURE|WEB_SERVICE|SQL_ERR:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);
							responseData = null;
							dataReady = false;
							break;
						default:
							boolean validJSON = false;
							
							Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->checking valid jsonArray:["+ eventId +"]:"+ responseData );
							validJSON = Utils.isJsonArrayString(responseData);
							// Array text is tried first. A b.a.a.a.b_2 from the array constructor
							// is reported as ERROR_OCCURED carrying the body text.
							if(validJSON){
								try {
									jsonArray = new b.a.a.a.a_2(responseData); 
									Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->EVENT.DATA_OK: idEvent["+ eventId +"]:"+ responseData);
									// Report data returned
									deliverResponse(eventId, null, null, jsonArray, null, null, ResultCode.DATA_OK, timeResponse);
								} catch (b.a.a.a.b_2 e) {
									Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->E4: " + e.toString());
									Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->EVENT.ERROR_OCCURED_2: idEvent["+ eventId +"]:"+ responseData+"->err:["+status+"]");
									// Report data returned
									reportError2(eventId, null, null, jsonArray, null, "ERROR_OCCURED_2:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);
								}
								
							}else{
								// Non-array text is parsed only if isJsonValid accepts it;
								// otherwise the body is reported as ERROR_OCCURED without parsing.
								if(Utils.isJsonValid (responseData)){
									jsonParser = c.a.p.j.g(responseData, "json");
									if(jsonParser != null ){
										Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->EVENT.DATA_OK: idEvent["+ eventId +"][" + responseData +"]->err:["+ status +"]");
										// report data returned
										deliverResponse(eventId, jsonParser, null, null, null, null, ResultCode.DATA_OK, timeResponse);	
									}else{
										Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->EVENT.ERROR_OCCURED_1: idEvent["+ eventId +"]["+ responseData +"]->err:["+status+"]");
										// Report data returned
										reportError2(eventId, jsonParser, null, null, null, "ERROR_OCCURED_2:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);		
									}
								} else {
									Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->EVENT.ERROR_OCCURED_2: idEvent["+ eventId +"]["+ responseData +"]->err:["+status+"]");
									// Report data returned
									reportError2(eventId, null, null, null, null, "ERROR_OCCURED_23:" + responseData, ResultCode.ERROR_OCCURED, timeResponse);		
								}
							}
							// As in responseHandler2, dataReady becomes true and attempts2 becomes
							// 0 after both outcomes of the default branch.
							responseData = null;
							dataReady = true;
							attempts2 = 0;
							break;
						}
						
					} catch (Exception e) {
						// An exception from the switch or parsing is reported with any partial
						// parser or array.
						Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->E3: " + e.toString());
						// Report data returned
						reportError2(eventId, jsonParser, null, jsonArray, null, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);		
						responseData = null;
					}
					break;
				}
				// Unlike responseHandler2, this branch stops the checker before reading, so a
				// failed parse cannot later trigger a timeout report.
				case JSON: {
					Map<String, Object> myOwnObject = null;
					try {
						jsonParser = null;
						stopTimeOutChecker2();
						InputStreamReader reader = new InputStreamReader(input, "UTF-8");
						myOwnObject = new c.a.k.n().s(reader);
						
						jsonParser = c.a.p.j.h(myOwnObject);
						
						if(myOwnObject != null && jsonParser != null){
							// Report data returned
							deliverResponse(eventId, jsonParser, myOwnObject, null, null, null, ResultCode.DATA_OK, timeResponse);
						}else{
							// Report data returned
							reportError2(eventId, jsonParser, myOwnObject, null, null, null, ResultCode.ERROR_OCCURED, timeResponse);
						}
					} catch (RuntimeException re) {
						Logger.logError("DataServerEvent", "MultipartRequest:readResponse"+"()->E3: " + re.toString());
						// Report data returned
						reportError2(eventId, jsonParser, myOwnObject, null, null,  re.toString(), ResultCode.ERROR_OCCURED, timeResponse);	
						responseData = null;
					} catch (Exception e) {
						Logger.logError("DataServerEvent","MultipartRequest:readResponse"+"()->E93: " + e.toString());
						// Report data returned
						reportError2(eventId, jsonParser, myOwnObject, null, null, e.toString(), ResultCode.ERROR_OCCURED, timeResponse);	
						responseData = null;
					}
					break;
				}
				// Unpacks the body with isValidDataFromServer2, then builds both a b.a.a.a.c_2 and
				// a c.a.p.j from the same text and delivers them together.
				case JSON_IMPROVED_ENCRYPTED: {
					b.a.a.a.c_2 jsonA = null;
					try {
						stopTimeOutChecker2();
						String response = Utils.readStreamToString(input);
						responseData = isValidDataFromServer2(response);
						Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->dataFromServerUnPackage: "+ responseData);
						switch(responseData){
						case "WRONG_RESPONSE":
							// Both marker groups are reported as ERROR_OCCURED with null text, so
							// WRONG_RESPONSE does not become WRONG_DATA here. It still sets status
							// to -2.
							reportError2(eventId, null, null, null, null,  null, ResultCode.ERROR_OCCURED, timeResponse);
							status = -2;
							responseData = null;
							dataReady = false;
							break;
						case "E@#*@9u3r1":
						case "WSVC_ERR":
						case "SQL_ERR":
							reportError2(eventId, null, null, null, null,  null, ResultCode.ERROR_OCCURED, timeResponse);
							responseData = null;
							dataReady = false;
							Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->EVENT.ERROR_OCCURED: idEvent["+ eventId +"]["+ responseData +"]->err:["+status+"]");
							break;
						default:
							Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"()->checking valid json:["+ eventId +"]:"+ responseData );
							if(responseData != null){
								// If either parse throws, the RuntimeException catch below reports
								// the failure with whatever jsonA was built.
								jsonA = new b.a.a.a.c_2(responseData);
								jsonParser = c.a.p.j.g(responseData, "json");
								deliverResponse(eventId, jsonParser, null, null, jsonA, null, ResultCode.DATA_OK, timeResponse);
							}else{
								reportError2(eventId, null, null, null, null,  null, ResultCode.ERROR_OCCURED, timeResponse);
							}
							
							// Reached after both outcomes, so dataReady becomes true and attempts2
							// becomes 0 even when the text was null.
							responseData = null;
							dataReady = true;
							attempts2 = 0;
							break;
						}
						
					} catch (RuntimeException re) {
						// Report data returned
						Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse"+"()->E363935: " + re.toString());
						// Includes the NullPointerException thrown by the string switch when
						// isValidDataFromServer2 returns null.
						reportError2(eventId, jsonParser, null, null, jsonA,  re.toString(), ResultCode.ERROR_OCCURED, timeResponse);	
						responseData = null;
					} catch (Exception e) {
						Logger.logInfo("DataServerEvent", "MultipartRequest:readResponse"+"()->E9369: " + e.toString());
						reportError2(eventId, jsonParser, null, null, jsonA,  e.toString(), ResultCode.ERROR_OCCURED, timeResponse);	
						responseData = null;
					}
					break;
				}
				// STRING, JSON_IMPROVED and all image types produce no callback in this handler.
				default:
					break;
				}
			}
			Logger.logInfo("DataServerEvent","MultipartRequest:readResponse"+"-----------------------------------------------------");
		}
		
	};
	
	
	/**
	 * Progress callback that copies three values from each event into extraData and passes it to
	 * onDataLoaded. It does nothing when the listener or extraData is null.
	 */
	public final c.a.u.g1.b_2<c.a.k.r> progressListener = new c.a.u.g1.b_2<c.a.k.r>() {
		@Override
		public void L(c.a.k.r event) {
			if(event != null){
				int lenghtCurrentProcess = event.n();
				int porcentage = event.q();
				int isRTX = event.t();
				if(listener != null && extraData != null){
					// A negative value from q() is ignored, so no update is sent for it.
					if(porcentage >= 0){
						try {
							// json is an alias, not a copy. The caller's extraData object gains
							// the keys "lengh", "dataPorcentage" and "dataTxRx" and keeps them
							// after each call.
							b.a.a.a.c_2 json = extraData;
							json.z("lengh", lenghtCurrentProcess);
							json.z("dataPorcentage", porcentage);
							json.z("dataTxRx", isRTX);
							listener.onDataLoaded(eventId, extraData);
							// When the value is exactly 100, this listener passes itself to
							// connection2.K after the update has been sent.
							if (porcentage == 100){
								connection2.K(progressListener);
							}
						} catch (b.a.a.a.b_2 e) {
							// A b.a.a.a.b_2 from z is logged, and onDataLoaded is skipped for that
							// event.
							Logger.logError("DataServerEvent", "progressListener()->Error   :" + e.toString());
						}					
					}
				}
			}
		}
	};
	 
	/**
	 * JSON_ENCRYPTED and JSON are decoded by both handlers. IMAGE, IMAGE_SCALED, IMAGE_SAVED and
	 * JSON_IMPROVED are decoded only by responseHandler2, and JSON_IMPROVED_ENCRYPTED only by
	 * responseHandlerM. STRING is decoded by neither.
	 */
	public enum ResponseType{ STRING, JSON, JSON_ENCRYPTED, IMAGE, IMAGE_SCALED, JSON_IMPROVED, JSON_IMPROVED_ENCRYPTED, IMAGE_SAVED };
	public enum HttpMethod{ POST, GET };

	/**
	 * Copies every argument into its field, and url starts equal to baseUrl. It builds the worker
	 * Thread around this Runnable under threadName without starting it. prepareRequest runs last,
	 * after all fields are set.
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
		// Image dimensions are always 0 after construction, and the scaling branches of i0 pass
		// these values on.
		imageWidth = 0;
		imageHeight = 0;
		this.imageTag = imageTag;
		this.keepAspectRatio = keepAspectRatio;
		this.imageFormat = imageFormat;
		// Kept by reference, so progressListener's writes are visible to the caller's object.
		this.extraData = extraData;
		worker = new Thread(this, threadName);
		prepareRequest(httpMethod);
	}
	
}
