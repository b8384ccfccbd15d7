/*
 * Builds fixed vector paths laid out in a 225 by 225 coordinate box and passes them to a canvas,
 * scaled to this icon's stored width and height. Size comes in through the constructor or T, and
 * fillMissingSize replaces a -1 side with one derived from the other. Both r and a lead into s,
 * which sets up the matrices and canvas offsets, runs drawPaths, and then restores the canvas from
 * the saved values. c, t and V each return a new instance instead of changing this one.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;
import c.a.u.h1.c_2;
import c.a.u.h1.i;

import java.util.LinkedList;
import java.util.List;

public class CircleUserIcon extends c0 implements n0 {

    private int width;
    private int height;

    /**
     * Each instance creates both matrices once, and every call to s reuses them. baseMatrix goes
     * back to the canvas once drawPaths returns.
     */
    private d1 baseMatrix = d1.l();
    private d1 drawMatrix = d1.l();

    public CircleUserIcon(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
        fillMissingSize();
    }

    // A size of -1 is derived from the other one, keeping the default aspect ratio.
    private void fillMissingSize() {
        // Example: new CircleUserIcon(-1, 48) yields width 48, because the default ratio is
        // 225/225 = 1.0. Width is checked first, so when both sides are -1 the width becomes
        // round(-1.0) = -1 and the height stays -1 too.
        if (width == -1) {
            float aspectRatio = (float) defaultWidth() / (float) defaultHeight();
            width = Math.round((float) height * aspectRatio);
        }
        if (height == -1) {
            float aspectRatio = (float) defaultHeight() / (float) defaultWidth();
            height = Math.round((float) width * aspectRatio);
        }
    }

    private static void drawPaths(a0 canvas) {
        // This value is kept and handed to canvas.Y at the end, so all paths are issued between
        // these two calls.
        int saveCount = canvas.D();
        canvas.a0(true);
        canvas.b0(true);
        List<c_2> paths = new LinkedList<>();
        {
            // Every coordinate here lies between 0 and 225, the same as defaultWidth and
            // defaultHeight, so the scale factors in s fit the shapes to any size. This path's end
            // points are (112.5,0), (225,112.5), (112.5,225) and (0,112.5) around (112.5,112.5).
            c_2 path = new c_2();
            path.P(112.5, 0.0);
            path.B(174.632, 0.0, 225.0, 50.368, 225.0, 112.5);
            path.B(225.0, 174.632, 174.632, 225.0, 112.5, 225.0);
            path.B(50.367996, 225.0, 0.0, 174.632, 0.0, 112.5);
            path.B(0.0, 50.367996, 50.368, 0.0, 112.5, 0.0);
            path.s();
            paths.add(path);
        }
        {
            c_2 path = new c_2();
            path.P(112.0, 19.0);
            path.B(163.361, 19.0, 205.0, 60.638, 205.0, 112.0);
            path.B(205.0, 163.361, 163.361, 205.0, 112.0, 205.0);
            path.B(60.638, 205.0, 19.0, 163.361, 19.0, 112.0);
            path.B(19.0, 60.638, 60.638, 19.0, 112.0, 19.0);
            path.s();
            paths.add(path);
        }
        {
            // Six groups, each opened by P and closed by s(), share this one list entry, so all of
            // them get the third fill value.
            c_2 path = new c_2();
            path.P(112.5, 116.354);
            path.B(120.876, 116.354, 128.278, 118.35899, 134.29001, 120.978);
            path.B(139.841, 123.445, 143.33401, 128.996, 143.33401, 135.007);
            path.N(143.33401, 143.33301);
            path.N(81.667, 143.33301);
            path.N(81.667, 135.06001);
            path.B(81.667, 128.99602, 85.16, 123.445015, 90.71, 121.03101);
            path.B(96.722, 118.359, 104.124, 116.354, 112.5, 116.354);
            path.s();
            path.P(71.389, 117.639);
            path.B(77.042, 117.639, 81.667, 113.015, 81.667, 107.362);
            path.B(81.667, 101.709, 77.042, 97.084, 71.389, 97.084);
            path.B(65.736, 97.084, 61.111, 101.709, 61.111, 107.362);
            path.B(61.111, 113.015, 65.735, 117.639, 71.389, 117.639);
            path.s();
            path.P(77.195, 123.292);
            path.B(75.293, 122.983, 73.391, 122.777, 71.389, 122.777);
            path.B(66.3, 122.777, 61.472, 123.856, 57.100998, 125.758);
            path.B(53.3, 127.402, 50.832996, 131.103, 50.832996, 135.263);
            path.N(50.832996, 143.33301);
            path.N(73.95799, 143.33301);
            path.N(73.95799, 135.06001);
            path.B(73.958, 130.795, 75.14, 126.787, 77.195, 123.292);
            path.s();
            path.P(153.611, 117.639);
            path.B(159.26399, 117.639, 163.888, 113.015, 163.888, 107.362);
            path.B(163.888, 101.709, 159.264, 97.084, 153.611, 97.084);
            path.B(147.95798, 97.084, 143.33398, 101.709, 143.33398, 107.362);
            path.B(143.33398, 113.015, 147.958, 117.639, 153.611, 117.639);
            path.s();
            path.P(174.167, 135.264);
            path.B(174.167, 131.104, 171.70001, 127.40301, 167.89801, 125.75901);
            path.B(163.52701, 123.85701, 158.70001, 122.77801, 153.61101, 122.77801);
            path.B(151.60901, 122.77801, 149.707, 122.98401, 147.804, 123.29301);
            path.B(149.86, 126.78801, 151.041, 130.796, 151.041, 135.06201);
            path.N(151.041, 143.335);
            path.N(174.166, 143.335);
            path.N(174.166, 135.264);
            path.s();
            path.P(112.5, 81.667);
            path.B(121.031, 81.667, 127.917, 88.552, 127.917, 97.084);
            path.B(127.917, 105.616, 121.031, 112.501, 112.5, 112.501);
            path.B(103.969, 112.501, 97.083, 105.616, 97.083, 97.084);
            path.B(97.083, 88.552, 103.969, 81.667, 112.5, 81.667);
            path.s();
            paths.add(path);
        }
        // Paths are matched by identity to positions 0 and 1. The first gets 11780059, the second
        // 6191283 and every later one 16777215, and f0 always comes before B for that path.
        for (c_2 path : paths) {
            if (path == paths.get(0)) {
                canvas.f0(11780059);
            } else if (path == paths.get(1)) {
                canvas.f0(6191283);
            } else {
                canvas.f0(16777215);
            }
            canvas.B(path);
        }
        canvas.Y(saveCount);
    }

    protected void r(a0 canvas, Object activity, int x, int y) {
        s(canvas, activity, x, y, width, height);
    }

    public int G() {
        return width;
    }

    public int x() {
        return height;
    }

    public void T(int width, int height) {
        this.width = width;
        this.height = height;
        fillMissingSize();
    }

    public CircleUserIcon V(int width, int height) {
        CircleUserIcon newIcon = new CircleUserIcon(width, height);
        newIcon.fillMissingSize();
        return newIcon;
    }

    public static int defaultHeight() {
        return 225;
    }

    public static int defaultWidth() {
        return 225;
    }

    /**
     * Example: with width and height 48, both factors are 48/225 ≈ 0.213. The origin given to
     * drawMatrix.D is x and y plus the canvas's N and O values. m0 and j0 are each called again
     * after drawPaths with the saved values.
     */
    protected void s(a0 canvas, Object activity, int x, int y, int width, int height) {
        int translatedX = canvas.N();
        int translatedY = canvas.O();
        canvas.m0(-translatedX, -translatedY);
        canvas.M(baseMatrix);
        drawMatrix.x(baseMatrix);
        float scaleX = ((float) width) / ((float) defaultWidth());
        float scaleY = ((float) height) / ((float) defaultHeight());
        drawMatrix.D(x + translatedX, y + translatedY);
        drawMatrix.t(scaleX, scaleY);
        canvas.j0(drawMatrix);
        drawPaths(canvas);
        canvas.j0(baseMatrix);
        canvas.m0(translatedX, translatedY);
    }

    public boolean I() {
        return true;
    }

    public c0 c(Object activity) {
        return new CircleUserIcon(width, height);
    }

    public c0 t(int width, int height) {
        return new CircleUserIcon(width, height);
    }

    public boolean Q() {
        return true;
    }

    /**
     * The bounds give x, y, width and height through j, k, i and g. The null activity has no
     * effect because s never reads it.
     */
    public void a(a0 canvas, i bounds) {
        s(canvas, null, bounds.j(), bounds.k(), bounds.i(), bounds.g());
    }
}
