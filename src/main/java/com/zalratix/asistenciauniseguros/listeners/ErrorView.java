package com.zalratix.asistenciauniseguros.listeners;

/**
 * Single callback that hands an error message string to the implementing view.
 */
public interface ErrorView {
    void onErrorMessage(String errorMessage);
}
