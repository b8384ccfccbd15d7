/*
 * Event screen callbacks: command data with a location type, event updates and details as separate
 * fields, enabled and code changes, and location fixes. Latitude and longitude arrive as strings,
 * while accuracy is a float.
 */
package com.zalratix.asistenciauniseguros.listeners;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen;

public interface EventView {
    void onCommandData(c_2 command, LocationConfirmationScreen.LocationType locationType);
    void onEventUpdate(String eventId, int code, String text, String phone, String date, String time, String latitude, String longitude);
    void onEventDetails(String phone, int code, String text, String msisdn, String iccid, String address, String latitude, String longitude);
    void onEnabledChanged(boolean enabled);
    void onCodeChanged(int code);
    void onLocationUpdate(String latitude, String longitude, float accuracy);
}
