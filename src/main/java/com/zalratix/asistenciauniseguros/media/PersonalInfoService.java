/*
 * Sends the user's personal profile to the server on a background thread and stops once the server
 * confirms it. start12 launches a thread running sendRunnable; each pass builds a payload with
 * buildPersonalInfo, fires request 148 through DataServerRequest, then sleeps while the
 * isPersonalInfoChanged flag stays true. The reply returns through onSynced, which clears
 * isSending so the loop may send again, and on a status of 1 writes the flag's key and stops the
 * service. isRunning and isSending are static, so every instance shares one run state. Both stop12
 * and the loop's own exit go through stopService3, which tells the listener onStopped. Separately,
 * onConnectionLost and onConnectionChanged start and stop a SendLogService that uploads pending
 * log lines.
 */
package com.zalratix.asistenciauniseguros.media;

import c.a.p.j;
import c.a.k.v;
import c.a.u.c0;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.ConnectionListener;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.util.Map;

public class PersonalInfoService implements ServiceListener, ConnectionListener
{
	/**
	 * Used as the log tag, the send thread's name and the key passed to getDbHelper2.
	 */
	private static String serviceName = "SvcSendUserPersonalInfo";
	
	/* miembros de la clase */
	private Listener listener = null;
	private volatile DbHelper database = null;
	/**
	 * Reloaded from the database in the constructor and before each send; it is only written into
	 * log lines.
	 */
	private volatile int eventType = 0;
	private String deviceId = "";
	private DataServerRequest currentRequest = null;
	/**
	 * Created on first use by onConnectionLost and stopped by onConnectionChanged once it has no
	 * pending logs.
	 */
	private SendLogService logDataSender = null;
    /**
     * Never changed from 0 in this class; it only fills the status field of log lines.
     */
    private volatile int currentStatus = 0;
    /**
     * Marks the one live send thread; a loop exits as soon as this no longer points to it, which
     * is how stopService3 retires a running thread.
     */
    private volatile Thread sendThread = null;
    /**
     * True only after a reply with status 1; status 0, error codes, a null reply, or a send that
     * never started all set it back to false.
     */
    private boolean dataSent = false;
	/**
	 * Reset to 0 before each send and only logged.
	 */
	private volatile int eventId = 0;
	
    /**
     * Request start and reply times in milliseconds; their difference is logged on error replies.
     */
    private long lastResponseTime = 0;
    private long requestStartTime  = 0;
    /**
     * Keeps the last line handed to insertLogEvent2; being static, it is shared across instances.
     */
    private static String lastErrorLog = "";
    
	/**
	 * Static flags shared by every instance: isRunning gates the loop and startSendThread, and
	 * isSending marks a request in flight.
	 */
	private static volatile boolean isRunning = false;
	private static volatile boolean isSending = false;
	
	
    public PersonalInfoService(Listener listener)
	{
    	try 
    	{
    		this.listener = listener;
    		this.database = ForceSosApp.getDbHelper2(serviceName);
    		this.deviceId = "" + Utils.getDeviceId();
    		this.currentStatus = 0;
    		this.eventType = this.database.getLastEventType2();
    		// Resetting the static flags here also affects any other instance whose thread is
    		// still running, since they all share these flags.
    		isRunning = false;
    		isSending = false;
		} 
    	catch (Exception e) 
    	{
    		// A failure leaves the remaining fields at their defaults, such as an empty deviceId;
    		// sendUserData2 reloads the database and event type before each send anyway.
    		Logger.logErrorWithReport(serviceName, true, "E0:" + e.toString(), "SvcSendUserVehicles");
		}
	}
    
    
    /**
     * Runs from onSynced or when the loop ends, not both: once onSynced has run it, the loop ends
     * without running it again. When called from the send thread, it interrupts that same thread.
     */
    private void stopService3()
    {
    	isRunning = false;
		isSending = false;
		if(sendThread != null)
		{
			sendThread.interrupt();
			Logger.logInfo(serviceName, "stopService()->stopping SvcSendUserPersonalInfo...");
			sendThread = null;
		}
		if(listener != null) listener.onStopped();
    }
    
    
    
