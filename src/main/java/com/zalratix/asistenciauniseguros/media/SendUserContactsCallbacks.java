/*
 * Static helpers that each take a SendUserContactsService.SendCallback, plus a result code for
 * failures, and do nothing with it because every body is empty.
 */
package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.network.ServiceListener;

public class SendUserContactsCallbacks {

    // Default no-op hooks for SendUserContactsService.SendCallback
    public static void notifyStarted(SendUserContactsService.SendCallback callback) {
    }

    public static void notifyStopped(SendUserContactsService.SendCallback callback) {
    }

    public static void notifyFailed(SendUserContactsService.SendCallback callback, ServiceListener.ResultCode resultCode) {
    }
}
