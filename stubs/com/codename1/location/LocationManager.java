// Stand-in for the framework's LocationManager (com.codename1.location.LocationManager), handing
// on to Android's android.location.LocationManager: the last known fix, and updates from the GPS
// and network providers delivered to the foreground listener and to an instance of the
// background listener class, on the Android main looper.
package com.codename1.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

public class LocationManager {

	public static final int AVAILABLE = 0;
	public static final int OUT_OF_SERVICE = 1;
	public static final int TEMPORARILY_UNAVAILABLE = 2;

	private static final LocationManager INSTANCE = new LocationManager();

	private Relay foreground;
	private Relay background;

	private LocationManager() {
	}

	public static LocationManager getLocationManager() {
		return INSTANCE;
	}

	private static android.location.LocationManager system() {
		return (android.location.LocationManager) com.codename1.impl.android.f.U7()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The newest fix the GPS or network provider knows, null when there is none. */
	public Location getLastKnownLocation() {
		android.location.LocationManager system = system();
		android.location.Location best = null;
		for (String provider : new String[] {android.location.LocationManager.GPS_PROVIDER,
				android.location.LocationManager.NETWORK_PROVIDER}) {
			try {
				android.location.Location fix = system.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			} catch (SecurityException | IllegalArgumentException ex) {
				// provider absent or no permission
			}
		}
		return best == null ? null : new Location(best, AVAILABLE);
	}

	public boolean isBackgroundLocationSupported() {
		return true;
	}

	/** An instance of listenerClass (a LocationListener) gets the updates; null stops it. */
	public synchronized void setBackgroundLocationListener(Class listenerClass) {
		if (background != null) {
			background.stop();
			background = null;
		}
		if (listenerClass != null) {
			try {
				LocationListener listener = (LocationListener) listenerClass.getDeclaredConstructor().newInstance();
				background = new Relay(listener);
				background.start();
			} catch (ReflectiveOperationException | ClassCastException ex) {
				throw new IllegalArgumentException("not a LocationListener class: " + listenerClass, ex);
			}
		}
	}

	/** The listener gets the updates; null stops them. */
	public synchronized void setLocationListener(LocationListener listener) {
		if (foreground != null) {
			foreground.stop();
			foreground = null;
		}
		if (listener != null) {
			foreground = new Relay(listener);
			foreground.start();
		}
	}

	/** Hands Android's updates to one framework listener. */
	private final class Relay implements android.location.LocationListener {
		private final LocationListener target;

		Relay(LocationListener target) {
			this.target = target;
		}

		void start() {
			android.location.LocationManager system = system();
			for (String provider : new String[] {android.location.LocationManager.GPS_PROVIDER,
					android.location.LocationManager.NETWORK_PROVIDER}) {
				try {
					system.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
				} catch (SecurityException | IllegalArgumentException ex) {
					// provider absent or no permission: no updates from it
				}
			}
		}

		void stop() {
			system().removeUpdates(this);
		}

		@Override
		public void onLocationChanged(android.location.Location fix) {
			target.locationUpdated(new Location(fix, AVAILABLE));
		}

		@Override
		public void onProviderEnabled(String provider) {
			target.providerStateChanged(AVAILABLE);
		}

		@Override
		public void onProviderDisabled(String provider) {
			target.providerStateChanged(OUT_OF_SERVICE);
		}

		@Override
		public void onStatusChanged(String provider, int newStatus, Bundle extras) {
		}
	}
}
