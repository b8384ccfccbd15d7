/*
 * Renders a fixed vector emblem at any requested size. drawIcon lays out its shapes in a 293 by
 * 293 base space, and s scales that space to the target width and height. width and height hold
 * the size, and adjustSize resolves them whenever a side is given as -1. a and r both end in s,
 * which wraps drawIcon between two m0 calls on g2 and the two d1 fields, then hands savedTransform
 * back to g2. c, t and V return new instances, while T resizes this one in place.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;

import java.util.LinkedList;

public class CircleEmblemIcon extends c0 implements n0 {
    private int width;
    private int height;
    /**
     * savedTransform and transform are created once per instance and reused by every call to s: s
     * passes savedTransform to g2.M and then to transform.x before drawing.
     */
    private d1 savedTransform = d1.l();
    private d1 transform = d1.l();

    /**
     * Either side may be -1; adjustSize replaces it from the other side before the instance is
     * used, and the super call passes null.
     */
    public CircleEmblemIcon(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
        adjustSize();
    }

    // Draws the vector shapes in the base coordinate space.
    private static void drawIcon(a0 g2) {
        // The value from g2.D() is kept so the closing g2.Y call can take it back after the a0 and
        // b0 calls made just below.
        int savedAA = g2.D();
        g2.a0(true);
        g2.b0(true);
        new LinkedList<>();
        // This path runs through four points at distance 143 from (146.5, 146.5), for example
        // (3.5, 146.5) and (146.5, 3.5), so it spans 3.5 to 289.5 on both axes inside the 293
        // base.
        c.a.u.h1.c_2 shape = new c.a.u.h1.c_2();
        shape.P(146.5, 289.5);
        shape.B(67.649, 289.5, 3.5, 225.351, 3.5, 146.5);
        shape.B(3.5, 67.649, 67.649, 3.5, 146.5, 3.5);
        shape.B(225.351, 3.5, 289.5, 67.649, 289.5, 146.5);
        shape.B(289.5, 225.351, 225.351, 289.5, 146.5, 289.5);
        shape.s();
        g2.f0(8951751);
        g2.B(shape);
        // Two loops around the same centre: one at distance 139.5 reaching (7.0, 146.5), and one
        // at distance 146.5 reaching the base edges 0 and 293, so together they bound a band
        // between those two distances.
        c.a.u.h1.c_2 shape1 = new c.a.u.h1.c_2();
        shape1.P(146.5, 7.0);
        shape1.B(183.762, 7.0, 218.794, 21.511, 245.142, 47.858);
        shape1.B(271.489, 74.207, 286.0, 109.238, 286.0, 146.5);
        shape1.B(286.0, 183.762, 271.489, 218.794, 245.142, 245.142);
        shape1.B(218.79498, 271.49, 183.762, 286.0, 146.5, 286.0);
        shape1.B(109.238, 286.0, 74.207, 271.489, 47.858, 245.142);
        shape1.B(21.509003, 218.79498, 7.0, 183.762, 7.0, 146.5);
        shape1.B(7.0, 109.23801, 21.51, 74.207, 47.858, 47.858);
        shape1.B(74.207, 21.511, 109.238, 7.0, 146.5, 7.0);
        shape1.P(146.5, 0.0);
        shape1.B(65.59, 0.0, 0.0, 65.59, 0.0, 146.5);
        shape1.B(0.0, 227.41, 65.59, 293.0, 146.5, 293.0);
        shape1.B(227.41, 293.0, 293.0, 227.41, 293.0, 146.5);
        shape1.B(293.0, 65.59, 227.41, 0.0, 146.5, 0.0);
        shape1.N(146.5, 0.0);
        shape1.s();
        // shape2, shape3 and shape4 have no f0 call of their own, so they are drawn after this
        // 16777215 call with nothing changing it in between.
        g2.f0(16777215);
        g2.B(shape1);
        // shape4 repeats this path point for point, shifted 163.082 to the right (28.149 becomes
        // 191.231, 49.077 becomes 212.159), while every y value stays the same.
        c.a.u.h1.c_2 shape2 = new c.a.u.h1.c_2();
        shape2.P(28.149, 163.421);
        shape2.N(49.077, 160.229);
        shape2.B(49.967, 164.28801, 51.773, 167.367, 54.495, 169.468);
        shape2.B(57.215, 171.572, 61.026, 172.623, 65.923996, 172.623);
        shape2.B(71.315994, 172.623, 75.37299, 171.635, 78.09499, 169.654);
        shape2.B(79.924995, 168.26901, 80.84, 166.41501, 80.84, 164.08801);
        shape2.B(80.84, 162.50601, 80.34499, 161.195, 79.355995, 160.15501);
        shape2.B(78.31699, 159.167, 75.991, 158.251, 72.38, 157.41002);
        shape2.B(55.558, 153.69801, 44.895996, 150.31001, 40.394997, 147.24202);
        shape2.B(34.160995, 142.98802, 31.043997, 137.07501, 31.043997, 129.50502);
        shape2.B(31.043997, 122.67702, 33.739, 116.93902, 39.131996, 112.28702);
        shape2.B(44.523994, 107.63702, 52.885994, 105.31102, 64.215996, 105.31102);
        shape2.B(75.00099, 105.31102, 83.01599, 107.06702, 88.260994, 110.58002);
        shape2.B(93.505, 114.09302, 97.117, 119.28802, 99.09599, 126.16402);
        shape2.N(79.42999, 129.80101);
        shape2.B(78.58799, 126.73401, 76.99199, 124.38401, 74.64299, 122.75101);
        shape2.B(72.29199, 121.118004, 68.93999, 120.30201, 64.58699, 120.30201);
        shape2.B(59.09499, 120.30201, 55.16199, 121.07001, 52.78699, 122.60301);
        shape2.B(51.20299, 123.69201, 50.41199, 125.10201, 50.41199, 126.833015);
        shape2.B(50.41199, 128.31702, 51.103992, 129.57901, 52.48999, 130.61801);
        shape2.B(54.36999, 132.00401, 60.86399, 133.95801, 71.97199, 136.48102);
        shape2.B(83.077995, 139.00401, 90.83299, 142.09702, 95.23699, 145.75702);
        shape2.B(99.58999, 149.46802, 101.76799, 154.63802, 101.76799, 161.26802);
        shape2.B(101.76799, 168.49303, 98.74899, 174.70102, 92.71399, 179.89603);
        shape2.B(86.67699, 185.09003, 77.747986, 187.68802, 65.92299, 187.68802);
        shape2.B(55.18699, 187.68802, 46.68799, 185.51003, 40.43099, 181.15802);
        shape2.B(34.172, 176.805, 30.079, 170.892, 28.149, 163.421);
        shape2.s();
        g2.B(shape2);
        // Two closed loops, the second nested inside the first: the outer spans x 108.058 to
        // 189.395 and y 105.312 to 187.689, the inner x 129.431 to 167.947 and y 122.307 to
        // 170.694.
        c.a.u.h1.c_2 shape3 = new c.a.u.h1.c_2();
        shape3.P(108.058, 145.387);
        shape3.B(108.058, 138.461, 109.766, 131.75699, 113.179, 125.274994);
        shape3.B(116.593, 118.79399, 121.428, 113.84599, 127.688, 110.43299);
        shape3.B(133.945, 107.01899, 140.935, 105.31199, 148.65201, 105.31199);
        shape3.B(160.57501, 105.31199, 170.34601, 109.18399, 177.96701, 116.92599);
        shape3.B(185.58401, 124.66999, 189.395, 134.45299, 189.395, 146.27798);
        shape3.B(189.395, 158.20198, 185.547, 168.08699, 177.85501, 175.92499);
        shape3.B(170.16101, 183.76898, 160.47601, 187.689, 148.80002, 187.689);
        shape3.B(141.57602, 187.689, 134.68701, 186.055, 128.13303, 182.79);
        shape3.B(121.57603, 179.525, 116.592026, 174.73799, 113.178024, 168.431);
        shape3.B(109.765, 162.123, 108.058, 154.441, 108.058, 145.387);
        shape3.s();
        shape3.P(129.431, 146.5);
        shape3.B(129.431, 154.317, 131.287, 160.305, 134.997, 164.461);
        shape3.B(138.707, 168.616, 143.28299, 170.694, 148.726, 170.694);
        shape3.B(154.16699, 170.694, 158.732, 168.616, 162.41899, 164.461);
        shape3.B(166.10399, 160.305, 167.94699, 154.268, 167.94699, 146.352);
        shape3.B(167.94699, 138.634, 166.103, 132.697, 162.41899, 128.541);
        shape3.B(158.73099, 124.385, 154.16699, 122.307, 148.726, 122.307);
        shape3.B(143.283, 122.307, 138.707, 124.385, 134.997, 128.541);
        shape3.B(131.28699, 132.69699, 129.431, 138.683, 129.431, 146.5);
        shape3.s();
        g2.B(shape3);
        c.a.u.h1.c_2 shape4 = new c.a.u.h1.c_2();
        shape4.P(191.231, 163.421);
        shape4.N(212.159, 160.229);
        shape4.B(213.05, 164.28801, 214.854, 167.367, 217.57599, 169.468);
        shape4.B(220.29698, 171.572, 224.107, 172.623, 229.00598, 172.623);
        shape4.B(234.39798, 172.623, 238.45499, 171.635, 241.17699, 169.654);
        shape4.B(243.00598, 168.26901, 243.92299, 166.41501, 243.92299, 164.08801);
        shape4.B(243.92299, 162.50601, 243.428, 161.195, 242.439, 160.15501);
        shape4.B(241.4, 159.167, 239.07399, 158.251, 235.46199, 157.41002);
        shape4.B(218.64099, 153.69801, 207.978, 150.31001, 203.478, 147.24202);
        shape4.B(197.244, 142.98802, 194.125, 137.07501, 194.125, 129.50502);
        shape4.B(194.125, 122.67702, 196.821, 116.93902, 202.215, 112.28702);
        shape4.B(207.608, 107.63702, 215.969, 105.31102, 227.299, 105.31102);
        shape4.B(238.084, 105.31102, 246.099, 107.06702, 251.344, 110.58002);
        shape4.B(256.58798, 114.09302, 260.199, 119.28802, 262.179, 126.16402);
        shape4.N(242.512, 129.80101);
        shape4.B(241.67, 126.73401, 240.075, 124.38401, 237.726, 122.75101);
        shape4.B(235.377, 121.118004, 232.023, 120.30201, 227.66899, 120.30201);
        shape4.B(222.17899, 120.30201, 218.245, 121.07001, 215.87, 122.60301);
        shape4.B(214.286, 123.69201, 213.495, 125.10201, 213.495, 126.833015);
        shape4.B(213.495, 128.31702, 214.187, 129.57901, 215.573, 130.61801);
        shape4.B(217.453, 132.00401, 223.94699, 133.95801, 235.053, 136.48102);
        shape4.B(246.15999, 139.00401, 253.915, 142.09702, 258.32, 145.75702);
        shape4.B(262.673, 149.46802, 264.85, 154.63802, 264.85, 161.26802);
        shape4.B(264.85, 168.49303, 261.831, 174.70102, 255.796, 179.89603);
        shape4.B(249.759, 185.09003, 240.828, 187.68802, 229.005, 187.68802);
        shape4.B(218.268, 187.68802, 209.77101, 185.51003, 203.513, 181.15802);
        shape4.B(197.254, 176.805, 193.161, 170.892, 191.231, 163.421);
        shape4.s();
        g2.B(shape4);
        // Pairs with the g2.D() read at the top, handing the saved value back once all four shapes
        // are drawn.
        g2.Y(savedAA);
    }

    // A side of -1 is derived from the other one, keeping the base aspect ratio.
    private void adjustSize() {
        // Worked case: width -1 and height 48 give ratio 293 / 293 = 1.0 and width 48. The width
        // branch runs first, so the height check sees the already derived width; with both sides
        // -1 the 1.0 ratio keeps both at -1.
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

    /**
     * Resizes this instance in place, unlike c, t and V, which return new instances; -1 sides are
     * resolved as in the constructor.
     */
    @Override
    public void T(int width, int height) {
        this.width = width;
        this.height = height;
        adjustSize();
    }

    @Override
    public void a(a0 g2, c.a.u.h1.i p) {
        // Passes null for obj and four values from p as xx, yy, w and h, so on this path the size
        // comes from p and not from the stored width and height.
        s(g2, null, p.j(), p.k(), p.i(), p.g());
    }

    @Override
    public c0 c(Object src) {
        // src is not read; the copy takes this instance's current, already resolved width and
        // height.
        return new CircleEmblemIcon(this.width, this.height);
    }

    @Override
    public CircleEmblemIcon V(int w, int h) {
        // The constructor has already run adjustSize on w and h; the return type is narrowed to
        // CircleEmblemIcon.
        CircleEmblemIcon ei = new CircleEmblemIcon(w, h);
        ei.adjustSize();
        return ei;
    }

    @Override
    protected void r(a0 g, Object obj, int xx, int yy) {
        // Draws at the stored size, so an earlier T call decides how large the emblem appears.
        s(g, obj, xx, yy, this.width, this.height);
    }

    @Override
    protected void s(a0 g2, Object obj, int xx, int yy, int w, int h) {
        // ox and oy are read once and used three times: negated for the first m0 call, added into
        // the D arguments, and passed unchanged to the closing m0, so the two m0 calls carry
        // opposite values.
        int ox = g2.N();
        int oy = g2.O();
        g2.m0(-ox, -oy);
        g2.M(this.savedTransform);
        this.transform.x(this.savedTransform);
        // Scale is target size over the 293 base: w = 58 gives 58 / 293 ≈ 0.198, and w = 293 gives
        // 1.0. w and h are scaled separately, so unequal values give unequal factors.
        float scalex = ((float) w) / ((float) getBaseWidth());
        float scaley = ((float) h) / ((float) getBaseHeight());
        // D and t come after transform.x, so the position and scale values go onto transform only
        // once savedTransform has been passed to it.
        this.transform.D(xx + ox, yy + oy);
        this.transform.t(scalex, scaley);
        g2.j0(this.transform);
        drawIcon(g2);
        // savedTransform goes back to g2 right after drawIcon and before the closing m0, mirroring
        // the setup order in reverse.
        g2.j0(this.savedTransform);
        g2.m0(ox, oy);
    }

    @Override
    public c0 t(int w, int h) {
        return new CircleEmblemIcon(w, h);
    }

    @Override
    public int x() {
        return this.height;
    }

    /**
     * Both base sides are 293, so the ratios in adjustSize are 1.0 and s divides w and h by the
     * same number.
     */
    public static int getBaseHeight() {
        return 293;
    }

    public static int getBaseWidth() {
        return 293;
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
