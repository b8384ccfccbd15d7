/*
 * Static methods shaped after EventView callbacks, each taking the view as its first argument.
 * Every body is empty, so nothing is forwarded to the view.
 */
package com.zalratix.asistenciauniseguros.listeners;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen;

/**
 * Empty default handlers for {@link EventView} callbacks.
 */
public class ViewHelper {

    /**
     * Accepts eight event values but reads none of them and never calls iView, so a null view
     * raises no exception.
     */
    public static void applyEventUpdate(EventView iView, String eventId, int eventCode, String text, String msisdn, String eventDate, String eventTime, String cellNumber, String carrier) {
    }

    public static void applyCodeLevel(EventView iView, int code) {
    }

    public static void applyLocationUpdate(EventView iView, String latitude, String longitude, float accuracy) {
    }

    /**
     * The command and locationType are ignored, so nothing reaches onCommandData.
     */
    public static void applyCommandWithData(EventView iView, c_2 command, LocationConfirmationScreen.LocationType locationType) {
    }

    /**
     * Same eight-value shape as applyEventUpdate, and just as inert; onEventDetails is never
     * called.
     */
    public static void applyEventDetails(EventView iView, String eventId, int eventCode, String text, String msisdn, String eventDate, String eventTime, String cellNumber, String carrier) {
    }
}
