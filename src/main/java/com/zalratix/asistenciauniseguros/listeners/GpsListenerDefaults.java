package com.zalratix.asistenciauniseguros.listeners;

import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen;

/**
 * Static counterparts of the {@link GpsListener} callbacks, called by implementations that keep
 * the default behaviour: they do nothing.
 */
public class GpsListenerDefaults
{
	public static void onLocationChange(GpsListener listener, String dateGpsUtc, int statusProvider, String latitude,
			String longitude, String accuracy, String speed, String bearing, String altitude)
	{
	}

	public static void onGpsEvent(GpsListener listener, int event)
	{
	}

	public static void onLocationResult(GpsListener listener, b.a.a.a.c_2 locationData,
			LocationConfirmationScreen.LocationType type)
	{
	}
}
