package com.zalratix.asistenciauniseguros.network;

public class DefaultListeners {
    public static void attachListener(ToolBarNotifier.ToolBarListener toolBarListener) {
    }

    public static void attachListenerWithText(ToolBarNotifier.ToolBarListener toolBarListener, String text) {
    }
}
