/*
 * Answers permission questions for the activity AndroidNativeUtil currently returns: the camera,
 * contacts and location checks pass CAMERA, READ_CONTACTS or ACCESS_FINE_LOCATION to
 * androidx.core.content.a_2.a and count only PERMISSION_GRANTED as held. Nothing is cached, so
 * each call reflects the state at that moment.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.codename1.impl.android.AndroidNativeUtil;

public class PermissionImpl {

    public void logEvent(String eventId, String params) {
    }

    public void recordEvent(String severity, String message) {
    }

    public boolean hasCameraPermission() {
        Activity activity = AndroidNativeUtil.getActivity();
        return androidx.core.content.a_2.a(
            activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasContactsPermission() {
        Activity activity = AndroidNativeUtil.getActivity();
        return androidx.core.content.a_2.a(
            activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasLocationPermission() {
        Activity activity = AndroidNativeUtil.getActivity();
        // Only fine location is checked, so a user who allowed approximate location alone gets
        // false.
        return androidx.core.content.a_2.a(
            activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isSpecialAccessGranted() {
        return false;
    }

    public boolean isPermissionCheckSupported() {
        return true;
    }

    public void trackScreen(String screenName) {

    }

    public void setUserProperty(String name, String value) {
    }
}
