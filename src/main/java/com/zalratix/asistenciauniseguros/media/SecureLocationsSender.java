/*
 * Reads changed secure-address rows from the local database in batches of up to ten and sends each
 * batch to the server as request 149. Once the server reports status 1, it sets isInfoChanged to 0
 * on the sent rows. start13 launches one background thread that sends a batch whenever no request
 * is pending and sleeps between checks. onSynced handles each reply, clears sendingRequest so the
 * loop sends the next batch, and stops once no changed rows remain. The static running and
 * sendingRequest flags and the thread field coordinate the loop, the reply callback and stop13.
 * Connection callbacks separately start or stop a log-sending service.
 */
package com.zalratix.asistenciauniseguros.media;

import c.a.h.*;
import c.a.h.*;
import c.a.p.j;
import c.a.k.v;
import c.a.u.c0;

import b.a.a.a.c_2;
import b.a.a.a.a_2;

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

/**
 * Sends the changed secure addresses stored in the local database to the server, in batches.
 */

public class SecureLocationsSender implements ServiceListener, ConnectionListener {
    /**
     * Used as the log tag, the thread name and the argument to every getDbHelper2 call.
     */
    private static String                       TAG         = "SvcSendUserSecureLocations";
    /**
     * Static, so it holds the most recent error line logged by any instance; each insertLogEvent2
     * call assigns it.
     */
    private static String                       lastMessage = "";

    /**
     * Both flags are static, so every instance shares them: starting, stopping or constructing one
     * sender changes what all others see. sendingRequest is true from the moment a batch is sent
     * until onSynced or an error path clears it, and the loop sends nothing while it is set.
     */
    private static volatile boolean                     running, sendingRequest;
    /**
     * May be null; every call through it is guarded.
     */
    private Listener                     listener    = null;
    /**
     * Re-fetched from ForceSosApp before each use rather than relying on the constructor's value.
     */
    private volatile    DbHelper                        database    =  null;
    private volatile    int                             eventType   =  0;
    private             String                          prefix      = "";
    private             DataServerRequest               request     =  null;
    private SendLogService logSender   =  null;
    /**
     * Set only in the constructor, so log lines that use this field always carry 0; the send path
     * logs its own fresh local value instead.
     */
    private volatile    int                             netType     =  0;
    /**
     * The loop compares this with the current thread, so a thread left over from an earlier start
     * exits without touching the state of a newer one.
     */
    private volatile Thread          thread      =  null;
    // Id of the last record read from the database.
    private             int                             lastRecordId= 0, batchSize = 10;

    /**
     * Not reset when a new request starts; only the early return, error paths and explicit reply
     * statuses change it.
     */
    private boolean                   dataSent            = false;
    /**
     * Reset to 0 on every send and only written there, so logs show 0.
     */
    private volatile int                               eventIdOnServer     = 0;
    /**
     * Their difference is logged in milliseconds when an error code arrives.
     */
    private long                    responseTime        = 0, requestStartTime = 0;


