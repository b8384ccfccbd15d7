/*
 * Wraps a ServiceController so callers can start and stop a button service, connect, disconnect,
 * query and request battery readings by address, and polls connected buttons from a background
 * thread. Each instance method runs only when nativeInterface is non-null and supported, and logs
 * any exception instead of throwing, so callers get false or 0 on any failure. The static notify
 * methods receive events and forward each one to a single shared PhoneVerificationView. The
 * listener, monitorRunning and batteryRequested are static, so every instance shares them.
 * Construct an instance, or call isSupported2, before the other methods, because those set
 * nativeInterface.
 */
package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.PhoneVerificationView;
import com.zalratix.asistenciauniseguros.natives.ServiceController;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.Logger;

import java.util.ArrayList;

public class ValrtButtonManager
{
    /**
     * Tags every log line and is also the argument passed to ForceSosApp.getDbHelper2 by the
     * constructor and the monitor thread.
     */
    private static String TAG = "SvcValrtButton";
    /**
     * One receiver for all notify methods, replaced by each constructor that finds a supported
     * interface; while it is null, events are only logged.
     */
    private static PhoneVerificationView listener;
    /**
     * Stays null when the lookup fails, and then every instance method skips the native call and
     * returns its default.
     */
    private ServiceController nativeInterface = null;
    
    /**
     * Static and volatile, so a stop from any thread or instance is seen by the monitor loop at
     * its next isActiveMonitor check.
     */
    private static volatile boolean monitorRunning;
    /**
     * Set by the monitor before it asks the connected buttons for readings, and cleared by
     * notifyBatteryLevel, stopBatteryMonitor or a skipped pass.
     */
    private static volatile boolean batteryRequested;
    
    /**
     * Compared by identity in isActiveMonitor, so a thread whose reference has been replaced or
     * nulled leaves its loop at the next check.
     */
    private volatile Thread monitorThread = null;
    /**
     * Assigned in the constructor and again when the monitor thread starts, which then queries
     * connected buttons through it.
     */
    private DbHelper device = null;
    
    /**
     * Created only by a constructor with a supported interface, so notifyBluetoothDisabled checks
     * for null before clearing it.
     */
    private static ArrayList<String> pendingAddresses;
    
