/*
 * Static hooks taking a toolbar listener, one also a text; both bodies are empty.
 */
package com.zalratix.asistenciauniseguros.network;

public class DefaultListeners {
    public static void attachListener(ToolBarHelper.ToolBarListener toolBarListener) {
    }

    public static void attachListenerWithText(ToolBarHelper.ToolBarListener toolBarListener, String text) {
    }
}
