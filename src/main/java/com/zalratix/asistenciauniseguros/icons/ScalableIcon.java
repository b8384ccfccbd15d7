/*
 * Draws a fixed vector picture, defined in a 225 by 225 base coordinate box, at any requested size
 * and position. The icon stores a width and height; a -1 in either one is replaced from the other
 * through the base aspect ratio, both on construction and in T. Every drawing entry point ends in
 * s: a passes the bounds of a rectangle, and r passes a position with the stored size. s works out
 * a scale factor per axis as the target size divided by the base size, loads the offset and scale
 * into the transform objects the instance reuses, runs drawIcon, and then restores what it set, in
 * reverse order. c, V and t each return a new instance with transform objects of its own.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;

import java.util.LinkedList;

/**
 * Each instance owns two d1 objects that are created once in the constructor and reused by every
 * call to s, so drawing changes state held by the instance rather than allocating new objects per
 * draw.
 */
public class ScalableIcon extends c0 implements n0 {
    /**
     * Target size in pixels once adjustAspect has run; -1 can remain only when both dimensions
     * were given as -1.
     */
    private int width;
    private int height;
    /**
     * Passed to g.M at the start of s, then given to transform.x, and passed to g.j0 after
     * drawIcon returns, so this one object is involved throughout each draw.
     */
    private d1 savedTransform;
    /**
     * Given savedTransform through transform.x on every draw and then the offset and scale for
     * that draw; s is the only method that uses it.
     */
    private d1 transform;

    /**
     * Base size of the artwork: every coordinate in drawIcon lies between 0 and 225, and s divides
     * the target size by these values to get the scale factors.
     */
    public static int getBaseWidth() {
        return 225;
    }

