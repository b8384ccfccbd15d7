package com.zalratix.asistenciauniseguros.listeners;

/**
 * Single callback that reports a boolean permission value when something becomes enabled.
 */
public interface EnableListener {
    void onEnabled(boolean permissionValue);
}
