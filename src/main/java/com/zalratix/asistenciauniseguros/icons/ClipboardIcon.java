/*
 * Builds a clipboard-style set of vector paths in a 225 by 225 box and hands them to a canvas,
 * scaled to the icon's current width and height. The constructor and T store the size, and
 * fillMissingSize turns a -1 side into one that keeps the 1:1 default ratio. r takes the stored
 * size and a takes explicit bounds, and both call s. s offsets and scales drawMatrix, calls
 * drawPaths, and then passes the saved matrix and offsets back to the canvas. The copy methods c,
 * t and V build new instances.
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

public class ClipboardIcon extends c0 implements n0 {

    private int width;
    private int height;

    /**
     * These matrices belong to the instance and are reused on each call to s rather than created
     * per draw.
     */
    private d1 baseMatrix = d1.l();
    private d1 drawMatrix = d1.l();

    public ClipboardIcon(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
        fillMissingSize();
    }

    // A size of -1 is derived from the other one, keeping the default aspect ratio.
    private void fillMissingSize() {
        // Example: new ClipboardIcon(120, -1) skips the width branch and sets height to round(120
        // × 1.0) = 120. Only an exact -1 triggers a branch, so other negative values or zero pass
        // through unchanged.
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
        // saveCount is given back through canvas.Y after the loop. Every f0 and B call below falls
        // between the two.
        int saveCount = canvas.D();
        canvas.a0(true);
        canvas.b0(true);
        List<c_2> paths = new LinkedList<>();
        {
            // The first two paths repeat the same layout as the other 225-box icon. The outer path
            // ends at 0 and 225 on each axis, and the inner one at 19 and 205.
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
            // This single entry holds six P-to-s() groups, so they all share the third fill value.
            // The first group's end points stay within x 74.341 to 146.653 and y 37.467 to
            // 161.948.
            c_2 path = new c_2();
            path.P(80.192, 146.394);
            path.N(80.192, 50.803);
            path.N(140.80301, 50.803);
            path.N(140.80301, 124.609);
            path.N(146.65302, 124.609);
            path.N(146.65302, 45.873);
            path.B(146.64102, 41.236, 142.88602, 37.480003, 138.24701, 37.467003);
            path.N(82.759, 37.467003);
            path.B(78.118004, 37.474003, 74.356, 41.232002, 74.341, 45.873);
            path.N(74.341, 153.551);
            path.B(74.359, 158.18599, 78.116005, 161.93799, 82.75201, 161.948);
            path.N(97.80701, 161.948);
            path.N(89.50801, 146.39);
            path.N(80.19201, 146.39);
            path.N(80.19201, 146.394);
            path.s();
            path.P(101.619, 43.53);
            path.N(119.374, 43.53);
            path.B(119.937004, 43.53, 120.394, 43.986, 120.394, 44.546997);
            path.B(120.394, 45.108997, 119.937, 45.562996, 119.374, 45.562996);
            path.N(101.619, 45.562996);
            path.B(101.05801, 45.562996, 100.603004, 45.108997, 100.603004, 44.546997);
            path.B(100.603, 43.985, 101.058, 43.53, 101.619, 43.53);
            path.s();
            // This is the longest group. Its end points reach y 187.533, which is still inside the
            // 225 range, so scaling never pushes it past the requested height.
            path.P(150.659, 135.982);
            path.N(150.659, 134.94499);
            path.B(150.653, 132.624, 148.773, 130.745, 146.45, 130.74599);
            path.N(146.002, 130.74599);
            path.B(143.683, 130.74599, 141.802, 132.62498, 141.802, 134.94499);
            path.N(141.802, 134.94499);
            path.N(141.802, 139.68399);
            path.N(140.18001, 139.68399);
            path.N(140.18001, 134.94499);
            path.B(140.18001, 132.62498, 138.29901, 130.74599, 135.98001, 130.74599);
            path.N(135.53201, 130.74599);
            path.B(133.21501, 130.75198, 131.33801, 132.62799, 131.33202, 134.94499);
            path.N(131.33202, 139.68399);
            path.N(129.70001, 139.68399);
            path.N(129.70001, 134.94499);
            path.B(129.70001, 132.62498, 127.819016, 130.74599, 125.500015, 130.74599);
            path.N(125.05202, 130.74599);
            path.B(122.73302, 130.74599, 120.85202, 132.62498, 120.85202, 134.94499);
            path.N(120.85202, 139.68399);
            path.N(119.5, 139.68399);
            path.N(119.5, 128.58499);
            path.B(130.18, 125.74399, 136.532, 114.78199, 133.691, 104.104996);
            path.B(130.84999, 93.425995, 119.88899, 87.073, 109.20999, 89.91499);
            path.B(98.53199, 92.756, 92.17899, 103.716995, 95.01999, 114.395996);
            path.B(96.99599, 121.81799, 103.04399, 127.453995, 110.58799, 128.901);
            path.N(110.58799, 154.783);
            path.B(106.10699, 150.00801, 103.38999, 144.684, 100.49599, 144.01901);
            path.B(96.74599, 143.15201, 93.58799, 146.031, 96.17699, 151.02701);
            path.B(98.76698, 156.022, 111.17699, 177.68501, 111.193985, 177.71501);
            path.B(112.84299, 181.69801, 118.123985, 187.53702, 130.61299, 187.533);
            path.B(150.64699, 187.533, 150.64699, 169.66, 150.64699, 169.66);
            path.N(150.64699, 143.853);
            path.B(150.64699, 143.83699, 150.65599, 143.829, 150.65599, 143.812);
            path.N(150.65599, 135.982);
            path.N(150.659, 135.982);
            path.s();
            path.P(115.279, 107.992);
            path.N(114.831, 107.992);
            path.B(112.495, 107.992, 110.601, 109.885994, 110.601, 112.22099);
            path.B(110.601, 112.22399, 110.601, 112.22699, 110.601, 112.228);
            path.N(110.601, 116.888);
            path.B(106.317, 114.726, 104.598, 109.501, 106.761, 105.218);
            path.B(108.923004, 100.934006, 114.148, 99.215004, 118.431, 101.378006);
            path.B(122.713, 103.54001, 124.432, 108.76501, 122.270996, 113.048004);
            path.B(121.629, 114.31901, 120.686, 115.412, 119.522995, 116.233);
            path.N(119.522995, 112.229004);
            path.B(119.52599, 109.895004, 117.63999, 107.998, 115.301994, 107.992004);
            path.B(115.297, 107.992, 115.288, 107.992, 115.279, 107.992);
            path.s();
            // The last two groups are nested around a centre near (114,109). The outer one runs
            // from about x 96 to 133, the inner one from about x 104 to 124.
            path.P(96.429, 109.15);
            path.B(96.379, 99.171005, 104.427, 91.042, 114.406, 90.990005);
            path.B(124.382996, 90.94, 132.513, 98.98801, 132.563, 108.967);
            path.B(132.604, 117.048004, 127.274, 124.174, 119.508, 126.416);
            path.N(119.508, 120.973);
            path.B(126.108, 118.246, 129.244, 110.686, 126.518005, 104.089);
            path.B(123.79001, 97.491, 116.231, 94.353, 109.634, 97.079994);
            path.B(103.035, 99.80699, 99.896, 107.367, 102.623, 113.965);
            path.B(104.071, 117.467995, 106.984, 120.159, 110.591, 121.326);
            path.N(110.591, 126.77);
            path.B(102.331, 124.933, 96.448, 117.614, 96.429, 109.15);
            path.s();
            paths.add(path);
        }
        // The colour is chosen by comparing each path with the objects at positions 0 and 1. This
        // only works because every entry is a distinct object. All entries after the first two get
        // 16777215.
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

    /**
     * This resizes the existing instance. A -1 is filled in again from the other side, so G and x
     * never return -1 unless both sides were -1.
     */
    public void T(int width, int height) {
        this.width = width;
        this.height = height;
        fillMissingSize();
    }

    /**
     * The returned icon has the given size, and this instance keeps its own width and height.
     */
    public ClipboardIcon V(int width, int height) {
        ClipboardIcon newIcon = new ClipboardIcon(width, height);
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
     * Example: for bounds 90 by 45 the factors are 90/225 = 0.4 and 45/225 = 0.2, which are
     * unequal. The translation passed to drawMatrix.D adds the canvas's N and O values to x and y,
     * and m0 receives those same values negated first and positive afterwards.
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

    /**
     * The activity is ignored. Only width and height carry over, and they already have no -1 left.
     */
    public c0 c(Object activity) {
        return new ClipboardIcon(width, height);
    }

    /**
     * Unlike T, this leaves the current icon alone. A -1 here is resolved by the new instance's
     * constructor.
     */
    public c0 t(int width, int height) {
        return new ClipboardIcon(width, height);
    }

    public boolean Q() {
        return true;
    }

    /**
     * The bounds values map to x, y, width and height through j, k, i and g, and null goes in as
     * the activity.
     */
    public void a(a0 canvas, i bounds) {
        s(canvas, null, bounds.j(), bounds.k(), bounds.i(), bounds.g());
    }
}
