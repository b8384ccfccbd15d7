/*
 * Implements NativeFileChooser by passing each call unchanged to one OverlayItem created with the
 * bridge, so image and video capture, permission requests, app settings and the file chooser all
 * run through that single delegate; a() reports the delegate's isAvailable().
 */
package com.zalratix.asistenciauniseguros.natives;

public class CoreBridge implements NativeFileChooser {
  private OverlayItem delegate = new OverlayItem();

  @Override
  public void captureImage() {
    delegate.captureImage2();
  }

  @Override
  public void captureVideo(int maxPix, long maxTs, int defDuration) {
    delegate.captureVideo2(maxPix, maxTs, defDuration);
  }

  @Override
  public boolean a() {
    return delegate.isAvailable();
  }

  @Override
  public void requestPermission(String permission, boolean force) {
    delegate.requestNativeSinglePermission2(permission, force);
  }

  @Override
  public void openAppSettings(String permission) {
    delegate.openAppSettings2(permission);
  }

  @Override
  public boolean showChooser(String types, boolean imageOnly){
    return delegate.showNativeChooser2(types, imageOnly);
  }

}
