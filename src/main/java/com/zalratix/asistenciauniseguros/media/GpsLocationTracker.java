/*
 * Takes location updates, queues them, and processes them one at a time on a background worker
 * thread. locationUpdated appends each Location to a list guarded by a static lock, and starts the
 * worker only when the static processing flag is false. The worker drains the list through
 * processLocation3. That method gathers coordinates, network type and battery readings and
 * compares the position with the previous one, read by key. When the position differs and the
 * provider status is 0, it inserts a RutaCelular row and starts the send service. It then passes
 * the current values under the same keys used for that comparison.
 */
package com.zalratix.asistenciauniseguros.media;

import com.codename1.location.Location;
import com.codename1.location.LocationListener;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.EnableListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.Logger;
import c.a.k.v;
import c.a.u.u;

import java.util.ArrayList;

public class GpsLocationTracker implements LocationListener, EnableListener {

    /**
     * Static, so the flag is shared by every tracker instance; it is true while a worker thread
     * owns the queue. It is set to true only under queueLock and reset to false by the worker or
     * by the error handlers.
     */
    private static volatile boolean processing;
    /**
     * Guards pendingLocations and the check-and-set of processing, so adding a location and
     * deciding whether to start a worker happen as one step.
     */
    private static final Object queueLock = new Object();
    private static String logTag = "SvcGpsBgn";
    /**
     * Re-fetched from ForceSosApp at the start of each method that touches the database, rather
     * than kept from construction.
     */
    private volatile DbHelper database = null;
    private volatile int gpsState = 0;
    private String deviceId = "";
    private volatile int providerStatus = 0;
    /**
     * Created lazily by startSvcSendGpsData2 and reused afterwards; onEnabled does nothing while
     * it is still null.
     */
    private GpsSendService sendService = null;
    /**
     * FIFO queue of unprocessed locations. It is created on the first locationUpdated call, before
     * any worker starts, so the worker never sees it null.
     */
    private ArrayList<Location> pendingLocations = null;
    /**
     * Holds the most recently started worker; a new Thread is created each time processing goes
     * from false to true.
     */
    private Thread locationThread = null;

    /**
     * Worker body. Each pass peeks the head under the lock, processes it without holding the lock,
     * and then removes it under the lock. This keeps locationUpdated from blocking on database
     * work while a location is being handled.
     */
    private final Runnable locationTask = new Runnable() {
        String taskName = "rLocationChange";
        public void run() {
            try {
                long timeProcess;
                long timeStart;
                Location location;

                while (true) {

                    timeStart = System.currentTimeMillis();
                    synchronized (queueLock) {
                        // The empty check and the reset of processing happen inside the same lock
                        // that locationUpdated uses to add and test. Any location added after the
                        // worker decides to stop therefore sees processing false and starts a new
                        // worker, so no location is left waiting.
                        if ((processing == false) || pendingLocations.isEmpty()) {
                            processing = false;
                            break;
                        }
                        // Peek rather than remove, so the location stays in the queue until
                        // processLocation3 has finished with it.
                        location = pendingLocations.get(0);
                    }
                    Logger.logInfo(logTag, taskName + "()->processing location:" + location.getLatitude() + "," + location.getLongitude());

                    // processLocation3 catches its own exceptions, so a failing location is still
                    // removed below and the loop moves on to the next.
                    processLocation3(location); //procesa la ubicacion y la actualiza/guarda localmente
                    synchronized (queueLock) {
                        // The worker is the only code that removes entries, so index 0 is still
                        // the location that was just processed.
                        pendingLocations.remove(0);
                    }

                    timeProcess = System.currentTimeMillis() - timeStart;
                    Logger.logInfo(logTag, taskName + "()->timeProcess:" + timeProcess + " ms");
                    // Checked outside the lock as well, so a reset from locationUpdated's error
                    // handler ends the loop after the current item.
                    if (processing == false) break;
                }

                Logger.logInfo(logTag, taskName + "()->stopping " + taskName);
            } catch (Exception e) {
                // An unexpected exception ends the thread. Clearing processing lets the next
                // locationUpdated start a fresh worker for the items still queued.
                Logger.logError(logTag, taskName + "run()->Error:" + e.toString());
                processing = false;
            }
        }
    };

