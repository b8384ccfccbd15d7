package com.zalratix.asistenciauniseguros.spinner;

import c.a.u.o;
import c.a.u.r;

/**
 * Its V5 override only delegates to super, so behaviour matches r.
 */
public class SizedRow extends r {

    /**
     * Vertical scroll position and its listener. Nothing here moves the position (the spinner
     * turns scrolling off), so it stays 0.
     */
    private int scrollOffset = 0;
    private c.a.u.g1.g scrollListener = null;

    public SizedRow(c.a.u.j1.f layout, String str) {
        super(layout, str);
    }

    @Override
    public void V5(int i) {
        super.V5(i);
    }

    public void setScrollBarVisible(boolean visible) {
        G8(visible);
    }

    public void setScrollEnabled(boolean enabled) {
        K8(enabled);
    }

    public void setOverScroll(boolean enabled) {
        r5(enabled);
    }

    public void setScrollSpeed(int ms) {
        h6(ms);
    }

    public void setOnScrollListener(c.a.u.g1.g listener) {
        scrollListener = listener;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public int getWidth() {
        return z2();
    }

    public void updateLayout() {
        u8();
    }

    public void refreshLayout() {
        u8();
    }

    public void addItem(int index, o item) {
        Q6(index, item);
    }

    public void addToContainer(o item) {
        M6(item);
    }

    /**
     * The child whose bounds hold the absolute point (x, y), or null.
     */
    public o findComponentAt(int x, int y) {
        for (int i = 0; i < G7(); i++) {
            o child = E7(i);
            if (child.E6(x, y + scrollOffset)) {
                return child;
            }
        }
        return null;
    }
}
