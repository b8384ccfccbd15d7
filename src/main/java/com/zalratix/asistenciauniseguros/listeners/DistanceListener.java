package com.zalratix.asistenciauniseguros.listeners;

/**
 * Single callback that reports a new distance value as a double.
 */
public interface DistanceListener {
    void onDistanceChanged(double distance);
}