    /**
     * Appends one RutaCelular row built by string concatenation. Latitude, longitude and the
     * timestamp are quoted, while accuracy, altitude and speed go in as bare numeric text, so
     * these must already be numeric strings. iStsGpsPhone fills the FuenteGps column. Synchronized
     * on this tracker.
     */
    private synchronized int insertLocation(int iStsGpsPhone, String sLatitude, String sLongitude,
                                            int statusGps, int stsProvider, int qtySats,
                                            int battLevel, int battVoltage, int chargePlugType,
                                            String accuracy, String altitude, String speed,
                                            int netType, String tstamp) {

        int errorNum = 0;

        try {
            database = ForceSosApp.getDbHelper2(logTag);

            // The return value of execSqlOnDb2 is passed back as the result; processLocation3
            // treats 0 as success and a negative value as failure.
            errorNum = database.execSqlOnDb2("INSERT INTO RutaCelular" +
                    " (Latitud,Longitud,EstadoGpsCelular,EstadoProveedor," +
                    "CantidadSatelites,NivelBateria,VoltajeBateria," +
                    "TipoCargador,Precision,FuenteGps,Altitud,Velocidad,netType,FechaUtc)" +
                    " VALUES " +
                    "('" + sLatitude + "','" + sLongitude + "'," + statusGps + "," + stsProvider + "," + qtySats + ","
                    + battLevel + "," + battVoltage + "," + chargePlugType + "," + accuracy + "," + iStsGpsPhone + ","
                    + altitude + "," + speed + "," + netType + ",'" + tstamp + "');");

            Logger.logVerbose(logTag, "-------------------------------------------------------------------");
            Logger.logInfo(logTag, "insertNewLocationOnGpsPhoneTb(): err[" + errorNum + "]" + "->" + "Inserting register : " + sLatitude + ", " + sLongitude + ", " + statusGps + ", " + stsProvider + ", " + qtySats + ", " + battLevel + ", " + battVoltage + ", " + chargePlugType + ", " + accuracy + ", " + iStsGpsPhone + ", " + altitude + ", " + speed + ", " + netType);
            Logger.logVerbose(logTag, "-------------------------------------------------------------------");

        } catch (Exception e) {
            // Any exception is reported as -1, which processLocation3 handles as an insert failure
            // and so does not start the send service.
            errorNum = -1;
            Logger.logError(logTag, "insertNewLocationOnGpsPhoneTb()" + "->E0:" + e.toString());
            final String command = deviceId + "," + providerStatus + "," + gpsState + ",3,E0:" + e.toString() + "," + logTag + "," + "insertNewLocationOnGpsPhoneTb";
        }

        return errorNum;
    }

    /**
     * Returns true when the new fix should be ignored. Both stored values must be non-empty; then
     * the coordinates must equal the stored ones as strings, or both be exactly "0.0". Example:
     * last "10.5","-66.9" with new "10.5","-66.9" gives true, and new "0.0","0.0" also gives true.
     * If either stored value is empty, the result is false whatever the new fix is.
     */
    private boolean isSameLocation3(String sLatitude, String sLongitude, String sLastLatitude, String sLastLongitude) {
        boolean isMovementDetected;

        isMovementDetected = false;
        if ((sLastLongitude.length() > 0) && (sLastLatitude.length() > 0)) {
            // This is string equality on Double.toString output, so 10.50001 and 10.5 count as
            // different positions.
            if ((sLatitude.equals(sLastLatitude)) && (sLongitude.equals(sLastLongitude))) {
                isMovementDetected = true;
            } else if ((sLatitude.equals("0.0")) && (sLongitude.equals("0.0"))) {
                isMovementDetected = true;
            }
        }

        if (isMovementDetected == true) {
            Logger.logWarn(logTag, "isSameLocation()" + "->true");
        } else {
            Logger.logWarn(logTag, "isSameLocation()" + "->false");
        }

        return isMovementDetected;
    }