    /**
     * The body of the send thread: send a batch if none is pending, then either sleep and loop
     * again or stop when the database has no more changed rows.
     */
    private Runnable                  sendRunnable = new Runnable()
    {String threadName ="rSendingDataToServer";
        public void run ()
        {try
            {
                // The identity check ends this loop once stop13 nulls the thread field, even if a
                // new start13 has already set running back to true.
                while (running && thread == Thread.currentThread())
                {
                    if(running)
                    {
                        // While a request is pending, each pass only re-checks for data and
                        // sleeps, so at most one batch is in flight.
                        if(!sendingRequest)
                        {
                            sendingRequest=true;
                            sendSecureLocations(true);
                            if(!running)break;
                        }

                        if(hasSecureLocations())
                        {
                            // A non-numeric value makes parseInt throw; the outer catch then logs
                            // it and skips stopAndReset, leaving running true.
                            int timeToSend = Integer.parseInt(c.a.k.v.e("timeToSendGps", "15"));
                            Logger.logInfo(TAG, threadName+"()->timeToSend:" + timeToSend);
                            Logger.logInfo(TAG, threadName+"()->isRunningService:"+ running);
                            Logger.logInfo(TAG, threadName+"()->isSendingRqst   :" + sendingRequest);
                            // The sleep happens after every pass that finds data, including passes
                            // where the reply is still pending.
                            Utils.sleepSeconds(timeToSend);
                            if(!running) break;
                        }else
                        {
                            Logger.logInfo(TAG, threadName+":run()->there is not Secure Locations to send...");
                            // onNoData is followed by onStopped from stopAndReset below, since
                            // breaking here leaves the thread field matching.
                            if(listener!=null) listener.onNoData();
                            break;
                        }
                    }else{ break; }
                }
                // Skipped when stop13 already cleared or replaced the thread field, which prevents
                // resetting a newer thread's state.
                if(thread == Thread.currentThread()) stopAndReset();
                Logger.logInfo(TAG, threadName+":run()->stopping SvcSendUserSecureLocations...");

            }catch(Exception e)
            {Logger.logError(TAG, threadName+":run()->Error:"+ e.toString());}

        }
    };



    /**
     * Callbacks arrive on the send thread or on whichever thread delivers onSynced. An error code
     * gives onFailure and then onSent(false). A status-1 reply gives onSent(true). An empty
     * database gives onNoData then onStopped.
     */
    public interface Listener
    {
        void onFailure(ResultCode code);
        void onSent(boolean sent);
        void onNoData();
        void onStopped();

    }

    /**
     * Also writes false to the static flags, so constructing a second sender makes a running
     * instance's loop exit at its next check.
     */
    public SecureLocationsSender(Listener listener)
    {try
    {
        this.listener   = listener;

        database        = ForceSosApp.getDbHelper2(TAG);
        prefix          = ""+ Utils.getDeviceId();
        netType         = 0;
        // A failure here is only logged; the instance is still usable, since each send re-reads
        // the event type.
        eventType       = database.getLastEventType2();
        running         = false;
        sendingRequest  = false;

    }catch (Exception e)
    {Logger.logError(TAG, "SvcSendUserVehicles()->E0:"+ e.toString());
        ForceSosApp.insertLogEvent2(lastMessage=prefix+",0,"+(-1)+",3,E0:"+e.toString()+","+TAG+",SvcSendUserVehicles");}}//end-constructor

    /**
     * When called from the send thread itself, it interrupts its own thread. onStopped fires on
     * every call, including from stop13 and a final status-1 reply.
     */
    private void stopAndReset()
    {
        running         = false;
        sendingRequest  = false;

        if(thread!=null)
        {thread.interrupt();
            thread = null;}
        if(listener!=null) listener.onStopped();
    }//end-method

