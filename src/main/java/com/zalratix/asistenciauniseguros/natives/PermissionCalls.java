/*
 * Declares permission checks and event, screen and user-property reporting for the app; it extends
 * c.a.t.b_2, whose a() implementers must also provide.
 */
package com.zalratix.asistenciauniseguros.natives;

public interface PermissionCalls extends c.a.t.b_2 {
    void logEvent(String eventId, String params);
    void recordEvent(String severity, String message);
    boolean hasContactsPermission();
    boolean hasCameraPermission();
    boolean hasLocationPermission();
    boolean isSpecialAccessGranted();
    void trackScreen(String screenName);
    void setUserProperty(String name, String value);
}
