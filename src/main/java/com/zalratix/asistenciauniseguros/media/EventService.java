package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.network.Logger;

/**
 * Media/battery event state shared by the URL builders and the services. It holds the state of the
 * assistance event in progress (status, reset flag), the lock taken while a call to the CEM is being
 * requested (rctc) and gives the battery data sent in each request ("battLevel").
 */
public class EventService {
    private static String TAG = "SvcEvents";

    /** Status of the event in progress (EstadoEvento of the current row of Eventos), 0 = none. */
    private static int eventStatus = 0;
    /** True once the data of the last event was deleted, until a new event starts. */
    private static boolean eventReset = true;
    /** Lock held while a call to the CEM is being requested. */
    private static boolean rctc = false;

    /**
     * Reads the state of the current event from the database, so an event left open when the app
     * stopped keeps its status.
     */
    public EventService() {
        readEventState();
        Logger.logInfo(TAG, "EventService()->status:" + eventStatus + ",reset:" + eventReset);
    }

    /** Status of the current row of Eventos (0 when there is none); an open event clears the reset flag. */
    private static synchronized void readEventState() {
        try {
            DbHelper db = ForceSosApp.getDbHelper2(TAG);
            if (db != null) {
                if (db.getEventIdOnDb2() > 0) {
                    eventStatus = db.getEventStatus2();
                    eventReset = false;
                } else {
                    eventStatus = 0;
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "readEventState()->E1:" + e.toString());
        }
    }

    /**
     * Battery data of the device: [0] level, [1] voltage, [2] charge plug type. Each element is null
     * when the battery service is not running, so callers can tell "unknown" from a real 0.
     */
    public static Integer[] getBatteryData2() {
        Integer[] data = new Integer[3];
        try {
            BatteryService battery = ForceSosApp.getBatteryService();
            if (battery != null && battery.isRunning2()) {
                data[0] = battery.getBatteryLevel2();
                data[1] = battery.getBatteryVoltage2();
                data[2] = battery.getPlugType2();
            }
        } catch (Exception e) {
            Logger.logError(TAG, "getBatteryData()->E1:" + e.toString());
        }
        Logger.logInfo(TAG, "getBatteryData()->level:" + data[0] + ",voltage:" + data[1] + ",plug:" + data[2]);
        return data;
    }

    /**
     * Whether location must keep flowing in background: while an event is open in the database or
     * while a call to the CEM is being requested.
     */
    public static synchronized boolean isUbldEnabled() {
        readEventState();
        return eventStatus != 0 || rctc;
    }

    public static synchronized void setEventReset(boolean reset) {
        Logger.logInfo(TAG, "setEventReset()->" + reset);
        eventReset = reset;
    }

    public static synchronized void setEventStatus(int status) {
        Logger.logInfo(TAG, "setEventStatus()->" + status);
        eventStatus = status;
    }

    public static synchronized void setRctc(boolean locked) {
        Logger.logInfo(TAG, "setRctc()->" + locked);
        rctc = locked;
    }
}
