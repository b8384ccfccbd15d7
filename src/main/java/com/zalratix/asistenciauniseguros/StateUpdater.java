/*
 * Holds an empty static hook that ignores its listener and flag.
 */
package com.zalratix.asistenciauniseguros;

public class StateUpdater {
    public static void updateState(ForceSosApp.AppSettingsListener listener, boolean enabled) {
    }
}
