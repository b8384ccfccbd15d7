/*
 * Holds two empty static hooks that accept a progress listener, a result code and, for timeouts, a
 * time, and do nothing.
 */
package com.zalratix.asistenciauniseguros;

import com.zalratix.asistenciauniseguros.network.ServiceListener;

public class TaskDispatcher {
    public static void dispatchTask(ForceSosApp.ProgressListener listener, ServiceListener.ResultCode resultCode) {
    }

    public static void dispatchTimeout(ForceSosApp.ProgressListener listener, ServiceListener.ResultCode resultCode, long time) {
    }
}
