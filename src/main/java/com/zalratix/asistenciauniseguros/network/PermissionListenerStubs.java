/*
 * Static methods taking a PermissionStatusListener, a key and a status, one also a requester; both
 * bodies are empty, so nothing is forwarded.
 */
package com.zalratix.asistenciauniseguros.network;

public class PermissionListenerStubs {
  public static void notifyStatus(NativePermissionRequester.PermissionStatusListener listener, String mTyoe, NativePermissionRequester.PermissionStatus status) {
  }
  public static void notifyListener(NativePermissionRequester.PermissionStatusListener listener, NativePermissionRequester instance, String mTyoe, NativePermissionRequester.PermissionStatus status) {
  }
}
