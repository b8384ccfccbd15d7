/*
 * Passes its column and row counts unchanged to the parent constructor.
 */
package com.zalratix.asistenciauniseguros.network;

public class ButtonLayout extends c.a.u.j1.d_2 {
    public ButtonLayout( int columns, int rows) {
        super(columns, rows);
    }
}
