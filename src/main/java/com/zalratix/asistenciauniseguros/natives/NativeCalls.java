/*
 * Declares the device operations the app reaches through the native layer: model and manufacturer,
 * network, Bluetooth and GPS state, permission requests, store, settings and phone launches, app
 * minimizing and soft-keyboard control. It extends c.a.t.b_2 and redeclares its a().
 */
package com.zalratix.asistenciauniseguros.natives;

public interface NativeCalls extends c.a.t.b_2 {
  String getModel();
  
  boolean isNetworkAvailable();
  
  boolean isBluetoothEnabled();
  
  boolean isGpsEnabled();
  
  String openAppStoreById(String applicationId);
  
  String callNumber(String phoneNumber);
  
  @Override
  boolean a();
  
  void requestPermission(String permission, boolean force);
  
  void minimizeApp();
  
  int getApiLevel();
  
  String openLocationSettings();
  
  boolean isBluetoothLowEnergySupported();
  
  String openAppStore();
  
  int getNetworkType();
  
  void setKeyboardState(int state);
  
  String toggleKeyboard(int state);
  
  boolean isNetworkConnected();
  
  boolean isPushNotificationEnabled();
  
  void enableBluetooth();
  
  String getManufacturer();
  
  String getSimOperatorName();
}
