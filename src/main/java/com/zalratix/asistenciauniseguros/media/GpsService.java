/*
 * Collects location fixes from the platform LocationManager, filters them and passes each one to
 * the EventView callback, the local RutaCelular table and saveGpsOnOptionTb. start registers
 * locationListener and reports any last known fix. Each later update is queued in pendingLocations
 * and drained in order by a worker thread that calls processLocation. onConnected and
 * onDisconnected switch between background and foreground listening by OS type, and stop
 * unregisters the listeners and ends the worker. The static flags running, isRunningSvcGps and
 * backgroundListening are shared by every instance and track the worker and listener state.
 */
package com.zalratix.asistenciauniseguros.media;

import com.codename1.location.Location;
import com.codename1.location.LocationListener;
import com.codename1.location.LocationManager;
import com.zalratix.asistenciauniseguros.CallbackRegistrar;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.EnableListener;
import com.zalratix.asistenciauniseguros.listeners.EventView;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen.LocationType;

import java.util.ArrayList;

/**
 * Acts as its own StatusListener, so getListener hands out this same instance.
 */
public class GpsService implements StatusListener {
    private static String TAG = "SvcGps";
    private EventView callback = null;
    /**
     * Volatile because insertLocation replaces it from the worker thread, while the constructor
     * sets it on the creating thread.
     */
    private volatile DbHelper database = null;

    private LocationManager locationManager = null;
    /**
     * FIFO queue of fixes waiting for the worker. It is created lazily on the first update, and
     * every read or write of it happens inside pendingLock.
     */
    private ArrayList<Location> pendingLocations = null;
    private final Object pendingLock = new Object();
    /**
     * Holds the most recently started worker thread, which is the one stop interrupts.
     */
    private Thread locationThread = null;

    /**
     * When false, processLocation and reportLastKnowLocation skip the RutaCelular insert and the
     * send-service step, but saveGpsOnOptionTb still runs.
     */
    private volatile boolean saveToDb = true;
    private volatile int requestInterval = 3;
    /**
     * Accuracy threshold in meters for onEventUpdate; at its default of 0 the filter in
     * processLocation lets no fix through to onEventUpdate.
     */
    private volatile float minAccuracy = 0.0F;

    /**
     * Text of the latest error line built for ForceSosApp.saveErrorLog: deviceId, eventId,
     * lastStatus, the literal 3, the message, TAG and the method name, joined by commas.
     */
    private static String lastError ="";
    /**
     * Set by start and cleared by stop or by startBackgroundLocation; onDisconnected re-registers
     * the foreground listener only while it is false.
     */
    private static volatile boolean backgroundListening;
    private static volatile boolean isRunningSvcGps = false;
    /**
     * Set by the listener when it launches the worker, and cleared by the worker when the queue
     * empties or it fails, and by stop. A new thread is started only while this flag is false.
     */
    private static volatile boolean running = false;


    public StatusListener getListener() {
        return this;
    }

    /**
     * Loads the device id, the server event id and the last event type, which are used in error
     * log lines. It also resets the shared running flags, so a new instance clears the state left
     * by an earlier one. Any exception is logged and leaves the later fields at their defaults,
     * including a null locationManager, which makes start skip registration.
     */
    public GpsService(EventView callback) {
        try {
            this.callback = callback;
            this.database = ForceSosApp.getDbHelper(TAG);
            this.deviceId = "" + Utils.getDeviceId();
            this.eventId = database.getEventIdOnServer2();
            this.lastStatus = database.getLastEventType2();
            this.isRunningSvcGps = false;
            this.running = false;
            this.locationManager = LocationManager.getLocationManager();
        } catch (Exception ex) {
            Logger.logError(TAG, "SvcGps()->E0:E0:"+ex.toString());
            ForceSosApp.saveErrorLog(lastError = deviceId+","+eventId+","+lastStatus+","+3+",E0:"+ex.toString()+","+TAG+",SvcGps");
        }
    }

    /**
     * Logs appStop and hands over to startBackgroundLocation, which decides per OS type whether
     * location keeps flowing.
     */
    @Override
    public void onConnected() {
        Logger.logInfo(TAG,"-------------");
        Logger.logInfo(TAG,"appStop()");
        Logger.logInfo(TAG,"-------------");
        this.startBackgroundLocation();
    }

