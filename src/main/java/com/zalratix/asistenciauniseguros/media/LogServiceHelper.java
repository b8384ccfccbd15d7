/*
 * Static methods that take a MediaSender.MediaSendListener, plus one value in most of them, and
 * return at once without reading or changing the listener or any other state.
 */
package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.network.ServiceListener;

/**
 * No-op static callbacks for {@link MediaSender.MediaSendListener}.
 */
public class LogServiceHelper {

    /**
     * Calling any of these methods has no effect, so call sites behave the same whether or not the
     * call is present.
     */
    public static void setFlagInt(MediaSender.MediaSendListener listener, int i) {
    }

    public static void clearFlag(MediaSender.MediaSendListener listener) {
    }

    public static void resetFlag(MediaSender.MediaSendListener listener) {
    }

    public static void setStatus(MediaSender.MediaSendListener listener, ServiceListener.ResultCode resultCode) {
    }

    public static void setCode(MediaSender.MediaSendListener listener, int requestCode) {
    }

    public static void setData(MediaSender.MediaSendListener listener, b.a.a.a.c_2 data) {
    }

    public static void setEnabled(MediaSender.MediaSendListener listener, boolean b) {
    }
}
