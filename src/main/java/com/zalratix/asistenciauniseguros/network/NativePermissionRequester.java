/*
 * Sends permission requests to a native NativeCalls object, taken from c.a.t.c_2.a when built, and
 * passes status reports back to one registered listener. The listener and its requester are
 * static, so setStatusListener on any instance replaces them for all, and a constructor whose
 * object reports a() true clears both; build the requester first, then register.
 * notifyPermissionStatus hands delivery to c.a.u.j.a as a Runnable and, on GRANTED, also stores
 * false through setRequestingDialogStatus.
 */
package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.natives.NativeCalls;

public class NativePermissionRequester {

  private static String TAG = "NativeRequestPermission";

  private NativeCalls nativePermissions = null;

  /**
   * Shared by all instances; while null, status reports are dropped.
   */
  private static PermissionStatusListener listener = null;
  private static NativePermissionRequester instance;

  public NativePermissionRequester(){
    try{
      nativePermissions =
      c.a.t.c_2.a(NativeCalls.class);
      if(nativePermissions != null) {
        if(nativePermissions.a()) {
          Logger.logInfo(TAG, TAG+"()->isSupported");
          // ps. limpiar campos asignados de la instancia anterior
          instance = null;
          listener = null;
        }
      }else{
        Logger.logInfo(TAG, TAG+"()->null");
      }
    }catch (ClassCastException ex){
      Logger.logError(TAG, TAG+"()->E1:"+ex.toString());
    }catch (Exception ex){
      Logger.logError(TAG, TAG+"()->E2:"+ex.toString());
    }
  }

  public static boolean isGrantedCached() {
    return SecurePrefs.getBoolean("", false);
  }

  /**
   * requestNativePermission2 returns an ordinal, so the order of these constants is part of its
   * result: GRANTED is 0.
   */
  public enum PermissionStatus {
    GRANTED, NOT_GRANTED, REQUESTING, NOTIFICATION_ACCESS
  }

  public interface PermissionStatusListener {
    void onNativePermissionStatus(NativePermissionRequester permissionRequest, String permission, PermissionStatus status);
    void onPermissionStatus(String permission, PermissionStatus status);
  }

  public static void notifyPermissionStatus(final String permission, final PermissionStatus status) {
    c.a.u.j.a(new Runnable() {
      @Override
      public void run() {
        // An exception from either callback is logged and skips the steps after it, including the
        // GRANTED reset.
        try {
        if(listener != null){
          listener.onPermissionStatus(permission, status);
        }
        // Checked again because the first callback can change the static listener.
        if (listener != null) listener.onNativePermissionStatus(instance, permission, status);
        if(status == PermissionStatus.GRANTED) setRequestingDialogStatus(false);
        }catch (Exception ex){
          Logger.logError(TAG, "onNativeRequestPermissionStatus()->Error:"+ex.toString());
        }
      }
    });
  };

  public static void setRequestingDialogStatus(boolean status){
    Logger.logInfo(TAG, "setRequestingNativeDialogPermissionStatus()->status:"+status);
    SecurePrefs.putBoolean("", status);
  }

  public void requestFromDialog(String mapTyoe){
    FileChooserBridge fileManager = new FileChooserBridge();
    if(fileManager.getNativeChooser().a()) {
      fileManager.setPath(mapTyoe);
    }
  }

  public int requestNativePermission2(String mapTyoe, boolean requesting){
    int os = Utils.getOsType();
    Logger.logInfo(TAG, "requestNativePermission()->os:"+os);
    // Acts only when Utils.getOsType() returns 1 and the native object is non-null; the requesting
    // flag is stored before the native call.
    if (os == 1 && nativePermissions != null) {
      setRequestingDialogStatus(requesting);
      nativePermissions.requestPermission(mapTyoe, requesting);
      Logger.logInfo(TAG, "requestNativePermission()->:"+mapTyoe+"->["+requesting+"]");
    }
    // Returns GRANTED's ordinal, 0, on every path, whether or not a request was sent.
    return PermissionStatus.GRANTED.ordinal();
  }

  // ps. assign unique listener for the request
  public void setStatusListener(PermissionStatusListener nativePermissionListener) {
    // The last instance to register wins, and notifications pass it as the requester.
    listener = nativePermissionListener;
    instance = this;
  }

}