    /**
     * Returns an empty string when the cursor is null or any step throws; sendSecureLocations
     * treats that as nothing to send.
     */
    private String readSecureLocations()
    {String locationContent = "";
        try
        {
            database            = ForceSosApp.getDbHelper2(TAG);
            c.a.h.a_2 cursor      = database.getSecureAddressFrom2(lastRecordId);
            a_2  uSecureLocationsArray = new a_2();
            c_2      itemBox          = new c_2();

            // Because & evaluates both sides, next() is still called once after the tenth row even
            // though the loop then ends; with 23 rows the batch holds rows 1 to 10.
            if(cursor!=null)
            {for(int i=1; cursor.next()&(i<=batchSize); i++)
            {c_2   uSecLocationsBox = new c_2();
                c.a.h.c_2        uSecLocationBox  = cursor.c();
                // Column indexes are positional and are read in a different order from the keys
                // written below.
                String addressType = uSecLocationBox.a(2);
                String addressName = uSecLocationBox.a(3);
                String cityCode    = uSecLocationBox.a(5);
                String companyName = uSecLocationBox.a(9);
                String phoneNumber = uSecLocationBox.a(8);
                String cityName    = uSecLocationBox.a(4);
                String countryCode = uSecLocationBox.a(7);

                uSecLocationsBox.x("addressType",        addressType);
                uSecLocationsBox.x("addressName",        addressName);
                uSecLocationsBox.x("addressCityCode",    cityCode);
                uSecLocationsBox.x("addressCityName",    cityName);
                uSecLocationsBox.x("addressCompanyName", companyName);
                uSecLocationsBox.x("addressPhone",       phoneNumber);
                uSecLocationsBox.x("addressCountryCode", countryCode);
                uSecureLocationsArray.h(uSecLocationsBox);
                // Overwritten for each row, so after the loop it holds the index-0 value of the
                // last row added, which onSynced uses as the upper bound of its UPDATE.
                lastRecordId = uSecLocationBox.d(0);
            }//end-for
                cursor.close();
                itemBox.x("clientProfileData",uSecureLocationsArray);
                locationContent = itemBox.toString();
                // Logged only when the cursor was non-null; a null cursor yields an empty string
                // rather than an empty batch.
                Logger.logDebug(TAG, "getSecureLocations()->dataSize:" + uSecureLocationsArray.d());
            }//end-if


        }catch (Exception e)
        {Logger.logError(TAG, "getSecureLocations()->E0:"+ e.toString());
            ForceSosApp.insertLogEvent2(lastMessage=prefix+","+netType+","+eventType+",3,E0:"+e.toString()+","+TAG+",getSecureLocations");}
        return locationContent;
    }


    /**
     * Only ever called with true from the send loop; with false, sendingRequest would stay set and
     * the loop would never send again.
     */
    private void sendSecureLocations(boolean conLink)
    {
        // Starts every batch from 0, so the read does not continue from the previous batch's last
        // id.
        lastRecordId =0;
        try
        {
            database            = ForceSosApp.getDbHelper2(TAG);
            eventIdOnServer     = 0;
            eventType           = database.getLastEventType2();
            int                 batLevel  = database.getOptionsFlag();
            int                 nt  = Utils.getActiveNetWork2();

            Logger.logInfo(TAG, "eventIdOnServer: "+eventIdOnServer);
            Logger.logInfo(TAG, "eventType      : "+eventType);
            Logger.logInfo(TAG, "batLevel       : "+batLevel);
            Logger.logInfo(TAG, "netType        : "+nt);

            String locations = readSecureLocations();
            Logger.logInfo(TAG, "--------------------------------------------");
            Logger.logInfo(TAG, "locations    :"+locations);
            Logger.logInfo(TAG, "--------------------------------------------");
            // Clearing sendingRequest here lets the loop try again after its sleep if
            // hasSecureLocations still reports changes.
            if(locations.length()<=0)
            {dataSent = false;  lastRecordId=0; sendingRequest = false; return;}
            try
            {
                if(conLink)
                {
                    requestStartTime                   = System.currentTimeMillis();
                    String url            = UrlBuilder.getUrlToSetClientSecureLocation2(locations);
                    // Request id 149 must match the case in onSynced; a reply under any other id
                    // leaves sendingRequest set.
                    request                             = new DataServerRequest(this, TAG, url, 149,
                                                            10000, DataServerRequest.ResponseType.JSON_ENCRYPTED, null, false,
                                                            0, DataServerRequest.HttpMethod.GET);
                    // The request runs asynchronously; sendingRequest stays true until onSynced
                    // clears it.
                    request.start15();

                    Logger.logInfo(TAG,"------------------------------------");
                    Logger.logInfo(TAG, "sendUserSecureLocations"+"()->url:"+url);
                    Logger.logInfo(TAG,"------------------------------------");

                }else
                {dataSent=false;}
            }catch(Exception e)
            {dataSent=false; sendingRequest = false;
                Logger.logError(TAG, "sendUserSecureLocations()->E3:"+ e.toString());
                ForceSosApp.insertLogEvent2(lastMessage=prefix+","+eventIdOnServer+","+eventType+",4,E3:"+nt+":N/A:"+batLevel+":"+ e.toString()+","+TAG+",sendUserSecureLocations");
            }
        }catch (Exception e)
        { sendingRequest = false; Logger.logError(TAG, "sendUserSecureLocations()->E4:"+ e.toString());
            ForceSosApp.insertLogEvent2(lastMessage=prefix+","+eventIdOnServer+","+eventType+",3,E4:"+e.toString()+","+TAG+",sendUserSecureLocations");}

    }//end-method



