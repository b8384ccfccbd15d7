/*
 * Builds five vector paths on a 492 by 323 coordinate plane and passes them to a canvas, scaled to
 * the icon's width and height. Sizes set through the constructor or T go through fillMissingSize,
 * which derives a -1 side from the other using the 492:323 ratio. r and a both reach s, which
 * offsets and scales drawMatrix, runs drawPaths, and then returns baseMatrix and the saved offsets
 * to the canvas. c, t and V create new instances and do not modify this one.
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

public class WideShapeIcon extends c0 implements n0 {

    private int width;
    private int height;

    private d1 baseMatrix = d1.l();
    private d1 drawMatrix = d1.l();

    public WideShapeIcon(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
        fillMissingSize();
    }

    // A size of -1 is derived from the other one, keeping the default aspect ratio.
    private void fillMissingSize() {
        // Example: (-1, 100) gives width round(100 × 492/323) = round(152.32) = 152. (300, -1)
        // gives height round(300 × 323/492) = round(196.95) = 197. If both sides are -1, the width
        // becomes round(-1.523) = -2 and the height then becomes -1.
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
        // The returned count is held until canvas.Y at the end, which brackets the single f0 call
        // and all five B calls.
        int saveCount = canvas.D();
        canvas.a0(true);
        canvas.b0(true);
        List<c_2> paths = new LinkedList<>();
        {
            // End points across the five paths span x 0 to 491 and y 0 to 315.75. The fixed 492
            // and 323 returned by defaultWidth and defaultHeight are the divisors that turn those
            // coordinates into the requested size.
            c_2 path = new c_2();
            path.P(126.0, 3.25);
            path.B(126.0, 3.25, 122.137, 124.853, 162.5, 183.75);
            path.B(211.5, 255.25, 279.117, 259.122, 327.5, 275.25);
            path.B(383.0, 293.75, 392.5, 315.75, 392.5, 315.75);
            path.B(392.5, 315.75, 364.04102, 309.197, 354.5, 310.25);
            path.B(282.0, 318.25, 170.257, 353.019, 75.145996, 247.666);
            path.B(3.0, 167.75, 0.0, 66.25, 0.0, 66.25);
            path.N(48.5, 34.75);
            path.B(48.5, 34.75, 43.5, 130.25, 105.0, 207.75);
            path.B(153.858, 269.31, 215.0, 284.75, 215.0, 284.75);
            path.B(215.0, 284.75, 161.575, 259.364, 117.5, 204.75);
            path.B(53.303, 125.201, 63.5, 26.25, 63.5, 26.25);
            path.N(126.0, 3.25);
            path.s();
            paths.add(path);
        }
        {
            c_2 path = new c_2();
            path.P(491.0, 67.25);
            path.N(439.5, 33.25);
            path.B(439.5, 33.25, 447.75, 134.25, 375.5, 231.0);
            path.B(361.326, 249.979, 336.0, 268.75, 336.0, 268.75);
            path.N(373.75, 286.5);
            path.B(373.75, 286.5, 421.546, 245.776, 442.5, 212.25);
            path.B(498.75, 122.25, 491.0, 67.25, 491.0, 67.25);
            path.s();
            paths.add(path);
        }
        {
            c_2 path = new c_2();
            path.P(361.75, 230.75);
            path.B(437.5, 135.0, 423.5, 23.25, 423.5, 23.25);
            path.N(362.75, 0.0);
            path.B(362.75, 0.0, 373.23, 121.237, 332.5, 202.25);
            path.B(309.75, 247.5, 292.656, 256.375, 292.656, 256.375);
            path.N(328.0, 266.75);
            path.B(328.0, 266.75, 341.806, 255.96, 361.75, 230.75);
            path.s();
            paths.add(path);
        }
        {
            c_2 path = new c_2();
            path.P(330.5, 49.0);
            path.N(258.25, 45.25);
            path.B(258.25, 45.25, 232.323, 91.416, 241.5, 121.0);
            path.B(250.169, 148.948, 284.25, 176.0, 283.5, 207.75);
            path.B(282.969, 230.245, 264.0, 246.75, 264.0, 246.75);
            path.N(284.5, 252.75);
            path.B(284.5, 252.75, 315.75, 231.75, 318.563, 201.433);
            path.B(321.613, 168.568, 297.5, 147.0, 298.75, 113.0);
            path.B(300.174, 74.269, 330.5, 49.0, 330.5, 49.0);
            path.s();
            paths.add(path);
        }
        {
            c_2 path = new c_2();
            path.P(231.5, 101.75);
            path.B(231.422, 87.427, 241.0, 45.25, 241.0, 45.25);
            path.N(176.5, 55.25);
            path.B(176.5, 55.25, 175.056, 78.519, 175.5, 84.0);
            path.B(182.75, 173.5, 243.5, 175.45401, 243.5, 214.25);
            path.B(243.5, 227.25, 234.0, 234.25, 234.0, 234.25);
            path.N(255.0, 243.25);
            path.B(255.0, 243.25, 272.5, 229.75, 274.5, 206.75);
            path.B(277.556, 171.61, 231.75, 147.75, 231.5, 101.75);
            path.s();
            paths.add(path);
        }
        // All shapes share one fill colour.
        canvas.f0(1851029);
        for (c_2 path : paths) {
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

    public WideShapeIcon V(int width, int height) {
        WideShapeIcon newIcon = new WideShapeIcon(width, height);
        newIcon.fillMissingSize();
        return newIcon;
    }

    public static int defaultHeight() {
        return 323;
    }

    public static int defaultWidth() {
        return 492;
    }

    /**
     * Example: width 246 and height 323 give scaleX 246/492 = 0.5 and scaleY 323/323 = 1.0,
     * because the two factors are computed separately. The translation passed to drawMatrix.D
     * includes the canvas's N and O values, which m0 receives negated before drawing and positive
     * after.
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
        return new WideShapeIcon(width, height);
    }

    /**
     * The new instance's constructor resolves a -1 in the arguments, and this icon's own size
     * stays as it was.
     */
    public c0 t(int width, int height) {
        return new WideShapeIcon(width, height);
    }

    public boolean Q() {
        return true;
    }

    /**
     * j, k, i and g supply x, y, width and height in that order, with a null activity that s does
     * not use.
     */
    public void a(a0 canvas, i bounds) {
        s(canvas, null, bounds.j(), bounds.k(), bounds.i(), bounds.g());
    }
}