    /**
     * Reverses startBackgroundLocation. On OS type 1 it re-registers the foreground listener if
     * permission is granted, backgroundListening is false and a manager exists. On OS type 2 it
     * clears the background listener class that was set while minimized.
     */
    @Override
    public void onDisconnected() {
        Logger.logInfo(TAG,"------------");
        Logger.logInfo(TAG,"appStart()");
        Logger.logInfo(TAG,"------------");
        try {
            switch(Utils.getOsType()) {
                case 1: if (Utils.isLocationPermissionGranted() && !backgroundListening & locationManager != null) { Logger.logInfo(TAG,"appStart"+"()->listening location again in foreground"); locationManager.setLocationListener(locationListener); } break;
                case 2: Logger.logInfo(TAG,"appStart"+"()->setBackgroundLocationListener:null"); LocationManager.getLocationManager().setBackgroundLocationListener(null); break;
                default: break;
            }
        } catch (Exception ex) { Logger.logErrorRemote(TAG,"appStart","()->E0:"+ex.toString()); }
    }

    /**
     * Reports the shared isRunningSvcGps flag, which start sets and which stop and the constructor
     * clear.
     */
    public synchronized boolean isRunning() {
        Logger.logInfo(TAG,"isRunning()->isRunningSvcGps:"+isRunningSvcGps);
        return this.isRunningSvcGps;
    }

    /**
     * Declared after the constructor, but still initialised before the constructor body runs, as
     * all field initialisers are.
     */
    private String deviceId = "";
    private volatile int eventId = 0;
    private volatile int lastStatus = 0;

    public void setSaveToDb(boolean saveToDb) {
        this.saveToDb = saveToDb;
    }

