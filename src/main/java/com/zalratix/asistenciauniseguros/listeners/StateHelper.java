/*
 * Static entry points that take a ServiceView and sometimes a c_2, an index or a code. Each body
 * is empty, so a call leaves the view unchanged.
 */
package com.zalratix.asistenciauniseguros.listeners;

import b.a.a.a.c_2;

/**
 * Empty default handlers for {@link ServiceView} callbacks.
 */
public class StateHelper {

    /**
     * No argument is read, so passing a null view or command raises no exception.
     */
    public static void applyCommand(ServiceView view, c_2 command) {
    }

    public static void applyIndex(ServiceView view, int index) {
    }

    public static void applyCode(ServiceView view, int code) {
    }

    public static void applyCodeCommand(ServiceView view, c_2 command) {
    }

    public static void applyStart(ServiceView view) {
    }

    public static void applyStop(ServiceView view) {
    }

    public static void applyRefresh(ServiceView view) {
    }
}
