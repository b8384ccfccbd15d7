/*
 * Declares the int-returning power controls that PowerManagerServiceImpl maps onto SvcPwrMngtImpl,
 * on top of b_2.
 */
package com.zalratix.asistenciauniseguros.natives;

import c.a.t.b_2;

public interface PowerManagerService extends b_2 {

    int configure(String key1, String key2, String key3);

    int getStatus();

    boolean isRunning();

    int getState();

    int start();

    int stop();

    int getMode();
}
