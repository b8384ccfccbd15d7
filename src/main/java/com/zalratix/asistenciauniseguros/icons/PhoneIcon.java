/*
 * Renders a fixed vector icon in a 225 by 225 base space, scaled to a requested size. Drawing goes
 * through the same route as CircleEmblemIcon: a and r end in s, which wraps drawIcon between m0
 * calls and transform calls. adjustSize resolves a -1 side from the other one, T resizes in place,
 * and c, t and V return new instances.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;

import java.util.LinkedList;

public class PhoneIcon extends c0 implements n0 {
    private int width;
    private int height;
    private d1 savedTransform = d1.l();
    private d1 transform = d1.l();

    public PhoneIcon(int width, int height) {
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
        // This path passes through points at distance 112.5 from (112.5, 112.5), such as (0,
        // 112.5) and (225, 112.5), so it reaches every edge of the 225 base.
        c.a.u.h1.c_2 shape = new c.a.u.h1.c_2();
        shape.P(112.5, 0.0);
        shape.B(174.632, 0.0, 225.0, 50.368, 225.0, 112.5);
        shape.B(225.0, 174.632, 174.632, 225.0, 112.5, 225.0);
        shape.B(50.367996, 225.0, 0.0, 174.632, 0.0, 112.5);
        shape.B(0.0, 50.367996, 50.368, 0.0, 112.5, 0.0);
        shape.s();
        g2.f0(11780059);
        g2.B(shape);
        // A second loop at distance 93 from (112.0, 112.0), running from 19 to 205 on each axis,
        // lies inside the first and gets its own f0 value.
        c.a.u.h1.c_2 shape1 = new c.a.u.h1.c_2();
        shape1.P(112.0, 19.0);
        shape1.B(163.361, 19.0, 205.0, 60.638, 205.0, 112.0);
        shape1.B(205.0, 163.361, 163.361, 205.0, 112.0, 205.0);
        shape1.B(60.638, 205.0, 19.0, 163.361, 19.0, 112.0);
        shape1.B(19.0, 60.638, 60.638, 19.0, 112.0, 19.0);
        shape1.s();
        g2.f0(6191283);
        g2.B(shape1);
        // A smaller loop at distance 17 from (112.75, 117.75), spanning x 95.75 to 129.75 and y
        // 100.75 to 134.75.
        c.a.u.h1.c_2 shape2 = new c.a.u.h1.c_2();
        shape2.P(112.75, 100.75);
        shape2.B(122.139, 100.75, 129.75, 108.361, 129.75, 117.75);
        shape2.B(129.75, 127.139, 122.139, 134.75, 112.75, 134.75);
        shape2.B(103.361, 134.75, 95.75, 127.139, 95.75, 117.75);
        shape2.B(95.75, 108.361, 103.361, 100.75, 112.75, 100.75);
        shape2.s();
        g2.f0(16777215);
        g2.B(shape2);
        // The first loop is built of straight steps and rounded corners. It spans x 62.5 to 162.5
        // and y 67.5 to 157.5, with a narrower top step from x 97.5 to 127.5. The second loop lies
        // at distance 25 from (112.5, 117.5), so the shape2 loop sits inside it.
        c.a.u.h1.c_2 shape3 = new c.a.u.h1.c_2();
        shape3.P(97.5, 67.5);
        shape3.N(88.35, 77.5);
        shape3.N(72.5, 77.5);
        shape3.B(67.0, 77.5, 62.5, 82.0, 62.5, 87.5);
        shape3.N(62.5, 147.5);
        shape3.B(62.5, 153.001, 67.0, 157.5, 72.5, 157.5);
        shape3.N(152.5, 157.5);
        shape3.B(158.0, 157.5, 162.5, 153.001, 162.5, 147.5);
        shape3.N(162.5, 87.5);
        shape3.B(162.5, 82.0, 158.0, 77.5, 152.5, 77.5);
        shape3.N(136.65, 77.5);
        shape3.N(127.49999, 67.5);
        shape3.N(97.5, 67.5);
        shape3.s();
        shape3.P(112.5, 142.5);
        shape3.B(98.701004, 142.5, 87.5, 131.299, 87.5, 117.5);
        shape3.B(87.5, 103.701004, 98.701004, 92.5, 112.5, 92.5);
        shape3.B(126.298996, 92.5, 137.5, 103.701004, 137.5, 117.5);
        shape3.B(137.5, 131.299, 126.299, 142.5, 112.5, 142.5);
        shape3.s();
        // No f0 call comes between shape2 and this draw, so shape3 follows the 16777215 value set
        // for shape2.
        g2.B(shape3);
        g2.Y(savedAA);
    }

    // A side of -1 is derived from the other one, keeping the base aspect ratio.
    private void adjustSize() {
        // With both base sides 225 the ratio is 1.0, so width -1 and height 40 yield width 40.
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
        // p supplies position and size here; the stored width and height are not read on this
        // path.
        s(g2, null, p.j(), p.k(), p.i(), p.g());
    }

    @Override
    public c0 c(Object src) {
        // src is ignored; the copy keeps this instance's current size.
        return new PhoneIcon(this.width, this.height);
    }

    @Override
    public PhoneIcon V(int w, int h) {
        PhoneIcon ei = new PhoneIcon(w, h);
        ei.adjustSize();
        return ei;
    }

    @Override
    protected void r(a0 g, Object obj, int xx, int yy) {
        // Draws at the stored width and height, which T or the constructor last set.
        s(g, obj, xx, yy, this.width, this.height);
    }

    @Override
    protected void s(a0 g2, Object obj, int xx, int yy, int w, int h) {
        int ox = g2.N();
        int oy = g2.O();
        g2.m0(-ox, -oy);
        g2.M(this.savedTransform);
        this.transform.x(this.savedTransform);
        // Scale is target over 225: w = 45 gives 0.2, and w = 450 gives 2.0.
        float scalex = ((float) w) / ((float) getBaseWidth());
        float scaley = ((float) h) / ((float) getBaseHeight());
        this.transform.D(xx + ox, yy + oy);
        this.transform.t(scalex, scaley);
        g2.j0(this.transform);
        drawIcon(g2);
        g2.j0(this.savedTransform);
        g2.m0(ox, oy);
    }

    @Override
    public c0 t(int w, int h) {
        return new PhoneIcon(w, h);
    }

    @Override
    public int x() {
        return this.height;
    }

    /**
     * Both base sides are 225, which keeps the adjustSize ratios at 1.0.
     */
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
