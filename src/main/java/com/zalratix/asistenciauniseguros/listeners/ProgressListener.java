package com.zalratix.asistenciauniseguros.listeners;

/**
 * Reports transfer progress as bytes read against a total, plus elapsed time as a long.
 */
public interface ProgressListener {
    void onProgress(int bytesRead, int totalBytes, long elapsed);
}