    /**
     * Maps each stored client* value onto a new* key and returns the text form; returns an empty
     * string when there is no user data or reading it throws, which sendUserData2 treats as
     * nothing to send.
     */
    private String buildPersonalInfo()
    {
    	String personalInfo = "";
    	try 
    	{
			c_2 data = ForceSosApp.getUserData2();
			if(data != null)
			{
				String clientName   	= data.u("clientName", "");
				String clientPhone   	= data.u("clientMobilePhone", "");
				// Gender falls back to "0", while every other field falls back to empty.
				String clientGender 	= data.u("clientGender", "0");
				String clientEmail  	= data.u("clientEmail", "");
				String clientBirthDay   = data.u("clientBirthDay","");
				String clientBirthMonth = data.u("clientBirthMonth","");
				String clientBirthYear  = data.u("clientBirthYear","");
				String clientHomePhone 	= data.u("clientHomePhone","");
				String clientOfficePhone= data.u("clientOfficePhone","");

                String clientKeyKOk= data.u("clientSecurityWord","");

				String clientBirthDate = "";
				// The date is built only when all three parts are present, with no zero padding:
				// day 5, month 3, year 1990 give "1990-3-5 00:00:00.000". If any part is missing,
				// an empty date is sent.
				if(         !clientBirthDay.equals("") 
						&&  !clientBirthMonth.equals("") 
						&&  !clientBirthYear.equals("") 
				) clientBirthDate = clientBirthYear + "-" + clientBirthMonth + "-" + clientBirthDay + " 00:00:00.000";
				else clientBirthDate = "";
				
				c_2 sendData = new c_2();
				sendData.x("newNameLastName", clientName);
				sendData.x("newPhoneNumber" , clientPhone);
				sendData.x("newUserEmail", clientEmail);
				sendData.x("newGender", clientGender);
				sendData.x("newBirthDate",clientBirthDate);
				sendData.x("newPhoneNumberHome", clientHomePhone);
				sendData.x("newPhoneNumberOffice", clientOfficePhone);
				sendData.x("newUserKeyOk", clientKeyKOk);
				
				// This text is what UrlBuilder embeds in the request URL.
				personalInfo = sendData.toString();
			}
		}
    	catch (Exception e)
		{
			Logger.logError(serviceName, "getDataToSend()->E0:" + e.toString());
			// Log line layout: device id, status, event type, a code, the error text, then the
			// service and method names.
			String str1 = this.deviceId + "," + this.currentStatus + "," +  this.eventType + ",3,E0:" + e.toString() + "," + serviceName + ",getDataToSend";
			ForceSosApp.insertLogEvent2(lastErrorLog = str1);
		}
    	return personalInfo;
    }
    
    
    
