/*
 * Declares address-keyed operations (disconnect, isEnabled, isAllowed, requestAccess), a running
 * check, int-returning start and stop, and an override of a().
 */
package com.zalratix.asistenciauniseguros.natives;

public interface ServiceController extends c.a.t.b_2 {
    public int disconnectFromValrtButton(java.lang.String s);
    public boolean isEnabled(java.lang.String s);
    @Override
    public boolean a();
    public boolean isAllowed(java.lang.String s);
    public boolean isRunning();
    public boolean requestAccess(java.lang.String s);
    public int start();
    public int stop();
}