    public static int getBaseHeight() {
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


    /**
     * The fields must be stored before adjustAspect is called, because it reads them; for example,
     * new ScalableIcon(-1, 64) ends with width 64, because the base ratio 225/225 is 1.0.
     */
    public ScalableIcon(int width, int height) {
        super(null);
        // Both d1 objects come from d1.l() here and are kept for the lifetime of the instance.
        this.savedTransform = d1.l();
        this.transform = d1.l();
        this.width = width;
        this.height = height;
        this.adjustAspect();
    }

    /**
     * G and x report the stored size, which adjustAspect has already resolved.
     */
    @Override
    public int G() {return width;}

    @Override
    public int x() {return height;}

    /**
     * Replaces both dimensions and resolves -1 again, so T(-1, 300) leaves a 300 by 300 icon; the
     * earlier width is not kept.
     */
    @Override
    public void T(int width, int height){
        this.width = width;
        this.height = height;
        this.adjustAspect();
    }

    // A dimension of -1 is derived from the other one, keeping the base aspect ratio.
    private void adjustAspect(){
        // Width is resolved first, so when only width is -1 it is computed from the given height;
        // with a 225 by 225 base the ratio is 1.0, so height 37 gives width round(37 * 1.0) = 37.
        if(this.width == -1) {
            float ar = ((float)getBaseWidth()) / getBaseHeight();
            this.width = Math.round(this.height * ar);
        }

        // This runs after the width branch; when both are -1, width becomes round(-1 * 1.0) = -1
        // and height then becomes round(-1 * 1.0) = -1, so neither is resolved.
        if(this.height == -1){
            float ar = ((float)getBaseHeight()) / getBaseWidth();
            this.height = Math.round(this.width * ar);
        }
    }

    /**
     * The context argument is ignored; the copy gets the current resolved size and fresh d1
     * objects of its own.
     */
    @Override
    public c0 c(Object context) {
        return new ScalableIcon(this.width, height);
    }

    /**
     * Builds a new instance at the requested size and leaves this one unchanged; the constructor
     * has already resolved any single -1 before adjustAspect is called again here.
     */
    @Override
    public ScalableIcon V(int width, int height) {
        ScalableIcon icon = new ScalableIcon(width, height);
        icon.adjustAspect();
        return icon;
    }

    /**
     * The rectangle's j, k, i and g values go to s as x, y, w and h, with a null context, so the
     * artwork is scaled to that rectangle rather than to the stored width and height.
     */
    @Override
    public void a(a0 g, c.a.u.h1.i boundingRect) {
        this.s(g, null, boundingRect.j(), boundingRect.k(), boundingRect.i(), boundingRect.g());
    }

    /**
     * Draws at x, y with the stored size as the target, so the scale is width/225 by height/225,
     * for example 1.0 by 1.0 for a 225 by 225 icon.
     */
    @Override
    protected void r(a0 g, Object context, int x, int y){
        this.s(g, context, x, y, this.width, height);
    }

    @Override
    protected void s(a0 g, Object context, int x, int y, int w, int h){
        // The two values read here are passed to g.m0 negated before drawing and passed again
        // unchanged afterwards; they are also added into the position handed to transform.D.
        int translationX = g.N();
        int translationY = g.O();

        g.m0(-translationX, -translationY);
        // These two calls run in this order on every draw, and the same savedTransform object goes
        // to g.j0 again once drawIcon returns.
        g.M(this.savedTransform);
        this.transform.x(this.savedTransform);

        // Each axis gets its own factor, so a target that is not square stretches the picture: w
        // 450 and h 112 give scaleX 2.0 and scaleY about 0.498. The float cast avoids integer
        // division, which would give 0 for any size below 225.
        float scaleX = w / (float)this.getBaseWidth();
        float scaleY = h / (float)this.getBaseHeight();

        // The offset is applied to transform before the scale, D and then t, and only then is
        // transform given to g.j0; for example, x 40 with translationX 10 passes 50 as the first
        // value.
        this.transform.D(x + translationX, y + translationY);
        this.transform.t(scaleX, scaleY);
        g.j0(this.transform);

        // drawIcon works only in base coordinates from 0 to 225; all sizing comes from the
        // transform prepared just above.
        drawIcon(g);

        // Restoration runs in the reverse order of setup: first g.j0 with savedTransform, then
        // g.m0 with the positive values read at entry, matching the negated call made before
        // drawing.
        g.j0(this.savedTransform);
        g.m0(translationX, translationY);
    }

    /**
     * Like V, returns a new instance at the requested size, with a single -1 resolved by the
     * constructor.
     */
    @Override
    public c0 t(int width, int height) {
        return new ScalableIcon(width, height);
    }

    // Draws the vector artwork in its base 225x225 coordinate space.
    private static void drawIcon(a0 g) {
        // The value read here is held while every path is drawn and is passed to g.Y as the final
        // step.
        int savedAlpha = g.D();
        g.a0(true);
        g.b0(true);
        LinkedList<Object> elementList = new LinkedList();
        // Each shape is a new c_2 path built from coordinate calls and then passed to g.B; one
        // path can hold several runs, each beginning with path.P and ending with path.s().
        c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
        // This first run spans the whole base box and meets each edge at the midpoint 112.5; its
        // other coordinates lie 62.132 from that midpoint, since 112.5 + 62.132 = 174.632.
        path.P(112.5, 0.0);
        path.B(174.632, 0.0, 225.0, 50.368, 225.0, 112.5);
        path.B(225.0, 174.632, 174.632, 225.0, 112.5, 225.0);
        path.B(50.367996, 225.0, 0.0, 174.632, 0.0, 112.5);
        path.B(0.0, 50.367996, 50.368, 0.0, 112.5, 0.0);
        path.s();
        // g.f0 gets a new value just before each of the first three g.B calls, so the first two
        // paths each have their own value.
        g.f0(11780059);
        g.B(path);

        // The second path lies inside the first: its extremes run from about 7.35 to 205.5 across
        // and from about 19.5 to 213.0 down.
        path = new c.a.u.h1.c_2();
        path.P(199.939, 144.243);
        path.B(203.355, 150.759, 205.29799, 158.168, 205.29799, 166.035);
        path.B(205.29799, 191.992, 184.25499, 213.035, 158.29799, 213.035);
        path.B(147.80998, 213.035, 138.12599, 209.597, 130.30699, 203.79001);
        path.B(124.54199, 204.90701, 118.58999, 205.50002, 112.49899, 205.50002);
        path.B(96.14299, 205.50002, 80.774994, 201.27101, 67.422, 193.85701);
        path.B(61.047997, 199.47801, 52.684, 202.895, 43.517, 202.895);
        path.B(23.542997, 202.895, 7.3499985, 186.703, 7.3499985, 166.728);
        path.B(7.3499985, 154.465, 13.458999, 143.636, 22.793, 137.096);
        path.B(20.648998, 129.26, 19.498999, 121.01499, 19.498999, 112.49899);
        path.B(19.498999, 61.136993, 61.137, 19.498993, 112.499, 19.498993);
        path.B(163.861, 19.498993, 205.499, 61.136993, 205.499, 112.49899);
        path.B(205.5, 123.648, 203.536, 134.338, 199.939, 144.243);
        path.s();
        g.f0(6191283);
        g.B(path);

        // The third path holds several separate runs, each ended by path.s(), and all of them are
        // drawn by the one g.B call below; they lie roughly between x 117.6 and 194.5 and between
        // y 138.1 and 185.6.
        path = new c.a.u.h1.c_2();
        path.P(192.031, 160.301);
        path.B(192.966, 162.20299, 193.31601, 163.441, 193.416, 165.23);
        path.N(194.301, 181.468);
        path.N(194.42499, 183.697);
        path.B(194.46199, 184.40201, 193.95198, 185.106, 193.12099, 185.149);
        path.N(185.902, 185.547);
        path.B(185.06999, 185.59, 184.49399, 185.069, 184.44899, 184.241);
        path.N(184.32799, 182.012);
        path.N(184.19899, 179.65999);
        path.N(145.71999, 181.76099);
        path.N(145.85098, 184.11499);
        path.N(145.97098, 182.84099);
        path.B(146.01097, 183.54698, 145.61998, 184.236, 144.78598, 184.27899);
        path.N(136.59998, 184.32799);
        path.B(135.76497, 184.37299, 135.36398, 184.01599, 135.15398, 183.21098);
        path.B(134.92497, 182.33498, 135.83897, 181.15498, 135.83897, 181.15498);
        path.N(134.95097, 168.42198);
        path.B(134.84897, 166.59898, 135.04198, 165.20299, 135.79398, 163.36798);
        path.N(143.78198, 144.00198);
        path.B(144.63199, 141.71999, 147.31299, 139.78198, 149.80598, 139.64699);
        path.N(175.34698, 138.25099);
        path.B(177.84499, 138.11499, 180.73999, 139.78299, 181.97398, 141.91699);
        path.N(192.031, 160.301);
        path.s();
        path.P(142.681, 162.179);
        path.N(184.873, 159.87401);
        path.N(178.058, 147.17201);
        path.B(176.666, 144.74802, 175.539, 144.24, 172.90399, 144.38501);
        path.N(152.913, 145.47401);
        path.B(152.508, 145.49802, 152.208, 145.514, 151.93999, 145.529);
        path.B(150.00798, 145.90001, 149.07498, 146.65901, 148.234, 148.80101);
        path.N(142.681, 162.179);
        path.s();
        path.P(149.036, 171.288);
        path.B(148.899, 168.793, 146.706, 166.96399, 144.211, 167.099);
        path.B(141.716, 167.236, 139.87599, 169.287, 140.013, 171.782);
        path.B(140.151, 174.278, 142.20801, 176.26, 144.704, 176.123);
        path.B(147.197, 175.985, 149.173, 173.804, 149.036, 171.288);
        path.s();
        path.P(188.73, 169.123);
        path.B(188.593, 166.627, 186.4, 164.794, 183.90599, 164.932);
        path.B(181.41399, 165.067, 179.573, 167.119, 179.70999, 169.61401);
        path.B(179.84799, 172.11201, 181.90599, 174.09201, 184.4, 173.95502);
        path.B(186.895, 173.835, 188.869, 171.635, 188.73, 169.123);
        path.s();
        path.P(130.765, 167.174);
        path.N(133.88899, 178.77899);
        path.N(127.899994, 168.27798);
        path.B(127.506996, 167.83398, 127.52699, 167.26198, 127.730995, 166.99898);
        path.B(127.800995, 166.90598, 127.95599, 166.89697, 128.17499, 166.77397);
        path.N(128.857, 166.43797);
        path.N(129.538, 166.10097);
        path.B(130.197, 165.859, 130.563, 166.289, 130.765, 167.174);
        path.s();
        path.P(133.03, 181.394);
        path.N(121.550995, 169.983);
        path.B(120.784996, 169.12401, 119.95, 168.901, 119.466995, 169.532);
        path.N(118.84, 170.346);
        path.B(118.70699, 170.52199, 118.077995, 171.336, 118.077995, 171.336);
        path.B(117.592995, 171.967, 117.92799, 172.649, 119.050995, 173.236);
        path.N(133.03, 181.394);
        path.s();
        path.P(131.582, 183.444);
        path.N(119.894, 180.345);
        path.B(119.301994, 180.162, 118.815994, 180.246, 118.615, 180.51201);
        path.B(118.543, 180.60501, 118.481995, 180.68301, 118.410995, 180.77602);
        path.B(118.340996, 180.86801, 118.435, 180.93802, 118.37299, 181.01701);
        path.N(118.218994, 181.76102);
        path.N(118.22399, 182.49501);
        path.B(118.12999, 183.16, 118.67399, 183.41, 119.55799, 183.37701);
        path.N(131.582, 183.444);
        path.s();
        // No later g.f0 call follows this one, so the fourth and fifth paths are also drawn after
        // this same value.
        g.f0(16777215);
        g.B(path);

        // The fourth path gathers the runs in the lower left, roughly from x 12.4 to 75.7 and from
        // y 153.3 to 181.7, all inside the second path's extent.
        path = new c.a.u.h1.c_2();
        path.P(15.854, 166.314);
        path.B(15.854, 167.787, 16.995, 168.98, 18.438, 169.08499);
        path.B(18.44, 168.71599, 18.486, 168.359, 18.567, 168.01599);
        path.B(19.060999, 165.879, 20.969, 164.28699, 23.255, 164.28699);
        path.B(25.543999, 164.28699, 27.452, 165.87999, 27.946999, 168.01599);
        path.B(28.026999, 168.36699, 28.074, 168.72899, 28.074, 169.105);
        path.N(37.295, 169.105);
        path.B(37.295, 168.72899, 37.343998, 168.36699, 37.426, 168.01599);
        path.B(37.856, 166.148, 39.372997, 164.69699, 41.278, 164.36299);
        path.B(41.551, 164.31699, 41.829, 164.286, 42.116, 164.286);
        path.B(42.266003, 164.286, 42.419003, 164.29599, 42.565002, 164.30899);
        path.B(44.649002, 164.50099, 46.344, 166.02199, 46.805, 168.01399);
        path.B(46.885002, 168.36699, 46.932, 168.72899, 46.932, 169.105);
        path.N(47.036, 169.105);
        path.B(47.933, 169.105, 48.723, 168.674, 49.232, 168.01399);
        path.N(49.247997, 168.01399);
        path.B(49.247997, 168.01399, 49.247997, 168.00699, 49.247997, 167.997);
        path.B(49.607, 167.527, 49.828, 166.948, 49.828, 166.312);
        path.B(49.828, 165.451, 49.43, 164.692, 48.814, 164.178);
        path.B(48.549, 162.918, 48.132, 161.78499, 47.468, 161.601);
        path.B(45.864998, 161.15599, 41.279, 159.03, 41.279, 159.03);
        path.N(41.279, 159.037);
        path.B(39.091, 154.064, 34.692, 153.27501, 29.615, 153.27501);
        path.B(23.097, 153.27501, 17.693, 154.574, 16.659, 164.35301);
        path.B(16.162, 164.859, 15.852, 165.55, 15.854, 166.314);
        path.s();
        path.P(23.255, 172.814);
        path.B(25.300999, 172.814, 26.967, 171.15, 26.967, 169.105);
        path.B(26.967, 168.724, 26.905998, 168.359, 26.800999, 168.01399);
        path.B(26.335999, 166.49998, 24.919998, 165.39499, 23.255, 165.39499);
        path.B(21.588, 165.39499, 20.176998, 166.50198, 19.710999, 168.01399);
        path.B(19.603998, 168.359, 19.545998, 168.724, 19.545998, 169.105);
        path.B(19.546, 171.151, 21.211, 172.814, 23.255, 172.814);
        path.s();
        path.P(23.255, 171.132);
        path.B(22.137, 171.132, 21.229, 170.226, 21.229, 169.106);
        path.B(21.229, 168.70601, 21.35, 168.33301, 21.553, 168.015);
        path.B(21.911999, 167.453, 22.539999, 167.078, 23.258, 167.078);
        path.B(23.977, 167.078, 24.601, 167.453, 24.96, 168.015);
        path.B(25.162998, 168.332, 25.282999, 168.702, 25.282999, 169.106);
        path.B(25.282, 170.226, 24.374, 171.132, 23.255, 171.132);
        path.s();
        path.P(45.824, 169.104);
        path.B(45.824, 168.724, 45.765003, 168.35901, 45.66, 168.014);
        path.B(45.244, 166.66801, 44.086, 165.65201, 42.662, 165.44);
        path.B(42.482, 165.412, 42.3, 165.395, 42.114998, 165.395);
        path.B(41.825996, 165.395, 41.547997, 165.432, 41.276997, 165.496);
        path.B(39.987995, 165.795, 38.952995, 166.76201, 38.569996, 168.017);
        path.B(38.462997, 168.361, 38.405994, 168.727, 38.405994, 169.106);
        path.B(38.405994, 171.15201, 40.070995, 172.815, 42.114994, 172.815);
        path.B(44.158993, 172.815, 45.824, 171.151, 45.824, 169.104);
        path.s();
        path.P(44.141, 169.105);
        path.B(44.141, 170.22299, 43.232998, 171.131, 42.115997, 171.131);
        path.B(40.996998, 171.131, 40.088997, 170.22499, 40.088997, 169.105);
        path.B(40.088997, 168.705, 40.207996, 168.332, 40.410995, 168.01399);
        path.B(40.619995, 167.687, 40.920994, 167.42499, 41.277996, 167.26099);
        path.B(41.535995, 167.14499, 41.812996, 167.07698, 42.115997, 167.07698);
        path.B(42.336, 167.07698, 42.541996, 167.11899, 42.740997, 167.18597);
        path.B(43.19, 167.33098, 43.568996, 167.62497, 43.816998, 168.01297);
        path.B(44.021, 168.332, 44.141, 168.705, 44.141, 169.105);
        path.s();
        path.P(17.045, 173.451);
        path.N(13.011, 173.451);
        path.B(12.649, 173.451, 12.351999, 173.744, 12.351999, 174.108);
        path.N(12.351999, 176.10901);
        path.B(12.351999, 176.473, 12.648999, 176.76701, 13.011, 176.76701);
        path.N(15.219, 176.76701);
        path.B(15.412, 175.448, 16.078, 174.283, 17.045, 173.451);
        path.s();
        path.P(68.479, 177.551);
        path.B(68.479, 179.814, 66.642, 181.655, 64.376, 181.655);
        path.B(62.111, 181.655, 60.277, 179.815, 60.277, 177.551);
        path.B(60.277, 175.28699, 62.111, 173.44899, 64.376, 173.44899);
        path.B(66.642, 173.451, 68.479, 175.287, 68.479, 177.551);
        path.s();
        path.P(66.427, 177.551);
        path.B(66.427, 176.418, 65.51, 175.502, 64.376, 175.502);
        path.B(63.244, 175.502, 62.326, 176.418, 62.326, 177.551);
        path.B(62.326, 178.68199, 63.246, 179.601, 64.376, 179.601);
        path.B(65.51, 179.602, 66.427, 178.684, 66.427, 177.551);
        path.s();
        path.P(75.73, 174.107);
        path.N(75.73, 176.107);
        path.B(75.73, 176.471, 75.43301, 176.765, 75.07101, 176.765);
        path.N(69.73201, 176.765);
        path.B(69.35101, 174.149, 67.09901, 172.131, 64.378006, 172.131);
        path.B(61.656006, 172.131, 59.403008, 174.149, 59.021008, 176.765);
        path.N(34.525, 176.765);
        path.B(34.333, 175.446, 33.667, 174.283, 32.7, 173.449);
        path.N(56.638, 173.449);
        path.N(56.638, 154.597);
        path.B(56.638, 153.868, 57.229, 153.276, 57.957, 153.276);
        path.N(64.181, 153.276);
        path.B(65.933, 153.276, 67.571, 154.147, 68.55, 155.6);
        path.N(72.560005, 161.541);
        path.B(73.15, 162.414, 73.461006, 163.439, 73.461006, 164.491);
        path.N(73.461006, 173.45);
        path.N(75.06701, 173.45);
        path.B(75.434, 173.451, 75.73, 173.744, 75.73, 174.107);
        path.s();
        path.P(69.043, 161.693);
        path.N(65.834, 157.137);
        path.B(65.712, 156.959, 65.51, 156.85599, 65.295, 156.85599);
        path.N(60.290997, 156.85599);
        path.B(59.927998, 156.85599, 59.632996, 157.15099, 59.632996, 157.51698);
        path.N(59.632996, 162.07498);
        path.B(59.632996, 162.43799, 59.924995, 162.73299, 60.290997, 162.73299);
        path.N(68.504, 162.73299);
        path.B(69.038, 162.731, 69.35, 162.131, 69.043, 161.693);
        path.s();
        path.P(19.857, 173.646);
        path.B(17.646, 173.646, 15.853001, 175.439, 15.853001, 177.651);
        path.B(15.853001, 179.863, 17.646, 181.655, 19.857, 181.655);
        path.B(22.07, 181.655, 23.862, 179.86299, 23.862, 177.651);
        path.B(23.862, 175.43901, 22.07, 173.646, 19.857, 173.646);
        path.s();
        path.P(19.857, 180.167);
        path.B(18.468, 180.167, 17.339, 179.04001, 17.339, 177.65001);
        path.B(17.339, 176.25801, 18.468, 175.132, 19.857, 175.132);
        path.B(21.248001, 175.132, 22.373001, 176.25801, 22.373001, 177.65001);
        path.B(22.373, 179.04, 21.248, 180.167, 19.857, 180.167);
        path.s();
        path.P(29.816, 173.646);
        path.B(27.605, 173.646, 25.812, 175.439, 25.812, 177.651);
        path.B(25.812, 179.863, 27.605, 181.655, 29.816, 181.655);
        path.B(32.029, 181.655, 33.821, 179.86299, 33.821, 177.651);
        path.B(33.821, 175.43901, 32.029, 173.646, 29.816, 173.646);
        path.s();
        path.P(29.816, 180.167);
        path.B(28.427, 180.167, 27.298, 179.04001, 27.298, 177.65001);
        path.B(27.298, 176.25801, 28.427, 175.132, 29.816, 175.132);
        path.B(31.207, 175.132, 32.332, 176.25801, 32.332, 177.65001);
        path.B(32.332, 179.04, 31.207, 180.167, 29.816, 180.167);
        path.s();
        // This g.B call has no new g.f0 before it, so it follows the value set for the third path.
        g.B(path);

        // The fifth path holds runs in the upper middle, roughly from x 51.5 to 146.3 and from y
        // 48.97 to 108.4; like the fourth, it has no g.f0 call of its own.
        path = new c.a.u.h1.c_2();
        path.P(109.158, 56.976);
        path.N(101.385994, 67.162);
        path.N(106.36099, 55.276);
        path.B(106.48499, 54.657, 106.980995, 54.3, 107.33699, 54.3);
        path.B(107.45999, 54.3, 107.56799, 54.425, 107.81699, 54.534);
        path.N(108.54399, 54.889);
        path.N(109.26999, 55.244);
        path.B(109.903, 55.648, 109.776, 56.234, 109.158, 56.976);
        path.s();
        path.P(98.618, 68.137);
        path.N(100.796, 51.025);
        path.B(101.033, 49.819, 100.675995, 48.968002, 99.824, 48.968002);
        path.N(98.725, 48.968002);
        path.B(98.496, 48.968002, 97.396996, 48.968002, 97.396996, 48.968002);
        path.B(96.548, 48.968002, 96.189995, 49.694004, 96.423996, 51.025);
        path.N(98.618, 68.137);
        path.s();
        path.P(101.648, 86.687);
        path.B(102.374, 88.389, 102.62, 89.48399, 102.62, 91.047);
        path.N(102.62, 105.237);
        path.N(102.62, 107.185);
        path.B(102.62, 107.804, 102.14, 108.391, 101.417, 108.391);
        path.N(95.11, 108.391);
        path.B(94.383, 108.391, 93.903, 107.914, 93.903, 107.185);
        path.N(93.903, 105.237);
        path.N(93.903, 103.18);
        path.N(60.282, 103.18);
        path.N(60.282, 105.237);
        path.N(60.282, 107.185);
        path.B(60.282, 107.804, 59.802002, 108.391, 59.076, 108.391);
        path.N(52.739, 108.391);
        path.B(52.010998, 108.391, 51.532997, 107.914, 51.532997, 107.185);
        path.N(51.532997, 105.237);
        path.N(51.532997, 91.047);
        path.B(51.532997, 89.45599, 51.767, 88.25, 52.509, 86.687);
        path.N(60.392, 70.19199);
        path.B(61.239998, 68.243996, 63.669, 66.68299, 65.847, 66.68299);
        path.N(88.17, 66.68299);
        path.B(90.348, 66.68299, 92.792, 68.274994, 93.767, 70.19199);
        path.N(101.648, 86.687);
        path.s();
        path.P(58.563, 85.977);
        path.N(95.433, 85.977);
        path.N(90.097, 74.584);
        path.B(89.001, 72.404, 88.042, 71.909996, 85.741, 71.909996);
        path.N(68.273, 71.909996);
        path.B(67.91901, 71.909996, 67.654, 71.909996, 67.422005, 71.909996);
        path.B(65.72201, 72.143, 64.872, 72.758995, 64.038, 74.584);
        path.N(58.563, 85.977);
        path.s();
        path.P(63.668, 94.215);
        path.B(63.668, 92.034996, 61.841, 90.337, 59.662, 90.337);
        path.B(57.48, 90.337, 55.781998, 92.036995, 55.781998, 94.215);
        path.B(55.781998, 96.395, 57.483997, 98.21999, 59.662, 98.21999);
        path.B(61.839, 98.22, 63.668, 96.411, 63.668, 94.215);
        path.s();
        path.P(98.355, 94.215);
        path.B(98.355, 92.034996, 96.531006, 90.337, 94.351006, 90.337);
        path.B(92.171005, 90.337, 90.47201, 92.036995, 90.47201, 94.215);
        path.B(90.47201, 96.395, 92.171005, 98.21999, 94.351006, 98.21999);
        path.B(96.529, 98.236, 98.355, 96.411, 98.355, 94.215);
        path.s();
        path.P(95.945, 68.245);
        path.N(90.965, 56.359);
        path.B(90.73399, 55.74, 90.347, 55.383, 89.992, 55.383);
        path.B(89.867, 55.383, 89.759995, 55.383, 89.63699, 55.383);
        path.B(89.51299, 55.383, 89.51299, 55.509, 89.40599, 55.509);
        path.N(88.676994, 55.863);
        path.N(88.062, 56.343);
        path.B(87.44299, 56.697998, 87.58199, 57.316998, 88.185, 58.043);
        path.N(95.945, 68.245);
        path.s();
        // This run and the two after it lie to the right of the earlier runs in the fifth path,
        // from about x 98.3 to 146.3, and are drawn by the same final g.B call.
        path.P(145.781, 91.543);
        path.N(142.134, 105.253);
        path.N(141.653, 107.076);
        path.B(141.529, 107.69399, 140.804, 108.049995, 140.202, 107.923996);
        path.N(134.13899, 106.33299);
        path.B(133.525, 106.20799, 133.16699, 105.48399, 133.29099, 104.88099);
        path.N(133.76999, 103.05599);
        path.N(134.38998, 101.107994);
        path.N(104.41399, 93.09899);
        path.N(104.41399, 90.79799);
        path.B(104.41399, 89.82199, 104.290985, 88.74099, 104.05999, 87.76699);
        path.B(105.65199, 87.64199, 107.09199, 86.56199, 107.56799, 84.843994);
        path.B(108.187, 82.787994, 106.840996, 80.60899, 104.770996, 79.98999);
        path.B(103.445, 79.75799, 102.1, 80.11199, 101.121994, 80.96399);
        path.N(98.326996, 75.137985);
        path.B(98.449, 75.012985, 98.559, 74.78298, 98.682, 74.65698);
        path.N(110.567, 60.822983);
        path.B(111.669, 59.493984, 113.491005, 58.767982, 115.188, 58.642982);
        path.B(115.80701, 58.642982, 116.288, 58.642982, 116.78001, 58.767982);
        path.N(138.022, 64.22498);
        path.B(140.202, 64.84198, 142.149, 67.01998, 142.503, 69.07898);
        path.N(145.889, 87.04098);
        path.B(146.274, 88.866, 146.168, 90.104, 145.781, 91.543);
        path.s();
        path.P(140.573, 85.251);
        path.N(138.269, 72.885);
        path.B(137.788, 70.469, 136.94, 69.731, 134.759, 69.113);
        path.N(117.893005, 64.491);
        path.B(117.04301, 64.256996, 116.441, 64.256996, 115.838005, 64.256996);
        path.B(114.86201, 64.381996, 114.01301, 64.98499, 113.04001, 66.08199);
        path.N(104.78901, 75.65099);
        path.N(140.573, 85.251);
        path.s();
        path.P(138.27, 89.131);
        path.B(138.03401, 89.007996, 137.789, 89.007996, 137.543, 89.007996);
        path.B(137.29199, 89.007996, 137.062, 89.007996, 136.816, 89.007996);
        path.B(135.224, 89.131, 133.892, 90.211, 133.54, 91.92799);
        path.B(132.92, 93.982994, 134.157, 96.16499, 136.213, 96.782);
        path.B(138.27, 97.398994, 140.449, 96.057, 141.065, 93.982994);
        path.B(141.652, 91.896, 140.34, 89.716, 138.27, 89.131);
        path.s();
        g.B(path);
        // Last step: the value read from g.D() on entry goes back to g.Y, after the final path has
        // been drawn.
        g.Y(savedAlpha);
    }
}
