package com.zalratix.asistenciauniseguros.network;

/**
 * Helper sin estado para los eventos del ProgressDialog
 */

public class ProgressDialogHelper {

    /**
     * Stateless: both methods receive the callback as an argument and store nothing.
     */
    public static void handleTick(ProgressDialog.ProgressCallback callback, long secondsRemaining) {
    }

    public static void handleBack(ProgressDialog.ProgressCallback callback) {
    }
}
