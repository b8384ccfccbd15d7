package com.zalratix.asistenciauniseguros.listeners;

/**
 * State callbacks: a toggle, a reset, a range pair, text, and two separate flag-with-code notices.
 */
public interface StateListener {
    void onToggle(boolean enabled);
    void onReset();
    void onRange(int minRange, int comparison);
    void onText(String text);
    void onFlagChanged(boolean value, int code);
    void onFlagUpdated(boolean value, int code);
}