    /**
     * Does nothing while running is set, so a repeated start13 call, even on another instance,
     * creates no second thread.
     */
    private void startSendThread()
    {

        if(!running)
        {running= true;

            thread  = new Thread(sendRunnable, TAG);
            thread.start();

        }
    }//end-method


    /**
     * Reacts only when status is true, and stops the log sender only once it has no pending logs.
     */
    @Override
    public void onConnectionChanged(boolean status)
    {
        Logger.logInfo(TAG, "--------------------------------------------");
        Logger.logInfo(TAG, "statusLogDataSended()->status:"+status);
        Logger.logInfo(TAG,"--------------------------------------------");
        if(status)
        {
            if(logSender!=null)
            {
                if(!logSender.hasPendingLogs())
                {
                    logSender.stop8();
                    Logger.logInfo(TAG, "statusLogDataSended()->stopping svcSendLogData...");
                }
            }
        }
    }

    /**
     * Creates the log sender on first use and starts it only if it is idle with logs pending.
     */
    @Override
    public void onConnectionLost()
    {

        Logger.logInfo(TAG, "--------------------------------------------");
        Logger.logInfo(TAG, "logDataInsertedOnDb()");
        Logger.logInfo(TAG,"--------------------------------------------");
        if(logSender==null)
            logSender = new SendLogService(this);
        if(!logSender.isRunning() && logSender.hasPendingLogs())
        {
            logSender.start8();
            ForceSosApp.insertLogEvent2(lastMessage=prefix+","+netType+","+eventType+",3,start svcSendLogData,"+TAG+",logDataInsertedOnDb");
            Logger.logInfo(TAG, "logDataInsertedOnDb()->starting svcSendLogData...");
        }
    }


    //public methods
    //----------------------------------------------------------------------------------------------

    public synchronized boolean isRunning()
    {
        // Reads the static flag, so it is true while any instance's loop runs.
        return running;
    }


    /**
     * Any exception is treated as no data, which makes the loop call onNoData and stop.
     */
    public synchronized boolean hasSecureLocations()
    {boolean hasData = false;

        try
        {
            database    =  ForceSosApp.getDbHelper2(TAG);
            hasData     =  database.isThereChangesInSecureLocation2();

        }catch (Exception e)
        {Logger.logError(TAG, "isThereSecureLocations()->Error:"+e.toString());
            hasData = false;}

        return hasData;
    }



    /*
     * This method starts the service that sends the secure locations.
     */
    public void start13()
    {
        try
        {
            Logger.logInfo(TAG, "start()->starting "+TAG);
            // Exceptions from thread creation are logged rather than thrown to the caller.
            startSendThread();

        }catch(Exception e)
        {Logger.logError(TAG, "start()->E0:"+e.toString());
            ForceSosApp.insertLogEvent2(lastMessage=prefix+","+netType+","+eventType+",3,E0:"+e.toString()+","+TAG+",start");}
    }//end-method


    /*
     * THIS METHOD STOPS the service that sends the secure locations.
     */
    public void stop13()
    {try
    {Logger.logInfo(TAG, "stop"+"()");
        Logger.logInfo(TAG, "stop" + "()->stopping SvcSengGpsData...");
        // The flags are set before stopAndReset so the loop sees them even if the interrupt
        // arrives first.
        running         = false;
        sendingRequest  = false;

        stopAndReset();

    }catch (Exception e)
    {Logger.logError(TAG, "stop()->E0:"+e.toString());
        ForceSosApp.insertLogEvent2(lastMessage=prefix+","+netType+","+eventType+",3,E0:"+e.toString()+","+TAG+",stop");}}//end-method


