package com.zalratix.asistenciauniseguros.listeners;

/**
 * Receives a numeric command, with or without string arguments, or as an alert.
 */
public interface CommandHandler {
    void handleCode(int cmd);
    void handleCodeWithArgs(int cmd, String[] args);
    void handleAlert(int cmd);
}
