package com.zalratix.asistenciauniseguros.listeners;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

import java.util.LinkedHashMap;

/**
 * Each call carries field_tag as its first argument, and the value or callback that goes with it.
 */
public interface ScreenCallbacks {
    void showMessage(int field_tag, String value, int code);
    /**
     * The outer keys map to an inner map of named values, kept in insertion order.
     */
    void showDataMap(int field_tag, java.util.LinkedHashMap<String, LinkedHashMap<String, Object>> dataMap);
    void showCount(int field_tag, int count);
    void setEnabledState(int field_tag, boolean state);
    void onListLoaded(int field_tag, String[] arrayValue);
    void showCommandView(int field_tag, c_2 commandCallback);
    void showStatusView(int field_tag, a_2 statusCallback);
    void showTitle(int field_tag, String title);
    void showStatus(int field_tag);
}