    /**
     * Runs on the worker thread for one queued location. It collects current readings, reads the
     * previous values by key, inserts a route row only for a changed position with provider status
     * 0, and then calls saveGpsOnOptionTb2. Every exception is caught here, so the worker loop
     * continues.
     */
    private void processLocation3(Location location) {
        final String functionName = "processLocation";
        boolean isSameLoc;
        boolean isEdt;
        boolean chatFormState;
        boolean isGpsActive;
        boolean isBatteryServiceRunning;

        String sLatitude;
        String sLongitude;
        String sAccuracy;
        String sAltitude;
        String sSpeed;
        String sBearing;
        String sdateGps;

        int stsProvider;
        int iOs;
        int errorNum;
        int gpsStatus;
        int battLevel = 0;
        int qtySats = 0;
        int battVoltage = 0;
        int chargePlugType = 0;

        long gpsTime;
        long lastGpsTime;

        String sLastLatitude;
        String sLastLongitude;
        String sLastAccuracy;
        String sLastAltitude;
        String sLastSpeed;
        String sLastBearing;
        String sLastdateGps;

        try {
            database = ForceSosApp.getDbHelper2(logTag);

            // The flag returned here is only logged.
            isEdt = c.a.u.u.l0().K0();

            Logger.logInfo(logTag, functionName + "()->isEdt:" + isEdt);

            if (location == null) {
                final String command = deviceId + "," + providerStatus + "," + gpsState + ",3,location:" + location + "," + logTag + "," + functionName;
            }

            chatFormState = false;
            Logger.logInfo(logTag, functionName + "()->chatFormState:" + false);
            Logger.logInfo(logTag, functionName + "()->dbHelper     :" + database);
            // A null location produces no row and no saved values. In practice locationUpdated
            // would already have thrown on a null location when it logs the coordinates.
            if (location == null) {
                Logger.logInfo(logTag, functionName + "()->gpsStatusChange(" + false + ")");
                return;
            }
            Logger.logInfo(logTag, functionName + "()->location:" + location.toString());

            iOs = Utils.getOsType();
            Logger.logInfo(logTag, functionName + "()->os:" + iOs);

            ////// GET LOCATION DATA FORM APP
            gpsTime = location.getTimeStamp();
            // The device timestamp is formatted by DbHelper and becomes the FechaUtc column value.
            sdateGps = database.formatDate(gpsTime);
            stsProvider = location.getStatus();
            sLatitude = Double.toString(location.getLatitude());
            sLongitude = Double.toString(location.getLongitude());
            // Accuracy, speed, bearing and altitude are rounded to 3 decimals before being turned
            // into text; these strings go straight into the SQL.
            sAccuracy = Float.toString(Utils.roundFloat(location.getAccuracy(), 3));
            // A zero or negative velocity is written as "0.0", so the speed column never gets a
            // negative value.
            if (location.getVelocity() > 0)
                sSpeed = Float.toString(Utils.roundFloat(location.getVelocity(), 3));
            else
                sSpeed = "0.0";
            sBearing = Float.toString(Utils.roundFloat(location.getDirection(), 3));
            sAltitude = Double.toString(Utils.roundDouble(location.getAltitude(), 3));
            isGpsActive = Utils.isGpsActive();
            if (isGpsActive == true) gpsStatus = 1;
            else gpsStatus = 0;

            // errorNum temporarily holds the network type. It is passed as the netType argument to
            // insertLocation and is then overwritten by that call's result.
            errorNum = Utils.getNetType();
            /////// FIN GET LOCATION DATA FROM APP

            ///// GET BATTERY DATA
            BatteryService theBatteryService = ForceSosApp.getBatteryService();
            // With no battery service, the level, voltage and charger type keep their initial 0,
            // the same as when the service exists but is not running.
            if (theBatteryService != null) {
                isBatteryServiceRunning = theBatteryService.isRunning2();
                Logger.logInfo(logTag, functionName + "()->isRunning:" + isBatteryServiceRunning);

                if (isBatteryServiceRunning == true) {
                    battLevel = theBatteryService.getBatteryLevel2();
                    battVoltage = theBatteryService.getBatteryVoltage2();
                    chargePlugType = theBatteryService.getPlugType2();
                } else {
                    battLevel = 0;
                    battVoltage = 0;
                    chargePlugType = 0;
                }
            }
            ///// FIN GET BATTERY DATA


            ///// GET APP LAST LOCATION DATA
            sLastLatitude = c.a.k.v.e("lastLatitude", "0.0");
            // Read with "0.0" as the fallback, so a missing key compares as "0.0" and not as
            // empty.
            sLastLongitude = c.a.k.v.e("lastLongitude", "0.0");

            // These reads pass the same keys as saveGpsOnOptionTb2 but their results are not kept;
            // only qtySats, which stays 0, reaches the insert.
            c.a.k.v.e("lastPhoneStatusGps", "0");
            c.a.k.v.e("lastStatusProvider", "0");
            c.a.k.v.e("lastQtySats", "0");
            c.a.k.v.e("lastBattLevel", "0");
            c.a.k.v.e("lastBattVoltage", "0");
            c.a.k.v.e("lastchargePlugType", "0");

            sLastAccuracy = c.a.k.v.e("lastAccuracy", "0");
            sLastAltitude = c.a.k.v.e("lastAltidude", "0");
            sLastSpeed = c.a.k.v.e("lastSpeed", "0");

            // A stored lastGpsTime that is not a valid long throws NumberFormatException. The
            // generic catch then handles it, and both the insert and saveGpsOnOptionTb2 are
            // skipped for this location.
            lastGpsTime = Long.parseLong(c.a.k.v.e("lastGpsTime", "0"));
            sLastdateGps = database.formatDate(lastGpsTime);

            sLastBearing = c.a.k.v.e("lastBearing", "0");
            ///// FIN GET APP LAST LOCATION DATA.


            Logger.logInfo(logTag, "---------------------------------------------------");
            Logger.logInfo(logTag, functionName + "()->new Location");
            Logger.logInfo(logTag, "---------------------------------------------------");
            Logger.logInfo(logTag, functionName + "()->chatFormState:" + chatFormState);
            Logger.logInfo(logTag, functionName + "()->dateGps      :" + sdateGps);
            Logger.logInfo(logTag, functionName + "()->stsProvider  :" + stsProvider);
            Logger.logInfo(logTag, functionName + "()->latitude     :" + sLatitude);
            Logger.logInfo(logTag, functionName + "()->longitud     :" + sLongitude);
            Logger.logInfo(logTag, functionName + "()->accuracy     :" + sAccuracy);
            Logger.logInfo(logTag, functionName + "()->speed        :" + sSpeed);
            Logger.logInfo(logTag, functionName + "()->bearing      :" + sBearing);
            Logger.logInfo(logTag, functionName + "()->altitude     :" + sAltitude);
            Logger.logInfo(logTag, functionName + "()->gpsStatus    :" + gpsStatus);
            Logger.logInfo(logTag, "---------------------------------------------------");
            Logger.logInfo(logTag, functionName + "()->last Location");
            Logger.logInfo(logTag, "---------------------------------------------------");

            Logger.logInfo(logTag, functionName + "()->chatFormState    :" + chatFormState);
            Logger.logInfo(logTag, functionName + "()->lastDateGps      :" + sLastdateGps);
            Logger.logInfo(logTag, functionName + "()->stsProvider      :" + stsProvider);
            Logger.logInfo(logTag, functionName + "()->lastLatitude     :" + sLastLatitude);
            Logger.logInfo(logTag, functionName + "()->lastLongitude    :" + sLastLongitude);
            Logger.logInfo(logTag, functionName + "()->lastAccuracy     :" + sLastAccuracy);
            Logger.logInfo(logTag, functionName + "()->lastSpeed        :" + sLastSpeed);
            Logger.logInfo(logTag, functionName + "()->lastBearing      :" + sLastBearing);
            Logger.logInfo(logTag, functionName + "()->lastAltitude     :" + sLastAltitude);
            Logger.logInfo(logTag, "---------------------------------------------------");


            //comprobando si es localizacion fija
            isSameLoc = isSameLocation3(sLatitude, sLongitude, sLastLatitude, sLastLongitude);
            Logger.logInfo(logTag, functionName + "()->isSameLocation:" + isSameLoc);


            if (isSameLoc == false) {
                // Only provider status 0 leads to an insert. Statuses 1 and 2 are just logged, and
                // any other value does nothing here; every status still reaches saveGpsOnOptionTb2
                // below.
                if (stsProvider == 0) {
                    Logger.logInfo(logTag, functionName + "()->AVAILABLE:");
                    // The 0 passed as iStsGpsPhone is recorded as the FuenteGps value of the row.
                    errorNum = insertLocation(0, sLatitude, sLongitude, gpsStatus, stsProvider, qtySats,
                            battLevel, battVoltage, chargePlugType, sAccuracy, sAltitude, sSpeed, errorNum, sdateGps);
                    if (errorNum < 0) {
                        final String command = deviceId + "," + providerStatus + "," + gpsState + "," + 3 + ",Error:" + errorNum + "," + logTag + "," + functionName;
                    } else if (errorNum == 0) {
                        // The send service is started only after a row has actually been written,
                        // so it has data to send when it runs.
                        Logger.logInfo(logTag, functionName + "()->locationGpsInsertedOnDb...");

                        ///start the service to send GpsData
                        startSvcSendGpsData2();
                    }

                } else if (stsProvider == 1) {
                    Logger.logInfo(logTag, functionName + "()->OUT_OF_SERVICE:");
                } else if (stsProvider == 2) {
                    Logger.logInfo(logTag, functionName + "()->TEMPORARILY_UNAVAILABLE:");
                }
            }

            ////save GPS data on option table
            errorNum = saveGpsOnOptionTb2(0, sLatitude, sLongitude, gpsStatus, stsProvider, qtySats,
                    battLevel, battVoltage, chargePlugType, sAccuracy, sAltitude,
                    "" + sSpeed, "" + gpsTime, "" + sBearing);

            if (errorNum < 0) {
                Logger.logInfo(logTag, functionName + "err:" + errorNum);
            }

        } catch (NullPointerException e) {
            Logger.logError(logTag, functionName + "()->E0:" + e.toString());
            final String command = deviceId + "," + providerStatus + "," + gpsState + ",3,E0:" + e.toString() + "," + logTag + "," + functionName;

        } catch (Exception e) {
            Logger.logError(logTag, functionName + "()->E1:" + e.toString());
            final String command = deviceId + "," + providerStatus + "," + gpsState + ",3,E1:" + e.toString() + "," + logTag + "," + functionName;
        }
    }