    /**
     * Builds the payload and, when stsSend is true, fires request 148 without waiting; the reply
     * arrives later in onSynced. An empty payload or a thrown error clears isSending so the loop
     * retries on its next pass, while a started request leaves it set until onSynced runs.
     */
    private void sendUserData2(boolean stsSend)
    {
    	String personalInfo = "";
		
		int netType = 0, batLevel = 0;
		
		try 
		{
			// The helper, event type, option flag and network type are read fresh on each send so
			// the log lines carry current values.
			this.database = ForceSosApp.getDbHelper2(serviceName);
			this.eventId  = 0;
			this.eventType= this.database.getLastEventType2();
			batLevel  = this.database.getOptionsFlag();
			netType = Utils.getActiveNetWork2();
			
			Logger.logInfo(serviceName, "sendUserData()->eventIdOnServer: " + this.eventId);
            Logger.logInfo(serviceName, "sendUserData()->eventType      : " + this.eventType);
            Logger.logInfo(serviceName, "sendUserData()->batLevel       : " + batLevel);
            Logger.logInfo(serviceName, "sendUserData()->netType        : " + netType);
            
            personalInfo = this.buildPersonalInfo();
            			
            Logger.logInfo(serviceName, "--------------------------------------------");
            Logger.logInfo(serviceName, "personalInfo    :" +  personalInfo.length());
            Logger.logInfo(serviceName, "--------------------------------------------");
            
            // An empty payload means no user data or a build error, so no request is made.
            if(personalInfo.length() > 0)
            {
            	try
            	{
		            if(stsSend) 
		            {
		            	this.requestStartTime = System.currentTimeMillis();
		            	String url = UrlBuilder.getUrlToSetClientPersonalInformation2(personalInfo);
		            	// Request id 148 is the value onSynced matches to handle this reply, and
		            	// passing this makes this object the reply listener.
		            	this.currentRequest = new DataServerRequest(this, 
								 		  				serviceName, 
								 		  				url, 
								 		  				148, 
								 		  				10000, 
								 		  				DataServerRequest.ResponseType.JSON_ENCRYPTED,
								 		  				null,
								 		  				false,
								 		  				0,
								 		  				DataServerRequest.HttpMethod.GET
															);
						this.currentRequest.start15();
						Logger.logInfo(serviceName, "------------------------------------");
						Logger.logInfo(serviceName, "sendUserData" + "()->url length:" + url.length());
						Logger.logInfo(serviceName, "------------------------------------");
		            }
		            else this.dataSent = false;
            	}
            	catch (Exception e) 
            	{
            		this.dataSent = false;
            		isSending = false;
            		Logger.logError(serviceName, "sendUserData()->E3:" + e.toString());
            		String sScreen = "N/A";
            		String str1 = this.deviceId + "," + this.eventId + "," +  this.eventType + ",4,E3:" + netType + ":" + sScreen + ":" + batLevel + ":" + e.toString() + "," + serviceName + ",sendUserData";
            		ForceSosApp.insertLogEvent2(lastErrorLog = str1);
            	}
            }
            else
            {
            	this.dataSent = false;
            	isSending = false;
            }
            
		} 
		catch (Exception e) 
		{
			// An outer failure, for example from the database helper, also clears isSending so the
			// next pass retries.
			isSending = false;
			Logger.logError(serviceName, "sendUserData()->E4:" + e.toString());
			String str1 = this.deviceId + "," + this.eventId + "," +  this.eventType + ",3,E4:" + e.toString() + "," + serviceName + ",sendUserData";
			ForceSosApp.insertLogEvent2(lastErrorLog = str1);
		}
    }
    
  
    
    /**
     * Acerca de la corrida del hilo
     */
    private Runnable sendRunnable = new Runnable() 
    {
		final String tag = "rSendingDataToServer";
		// Loops while this thread is still the registered send thread: it sends if idle, sleeps
		// while the changed flag stays true, and leaves once the flag is false.
		public void run() 
		{
			try 
			{
				// isSending is set before each request and cleared in onSynced, or when no
				// request could be started, so at most one request is in flight; while it stays
				// true the loop just keeps sleeping without sending again.
				while(isRunning && sendThread == Thread.currentThread()) 
				{
					if(isRunning) 
					{
						if(!isSending)
						{
							isSending = true;
							sendUserData2(true);
							// A stop that happens during the send ends the loop at once instead of
							// sleeping.
							if(!isRunning) break;
						}
						
						// Checked right after a request is fired: if the flag is already false,
						// the loop reports onNoData and ends even though that request's reply is
						// still pending.
						if(isPersonalInfoChanged())
						{
							// The pause is read on every pass from the "timeToSendGps" setting,
							// default "15", and passed to Utils.sleepSeconds. A non-numeric value
							// throws here, and the outer catch ends the thread without calling
							// stopService3.
							int timeToSend = Integer.parseInt(c.a.k.v.e("timeToSendGps", "15"));
							Logger.logInfo(serviceName, tag + "()->timeToSend      :" + timeToSend);
							Logger.logInfo(serviceName, tag + "()->isRunningService:" + isRunning);
							Logger.logInfo(serviceName, tag + "()->isSendingRqst   :" + isSending);
							Utils.sleepSeconds(timeToSend);
							if(!isRunning) break;
						}
						else
						{
							Logger.logInfo(serviceName, tag + ":run()->there is not vehilce to send...");
							if(listener != null) listener.onNoData();
							break;
						}
					}
					else break;
				}
				if(sendThread == Thread.currentThread()) stopService3();
				Logger.logInfo(serviceName, tag + ":run()->stopping SvcSendUserPersonalInfo...");
				
			}
			catch(Exception e) 
			{
				Logger.logError(serviceName, tag + ":run()->Error:" + e.toString());
			}
		}
	};
	
	
	