    /*
     * This is a callback method to receive information from data server and process the given data.
     */
    @Override
    public void onSynced(int requestId, a_2 items, ResultCode code)
    {Logger.logInfo(TAG, "eventDataFromServer()->"+ requestId +","+ items +","+ code);

        // A null code skips the switch, but the request is still stopped and onSent(false) follows
        // unless dataSent was already true.
        try
        {
            if(code!=null)
            {
                switch (code)
                {case DATA_OK:	//----------------------------------------------------------------------
                    switch (requestId)
                {
                    //------------------------------------------------------------------------------------------
                    case 149:					//¡Check server response!

                        // Under DATA_OK, only request 149 is processed; other ids fall through
                        // with no state change.
                        responseTime = System.currentTimeMillis();
                        Logger.logInfo(TAG, "eventDataFromServer()->[SEND_USER_SECURELOCATIONS]");
                        int st   = -1;

                        // A null list sets dataSent to false, while an empty list leaves dataSent
                        // unchanged and sends no onSent(true).
                        if(items!=null)
                        {int size = items.d();
                            Logger.logInfo(TAG, "eventDataFromServer()->size:"+size);
                            if(size>0)
                            {
                                c_2      respBox  = items.b(0);
                                st          = respBox.q("status",0);

                                Logger.logInfo(TAG, "eventDataFromServer()->status:" + st);

                                // For status 2, dataSent keeps its previous value.
                                switch(st)
                                {case 0:
                                    Logger.logInfo(TAG, "eventDataFromServer()-> DB_STATUS.NOT_AUTHORIZED");
                                    // The onSent(false) call at the end reports this rejection to
                                    // the listener.
                                    dataSent = false;
                                    break;
                                    //---------------------------------------------------------------------
                                    case 1:
                                        Logger.logInfo(TAG, "eventDataFromServer()-> DB_STATUS.AUTHORIZED");
                                        dataSent = true;

                                        Logger.logInfo(TAG, "---------------------------------------");
                                        Logger.logInfo(TAG, "eventDataFromServer()->stsDataSend:" + dataSent);
                                        Logger.logInfo(TAG, "---------------------------------------");

                                        if(dataSent)
                                        {

                                          // Uses <= so every row up to the last id sent is marked
                                          // unchanged, e.g. a batch ending at id 20 clears all
                                          // rows with _id 20 or lower.
                                          int rs   = ForceSosApp.getDbHelper2(TAG).execSqlOnDb2("UPDATE SecureAddress SET isInfoChanged =0 WHERE _id<= " + lastRecordId + ";");
                                          if(rs==0)
                                          {Logger.logInfo(TAG, "eventDataFromServer()-> data updated...");}

                                          if(listener!=null)listener.onSent(true);

                                              // Stopping here ends the loop before its next pass;
                                              // otherwise clearing sendingRequest below lets the
                                              // loop send the next batch.
                                              if (!hasSecureLocations()) {
                                                  stopAndReset();
                                              }
                                        }


                                        break;
                                        //---------------------------------------------------------------------
                                    case 2:
                                        // After an earlier status-1 reply, dataSent is still true,
                                        // so this status triggers no onSent call.
                                        Logger.logInfo(TAG, "eventDataFromServer()-> DB_STATUS.NOT_DATA_AVAILABLE");
                                        break;
                                }//end-case
                            }//end-if

                        }else{dataSent = false;}
                        // Cleared for every 149 reply, whatever its status, so the loop can send
                        // again.
                        sendingRequest = false;
                        break;
                }//end-switch
                    break;
                        //------------------------------------------------------------------------------------------------

                        /*------------------------------------ERROR DATA CASCADE-------------------------------*/
                        case ERROR_CONNECTION:

                            responseTime = System.currentTimeMillis();
                            Logger.logInfo(TAG, "eventDataFromServer()->:"+ requestId+":"+code+":"+( responseTime-requestStartTime)+" ms");

                            // Clearing both flags lets the loop retry after its sleep, and
                            // dataSent false also triggers onSent(false) below.
                            sendingRequest= false;
                            dataSent      = false;

                            if(listener!=null)listener.onFailure(code);

                            break;

                    // These four codes get the same handling as ERROR_CONNECTION.
                    case SOCKET_TIME_OUT:
                    case CONN_TIME_OUT:
                    case WRONG_DATA:
                    case ERROR_OCCURED:

                        responseTime = System.currentTimeMillis();
                        Logger.logInfo(TAG, "eventDataFromServer()->:"+ requestId+":"+code+":"+( responseTime-requestStartTime)+" ms");

                        sendingRequest= false;
                        dataSent      = false;

                        if(listener!=null)listener.onFailure(code);

                        break;

                    // For any other code, sendingRequest stays set, so the loop keeps sleeping
                    // without sending until stop13 or a later callback clears it.
                    default:
                        break;

                }//end-switch

            }//end-if

            //Closes active connection.
            if(request!=null)request.stop15();
            // Runs after every callback in which dataSent is false, so a failure produces
            // onFailure followed by onSent(false).
            if(listener!=null&&!dataSent)listener.onSent(false);

        }catch (Exception e)
        {sendingRequest = false; Logger.logError(TAG, "eventDataFromServer()->E0:"+ e.toString());
            // Clears sendingRequest so a processing error does not block later sends.
            ForceSosApp.insertLogEvent2(lastMessage=prefix+","+netType+","+eventType+",3,E0:"+ e.toString() + ":" + items + "," + TAG + ",eventDataFromServer");}

    }//end-method





//----------------------------default callbacks------------------------------------------------------

