/*
 * Screen callbacks keyed by an int field_tag, so one implementer can route each update to the
 * field that tag names. Every method except showStatus has an empty default body, so implementers
 * override only the ones they need.
 */
package com.zalratix.asistenciauniseguros.listeners;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

import java.util.LinkedHashMap;

public interface ScreenCallbacks {
    default void showMessage(int field_tag, String value, int code) { }
    default void showDataMap(int field_tag, java.util.LinkedHashMap<String, LinkedHashMap<String, Object>> dataMap) { }
    default void showCount(int field_tag, int count) { }
    default void setEnabledState(int field_tag, boolean state) { }
    default void onListLoaded(int field_tag, String[] arrayValue) { }
    default void showCommandView(int field_tag, c_2 commandCallback) { }
    default void showStatusView(int field_tag, a_2 statusCallback) { }
    default void showTitle(int field_tag, String title) { }
    /**
     * The only abstract method, so every implementer must define it.
     */
    void showStatus(int field_tag);
}