	/**
	 * Guarded by the static isRunning flag, so a second call from this or any other instance does
	 * nothing while a loop runs.
	 */
	private void startSendThread()
    {
    	if(!isRunning)
    	{
    		isRunning = true;
    		sendThread = new Thread(sendRunnable, serviceName);
    		sendThread.start();
    	}
    }
	
    
    @Override
    public void onConnectionChanged(boolean bConnected)
    {
    	Logger.logInfo(serviceName, "--------------------------------------------");
        Logger.logInfo(serviceName, "statusLogDataSended()->status:" + bConnected);
        Logger.logInfo(serviceName, "--------------------------------------------");
        // When the connection returns, the log sender is stopped only if it has nothing left to
        // upload.
        if(bConnected)
        {
        	if(this.logDataSender != null)
        	{
        		if(!this.logDataSender.hasPendingLogs())
        		{
        			this.logDataSender.stop8();
        			Logger.logInfo(serviceName, "statusLogDataSended()->stopping svcSendLogData...");
        		}
        	}
        }
    }
    
    
    @Override
    public void onConnectionLost()
    {
		Logger.logInfo(serviceName, "--------------------------------------------");
		Logger.logInfo(serviceName, "logDataInsertedOnDb()");
		Logger.logInfo(serviceName, "--------------------------------------------");
		// The log sender is created on first use with this object as its connection listener. It
		// is started only when idle and holding pending logs, and each start also records a log
		// event.
		if(this.logDataSender == null) this.logDataSender = new SendLogService((ConnectionListener) this);
		if(!this.logDataSender.isRunning())
		{
			if(this.logDataSender.hasPendingLogs())
			{
				this.logDataSender.start8();
				String str1 = this.deviceId + "," + this.currentStatus + "," +  this.eventType + ",3,start svcSendLogData," + serviceName + ",logDataInsertedOnDb";
				ForceSosApp.insertLogEvent2(lastErrorLog = str1);
				Logger.logInfo(serviceName, "logDataInsertedOnDb()->starting svcSendLogData...");
			}
		}
    }
    
    
    
    /**
     * Returns the static flag, so it reflects whichever instance last started or stopped the loop.
     */
    public synchronized boolean isRunning()
	{
		return isRunning;
	}
	
    
	
	/**
	 * Returns the "isPersonalInfoChanged" flag, false by default and also false when the read
	 * throws; a false value ends the send loop on its next check.
	 */
	public synchronized boolean isPersonalInfoChanged()
	{
		boolean bValue = false;
		try 
		{
			bValue = c.a.k.v.g("isPersonalInfoChanged", false);
	    } 
		catch (Exception e) 
	    {
	    	Logger.logError(serviceName, "isTherePersonalInfo()->Error:" + e.toString());
	    }
		return bValue;
	}
	
	
	
    /**
     * Starts the loop only if none is running; errors are logged, not thrown.
     */
    public void start12()
    {
    		try
    		{
    			Logger.logInfo(serviceName, "start()->starting " + serviceName);
    			this.startSendThread();
    		}
    		catch(Exception e) 
    		{
    			Logger.logError(serviceName, "start()->E0:" + e.toString());
    			
    			String str1 = this.deviceId + "," + this.currentStatus + "," +  this.eventType + ",3,E0:" + e.toString() + "," + serviceName + ",start";
    			ForceSosApp.insertLogEvent2(lastErrorLog = str1);
    		}
    }
    
    
    
