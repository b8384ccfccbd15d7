package com.zalratix.asistenciauniseguros.network;

/**
 * Static counterparts of the {@link ButtonListener} callbacks. They do nothing.
 * 
 */
public class ButtonEventDispatcher {

  /**
   * @param listener the listener.
   * @param buttonId the ID of the button.
   */
  public static void dispatchButtonPress(ButtonListener listener, int buttonId) {

  }

  /**
   * @param listener the listener.
   * @param buttonId the ID of the button.
   * @param associatedData the data associated with the event.
   */
  public static void dispatchButtonPressWithData(ButtonListener listener,
      int buttonId, b.a.a.a.c_2 associatedData) {

  }

  /**
   * @param listener the listener.
   * @param buttonId the ID of the button.
   * @param view the view of the button.
   */
  public static void dispatchButtonView(ButtonListener listener,
      int buttonId, c.a.u.o view) {

  }

}
