/*
 * Static update entry points that mirror ScreenCallbacks, each taking the callbacks object and a
 * field_tag first. All bodies are empty, so none of the show methods is ever invoked through
 * these.
 */
package com.zalratix.asistenciauniseguros.listeners;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

import java.util.LinkedHashMap;

/**
 * Empty default handlers for {@link ScreenCallbacks} callbacks.
 */
public class ViewUpdater {

    /**
     * No argument is read, so a null screenCallbacks or value raises no exception.
     */
    public static void updateText(ScreenCallbacks screenCallbacks, int field_tag, String value) {
    }

    public static void updateTextAndCode(ScreenCallbacks screenCallbacks, int field_tag, String value, int code) {
    }

    /**
     * Takes a raw LinkedHashMap, unlike showDataMap's nested generic map. The map is never read,
     * so its contents are not checked.
     */
    public static void updateDataMap(ScreenCallbacks screenCallbacks, int field_tag, LinkedHashMap dataMap) {
    }

    public static void updateIntValue(ScreenCallbacks screenCallbacks, int field_tag, int value) {
    }

    public static void updateFlag(ScreenCallbacks screenCallbacks, int field_tag, boolean state) {
    }

    public static void updateArray(ScreenCallbacks screenCallbacks, int field_tag, String[] arrayValue) {
    }

    public static void setCommandCallback(ScreenCallbacks screenCallbacks, int field_tag, c_2 commandCallback) {
    }

    public static void setCallback(ScreenCallbacks screenCallbacks, int field_tag, a_2 statusCallback) {
    }
}
