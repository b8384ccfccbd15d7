/*
 * noOp has the location-listener signature but ignores its arguments and does nothing.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.c_2;

public class Placeholders {
    public static void noOp(
            LocationConfirmationScreen.LocationListener listener,
            LocationConfirmationScreen.LocationType type,
            c_2 params) {
    }
}
