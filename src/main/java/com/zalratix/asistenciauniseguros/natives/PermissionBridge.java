/*
 * Implements PermissionCalls by passing every call to one PermissionImpl created with the bridge,
 * adding no logic of its own. a() maps to isPermissionCheckSupported(), which always returns true,
 * and each has...Permission call re-reads the current activity's permission state, with nothing
 * cached.
 */
package com.zalratix.asistenciauniseguros.natives;

public class PermissionBridge implements PermissionCalls {
  private PermissionImpl impl = new PermissionImpl();


  @Override
  public void logEvent(String eventId, String params) {
    impl.logEvent(eventId, params);
  }

  @Override
  public void recordEvent(String severity, String message) {
    impl.recordEvent(severity, message);
  }

  @Override
  public boolean hasContactsPermission() {
    return impl.hasContactsPermission();
  }

  @Override
  public boolean a() {
    return impl.isPermissionCheckSupported();
  }

  @Override
  public boolean hasCameraPermission() {
    return impl.hasCameraPermission();
  }
  @Override
  public boolean hasLocationPermission() {
    return impl.hasLocationPermission();
  }

  @Override
  public boolean isSpecialAccessGranted() {
    return impl.isSpecialAccessGranted();
  }

  @Override
  public void trackScreen(String screenName) {
    impl.trackScreen(screenName);
  }

  @Override
  public void setUserProperty(String name, String value) {
    impl.setUserProperty(name, value);
  }
}
