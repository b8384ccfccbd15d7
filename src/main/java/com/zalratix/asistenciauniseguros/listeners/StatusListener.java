package com.zalratix.asistenciauniseguros.listeners;

/**
 * Two argument-free callbacks that mark the connection as established or as dropped.
 */
public interface StatusListener {
    void onConnected();
    void onDisconnected();
}
