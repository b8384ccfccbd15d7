/*
 * Static notify methods with empty bodies: they never call the listener or read the data passed.
 */
package com.zalratix.asistenciauniseguros.selection;

import b.a.a.a.c_2;

// Default no-op handlers for SelectionContract.SelectionListener.
public class SelectionEvents {
    public static void notifyAccepted(SelectionContract.SelectionListener listener, c_2 data) {
    }
    public static void notifyRejected(SelectionContract.SelectionListener listener, c_2 data) {
    }
}
