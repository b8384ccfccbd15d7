package com.zalratix.asistenciauniseguros.chat;

/**
 * Static counterpart of {@link LocationConfirmationScreen.LocationListener#onLocationSelected},
 * called by implementations that keep the default behaviour: it does nothing.
 */
public class LocationEventHelper
{
	public static void notifyLocationSelected(LocationConfirmationScreen.LocationListener listener,
			LocationConfirmationScreen.LocationType type, b.a.a.a.c_2 locationData)
	{
	}
}
