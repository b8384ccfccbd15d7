package com.zalratix.asistenciauniseguros.media;

import com.codename1.location.Location;
import com.codename1.location.LocationListener;
import com.zalratix.asistenciauniseguros.network.Logger;

/**
 * The listener of the fixes received while the app is in background (GpsService registers the
 * class; the location manager makes it). Each fix is recorded as the foreground tracker does it:
 * stored as the last location and, when it moved, queued in RutaCelular for GpsSendService. One
 * tracker is shared by every instance, so its queue and its send service are kept between fixes.
 */
public class BackgroundLocationListener implements LocationListener {
    private static String TAG = "SvcGpsBgnListener";
    private static GpsLocationTracker tracker = null;

    public BackgroundLocationListener() {
        synchronized (BackgroundLocationListener.class) {
            if (tracker == null) {
                tracker = new GpsLocationTracker();
            }
        }
    }

    @Override
    public void locationUpdated(Location location) {
        if (location == null) {
            return;
        }
        Logger.logInfo(TAG, "locationUpdated()->background fix:" + location.getLatitude() + "," + location.getLongitude());
        tracker.locationUpdated(location);
    }

    @Override
    public void providerStateChanged(int newState) {
        Logger.logInfo(TAG, "providerStateChanged()->newState:" + newState);
        tracker.providerStateChanged(newState);
    }
}