	/**
	 * Clears both flags and runs stopService3, which interrupts any thread and calls onStopped
	 * even when no thread was running.
	 */
	public void stop12()
	{
		try 
		{
			Logger.logInfo(serviceName, "stop" + "()");
			Logger.logInfo(serviceName, "stop" + "()->stopping SvcSengGpsData...");
			isRunning = false;
			isSending = false;
			this.stopService3();
		}
		catch (Exception e) 
        {
			Logger.logError(serviceName, "stop()->E0:" + e.toString());
    		
    		String str1 = this.deviceId + "," + this.currentStatus + "," +  this.eventType + ",3,E0:" + e.toString() + "," + serviceName + ",stop";
    		ForceSosApp.insertLogEvent2(lastErrorLog = str1);
		}
    	
    }
	
	
	/**
	 * Handles the reply to request 148 and every failure code; a send counts as accepted only when
	 * the first response row has status 1.
	 */
	@Override
	public void onSynced(int requestId, a_2 response, ResultCode resultCode)
	{
		Logger.logInfo(serviceName, "eventDataFromServer()->" + requestId + "," + response + "," + resultCode);
		try 
		{
			if(resultCode != null)
			{
				switch(resultCode)
				{
					/* data ok, getting information from server */
					case DATA_OK:
					{
						switch(requestId)
						{
							// Replies with other request ids are ignored here and leave isSending
							// set.
							case 148:
							{
								this.lastResponseTime = System.currentTimeMillis();
								Logger.logInfo(serviceName, "eventDataFromServer()->[SEND_USER_PERSONALINFO]");
								if(response != null)
								{
						
									int size = response.d();
									Logger.logInfo(serviceName, "eventDataFromServer()->size:" + size);
									// An empty response leaves dataSent as it was.
									if(size > 0)
									{
										c_2 data = response.b(0);
										// Only the first row is read; a missing status defaults to
										// 0, which is handled as not authorized.
										int status = data.q("status", 0);
										Logger.logInfo(serviceName, "eventDataFromServer()->status:" + status);
										switch(status)
										{
											case 0:
												Logger.logInfo(serviceName, "eventDataFromServer()-> DB_STATUS.NOT_AUTHORIZED");
												this.dataSent = false;
													break;
															
											case 1: /* everything went OK */
												Logger.logInfo(serviceName, "eventDataFromServer()-> DB_STATUS.AUTHORIZED");
												this.dataSent = true;
												
												Logger.logInfo(serviceName, "---------------------------------------");
												Logger.logInfo(serviceName, "eventDataFromServer()->stsDataSend:" + this.dataSent);
												Logger.logInfo(serviceName, "---------------------------------------");
												
												// Passes false for the key that
												// isPersonalInfoChanged reads; if the check below
												// then returns false, stopService3 ends the loop.
												c.a.k.v.m("isPersonalInfoChanged", false);
												int currAppStatus  = Utils.getScreenOrientationFlag();
												String currentScreen = Utils.getCurrentUserId();
					                            
												Logger.logInfo(serviceName, "eventDataFromServer()->currentScreen:" + currentScreen);
												Logger.logInfo(serviceName, "eventDataFromServer()->currAppStatus:" + currAppStatus);
												
					                            // The status-bar notice is shown only when
					                            // getScreenOrientationFlag returns 1.
					                            if(currAppStatus == 1) Utils.showNotificationOnStatusBar2("1", ForceSosApp.defaultNotificationTitle, "gup_personalInformation", "gup_saveSucessfully", 500, 0, 0, null, null);
					                            
												// dataSent is true here, so the listener gets
												// onDataSent(true), and the check after the switch
												// does not report again.
												if(listener != null) listener.onDataSent(dataSent);
												
												Logger.logInfo(serviceName, "eventDataFromServer()-> Personal data sended sucessfully...");
												if(!isPersonalInfoChanged()) stopService3();
												break;	
											
											case 2:
												Logger.logInfo(serviceName, "eventDataFromServer()-> DB_STATUS.NOT_DATA_AVAILABLE");
												break;
													
											default: 
												break;
										}
									}
								}
								else this.dataSent = false;
								// Cleared for every 148 reply, null or not, so the loop may send
								// again on its next pass.
								isSending = false;
							}
							break;
							
							default:
								break;
						}
					}
					break;
					
					// A connection error, like the timeout and data errors below, clears isSending
					// and dataSent and reports onError; the shared tail then also sends
					// onDataSent(false).
					case ERROR_CONNECTION:
					{
						this.lastResponseTime = System.currentTimeMillis(); 
						// Elapsed time is lastResponseTime minus requestStartTime; a request
						// started at 1000 and answered at 4500 logs 3500 ms.
						Logger.logInfo(serviceName, "eventDataFromServer()->:" + requestId + ":" + resultCode + ":" + (this.lastResponseTime - this.requestStartTime) + " ms");
						isSending = false;
						this.dataSent = false;
						if(listener != null) listener.onError(resultCode);
					}
					break;
					
					case SOCKET_TIME_OUT:
					case CONN_TIME_OUT:
					case WRONG_DATA:
					case ERROR_OCCURED:
					{
						this.lastResponseTime = System.currentTimeMillis(); 
						Logger.logInfo(serviceName, "eventDataFromServer()->:" + requestId + ":" + resultCode + ":" + (this.lastResponseTime - this.requestStartTime) + " ms");
						isSending = false;
						this.dataSent = false;
						if(listener != null) listener.onError(resultCode);
					}
					break;
					
					
					// Other codes change no state, so isSending stays set.
					default:
						break;
				}
			}
		
		
			// This runs for every result code. onDataSent(false) fires whenever dataSent is false;
			// for status 2, dataSent keeps its value from the previous reply.
			if(this.currentRequest != null) this.currentRequest.stop15();
			if(listener != null)
			{
				if(!this.dataSent) listener.onDataSent(this.dataSent);
			}
		}
		catch (Exception e) 
		{
			// A failure while handling the reply still clears isSending so the loop can send
			// again.
			isSending = false;
			Logger.logError(serviceName, "eventDataFromServer()->E0:" + e.toString());
			String str1 = this.deviceId + "," + this.currentStatus + "," +  this.eventType + ",3,E0:" + e.toString() + ":" + response
												  + "," + serviceName + ",eventDataFromServer";
			ForceSosApp.insertLogEvent2(lastErrorLog = str1);
		}
	}
	
	
	/**
	 * This and the remaining ServiceListener callbacks pass their arguments straight to
	 * ServiceEventDispatcher with this object as the source; none of them touches the send state.
	 */
	@Override
	public void onComponentUpdate(int tag, c0 guiComponent, c_2 params, ResultCode resultCode)
	{
		ServiceEventDispatcher.notifyViewUpdated(this, tag, guiComponent, params, resultCode);
	}
	
	
	@Override
	public void onDataLoaded(int tag, c_2 params)
	{
		ServiceEventDispatcher.notifyDataRequested(this, tag, params);
	}
	
	
	@Override
	public void onItemSelected(int tag, c_2 params, ResultCode resultCode)
	{
		ServiceEventDispatcher.notifyItemSelected(this, tag, params, resultCode);
	}

	
	@Override
	public void onPanelReady(int tag, j container, ResultCode resultCode)
	{
		ServiceEventDispatcher.notifyPanelStatus(this, tag, container, resultCode);
	}
	
