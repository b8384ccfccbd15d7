/*
 * Provides three static setters that take a MediaDownloader listener plus a mode, flag or result
 * code; their bodies are empty, so calls have no effect.
 */
package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.network.ServiceListener;

public class ServiceHandlers {
    public static void setStatusListener(MediaDownloader.Listener status, MediaDownloader.RequestMode dataListener) {
    }

    public static void setEnabled(MediaDownloader.Listener status, boolean enabled) {
    }

    public static void setAlertListener(MediaDownloader.Listener status, ServiceListener.ResultCode alertListener) {
    }
}