    /**
     * With a non-zero iStsGpsPhone, this runs an UPDATE on every Opciones row with the readings as
     * bare numeric text. With 0, it skips the database, returns -1, and hands each value to the
     * key calls read back by processLocation3. Bearing is used only in the 0 branch.
     */
    private synchronized int saveGpsOnOptionTb2(int iStsGpsPhone, String sLatitude, String sLongitude,
                                                int isGpsActive, int stsProvider, int qtySats,
                                                int battLevel, int battVoltage, int chargePlugType,
                                                String accuracy, String altitude, String speed,
                                                String timestamp, String bearing) {

        int errorNum = 0;

        try {
            database = ForceSosApp.getDbHelper2(logTag);

            // Selects between the two branches described above. processLocation3 passes 0, so it
            // takes the key-saving branch.
            if (iStsGpsPhone != 0) {
                errorNum = database.execSqlOnDb2("UPDATE Opciones" +
                        " SET " +
                        "latitudRed = " + sLatitude + ", " +
                        "longitudRed = " + sLongitude + ", " +
                        "EstadoGpsRed = " + isGpsActive + ", " +
                        "EstadoProveedor = " + stsProvider + ", " +
                        "CantidadSatelites = " + qtySats + ", " +
                        "NivelBateria = " + battLevel + ", " +
                        "VoltajeBateria = " + battVoltage + ", " +
                        "TipoCargador = " + chargePlugType + ", " +
                        "PrecisionGpsRed = " + accuracy + ", " +
                        "FuenteGps = " + iStsGpsPhone + ", " +
                        "AltitudGpsCelular = " + altitude + ", " +
                        "Velocidad = " + speed + ", " +
                        "TiempoRedGps = " + timestamp + ";"
                );

                if (errorNum < 0) {
                    Logger.logError(logTag, "saveGpsOnOptionTb()" + "->" + "Error:" + errorNum);
                }

                Logger.logVerbose(logTag, "-------------------------------------------------------------------");
                Logger.logInfo(logTag, "saveGpsOnOptionTb(): err[" + errorNum + "]" + "->" + "Updating register : " + sLatitude + ", " + sLongitude + ", " + isGpsActive + ", " + stsProvider + ", " + qtySats + ", " + battLevel + ", " + battVoltage + ", " + chargePlugType + ", " + accuracy + ", " + iStsGpsPhone + ", " + altitude + "," + speed + " in tableRutaCelular");
                Logger.logVerbose(logTag, "-------------------------------------------------------------------");

            } else {
                // -1 here marks that no database update was made, even though the key calls below
                // still run.
                Logger.logError(logTag, "saveGpsOnOptionTb()" + "->" + "Error:" + (-1));
                errorNum = -1;
                Logger.logInfo(logTag, "-------------------------------------------------------------------");
                Logger.logInfo(logTag, "saveGpsOnOptionTb(): err[" + errorNum + "]" + "->" + "Updating register : " + sLatitude + ", " + sLongitude + ", " + isGpsActive + ", " + stsProvider + ", " + qtySats + ", " + battLevel + ", " + battVoltage + ", " + chargePlugType + ", " + accuracy + ", " + iStsGpsPhone + ", " + altitude + "," + speed + "," + bearing + " in tableRutaCelular");
                Logger.logInfo(logTag, "-------------------------------------------------------------------");
                // Each key name matches a read in processLocation3, including the "lastAltidude"
                // spelling; changing one side alone would break the comparison.
                c.a.k.v.l("lastLatitude", sLatitude);
                c.a.k.v.l("lastLongitude", sLongitude);
                c.a.k.v.i("lastPhoneStatusGps", isGpsActive);
                c.a.k.v.i("lastStatusProvider", stsProvider);
                c.a.k.v.i("lastQtySats", qtySats);
                c.a.k.v.i("lastBattLevel", battLevel);
                c.a.k.v.i("lastBattVoltage", battVoltage);
                c.a.k.v.i("lastchargePlugType", chargePlugType);
                c.a.k.v.l("lastAccuracy", accuracy);
                c.a.k.v.l("lastAltidude", altitude);
                c.a.k.v.l("lastSpeed", speed);
                c.a.k.v.l("lastGpsTime", timestamp);
                c.a.k.v.l("lastBearing", bearing);

            }

        } catch (Exception e) {
            // An exception, including one thrown by a key call, is reported as -1, the same code
            // the 0 branch returns.
            Logger.logError(logTag, "saveGpsOnOptionTb()" + "->" + "Error:" + e.toString());
            errorNum = -1;
        }

        return errorNum;
    }

