/*
 * Offers a static process hook whose body does nothing with its two arguments.
 */
package com.zalratix.asistenciauniseguros.chat;

public class EventHelper {
    public static void process(PhoneFormController.VehicleSelectionListener data, c.a.u.r obj) {
        // Intentionally empty.
    }
}