    public void setMinAccuracy(float minAccuracy) {
        this.minAccuracy = minAccuracy;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    /**
     * Marks the service running even when no manager exists. It then registers locationListener,
     * reports through onEnabledChanged whether GPS is enabled, and hands the OS's last known fix
     * to reportLastKnowLocation. Without a manager it only writes an error log line.
     */
    public void start() {
        try {
            Logger.logInfo(TAG,"start()");
            this.isRunningSvcGps = true;

            if (this.locationManager != null) {
                boolean minimized = Utils.isMinimized();
                Logger.logInfo(TAG,"start()->isMinimized              :"+minimized);
                Logger.logInfo(TAG,"start()->timeToRequestLocationToOs:"+this.requestInterval);

                // Registering the listener is what eventually starts the worker, since
                // locationUpdated launches it on the first queued fix.
                this.locationManager.setLocationListener(locationListener);
                this.backgroundListening = true;

                boolean gpsSts = Utils.isGpsEnabled();
                Logger.logInfo(TAG,"start()->gpsSts:"+gpsSts);
                if (!gpsSts) { callback.onEnabledChanged(false); } else { callback.onEnabledChanged(true); }

                /* ask os for last known location */
                Location outLocation = this.locationManager.getLastKnownLocation();
                // The last known fix takes the direct reportLastKnowLocation path, bypassing the
                // queue, the isSameLocation check and the status switch.
                if (outLocation != null) { reportLastKnowLocation(outLocation); }
                else { Logger.logInfo(TAG,"start()"+"->LastKnownLocation:null"); }
            } else {
                Logger.logInfo(TAG,"start()->locationManager:"+this.locationManager);
                lastError=(""+deviceId+","+eventId+","+lastStatus+","+3+",starting gps lm:"+this.locationManager+","+TAG+",start");
                ForceSosApp.saveErrorLog(lastError);
            }
        } catch (Exception ex) {
            Logger.logError(TAG,"start()->E0:"+ex.toString());
            lastError=(""+deviceId+","+eventId+","+lastStatus+","+3+",E0:"+ex.toString()+","+TAG+",start");
            ForceSosApp.saveErrorLog(lastError);
        }
    }

    /**
     * Clears both running flags before unregistering, so the worker loop exits after the fix it is
     * currently processing, and then interrupts the worker thread. Fixes still queued stay in
     * pendingLocations.
     */
    public void stop() {
        try {
            Logger.logInfo(TAG,"stop()");
            this.isRunningSvcGps = false;
            this.running = false;

            if (locationManager != null) {
                Logger.logInfo(TAG,"stop()"+"->setLocationListener:null");
                this.backgroundListening = false;
                locationManager.setLocationListener(null);

                // On iOS devices the background listener class is cleared as well.
                if (Utils.isIosDevice()) {
                    Logger.logInfo(TAG,"stop"+"()->setBackgroundLocationListener:null");
                    locationManager.setBackgroundLocationListener(null);
                }
            }

            /* stop location thread */
            if (locationThread != null) { locationThread.interrupt(); }
        } catch (Exception ex) {
            Logger.logErrorRemote(TAG,"stop",""+deviceId+","+eventId+","+lastStatus+","+3+",E0:"+ex.toString());
        }
    }

    /**
     * Builds one INSERT into RutaCelular by joining the values as text. Latitude, longitude and
     * the UTC date are quoted, while accuracy, altitude and speed go in as bare text, so they must
     * already be numeric strings such as 12.5. Returns the result of execSqlOnDb2, or -1 on any
     * exception; processLocation treats anything other than 0 as a failure.
     */
    private synchronized int insertLocation(int locType, String latitude, String longitude, int phoneGpsStatus, int providerStatus, int qtySats, int battLevel, int battVoltage, int chargePlugType, String accuracy, String altitude, String speed, int netType, String dbUtcDate) {
        int err=0;
        try {
            // The helper is fetched again for each insert, so the insert uses whatever helper
            // ForceSosApp currently returns.
            database = ForceSosApp.getDbHelper(TAG);
            err=database.execSqlOnDb2("INSERT INTO RutaCelular (Latitud,Longitud,EstadoGpsCelular,EstadoProveedor,CantidadSatelites,NivelBateria,VoltajeBateria,TipoCargador,Precision,FuenteGps,Altitud,Velocidad,netType,FechaUtc)"+
                    " VALUES ('"+latitude+"','"+longitude+"',"+phoneGpsStatus+","+providerStatus+","+qtySats+","+battLevel+","+battVoltage+","+chargePlugType+","+accuracy+","+locType+","+altitude+","+speed+","+netType+",'"+dbUtcDate+"');");
            Logger.logInfo(TAG,"-------------------------------------------------------------------");
            Logger.logInfo(TAG,"insertNewLocationOnGpsPhoneTb(): err["+err+"]->Inserting register : "+latitude+", "+longitude+", "+phoneGpsStatus+", "+providerStatus+", "+qtySats+", "+battLevel+", "+battVoltage+", "+chargePlugType+", "+accuracy+", "+locType+", "+altitude+", "+speed+","+netType);
            Logger.logInfo(TAG,"-------------------------------------------------------------------");

            /* control gps row quantity */
            int MAX_GPS_DATA_QTY = 50;
            // Keeps the table bounded: with MAX_GPS_DATA_QTY at 50, a count of 51 triggers
            // deleteOldGpsData2(50), and at 50 rows or fewer nothing is deleted.
            int qtyData = database.getQtyDataGps();
            Logger.logInfo(TAG,"insertNewLocationOnGpsPhoneTb"+"()->qtyData:"+qtyData);
            if (qtyData > MAX_GPS_DATA_QTY) {
                Logger.logInfo(TAG,"insertNewLocationOnGpsPhoneTb"+"()->deleting old gps data....");
                database.deleteOldGpsData2(MAX_GPS_DATA_QTY);
            }
        } catch (java.lang.Exception ex) {
            err=-1;
            Logger.logError(TAG,"insertNewLocationOnGpsPhoneTb()->E0:"+ex.toString());
            ForceSosApp.saveErrorLog(lastError = ""+deviceId+","+eventId+","+lastStatus+","+3+",E0:"+ex.toString()+","+TAG+",insertNewLocationOnGpsPhoneTb");
        }
        return err;
    }

    /**
     * Because && binds tighter than ||, the test needs both last values to be non-empty, and then
     * either the new pair equals the last pair as strings or the new pair is 0.0, 0.0. For
     * example, 10.5/-66.9 against a last pair of 10.5/-66.9 gives true, and against 10.50001/-66.9
     * it gives false. A 0.0/0.0 fix counts as the same whenever a last pair is present, so such
     * fixes never reach the status switch.
     */
    private boolean isSameLocation(String newLat, String newLon, String lastLat, String lastLon) {
        boolean isSameLocation = (lastLon.length() > 0 && lastLat.length() > 0 && (newLat.equals(lastLat) && newLon.equals(lastLon) || newLat.equals("0.0") && newLon.equals("0.0"))) ?
               true : false;
        Logger.logInfo(TAG,"isSameLocation()->"+((isSameLocation) ? "isSameLocation:true" : "false"));
        return isSameLocation;
    }

    /**
     * Only queues the fix on the delivering thread and, if no drain is marked running, starts a
     * new tLocationChange thread, so processing happens off that thread.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void locationUpdated(Location location) {
            try {
                synchronized (pendingLock) {
                    if (pendingLocations == null) { pendingLocations = new ArrayList<Location>(); }
                    pendingLocations.add(location);

                    // Checking and setting running inside pendingLock pairs with the worker
                    // clearing it inside the same lock. A fix added just after the worker finds
                    // the queue empty therefore gets a fresh thread instead of sitting
                    // unprocessed.
                    if (!running) {
                        running = true;
                        Logger.logInfo(TAG,"locationUpdated()->starting tLocationChange");
                        locationThread = new Thread(locationWorker, "tLocationChange");
                        locationThread.start();
                    }
                }
            } catch (Exception ex) {
                Logger.logError(TAG,"locationUpdated()->Error:"+ex.toString());
                running = false;
            }
        }

        // Provider state changes are ignored; availability is read from each fix's status in
        // processLocation instead.
        @Override public void providerStateChanged(int status) { }
    };

    /**
     * Drains pendingLocations in arrival order. It peeks at the head under the lock, processes it
     * without holding the lock so new fixes can be queued meanwhile, and removes it only
     * afterwards. It ends when the queue is empty or running is cleared, and an exception also
     * clears running so the next update starts a fresh thread.
     */
    private final Runnable locationWorker = new Runnable() {
        String threadName = "rLocationChange";

        @Override public void run() {
            try {
                while (running) {
                    Location location;
                    synchronized (pendingLock) {
                        // Checking running here lets stop end the loop before the next fix, even
                        // when more fixes are queued.
                        if (!pendingLocations.isEmpty() && running) {
                            location = pendingLocations.get(0);
                        } else { running = false; break; }
                    }
                    processLocation(location);
                    // Removal happens only here, after processing, and the listener only appends
                    // to the end of the list.
                    synchronized (pendingLock) { pendingLocations.remove(0); }

                    if (!running) { break; }
                }

                Logger.logInfo(TAG, threadName+"()->stopping rLocationChange");
            } catch (Exception ex) {
                Logger.logError(TAG,threadName+"run()->Error:"+ex.toString());
                running = false;
            }
        }
    };

    /**
     * Turns one queued fix into callback events, a RutaCelular row and a saveGpsOnOptionTb call. A
     * null fix writes an error log line and reports GPS as disabled. Otherwise it rounds the
     * readings to three decimals as strings and reads battery data only while the battery service
     * reports running, using zeros otherwise. It skips the status handling when isSameLocation
     * matches. Exceptions are logged remotely and the worker moves on to the next fix.
     */
    private void processLocation(Location location) {
        try {
            if (location == null) {
                ForceSosApp.saveErrorLog(lastError = deviceId+","+eventId+","+lastStatus+","+3+",location:"+location+","+TAG+",processLocation");
            }
            if (location == null || callback == null) {
                Logger.logInfo(TAG, "processLocation"+"gpsStatusChange(false)");
                callback.onEnabledChanged(false);
            } else {
                int os = Utils.getOsType();
                Logger.logInfo(TAG, "processLocation()->os:"+os);

                /* get data */
                long gpsTime = location.getTimeStamp();
                // The fix's own timestamp, not the current time, becomes the UTC date that is
                // stored and sent to the callback.
                String dbUtcDate = ForceSosApp.getDbHelper(TAG).getDbUtcDate(gpsTime);
                int status = location.getStatus();
                String latitude = Double.toString(location.getLatitude());
                String longitude = Double.toString(location.getLongitude());
                float accuracy = location.getAccuracy();
                String acc = Float.toString(Utils.roundFloat(accuracy, 3)); // in meters
                float velocity = location.getVelocity();
                // Velocities of zero or less are reported as 0.0, so a negative reading never
                // reaches the table.
                String speed = (velocity > 0.0F) ? Float.toString(Utils.roundFloat(velocity, 3)) : "0.0"; // in m/s
                String bearing = Float.toString(Utils.roundFloat(location.getDirection(), 3)); // in degrees
                String altitude = Double.toString(Utils.roundDouble(location.getAltitude(), 3));
                int gpsStatus = (Utils.isGpsEnabled() ? 1 : 0);

                /* get active internet source */
                int netType = Utils.getActiveNetWork(); // table using network info constants

                /* get battery data */
                int battLevel=0, battVoltage=0, plugType=0;
                BatteryService battery = ForceSosApp.getBatteryService();
                if (battery != null) {
                    boolean batteryRunning = battery.isRunning2();
                    Logger.logInfo(TAG, "isRunning:"+batteryRunning);
                    if (batteryRunning) {
                        battLevel = battery.getBatteryLevel2();
                        battVoltage = battery.getBatteryVoltage2();
                        plugType = battery.getPlugType2();
                    }
                }

                /* compare with the last saved location */
                boolean isSameLocation = this.isSameLocation(
                        latitude,
                        longitude,
                        c.a.k.v.e("lastLatitude", "0.0"),
                        c.a.k.v.e("lastLongitude", "0.0")
                );
                Logger.logInfo(TAG,"processLocation()->isSameLocation:"+isSameLocation);

                if (!isSameLocation) {
                    switch (status) {
                        // Maps the provider status to a code for onCodeChanged: AVAILABLE is 0,
                        // OUT_OF_SERVICE 1 and TEMPORARILY_UNAVAILABLE 2. Only AVAILABLE fixes
                        // reach the location events and the table; other statuses produce no
                        // event.
                        case LocationManager.AVAILABLE: {
                            Logger.logInfo(TAG, "processLocation"+"()->AVAILABLE:");
                            callback.onCodeChanged(0);
                            // send data to application or view
                            boolean allowSend2Callback = (minAccuracy > 0.0F && accuracy <= minAccuracy); // report only locations within the configured accuracy
                            // With minAccuracy at 20, a fix with accuracy 12.5 is sent to
                            // onEventUpdate and one with 25 is not; onEventDetails below gets
                            // every available fix regardless.
                            if (allowSend2Callback) {
                                Logger.logInfo(TAG, "processLocation()->filter location by accuracy:"+accuracy);
                                callback.onEventUpdate(dbUtcDate, status, latitude, longitude, acc, speed, bearing, altitude);
                            }
                            callback.onEventDetails(dbUtcDate, status, latitude, longitude, acc, speed, bearing, altitude);
                            // save data on local db
                            Logger.logInfo(TAG, "processLocation()->saveGpsDataOnLocalDb:"+saveToDb);
                            if (saveToDb) {
                                int err = insertLocation(0, latitude, longitude, gpsStatus, status, 0, battLevel, battVoltage, plugType, acc, altitude, speed, netType, dbUtcDate);
                                // A failed insert is only logged; the callbacks have already
                                // fired, and saveGpsOnOptionTb still runs below.
                                if (err != 0) {
                                    ForceSosApp.saveErrorLog(lastError = ""+deviceId+","+eventId+","+lastStatus+","+3+",Error:insertNewLocationOnGpsPhoneTb"+err+","+TAG+","+"processLocation");
                                } else {
                                    Logger.logInfo(TAG, "processLocation"+"()->locationGpsInsertedOnDb...");
                                    // After a successful insert, the send service is started when
                                    // a connection exists and stopped otherwise, so rows build up
                                    // locally, trimmed by insertLocation, while offline.
                                    if (Utils.isConnected()) { ForceSosApp.startGpsSendService(); } else { ForceSosApp.stopSvcSendGpsData(); }
                                }
                            }
                        } break;
                        case LocationManager.OUT_OF_SERVICE: Logger.logInfo(TAG, "processLocation"+"()->OUT_OF_SERVICE:"); callback.onCodeChanged(1); break;
                        case LocationManager.TEMPORARILY_UNAVAILABLE: Logger.logInfo(TAG, "processLocation"+"()->TEMPORARILY_UNAVAILABLE:"); callback.onCodeChanged(2); break;
                        default: break;
                    }
                }
                // Runs even for fixes judged the same or with a non-available status, so every
                // non-null fix that gets this far is handed to saveGpsOnOptionTb.
                saveGpsOnOptionTb(0, latitude, longitude, gpsStatus, status, 0, battLevel, battVoltage, plugType, acc, altitude, ("" + speed), ("" + gpsTime), ("" + bearing));
            }
        } catch (NullPointerException e) { Logger.logErrorRemoteOnly(TAG, "processLocation", "E0::"+e.toString()); }
        catch (Exception e) { Logger.logErrorRemoteOnly(TAG, "processLocation", "E1::"+e.toString()); }
    }

   /**
    * Hands each reading to c.a.k.v under its own key; lastLatitude and lastLongitude are the same
    * keys processLocation passes to c.a.k.v.e before isSameLocation. Only locType 0 is handled.
    * Any other type does nothing and still returns 0, and -1 comes back only when a call throws.
    */
   private synchronized int saveGpsOnOptionTb(int locType,String latitude,String longitude,int phoneGpsStatus, int providerStatus, int qtySats, int battLevel, int battVoltage, int chargePlugType,String accuracy,String altitude,String speed, String gpsTime,String bearing) {
       if (locType == 0) {
           try {
               Logger.logInfo(TAG, "-------------------------------------------------------------------");
               Logger.logInfo(TAG, "saveGpsOnOptionTb(): err[0]->Updating register : " + latitude + ", " +
                       longitude + ", " + phoneGpsStatus + ", " + providerStatus + ", " +
                       qtySats + ", " + battLevel + ", " + battVoltage + ", " + chargePlugType + ", " +
                       accuracy + ", " + locType + ", " + altitude + "," + speed + "," + bearing +
                       " in tableRutaCelular");
               Logger.logInfo(TAG, "-------------------------------------------------------------------");

               c.a.k.v.l("lastLatitude",latitude);
               c.a.k.v.l("lastLongitude",longitude);
               c.a.k.v.i("lastPhoneStatusGps",phoneGpsStatus);
               c.a.k.v.i("lastStatusProvider",providerStatus);
               c.a.k.v.i("lastQtySats",qtySats);
               c.a.k.v.i("lastBattLevel",battLevel);
               c.a.k.v.i("lastBattVoltage",battVoltage);
               c.a.k.v.i("lastchargePlugType",chargePlugType);
               c.a.k.v.l("lastAccuracy",accuracy);
               c.a.k.v.l("lastAltidude",altitude);
               c.a.k.v.l("lastSpeed",speed);
               c.a.k.v.l("lastGpsTime",gpsTime);
               c.a.k.v.l("lastBearing",bearing);
           } catch (java.lang.Exception ex) {
               Logger.logError(TAG,"saveGpsOnOptionTb()->Error:"+ex.toString());
               return -1;
           }
       }
       return 0;
   }

   /* on app stop: keeps or drops location updates while in background */
   private void startBackgroundLocation() {
       // Called from onConnected. On OS type 1 it unregisters the foreground listener and clears
       // backgroundListening only when isEnableToAccessBackgroundLocation returns true for the
       // last event type and EventService.isUbldEnabled is false; otherwise the foreground
       // listener keeps running. On OS type 2 it registers the BackgroundLocationListener class,
       // but only while the app is minimized.
       try {
           int os = Utils.getOsType();
           switch (os) {
               case 1:
               boolean isStopRequested = ForceSosApp.isEnableToAccessBackgroundLocation(lastStatus);
               boolean ubld = EventService.isUbldEnabled();
               Logger.logInfo(TAG, "startBackgroundLocation()->isEnableToAccessBgnLocation:"+isStopRequested);
               Logger.logInfo(TAG, "startBackgroundLocation()->isUbLd:"+ubld);
               if (isStopRequested && !ubld) {
                   Logger.logInfoRemote(TAG, "SLIBGN", "startBackgroundLocation", "stopping location in Background by user decision");
                   backgroundListening = false;
                   locationManager.setLocationListener(null);
               }
               break;
               case 2:
               if (Utils.isMinimized()) {
                   Logger.logInfo(TAG, "startBackgroundLocation"+"()->starting location in Background...");
                   LocationManager.getLocationManager().setBackgroundLocationListener(BackgroundLocationListener.class);
               }
               break;
               default: break;
           }
       } catch (Exception ex) {
           Logger.logErrorRemote(TAG,"startBackgroundLocation","E0:"+ex.toString());
       }
   }

   /**
    * Handles one fix directly, without the queue, the duplicate check or the status switch. It
    * calls onLocationUpdate with the raw float accuracy and calls saveGpsOnOptionTb. When saveToDb
    * is set, it inserts a row and asks for the send service. It then requests place data for the
    * point as the ORIGIN location. Unlike processLocation, it ignores an insert error and asks for
    * the send service without checking connectivity.
    */
   public void reportLastKnowLocation(Location location) {
       try {
           int dBatLevel=0,dBatVoltage=0,dchargePlugType=0;
           int os = Utils.getOsType();
           Logger.logInfo(TAG, "reportLasKnowLocation()->os:"+os);

           /* get data */
           long dbUtcTime = location.getTimeStamp();
           String dbUtcDate = ForceSosApp.getDbHelper(TAG).getDbUtcDate(dbUtcTime);
           int status = location.getStatus();
           String latitude = Double.toString(location.getLatitude());
           String longitude = Double.toString(location.getLongitude());
           float accuracy = location.getAccuracy();
           String acc = Float.toString(Utils.roundFloat(accuracy, 3)); // in meters
           float velocity = location.getVelocity();
           String speed = ((velocity > 0.0F) ? Float.toString(Utils.roundFloat(velocity, 3)) : "0.0"); // in m/s
           String bearing = Float.toString(Utils.roundFloat(location.getDirection(), 3)); // in degrees
           String altitude = Double.toString(Utils.roundDouble(location.getAltitude(), 3));
           int gpsStatus = (Utils.isGpsEnabled() ? 1 : 0); // get gps status
           int netType = Utils.getActiveNetWork(); // table using network info constants

           /* get battery data */
           BatteryService battery = ForceSosApp.getBatteryService();
           if (battery != null) {
               boolean batteryRunning = battery.isRunning2();
               Logger.logInfo(TAG, "isRunning:"+batteryRunning);
               if (batteryRunning) {
                   dBatLevel = battery.getBatteryLevel2();
                   dBatVoltage = battery.getBatteryVoltage2();
                   dchargePlugType = battery.getPlugType2();
               }
           }
           // send data to application or view
           this.callback.onLocationUpdate(latitude, longitude, accuracy);
           saveGpsOnOptionTb(0, latitude, longitude, gpsStatus, status, 0, dBatLevel, dBatVoltage, dchargePlugType, acc, altitude, ("" + speed), ("" + dbUtcTime), ("" + bearing));
           if (saveToDb) {
               // save data if allowed on local db
               insertLocation(0, latitude, longitude, gpsStatus, status, 0, dBatLevel, dBatVoltage, dchargePlugType, acc, altitude, speed, netType, dbUtcDate);

               // The listener only logs when the service reports enabled; nothing else here
               // depends on its answer.
               ForceSosApp.getGpsSendService(new EnableListener() {
                   @Override public void onEnabled(boolean state) {
                       if (state) {
                           Logger.logInfo(TAG, "statusGpsDataSended:true");
                       }
                   }
               });
           }

           // The lookup answers through callbacks. onItemLoaded shows the lost connection message
           // only for ERROR_CONNECTION or SOCKET_TIME_OUT, onResult receives the data, and onDone
           // registers this callback object with CallbackRegistrar.
           ForceSosApp.requestLocationDataFromGoogle("" + latitude, "" + longitude, LocationType.ORIGIN, new ForceSosApp.LocationCallback() {
               @Override
               public void onItemLoaded(ServiceListener.ResultCode res) {
                   if (res == ServiceListener.ResultCode.ERROR_CONNECTION || res == ServiceListener.ResultCode.SOCKET_TIME_OUT) { ForceSosApp.showLostConnectionMessage(); }
               }

               @Override
               public void onResult(b.a.a.a.c_2 locData, LocationType srcType) {
                   Logger.logInfo(TAG, "onLocationResult()->locationData:[" + srcType + "]:" + locData);
                   if (locData != null) {
                       try {
                           // The rounded altitude and accuracy strings of this fix are passed to
                           // locData under lastAltitude and lastAccuracy before setOriginLocation
                           // and onCommandData see it; if a b.a.a.a.b_2 is thrown here, both are
                           // skipped.
                           locData.x("lastAltitude", altitude);
                           locData.x("lastAccuracy", acc);
                           ForceSosApp.setOriginLocation(locData);

                           // notify application about origin location received
                           if (GpsService.this.callback != null) { GpsService.this.callback.onCommandData(locData, srcType); }
                       } catch (b.a.a.a.b_2 ex) { Logger.logErrorRemoteOnly(TAG, "onLocationResult", ("E0::" + ex.toString())); }
                   }
               }

               @Override
               public void onDone() { CallbackRegistrar.registerCallback(this); }
           });
       } catch (Exception ex) { Logger.logErrorRemoteOnly(TAG, "reportLasKnowLocation", "E0::"+ex.toString()); }
   }
}
