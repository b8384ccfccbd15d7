package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.network.ServiceListener;

public class BatteryStub implements ServiceListener {
    /**
     * throw null raises NullPointerException, so every call fails.
     */
    public boolean isAvailable() {
        throw null;
    }
}
