/*
 * Keeps a native PermissionCalls object, taken from c.a.t.c_2.a when an instance is built, and
 * uses it to send one-time permission requests. The constructor stores that object and logs the
 * outcome; any exception from the lookup is logged rather than thrown. requestPermission then
 * combines the field with a SecurePrefs flag, named by the request key, to tell a first request
 * from a repeat.
 */
package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.natives.PermissionCalls;

public class IosPermissionRequester {

  private static String TAG = "NativeIOSRequestPermission";

  /**
   * Stays null if the lookup returns null or throws, and then requestPermission only logs and
   * returns 0.
   */
  private PermissionCalls nativeSupport = null;

  public IosPermissionRequester(){
    try{
      nativeSupport =
      c.a.t.c_2.a(PermissionCalls.class);
      if(nativeSupport != null) {
        if(nativeSupport.a()) {
          Logger.logInfo(TAG, TAG+"()->isSupported");
        }else {
          Logger.logInfo(TAG, TAG+"()->isNotSupported");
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

  public interface PermissionListener {
  }

  public int requestPermission(String mapTyoe){
    int os = Utils.getOsType();
    Logger.logInfo(TAG, "requestNativePermission()->os:"+os);
    if (os == 2 &&
        nativeSupport != null) {

      // The key doubles as the flag name: a first call with "isRequestedCamera" stores true and
      // calls trackScreen, and a second call finds true and goes to Utils.readNativeAppSettings
      // instead.
      boolean requested = SecurePrefs.getBoolean(mapTyoe, false);
      if(requested == false) {
        switch (mapTyoe) {
          case "isRequestedCamera":
          case "isRequestedGallery":
          case "isRequestedContacts":
          case "isRequestedAudio":
            SecurePrefs.putBoolean(mapTyoe, true);
            nativeSupport.trackScreen(mapTyoe);
            break;
          // Location is marked as requested only when GPS is on, so with GPS off every call takes
          // the settings path and the flag stays false.
          case "isRequestedLocation":
            boolean gpsEnabled = Utils.isGpsEnabled();
            if(gpsEnabled){
              SecurePrefs.putBoolean(mapTyoe, true);
              nativeSupport.trackScreen(mapTyoe);
            }else{
              Utils.readNativeAppSettings();
            }
            break;
        }
      }
      else{
        Utils.readNativeAppSettings();
      }

      Logger.logInfo(TAG, "requestNativePermission()->:"+mapTyoe);
    }
    // Always 0, whatever path was taken.
    return 0;
  }

  public void setListener(PermissionListener nativePermissionListener) {

  }

}
