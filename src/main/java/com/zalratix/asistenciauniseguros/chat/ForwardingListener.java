/*
 * Adapts the n0 callback: each call to a passes the window and handler captured by wrap, plus the
 * source and data, to PhotoViewerEditor.paintCropOverlay.
 */
package com.zalratix.asistenciauniseguros.chat;

import c.a.u.a0;
import c.a.u.h0;
import c.a.u.h1.i;
import c.a.u.n0;
import c.a.u.z;

final class ForwardingListener implements n0 {
    private final z window;
    private final h0 handler;

    private ForwardingListener(z window, h0 handler) {
        this.window = window;
        this.handler = handler;
    }

    /**
     * The only way to create an instance, since the constructor is private.
     */
    public static n0 wrap(z window, h0 handler) {
        return new ForwardingListener(window, handler);
    }

    @Override
    public void a(a0 source, i data) {
        PhotoViewerEditor.paintCropOverlay(window, handler, source, data);
    }
}
