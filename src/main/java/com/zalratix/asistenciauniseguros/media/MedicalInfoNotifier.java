/*
 * Static methods that accept a medical-info listener, and for errors also a result code, with
 * empty bodies, so calling any of them has no effect on the listener.
 */
package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.network.ServiceListener;

/**
 * No-op hooks for {@link MedicalInfoService.MedicalInfoListener}.
 */
public class MedicalInfoNotifier {

    public static void notifyStarted(MedicalInfoService.MedicalInfoListener listener) {
    }

    public static void notifyStopped(MedicalInfoService.MedicalInfoListener listener) {
    }

    public static void notifyError(MedicalInfoService.MedicalInfoListener listener, ServiceListener.ResultCode code) {
    }
}
