/*
 * Renders a fixed vector pin symbol in a 225 by 225 base space, scaled to a requested size. a and
 * r route through s, which brackets drawIcon with opposite m0 shifts and transform calls on g2.
 * adjustSize resolves a -1 side from the other, T resizes in place, and c, t and V return new
 * instances.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;

import java.util.LinkedList;

public class PinIcon extends c0 implements n0 {
    private int width;
    private int height;
    private d1 savedTransform = d1.l();
    private d1 transform = d1.l();

    public PinIcon(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
        adjustSize();
    }

    // Draws the vector shapes in the base coordinate space.
    private static void drawIcon(a0 g2) {
        int savedAA = g2.D();
        g2.a0(true);
        g2.b0(true);
        new LinkedList<>();
        // The first two paths repeat the numbers and f0 values of PhoneIcon's first two paths, so
        // the two icons share those shapes and differ in the paths drawn after them.
        c.a.u.h1.c_2 shape = new c.a.u.h1.c_2();
        shape.P(112.5, 0.0);
        shape.B(174.632, 0.0, 225.0, 50.368, 225.0, 112.5);
        shape.B(225.0, 174.632, 174.632, 225.0, 112.5, 225.0);
        shape.B(50.367996, 225.0, 0.0, 174.632, 0.0, 112.5);
        shape.B(0.0, 50.367996, 50.368, 0.0, 112.5, 0.0);
        shape.s();
        g2.f0(11780059);
        g2.B(shape);
        c.a.u.h1.c_2 shape1 = new c.a.u.h1.c_2();
        shape1.P(112.0, 19.0);
        shape1.B(163.361, 19.0, 205.0, 60.638, 205.0, 112.0);
        shape1.B(205.0, 163.361, 163.361, 205.0, 112.0, 205.0);
        shape1.B(60.638, 205.0, 19.0, 163.361, 19.0, 112.0);
        shape1.B(19.0, 60.638, 60.638, 19.0, 112.0, 19.0);
        shape1.s();
        g2.f0(6191283);
        g2.B(shape1);
        c.a.u.h1.c_2 shape2 = new c.a.u.h1.c_2();
        // One path of three closed loops. The first spans x 67.5 to 157.499 and y 48.215 to
        // 176.785, narrowing to the single point (112.5, 176.785) at its bottom. The second lies
        // around (112.5, 73.929) between y 61.072 and 86.786. The third spans y 98.356 to 125.356
        // below it.
        shape2.P(112.5, 48.215);
        shape2.B(87.684, 48.215, 67.5, 68.402, 67.5, 93.215);
        shape2.B(67.5, 126.965, 112.5, 176.785, 112.5, 176.785);
        shape2.B(112.5, 176.785, 157.499, 126.965004, 157.499, 93.215004);
        shape2.B(157.499, 68.401, 137.317, 48.215, 112.5, 48.215);
        shape2.s();
        shape2.P(112.5, 61.072);
        shape2.B(119.572, 61.072, 125.356, 66.856995, 125.356, 73.929);
        shape2.B(125.356, 81.064, 119.57201, 86.786, 112.5, 86.786);
        shape2.B(105.428, 86.786, 99.643, 81.063, 99.643, 73.929);
        shape2.B(99.643, 66.857, 105.428, 61.072, 112.5, 61.072);
        shape2.s();
        shape2.P(112.5, 125.356);
        shape2.B(101.765, 125.356, 92.316, 119.892006, 86.785995, 111.536);
        shape2.B(86.913994, 103.052, 103.95, 98.356, 112.5, 98.356);
        shape2.B(121.051, 98.356, 138.08499, 103.052, 138.214, 111.536);
        shape2.B(132.683, 119.893, 123.235, 125.356, 112.5, 125.356);
        shape2.s();
        // A single f0 value serves all three loops, since they share one path and one g2.B call.
        g2.f0(16777215);
        g2.B(shape2);
        g2.Y(savedAA);
    }

    // A side of -1 is derived from the other one, keeping the base aspect ratio.
    private void adjustSize() {
        // A -1 side copies the other at the 1.0 ratio: width 64 and height -1 give height round(64
        // * 1.0) = 64.
        if (this.width == -1) {
            float ratio = ((float) getBaseWidth()) / ((float) getBaseHeight());
            this.width = Math.round(((float) this.height) * ratio);
        }
        if (this.height == -1) {
            float ratio2 = ((float) getBaseHeight()) / ((float) getBaseWidth());
            this.height = Math.round(((float) this.width) * ratio2);
        }
    }

    @Override
    public int G() {
        return this.width;
    }

    @Override
    public void T(int width, int height) {
        this.width = width;
        this.height = height;
        adjustSize();
    }

    @Override
    public void a(a0 g2, c.a.u.h1.i p) {
        // Position and size come from p, with null for obj, so the stored size plays no part here.
        s(g2, null, p.j(), p.k(), p.i(), p.g());
    }

    @Override
    public c0 c(Object src) {
        // src is not read; the copy takes the current width and height.
        return new PinIcon(this.width, this.height);
    }

    @Override
    public PinIcon V(int w, int h) {
        PinIcon ei = new PinIcon(w, h);
        ei.adjustSize();
        return ei;
    }

    @Override
    protected void r(a0 g, Object obj, int xx, int yy) {
        s(g, obj, xx, yy, this.width, this.height);
    }

    @Override
    protected void s(a0 g2, Object obj, int xx, int yy, int w, int h) {
        int ox = g2.N();
        int oy = g2.O();
        g2.m0(-ox, -oy);
        g2.M(this.savedTransform);
        this.transform.x(this.savedTransform);
        // Scale is target over 225: w = 90 gives 0.4. w and h are handled separately, so each axis
        // gets its own factor.
        float scalex = ((float) w) / ((float) getBaseWidth());
        float scaley = ((float) h) / ((float) getBaseHeight());
        this.transform.D(xx + ox, yy + oy);
        this.transform.t(scalex, scaley);
        g2.j0(this.transform);
        drawIcon(g2);
        g2.j0(this.savedTransform);
        // Uses the unnegated ox and oy, opposite to the first m0 call.
        g2.m0(ox, oy);
    }

    @Override
    public c0 t(int w, int h) {
        return new PinIcon(w, h);
    }

    @Override
    public int x() {
        return this.height;
    }

    public static int getBaseHeight() {
        return 225;
    }

    public static int getBaseWidth() {
        return 225;
    }

    @Override
    public boolean I() {
        return true;
    }

    @Override
    public boolean Q() {
        return true;
    }
}
