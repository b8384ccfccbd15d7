package com.zalratix.asistenciauniseguros.listeners;

import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen;

/**
 * Hears the GPS started with ForceSosApp.startGps: the last known location, each new location
 * (all of them, or only those within the accuracy filter), the GPS on/off state, GPS events and
 * a resolved location of a given type. Positions come as text, as the GPS service stores them.
 */
public interface GpsListener
{
	void onLastKnownLocation(String latitude, String longitude, float accuracy);

	void onLocationChangeByFilterAccuracy(String dateGpsUtc, int statusProvider, String latitude, String longitude,
			String accuracy, String speed, String bearing, String altitude);

	void onLocationChange(String dateGpsUtc, int statusProvider, String latitude, String longitude,
			String accuracy, String speed, String bearing, String altitude);

	void onGpsStatus(boolean enabled);

	void onGpsEvent(int event);

	void onLocationResult(b.a.a.a.c_2 locationData, LocationConfirmationScreen.LocationType type);
}
