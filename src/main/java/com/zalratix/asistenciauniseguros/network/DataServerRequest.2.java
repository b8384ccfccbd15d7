package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.MainApplication;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.ui.ProgressDialog;
import java.io.IOException;
import java.util.Map;

public class DataServerRequest implements Runnable
{
    private static final String     TAG = "DataServerEvent";
	private static final Object     lock = new Object(); 
	
	private final c.a.k.q multipartHandler;
	private final c.a.k.f responseHandler;
	
	private ServiceListener listener= null;
	private String          url     = "";
    private volatile int    status  = -1;
	private int             eventId = 0;
	private int             retryLimit = 0;
	private Thread          worker = null;
	
	private int             timeoutMillis       = 0;
	private volatile int    status2             = 0;
	private volatile int    maxAttempts         = 2;
	private volatile c.a.k.s connection2        = null;
	private volatile Thread timeoutThread       = null;
    

    private boolean         showProgress   = true;
    
	private String          baseUrl        = null;
	private String          urlSecundary   = null;
    private String          threadName     = null;
	//to showProgressDialog
    private String          token          = null;
    private String          eventTag       = null;
		
    private ProgressDialog  configHolder   = null;
    private c.a.u.z         activity       = null;
    private CommandHandler            config      = null;
    private int             qtyAttempts    = 0;
    private char            attemptLetter  = 0;
    private String          errorMessage   = null;

    
    
    private String           headerNameTrv = null; 
    private String           headerValueTrv= null; 
    
    private ProgressIndicator  pDialog            = null; 
    private String        imageTag                = null;
    private int          imageWidth               = 0;
    private int          imageHeight              = 0;
    private boolean      keepAspectRation         = false;
    private boolean         dataToSendIsCompressed= false;
    private b.a.a.a.c_2          dataRecord           = null;
    private long		requestsMilis       = 0;
    private long		responseMilis       = 0;
    private String       imageExt            = "jpeg";
    private ResponseType    responseDataType    = ResponseType.STRING;
    private static String   authorizationToken  = c.a.v.b_2.d("USERNAME:PASSWORD".getBytes());
	private HttpMethod httpMethod;
	private volatile boolean cancelled = false;
	private volatile boolean timedOut = false;
	
	public final c.a.u.g1.b_2<c.a.k.r> progressListener;
	private final c.a.u.g1.b_2 errorListener;
    private final Runnable timeoutChecker;
	