	@Override
	public void onViewReady(int tag, c0 guiComponent, ResultCode resultCode)
	{
		ServiceEventDispatcher.notifyViewStatus(this, tag, guiComponent, resultCode);
	}

	
	@Override
	public void onRecordStored(int tag, c_2 info, a_2 records, ResultCode resultCode)
	{
		ServiceEventDispatcher.notifyItemUpdated(this, tag, info, records, resultCode);
	}
	
	
	@Override
	public void onQueryResult(int tag, a_2 records, ResultCode resultCode, DataServerRequest request)
	{
		ServiceEventDispatcher.notifyRecordSaved(this, tag, records, resultCode, request);
	}


	@Override
	public void onPanelClosed(int tag, j container)
	{
		ServiceEventDispatcher.notifyPanelClosed(this, tag, container);
	}


	@Override
	public void onParamsChanged(int tag, Map<String, Object> params)
	{
		ServiceEventDispatcher.notifyParamsLoaded(this, tag, params);
	}
	
	
	@Override
	public void onRequestTimeout(int tag, a_2 response, ResultCode resultCode, DataServerRequest request, long totalRequests)
	{
		ServiceEventDispatcher.notifyRequestTimeout(this, tag, response, resultCode, request, totalRequests);
	}


	@Override
	public void onMapUpdated(int tag, Map<String, Object> params, ResultCode resultCode)
	{
		ServiceEventDispatcher.notifyMapReady(this, tag, params, resultCode);
	}


	@Override
	public void onErrorReported(int tag, ResultCode resultCode, String errroMsg)
	{
		ServiceEventDispatcher.notifyErrorOccurred(this, tag, resultCode, errroMsg);
	}
	
	
    /**
     * Callbacks from the service: onDataSent(true) on status 1 and onDataSent(false) at the end of
     * any onSynced that leaves dataSent false; onError on failure codes; onNoData when the loop
     * finds the flag false; onStopped on every stopService3 call.
     */
    public interface Listener
	{
		public void onDataSent(boolean bValue);
		public void onError(ResultCode error);
		public void onNoData();
		public void onStopped();
	}
}
