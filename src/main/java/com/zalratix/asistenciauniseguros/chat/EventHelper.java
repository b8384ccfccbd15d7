package com.zalratix.asistenciauniseguros.chat;

public class EventHelper {
    public static void process(PhoneFormController.FormData data, c.a.u.r obj) {
        // Intentionally empty.
    }
}
