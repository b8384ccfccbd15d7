package com.zalratix.asistenciauniseguros.network;

/**
 * Defines the interface for shaping the behavior of Button Events
 * @see ButtonEventDispatcher
 */
public interface ButtonListener {

  /**
   * @param buttonId the ID of the button.
   * @param data the data associated with the button.
   */
  default void onButtonPress(int buttonId, b.a.a.a.c_2 data) { }

  /**
   * @param buttonId the ID of the button.
   */
  default void onButtonRelease(int buttonId) { }

  /**
   * @param buttonId the ID of the button.
   * @param view the view associated with the button.
   */
  default void onButtonLongPress(int buttonId, c.a.u.o view) { }
}
