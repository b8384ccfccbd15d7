/*
 * Declares static helpers that each take a SendUserVehiclesService.SendListener, two of them also
 * taking a ServiceListener result code or a sent flag.
 */
package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.network.ServiceListener;

public class SendListenerNotifier {
    public static void notifyStart(SendUserVehiclesService.SendListener listener) {
    }

    public static void notifyFailure(SendUserVehiclesService.SendListener listener, ServiceListener.ResultCode code) {
    }

    public static void notifyDataSent(SendUserVehiclesService.SendListener listener, boolean success) {
    }
}