    /**
     * The listener, list and database helper are set only when the interface is supported, so an
     * unsupported instance leaves an earlier listener in place; any exception is logged and the
     * object is still returned.
     */
    public ValrtButtonManager(PhoneVerificationView listener)
    {
        super();
        try
        {
            // If this returns null, nativeInterface stays null and every later instance call
            // becomes a logged default.
            nativeInterface = c.a.t.c_2.a(ServiceController.class);
            if(nativeInterface != null)
            {
                if(nativeInterface.isSupported())
                {
                    // The flags are static, so this reset also makes isActiveMonitor false for a
                    // monitor started by another instance, which ends that thread at its next
                    // check.
                    this.monitorRunning     = false;
                    this.batteryRequested   = false;
                    
                    ValrtButtonManager.listener = listener;
                    pendingAddresses        = new ArrayList<String>();
                    device                  = ForceSosApp.getDbHelper2(TAG);
                    
                    Logger.logInfo(TAG,"SvcValrtButton()->SvcValrtButton is supported");
                }
                else
                {
                    Logger.logError(TAG,"SvcValrtButton()->SvcValrtButton is Not supported...");
                }
            }
            else
            {
                Logger.logError(TAG,"SvcValrtButton()->Error instancing SvcValrtButton");
            }
        }
        catch(ClassCastException E1)
        {
            Logger.logError(TAG,"SvcValrtButton()->E1:"+E1.toString());
        }
        catch(Exception E2)
        {
            Logger.logError(TAG,"SvcValrtButton()->E2:"+E2.toString());
        }
    }
    /**
     * Forwards the connection status to the listener's onResult; with no listener only the log
     * entry remains.
     */
    public static void notifyServiceConnection(boolean status)
    {
        Logger.logDebug(TAG,"onServiceConnection()->status:"+status);
        if(listener != null)
        {
            listener.onResult(status);
        }
    }
    /**
     * Forwards the start status to onVerified.
     */
    public static void notifyServiceStarted(boolean status)
    {
        Logger.logDebug(TAG,"onServiceStarted()->status:"+status);
        if(listener != null)
        {
            listener.onVerified(status);
        }
    }
    /**
     * Calls onResend first and then empties the pending address list, which may still be null when
     * no supported instance was built.
     */
    public static void notifyBluetoothDisabled()
    {        
        Logger.logInfo(TAG,"onTriggerBlueToothDisable()");
        if(listener != null)
        {
            listener.onResend();
        }
        if(pendingAddresses != null)
        {
            pendingAddresses.clear();
        }
    }
    /**
     * The flag cleared here is global, so a reading from any one button lets the next monitor pass
     * request all of them again.
     */
    public static void notifyBatteryLevel(String macAddress, int battLevel)
    {
        Logger.logInfo(TAG,"onTriggerReportValrtBatteryLevel()->macAddress          :"+macAddress+":"+battLevel+"%");
        Logger.logInfo(TAG,"onTriggerReportValrtBatteryLevel()->isRequestinBattLevel:"+batteryRequested);
        // The answer arrived, so the monitor may ask for the battery level again
        batteryRequested    = false;
        if(listener != null)
        {
            listener.onInfoLoaded(macAddress,battLevel);
        }
    }
    /**
     * Passes the state and address through to onAttempt unchanged.
     */
    public static void notifyConnectionState(int connectionState, String macAddress)
    {
        Logger.logInfo(TAG,"onTriggerValrtConnectionState()->connectionState:"+connectionState+","+macAddress);
        if(listener != null)
        {
            listener.onAttempt(connectionState, macAddress);
        }
    }
    /**
     * Passes the address and event number to onCodeSent unchanged.
     */
    public static void notifyValrtEvent(String macAddress, int process)
    {
        Logger.logInfo(TAG,"onTriggerValrtEvent()->macAddress:"+macAddress+"->Event:"+process);
        if(listener != null)
        {
            listener.onCodeSent(macAddress,process);
        }
    }
    /**
     * Forwards all four values to onContactUpdated.
     */
    public static void notifyProgrammingResult(String macAddress, String deviceName, int module, boolean updatedOK)
    {
        Logger.logDebug(TAG,"reportValrtButtonProgrammingResult()->"+macAddress+":"+deviceName+":"+module+":"+updatedOK);
        if(listener != null)
        {
            listener.onContactUpdated(macAddress,deviceName,module,updatedOK);
        }
    }  
    /**
     * Returns what isAllowed reports for the address, or false when the interface is missing,
     * unsupported or throws.
     */
    public boolean connect(String macAddress)
    {
        boolean res  = false;        
        try
        {
            if(nativeInterface != null)
            {
                if(nativeInterface.isSupported())
                {
                    res  = nativeInterface.isAllowed(macAddress);
                    Logger.logInfo(TAG,"connectToValrtButton()->ans:"+res);
                }
                else
                {
                    Logger.logError(TAG,"connectToValrtButton"+"()->Native interface Not supported...");
                }
            }
        }
        catch(ClassCastException E1)
        {
            Logger.logError(TAG,"connectToValrtButton()->E1:"+E1.toString());
        }
        catch(Exception E2)
        {
            Logger.logError(TAG,"connectToValrtButton()->E2:"+E2.toString());
        }
        return res;
    }
    /**
     * The default 0 is also returned on missing, unsupported or failing interfaces, so a 0 cannot
     * be told apart from a native answer of 0.
     */
    public int disconnect(String macAddress)
    {
        int res = 0;
        try
        {
            if(nativeInterface != null)
            {
                if(nativeInterface.isSupported())
                {
                    res         = nativeInterface.disconnectFromValrtButton(macAddress);
                    Logger.logInfo(TAG,"disconnectFromValrtButton()->ans:"+res);
                }
                else
                {
                    Logger.logError(TAG,"disconnectFromValrtButton"+"()->Native interface Not supported...");
                }
            }
        }
        catch(ClassCastException E1)
        {
            Logger.logError(TAG,"disconnectFromValrtButton()->E1:"+E1.toString());
        }
        catch(Exception E2)
        {
            Logger.logError(TAG,"disconnectFromValrtButton()->E2:"+E2.toString());
        }
        return res;
    }
    /**
     * Returns isEnabled for the address, and false on any failure path.
     */
    public boolean isConnectedByAddress(String macaddress)
    {
        boolean res = false;
        try
        {
            if(nativeInterface != null)
            {
                if(nativeInterface.isSupported())
                {
                    res = nativeInterface.isEnabled(macaddress);
                    Logger.logInfo(TAG,"isConnectedByAddressVarltButton()->ans:"+res);
                }
                else
                {
                    Logger.logError(TAG,"isConnectedByAddressVarltButton"+"()->Native interface Not supported...");
                }
            }
        }
        catch(ClassCastException E1)
        {
            Logger.logError(TAG,"isConnectedByAddressVarltButton()->E1:"+E1.toString());
        }
        catch(Exception E2)
        {
            Logger.logError(TAG,"isConnectedByAddressVarltButton()->E2:"+E2.toString());
        }
        return res;
    }
    /**
     * Reports the native isRunning result, and false when the interface is unavailable.
     */
    public boolean isRunning4()
    {
        boolean res  = false;
        try
        {
            if(nativeInterface != null)
            {
                if(nativeInterface.isSupported())
                {
                    res                 = nativeInterface.isRunning();
                    Logger.logInfo(TAG,"isRunning()->ans:"+res);
                }
                else
                {
                    Logger.logError(TAG,"isRunning"+"()->Native interface Not supported...");
                }
            }
        }
        catch(ClassCastException E1)
        {
            Logger.logError(TAG,"isRunning()->E1:"+E1.toString());
        }
        catch(Exception E2)
        {
            Logger.logError(TAG,"isRunning()->E2:"+E2.toString());
        }
        return res;
    }
    /**
     * Unlike the other methods this repeats the lookup and overwrites nativeInterface, so a null
     * result here turns every later instance call into a default; the listener and helper are not
     * set.
     */
    public boolean isSupported2()
    {
        try
        {
            nativeInterface = c.a.t.c_2.a(ServiceController.class);
            if(nativeInterface != null)
                return nativeInterface.isSupported();
            Logger.logError(TAG,"isSupported"+"()->Error instancing SvcValrtButton");
        }
        catch(ClassCastException E1)
        {
            Logger.logError(TAG,"isSupported()->E1:"+E1.toString());
        }
        catch(Exception E2)
        {
            Logger.logError(TAG,"isSupported()->E2:"+E2.toString());
        }
        return false;
    }
    /**
     * The boolean is only what requestAccess returned; the monitor ignores it and relies on
     * notifyBatteryLevel to clear batteryRequested.
     */
    public boolean readBatteryLevel(String macaddress)
    {
        boolean res = false;
        try
        {
            if(nativeInterface != null)
            {
                if(nativeInterface.isSupported())
                {
                    res = nativeInterface.requestAccess(macaddress);
                    Logger.logInfo(TAG,"readBatteryLevelFromValrtButton()->ans:"+res);
                }
                else
                {
                    Logger.logError(TAG,"readBatteryLevelFromValrtButton"+"()->Native interface Not supported...");
                }
            }
        }
        catch(ClassCastException E1)
        {
            Logger.logError(TAG,"readBatteryLevelFromValrtButton()->E1:"+E1.toString());
        }
        catch(Exception E2)
        {
            Logger.logError(TAG,"readBatteryLevelFromValrtButton()->E2:"+E2.toString());
        }
        return res;
    }
    /**
     * Starts the native service only when it is not already running; 0 is returned both when it
     * was already running and on any failure.
     */
    public int startService()
    {
        int res = 0;
        try
        {
            if(nativeInterface != null)
            {            
                if(nativeInterface.isSupported())
                {
                    // Checking first keeps start from being called on a service that is already
                    // running.
                    boolean isRunning   = nativeInterface.isRunning();
                    if(!isRunning)
                    {
                        res             = nativeInterface.start();
                        Logger.logInfo(TAG, "start()->ans:"+res);
                    }
                    else
                    {
                        Logger.logInfo(TAG, "start()->isRunning:"+isRunning);
                    }
                }
                else
                {
                    Logger.logError(TAG, "start"+"()->Native interface Not supported...");
                }
            }
        }
        catch(ClassCastException E1)
        {
            Logger.logError(TAG, "start()->E1:"+E1.toString());
        }
        catch(Exception E2)
        {
            Logger.logError(TAG, "start()->E2:"+E2.toString());
        }
        return res;
    }
    /**
     * The guard reads the static flag, so while any instance's monitor is marked running, no
     * second thread is created.
     */
    public void startBatteryMonitor()
    {
        Logger.logInfo(TAG,"startSvcBatteryMonitor()->isRunningSvcBattMonBtnFsos:"+monitorRunning);
        if(!monitorRunning)
        {
            monitorRunning  = true;
            monitorThread   = new Thread(monitorTask,"rSvcBattMonBtnFsos");
            monitorThread.start();
        }
    }
    /**
     * The battery monitor is stopped only when the native service reported running; otherwise a
     * monitor thread keeps going.
     */
    public int stopService()
    {
        int res = 0;
        try
        {
            if(nativeInterface != null)
            {
                if(nativeInterface.isSupported())
                {
                    boolean isRunning   = nativeInterface.isRunning();
                    if(isRunning)
                    {
                        res         = nativeInterface.stop();
                        // Stopping the monitor right after the native stop keeps it from
                        // requesting readings from a stopped service.
                        stopBatteryMonitor();
                        Logger.logInfo(TAG, "stop()->stopping:"+res);
                    }
                    else
                    {
                        Logger.logInfo(TAG, "stop()->isRunning:"+isRunning);
                    }
                }
                else
                {
                    Logger.logError(TAG, "stop"+"()->Native interface Not supported...");
                }
            }
        }
        catch(ClassCastException E1)
        {
            Logger.logError(TAG, "stop()->E1:"+E1.toString());
        }
        catch(Exception E2)
        {
            Logger.logError(TAG, "stop()->E2:"+E2.toString());
        }
        return res;
    }
    /**
     * Clearing the flags makes isActiveMonitor false before the interrupt, so the thread leaves
     * its loop at the next check; the monitor also calls this from its own thread when no button
     * is connected.
     */
    public void stopBatteryMonitor()
    {
        monitorRunning = false;
        batteryRequested   = false;
        if(monitorThread != null)
        {
            Logger.logInfo(TAG, "stopSvcBatteryMonitor()->stopping...");
            monitorThread.interrupt();
            monitorThread = null;
        }
    }
    /**
     * Both conditions are needed: a thread left over from before a restart has the flag true but
     * is no longer monitorThread, so it exits.
     */
    private boolean isActiveMonitor()
    {
        return monitorRunning && Thread.currentThread() == monitorThread;
    }
    /**
     * One Runnable per instance, so every thread started by startBatteryMonitor on this instance
     * runs this same object.
     */
    private Runnable monitorTask = new Runnable()
    {
        private String threadName = "rSvcBatteryMonitorValrtButton";
        @Override
        public void run()
        {
            try
            {
                // Fetches the helper again on the monitor thread before the loop queries it.
                device                          = ForceSosApp.getDbHelper2(TAG);
                // Asks each connected button for its battery level, then waits the configured seconds
                while(isActiveMonitor())
                {
                    if(isActiveMonitor())
                    {
                        if(!batteryRequested)
                        {
                            batteryRequested   = true;
                            // The flag is set before asking and cleared by notifyBatteryLevel,
                            // stopBatteryMonitor or one skipped pass, so while an answer is pending
                            // the loop skips one request and only rechecks the connection.
                            c.a.h.a_2          cursor = device.getBtnFsosConnected2();
                            // A null cursor is treated as no connected buttons, and the pass goes
                            // straight to the connection check.
                            if(cursor != null)
                            {
                                // Each row yields one address, and a null address is skipped but
                                // still followed by the wait.
                                while(cursor.next())
                                {
                                    String btnFsosAdress = cursor.c().a(0);
                                    if(btnFsosAdress != null)
                                    {
                                        Logger.logInfo(TAG, threadName+"()->reading battery level to:"+btnFsosAdress);
                                        readBatteryLevel(btnFsosAdress);
                                    }                                
                                    // Parsed on each row, so a non-numeric value throws
                                    // NumberFormatException, which the outer catch logs and the
                                    // thread ends.
                                    int timeBattMonValrtButton = Integer.parseInt(c.a.k.v.e("timeBattMonValrtButton", "30"));
                                    Logger.logInfo(TAG, threadName+"()->timeBattMonBtnFsos:"+timeBattMonValrtButton);
                                    Utils.sleepSeconds(timeBattMonValrtButton);
                                    // Leaving the row loop early still reaches the close call
                                    // below.
                                    if(!isActiveMonitor())
                                        break;
                                }
                                cursor.close();
                            }
                            else
                            {
                                Logger.logInfo(TAG, threadName+"()->there is not device connected...");
                            }                            
                            if(!isActiveMonitor())
                                break;
                        }
                        else
                        {
                            Logger.logInfo(TAG, threadName+"()->is requesting battery level...");
                            batteryRequested   = false;
                        }
                        // When no button remains connected the monitor stops itself, which also
                        // clears batteryRequested.
                        boolean isConnected  = device.isThereBtnFosConnected();
                        Logger.logInfo(TAG, threadName+"()->isConnected:"+isConnected);
                        if(!isConnected && isActiveMonitor())
                            stopBatteryMonitor();
                        if(!isActiveMonitor())
                            break;
                        // A full pass waits once per row and once here, so with two connected
                        // buttons and the default of 30 a pass takes about 90 seconds.
                        int timeBattMonValrtButton = Integer.parseInt(c.a.k.v.e("timeBattMonValrtButton", "30"));
                        Logger.logInfo(TAG, threadName+"()->timeBattMonBtnFsos:"+timeBattMonValrtButton);
                        Utils.sleepSeconds(timeBattMonValrtButton);
                    }
                    else
                    {
                        break;
                    }
                }
                Logger.logInfo(TAG, threadName+":run()->stopping SvcBatteryMonitorValrtButton...");
            }
            catch(Exception e)
            {
                Logger.logError(TAG, threadName+":run()->Error:"+e.toString());
            }
        }
    };
    public void setReporting(boolean status)
    {
    }
}