	public enum HttpMethod
	{
		POST,
		GET
	}
    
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
         begin_index=position0+replaceS.length();
         original=temp;
        }
        return original;
    }
   
	/*
	 *  Notifies the listener that the request has been answered.
	 */
	 private void reportDataOk(final int id_event,
									final c.a.p.j parser,
									final Map<String, Object> params,
									final b.a.a.a.a_2 results,
									final b.a.a.a.c_2 record,
			                        final c.a.u.c0 image, 
			                        final ServiceListener.RequestEvent evento, 
			                        final long t)
     {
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
			                        final ServiceListener.RequestEvent evento, 
			                        final long t)
	{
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
            
				        if(!isPOST)
						{
				            // send request for data
				            this.requestsMilis=System.currentTimeMillis();
				       		this.connection2.t(this.responseHandler);
						}
						else
						{
					       this.requestsMilis=System.currentTimeMillis();
				    	   this.connection2.t(this.multipartHandler);
				    	   
						}
			            // starts the tTimeOutChecker thread
				        if((this.timeoutThread==null) && (this.timeoutMillis>0) && !this.timedOut) 
				        {
				        	this.timedOut=true;
				        	this.status=-3;
				        	this.timeoutThread = new Thread(this.timeoutChecker, this.threadName + ":" + "tTimeOutChecker["+this.eventId+"]");
				        	this.timeoutThread.start();
			            }
						if(this.progressListener!=null && this.dataToSendIsCompressed && this.dataRecord!=null)
							this.connection2.r(this.progressListener);
			            Logger.logInfo(TAG, "sendRequestDataToServer()->url:[" + this.httpMethod + "][" + this.eventId + "][" + this.timeoutMillis + "][" + this.responseHandler.D() + "]:" + this.url);
			        }
				    else
					    this.listener.onErrorReported(this.eventId, ServiceListener.RequestEvent.ERROR_OCCURED, null);
			    }
			    catch(NullPointerException ex)
				{
	                Logger.logError(TAG,"sendRequestDataToServer()->E0:["+this.eventId+"]:"+ex.toString());
					this.status=-1;
			        this.listener.onErrorReported(this.eventId, ServiceListener.RequestEvent.ERROR_OCCURED, ex.toString());
				}
			    catch (RuntimeException ex)
				{
			        Logger.logError(TAG,"sendRequestDataToServer()->E1:["+this.eventId+"]:"+ex.toString());
					this.status=-1;
			        this.listener.onErrorReported(this.eventId, ServiceListener.RequestEvent.ERROR_OCCURED, ex.toString());
				}
			    catch (Exception ex)
				{
		            Logger.logError(TAG,"sendRequestDataToServer()->E2:["+this.eventId+"]:"+ex.toString());
					this.status=-1;
			        this.listener.onErrorReported(this.eventId, ServiceListener.RequestEvent.ERROR_OCCURED, ex.toString());
				}
			}
		    else
			    this.listener.onErrorReported(this.eventId, ServiceListener.RequestEvent.ERROR_OCCURED, null);
		}
		catch(Exception ex)
		{
	        Logger.logError(TAG,"sendRequestDataToServer()->E3:["+this.eventId+"]"+ex.toString());
	        this.listener.onErrorReported(this.eventId, ServiceListener.RequestEvent.ERROR_OCCURED, ex.toString());
		}
	}
	
	
	private void sendSecondaryRequest()
	{
		try
		{
		    Logger.logInfo(TAG,"-------------------------------------------------------");
		    Logger.logInfo(TAG,"sendSecundaryRequest()->urlSecundary :"+this.urlSecundary);
			Logger.logInfo(TAG,"sendSecundaryRequest()->qtyIntent    :"+this.status2);
			Logger.logInfo(TAG,"sendSecundaryRequest()->repeatRequest:"+this.cancelled);
			if((this.urlSecundary!=null) && (this.status2<=this.maxAttempts))
			{
				this.status2 += 1;
				this.url=this.urlSecundary;
			    Logger.logInfo(TAG,"sendSecundaryRequest()->setting urlSecundary:"+this.urlSecundary);
	            Logger.logInfo(TAG,"sendSecundaryRequest()->repeatRequest       :"+this.cancelled);
	            if(!this.cancelled)
				{
	                this.sendRequest2();
				}
			}
            else
                Logger.logInfo(TAG,"sendSecundaryRequest()->there isn't urlSecundary:"+this.urlSecundary);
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
	
	private void prepareRequest(final DataServerRequest.HttpMethod method)
	{
	    this.connection2 = c.a.k.s.B();
		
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
	
	private void showProgressDialog()
	{
		BaseForm form = null;
		try
		{
			form = (BaseForm) this.activity;
			this.configHolder.show(form, this.eventId, this.token, this.eventTag, false, this.config, this.qtyAttempts, this.attemptLetter, this.errorMessage, this.showProgress);
		}
		catch(Exception ex)
		{
			final c.a.u.o current = this.activity;
			Logger.logErrorEvent(TAG, true, "mf:"+(form==null?"null":form.O1())+":sd:"+(current!=null?current.O1():"null")+":id:"+this.eventId+":t:"+this.token+":m:"+this.eventTag+":Error2:"+ex.toString(), "showProgressDialog");
		}
	}
	
	private void stopTimeOutChecker()
	{
		String state = "ok";
		try
		{
			if(this.timeoutThread!=null || this.status==-3)
			{
				this.status=-1;
				this.timeoutThread.interrupt();
				this.timedOut=false;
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
		if(c.a.u.j.n())
		{
			final ProgressIndicator indicator = this.pDialog;
			if(indicator!=null)
				indicator.hide();
		}
		else
		{
			c.a.u.j.a(new Runnable()
			{
				@Override
				public void run()
				{
					if(DataServerRequest.this.pDialog!=null)
						DataServerRequest.this.pDialog.hide();
				}
			});
		}
	}
	
	public void closeProgressDialog()
	{
		if(this.token!=null && this.eventTag!=null)
		{
			final ProgressDialog dialog = this.configHolder;
			if(dialog!=null && dialog.isShowing())
				this.configHolder.dispose();
		}
	}
	
	public ProgressDialog getConfigHolder()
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
        String errorMessage="E@#*@9u3r1";
        String responseDecryptedS   = "WRONG_RESPONSE";
        try
        {
            if(response==null)
            {
                MainApplication.insertLogEventFull("0","0","0", "", "id:"+this.eventId+":error::ERROR_SERVER.WRONG_RESPONSE:ans:null:size:null",TAG,"isValidDataFromServer");
                return "WRONG_RESPONSE";
            }
            else if(response.length()<=0)
            {
                MainApplication.insertLogEventFull("0","0","0", "", "id:"+this.eventId+":error::ERROR_SERVER.WRONG_RESPONSE:ans:"+response+":size:null",TAG,"isValidDataFromServer");
                return "WRONG_RESPONSE";
            }
            else if(response.equals("WSVC_ERR") || response.equals("SQL_ERR"))
            {
                MainApplication.insertLogEventFull("0","0","0","", "id:"+this.eventId+":error:ERROR_SERVER.WEB_SERVICE:"+response+":size:"+response.length(),"DataServerEvent","isValidDataFromServer");
                return "WSVC_ERR";
            }
            String responseDecrypted;
            Logger.logInfo(TAG,"isValidDataFromServer()->dataFromServerDecryptedSize: ["+this.eventId+"]:"+response.length());
            responseDecrypted = Utils.decryptText(response,"CHANGE_ME_3DES_KEY",Utils.CipherAlgorithm._3DES);
            Logger.logInfo(TAG, "isValidDataFromServer()->dataFromServerDecrypted    : ["+this.eventId+"]:"+responseDecrypted);
         
            if(responseDecrypted==null)
            {
                MainApplication.insertLogEventFull("0","0","0","", "id:"+this.eventId+":error:Decrypting response:ERROR_SERVER.WRONG_RESPONSE:ans:"+response+":size:"+response.length(),"DataServerEvent","isValidDataFromServer");
                return "WRONG_RESPONSE";
            }
            
            if(!Utils.isJsonValid(responseDecrypted))
            {
                MainApplication.insertLogEventFull("0","0","0","", "id:"+this.eventId+":error:ERROR_SERVER.WRONG_RESPONSE:"+response+":size:"+response.length(),TAG,"isValidDataFromServer");
                return "WRONG_RESPONSE";
            }

            final c.a.p.j parser=c.a.p.j.g(responseDecrypted, "json");
            
            final String headerFF = parser.k("/results/header")[0];
            final String footerFF = parser.k("/results/footer")[0];
            
            if(!headerFF.equals("SHGE") || !footerFF.equals("E9GW"))
            {
                Logger.logError(TAG,"isValidDataFromServer()->responseDecrypted without authenticate header and footer["+this.eventId+"]:WRONG_RESPONSE");
                MainApplication.insertLogEventFull("0","0","0","","id:"+this.eventId+":responseDecrypted without authenticate header and footer:ans:WRONG_RESPONSE:size:"+response.length(),TAG,"isValidDataFromServer");
                return "WRONG_RESPONSE";
            }
            
            responseDecryptedS  = parser.k("/results/res")[0];
            
            if(responseDecryptedS==null)
            {
                Logger.logInfo(TAG,"isValidDataFromServer()->responseDecrypted: ["+this.eventId+"]:"+responseDecryptedS);
                return "WRONG_RESPONSE";
            }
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
            MainApplication.insertLogEventFull("0","0","0","4", "id:"+this.eventId+":error:"+ex.toString()+":ans:"+(response!=null?response.trim()+":size:"+response.length():"null"),"DataServerEvent","isValidDataFromServer");
        }
        return responseDecryptedS;
	}
	
	public void setResponseHandler(final b.a.a.a.c_2 dataRecord)
	{
		this.dataRecord = dataRecord;
	}
	
	/**
     * starts the task showing the Progress Dialog
     */
    public void start15()
    {
        if((this.token != null) && (this.eventTag != null) && (this.configHolder != null))
        {
            boolean isEdt = c.a.u.u.l0().K0();
            boolean isBg = Utils.isSessionActive();
            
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
        if(this.pDialog!=null) 
            this.pDialog.show12();
        
        if(this.worker!=null)
            this.worker.start();
    }

    /**
     * Stops the request, its listeners and its threads.
     */
    public void stop15()
    {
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
				this.timeoutThread.interrupt();
				this.timedOut = false;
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
		try
		{
			if(this.connection2!=null)
		    {
            	this.connection2.J(this.errorListener);
            }    
            if(this.timeoutThread!=null)
            {
				this.timeoutThread.interrupt();
				this.timedOut = false;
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
