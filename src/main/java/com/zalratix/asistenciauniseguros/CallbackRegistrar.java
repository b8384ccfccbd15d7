package com.zalratix.asistenciauniseguros;

public class CallbackRegistrar {
    /**
     * The body is empty, so the callback passed in is neither stored nor called.
     */
    public static void registerCallback(ForceSosApp.LocationCallback callback) {
    }

    /**
     * Default end of an address request (ForceSosApp.AddressCallback.onFinished): nothing to do.
     */
    public static void onFinished(ForceSosApp.AddressCallback callback) {
    }
}