    @Override
    public void onComponentUpdate(int requestId, c0 model, c_2 items, ResultCode code)
    {
            // Every callback from here on passes its arguments unchanged to a
            // ServiceEventDispatcher method, with this sender as the source; only onSynced has
            // handling of its own.
            ServiceEventDispatcher.notifyViewUpdated(this, requestId, model, items, code);
    }


    @Override
    public void onDataLoaded(int requestId, c_2 item)
    {
            ServiceEventDispatcher.notifyDataRequested(this, requestId, item);
    }

    @Override
    public void onItemSelected(int requestId, c_2 item, ResultCode code)
    {
            ServiceEventDispatcher.notifyItemSelected(this, requestId, item, code);
    }

    @Override
    public void onPanelReady(int requestId, j query, ResultCode code)
    {
            ServiceEventDispatcher.notifyPanelStatus(this, requestId, query, code);
    }

    @Override
    public void onViewReady(int requestId, c0 model, ResultCode code)
    {
            ServiceEventDispatcher.notifyViewStatus(this, requestId, model, code);
    }

    @Override
    public void onRecordStored(int requestId, c_2 result, a_2 items, ResultCode code)
    {
            ServiceEventDispatcher.notifyItemUpdated(this, requestId, result, items, code);
    }

    @Override
    public void onQueryResult(int requestId, a_2 items, ResultCode code, DataServerRequest request)
    {
            ServiceEventDispatcher.notifyRecordSaved(this, requestId, items, code, request);
    }

    @Override
    public void onPanelClosed(int requestId, j query)
    {
            ServiceEventDispatcher.notifyPanelClosed(this, requestId, query);
    }

    @Override
    public void onParamsChanged(int requestId, Map response)
    {
            ServiceEventDispatcher.notifyParamsLoaded(this, requestId,response);
    }

    @Override
    public void onRequestTimeout(int requestId, a_2 items, ResultCode code, DataServerRequest request, long elapsedMillis)
    {
            // A timeout reported through this callback is only forwarded and does not clear
            // sendingRequest, unlike timeout codes that arrive through onSynced.
            ServiceEventDispatcher.notifyRequestTimeout(this, requestId, items, code, request, elapsedMillis);
    }

    @Override
    public void onMapUpdated(int requestId, Map response, ResultCode code)
    {
            ServiceEventDispatcher.notifyMapReady(this, requestId, response, code);
    }

    @Override
    public void onErrorReported(int requestId, ResultCode code, String message)
    {
            ServiceEventDispatcher.notifyErrorOccurred(this, requestId, code, message);
    }
}//end-class
