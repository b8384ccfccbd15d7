/*
 * Callback contract for integer command codes: plain, with string arguments, or raised as an
 * alert.
 */
package com.zalratix.asistenciauniseguros.listeners;

/**
 * Receives connectivity changes as a boolean flag, plus a separate notice when the connection is
 * lost.
 */
public interface ConnectionListener {
    void onConnectionChanged(boolean isConnected);
    void onConnectionLost();
}