    /**
     * Creates the send service once, passing this tracker, and starts it only if it is not already
     * running. Repeated inserts therefore do not start it again.
     */
    private void startSvcSendGpsData2() {
        boolean isEdt;

        isEdt = c.a.u.u.l0().K0();
        Logger.logInfo(logTag, "startSvcSendGpsData()->isEdt:" + isEdt);
        if (sendService == null) sendService = new GpsSendService(this);
        if (sendService.isRunning() == false) {
            sendService.start7();
            Logger.logInfo(logTag, "locationGpsInsertedOnDb()->starting svcSendGpsData...");
        }
    }

    /**
     * EnableListener callback. The send service is stopped only when the reported status is true
     * and the service says it has no GPS data left; otherwise it keeps running.
     */
    @Override
    public void onEnabled(boolean statusGps) {
        Logger.logInfo(logTag, "--------------------------------------------");
        Logger.logInfo(logTag, "statusGpsDataSended()->status:" + statusGps);
        Logger.logInfo(logTag, "--------------------------------------------");
        if (sendService == null) return;
        if ((statusGps == true) && (sendService.hasGpsData() == false)) {
            Logger.logInfo(logTag, "statusGpsDataSended()->stopping svcSendGpsData...");
            sendService.stop();
        }
    }

    /**
     * Entry point for new fixes. Adding to the queue and checking processing happen under
     * queueLock, so at most one worker is started per idle period, and later fixes join the
     * current worker's queue.
     */
    @Override
    public void locationUpdated(Location location) {
        try {
            String taskName = "tLocationChange";
            // The coordinates are read before queueing, so a null location throws here and never
            // reaches the queue.
            Logger.logInfo(logTag, "locationUpdated()->adding new location:" + location.getLatitude() + "," + location.getLongitude());

            synchronized (queueLock) {
                if (pendingLocations == null) pendingLocations = new ArrayList<>();

                pendingLocations.add(location);

                if (processing == false) {
                    processing = true;
                    Logger.logInfo(logTag, "locationUpdated()->starting " + taskName);
                    // A new Thread is created each time, since a finished Thread cannot be
                    // restarted.
                    locationThread = new Thread(locationTask, taskName);
                    locationThread.start();
                }
            }
        } catch (Exception e) {
            // Clearing processing on failure lets the next update start a worker again; a worker
            // that is already running stops after its current item.
            Logger.logError(logTag, "locationUpdated()->Error:" + e.toString());
            processing = false;
        }
    }

    @Override
    public void providerStateChanged(int newState) {
        // Provider state changes are only logged; the status used for processing comes from each
        // Location's getStatus.
        Logger.logInfo(logTag, "providerStateChanged()->newState:" + newState);
    }
}
