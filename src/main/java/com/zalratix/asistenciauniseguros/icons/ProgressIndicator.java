/*
 * Draws a fixed vector design, laid out in an 809 by 251 coordinate space, at a configurable pixel
 * size. The constructor and T store a width and height, and computeMissingSize fills in a
 * dimension given as -1 from the other one using the design's aspect ratio. Drawing enters through
 * r, a or s. s reads two offsets from the graphics object and builds a matrix from the target
 * position and the width/809 and height/251 scale factors. It then installs that matrix, runs
 * drawIcon, reinstalls savedMatrix and reverses its first offset call. c, t and V each return a
 * new instance rather than changing this one.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;
import c.a.u.w0;

import java.util.LinkedList;

public class ProgressIndicator extends c0 implements n0 {
    
    /**
     * Target width in pixels. A value of -1 passed in from the constructor or T is replaced by
     * computeMissingSize, so s reads a derived value rather than -1 when one side was given.
     */
    private int width;
    /**
     * Target height in pixels, with the same -1 rule as width. It is resolved after width, so it
     * may be derived from a width that was itself just derived.
     */
    private int height;
    /**
     * Both matrices are per-instance state rewritten on every call of s: savedMatrix is passed to
     * g.M first and reinstalled after drawing, while matrix is rebuilt from savedMatrix with the
     * position and scale of that call.
     */
    private d1 savedMatrix = d1.l();
    private d1 matrix = d1.l();
    
    /**
     * Either dimension may be -1 to keep the 809:251 proportions. For example, new
     * ProgressIndicator(-1, 100) ends with width 322, as traced in computeMissingSize.
     */
    public ProgressIndicator(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
        
        // Runs after both fields are assigned, because each derivation reads the other field.
        computeMissingSize();
    }

    /**
     * Width of the design space all path coordinates in drawIcon are written in; the largest x
     * used there is about 808.04. s divides the target width by this to get the horizontal scale.
     */
    public static int getDesignWidth() {
        return 809;
    }
    
    /**
     * Height of the design space; path y coordinates in drawIcon stay between about 68.4 and
     * 199.65. s divides the target height by this to get the vertical scale.
     */
    public static int getDesignHeight() {
        return 251;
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
     * Returns the width of this resource, in pixels
     *
     * @return the resource width in pixels
     */
    @Override
    public int G() {
        return width;
    }
    
    /**
     * Returns the height of this resource, in pixels
     *
     * @return the resource height in pixels
     */
    @Override
    public int x() {
        return height;
    }
    
    /**
     * Same sizing rule as the constructor: passing -1 for one side derives it from the other, so
     * T(-1, 251) sets width to 809. The fields change in place, so later draws through r use the
     * new size.
     */
    @Override
    public void T(int w, int h) {
        this.width = w;
        this.height = h;
        
        computeMissingSize();
    }
    
    /**
     * Draws the shapes in the design coordinate space (809 x 251)
     */
    private static void drawIcon(a0 g) {
        // The value from g.D() is kept so the g.Y(oldAA) call at the end of drawIcon can hand it
        // back after the two calls below.
        int oldAA =g.D();
        g.a0(true);
        g.b0(true);
        
        new LinkedList<>();
        
        {
            
            // The first three blocks describe closed outlines around the point (647.92, 134.02).
            // The first two use identical points, spanning x 582.295 to 713.544 and y 68.402 to
            // 199.648, about 65.6 units from the centre. The first is passed to g.B after
            // f0(16777215).
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(713.544, 134.023);
            path.B(713.544, 170.265, 684.163, 199.648, 647.92, 199.648);
            path.B(611.678, 199.648, 582.295, 170.26399, 582.295, 134.023);
            path.B(582.295, 97.782, 611.678, 68.40199, 647.92, 68.40199);
            path.B(684.164, 68.402, 713.544, 97.782, 713.544, 134.023);
            g.f0(16777215);
            g.B(path);
            
        }
        
        {
            
            // Same outline as the block above. This one is closed with s() and passed to g.s
            // together with a w0 built from 1, 0, 0, 10, instead of to g.B.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(713.544, 134.023);
            path.B(713.544, 170.265, 684.163, 199.648, 647.92, 199.648);
            path.B(611.678, 199.648, 582.295, 170.26399, 582.295, 134.023);
            path.B(582.295, 97.782, 611.678, 68.40199, 647.92, 68.40199);
            path.B(684.164, 68.402, 713.544, 97.782, 713.544, 134.023);
            path.s();
            g.f0(13247785);
            g.s(path, new w0(1, 0, 0, 10));
            
        }
        
        {
            
            // A slightly smaller outline, about 59.4 units from the centre (707.292 - 647.923),
            // drawn after the two larger ones. Each block is its own scope, which is what lets
            // every block redeclare path.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(707.292, 134.023);
            path.B(707.292, 166.815, 680.712, 193.39499, 647.923, 193.39499);
            path.B(615.13196, 193.39499, 588.55, 166.81499, 588.55, 134.02298);
            path.B(588.55, 101.234985, 615.13196, 74.65198, 647.923, 74.65198);
            path.B(680.711, 74.652, 707.292, 101.235, 707.292, 134.023);
            g.f0(15540772);
            g.B(path);
            
        }
        
        // shared outline stroke for the letter shapes
        w0 stroke;
        
        {
            
            // The fourth through eighth blocks each call f0(0) and g.B, then f0(15540772) and g.s
            // with the same path. The shared stroke is created only here, so Java's
            // definite-assignment rule requires this block to stay ahead of the four blocks that
            // reuse it.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(1.5, 75.933);
            path.N(76.506, 75.933);
            path.N(76.506, 79.032);
            path.N(4.908, 79.032);
            path.N(4.908, 129.4);
            path.N(69.842, 129.4);
            path.N(69.842, 132.498);
            path.N(4.908, 132.498);
            path.N(4.908, 184.412);
            path.N(1.5, 184.412);
            path.s();
            g.f0(0);
            g.B(path);
            g.f0(15540772);
            stroke = new w0(4, 0, 0, 10);
            g.s(path, stroke);
            
        }
        
        {
            
            // Two subpaths: an outer one from about x 78.7 to 186.5 and an inner one from about
            // 82.1 to 183.1, both centred near x 132.6. Neither is closed with s(), unlike the
            // blocks before and after.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(78.679, 130.328);
            path.N(78.679, 130.018);
            path.B(78.679, 100.41701, 99.756, 74.074005, 132.61, 74.074005);
            path.B(165.462, 74.074005, 186.539, 100.41701, 186.539, 130.018);
            path.N(186.539, 130.328);
            path.B(186.539, 159.927, 165.462, 186.272, 132.61, 186.272);
            path.B(99.756, 186.272, 78.679, 159.927, 78.679, 130.328);
            path.P(183.129, 130.483);
            path.N(183.129, 130.171);
            path.B(183.129, 102.43201, 162.674, 77.174, 132.453, 77.174);
            path.B(102.082, 77.174, 82.087006, 101.969, 82.087006, 129.863);
            path.N(82.087006, 130.171);
            path.B(82.087006, 157.912, 102.54401, 183.171, 132.76501, 183.171);
            path.B(163.139, 183.171, 183.129, 158.377, 183.129, 130.483);
            g.f0(0);
            g.B(path);
            g.f0(15540772);
            g.s(path, stroke);
            
        }
        
        {
            
            // Two subpaths, each closed with s(). The first runs from x 202.354 to 286.191 along
            // the outer edge; the second, starting at (244.97, 134.047), traces an inner region
            // bounded by x 205.764.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(202.354, 75.936);
            path.N(246.676, 75.936);
            path.B(260.779, 75.936, 271.161, 79.499, 277.822, 86.162994);
            path.B(282.783, 91.121994, 285.57098, 97.940994, 285.57098, 106.308);
            path.N(285.57098, 106.617);
            path.B(285.57098, 124.904, 271.00598, 135.75099, 250.08398, 136.991);
            path.N(286.19098, 184.411);
            path.N(282.00797, 184.411);
            path.N(246.05296, 137.147);
            path.N(205.76396, 137.147);
            path.N(205.76396, 184.41101);
            path.N(202.35396, 184.41101);
            path.N(202.35396, 75.936);
            path.s();
            path.P(244.97, 134.047);
            path.B(270.075, 134.047, 282.163, 122.115, 282.163, 106.774994);
            path.N(282.163, 106.46199);
            path.B(282.163, 89.26099, 268.833, 79.03299, 246.36299, 79.03299);
            path.N(205.76399, 79.03299);
            path.N(205.76399, 134.047);
            path.N(244.97, 134.047);
            path.s();
            g.f0(0);
            g.B(path);
            g.f0(15540772);
            g.s(path, stroke);
            
        }
        
        {
            
            // A single open subpath of lines and curves spanning x 295.808 to 390.961 and y 74.07
            // to 186.27, passed to both g.B and g.s like its neighbours.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(295.808, 130.483);
            path.N(295.808, 130.171);
            path.B(295.808, 99.644005, 318.12302, 74.074005, 349.11902, 74.074005);
            path.B(369.571, 74.074005, 380.26602, 81.66801, 390.338, 91.27701);
            path.N(388.015, 93.600006);
            path.B(379.33603, 85.231, 368.333, 77.174, 348.962, 77.174);
            path.B(320.138, 77.174, 299.219, 101.66, 299.219, 130.018);
            path.N(299.219, 130.328);
            path.B(299.219, 158.99701, 320.448, 183.171, 348.962, 183.171);
            path.B(366.628, 183.171, 379.801, 174.80501, 388.478, 165.505);
            path.N(390.961, 167.82901);
            path.B(381.506, 177.74901, 367.869, 186.272, 348.807, 186.272);
            path.B(318.277, 186.272, 295.808, 161.165, 295.808, 130.483);
            g.f0(0);
            g.B(path);
            g.f0(15540772);
            g.s(path, stroke);
            
        }
        
        {
            
            // Closed polyline of straight segments spanning x 401.504 to 478.058. The horizontal
            // bars are about 3.1 units thick (79.032 - 75.933), matching the bars in the fourth
            // block.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(401.504, 75.933);
            path.N(477.286, 75.933);
            path.N(477.286, 79.032);
            path.N(404.916, 79.032);
            path.N(404.916, 128.315);
            path.N(470.622, 128.315);
            path.N(470.622, 131.412);
            path.N(404.916, 131.412);
            path.N(404.916, 181.313);
            path.N(478.058, 181.313);
            path.N(478.058, 184.412);
            path.N(401.504, 184.412);
            path.s();
            g.f0(0);
            g.B(path);
            g.f0(15540772);
            g.s(path, stroke);
            
        }
        
        {
            
            // Calls f0(2301728) and then only g.B, with no stroke. The value set here is not reset
            // before the next block, which calls g.B without its own f0 call.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(533.232, 186.334);
            path.B(523.195, 186.334, 513.666, 184.773, 504.643, 181.661);
            path.B(495.62302, 178.54799, 487.642, 173.873, 480.703, 167.64099);
            path.N(498.002, 146.937);
            path.B(509.211, 155.905, 521.326, 160.39, 534.356, 160.39);
            path.B(538.518, 160.39, 541.69104, 159.725, 543.88, 158.393);
            path.B(546.06903, 157.06201, 547.166, 155.166, 547.166, 152.716);
            path.N(547.166, 152.396);
            path.B(547.166, 151.22699, 546.896, 150.18599, 546.365, 149.27899);
            path.B(545.82697, 148.37599, 544.844, 147.49399, 543.403, 146.642);
            path.B(541.95905, 145.791, 540.04004, 144.967, 537.636, 144.163);
            path.B(535.233, 143.36299, 532.109, 142.538, 528.266, 141.685);
            path.B(522.28796, 140.301, 516.73596, 138.78099, 511.61, 137.13);
            path.B(506.487, 135.47801, 502.029, 133.34601, 498.24, 130.733);
            path.B(494.449, 128.12401, 491.45898, 124.873, 489.27, 120.98);
            path.B(487.082, 117.094, 485.98798, 112.269005, 485.98798, 106.51401);
            path.N(485.98798, 106.19401);
            path.B(485.98798, 100.97301, 486.97397, 96.17601, 488.95297, 91.80801);
            path.B(490.92596, 87.438, 493.80698, 83.65401, 497.59897, 80.45701);
            path.B(501.38696, 77.26001, 505.95197, 74.78401, 511.29398, 73.02201);
            path.B(516.62897, 71.266014, 522.66095, 70.38501, 529.38696, 70.38501);
            path.B(538.998, 70.38501, 547.56494, 71.64801, 555.09094, 74.17601);
            path.B(562.61896, 76.69901, 569.42395, 80.43401, 575.50793, 85.37101);
            path.N(559.9769, 107.378006);
            path.B(554.85095, 103.75101, 549.5919, 101.00101, 544.2019, 99.131004);
            path.B(538.8109, 97.26601, 533.6059, 96.329, 528.5889, 96.329);
            path.B(524.8499, 96.329, 522.04694, 97.024, 520.18195, 98.41);
            path.B(518.3129, 99.796005, 517.37695, 101.499, 517.37695, 103.523);
            path.N(517.37695, 103.843);
            path.B(517.37695, 105.123, 517.67096, 106.241005, 518.25793, 107.199005);
            path.B(518.84595, 108.16, 519.86096, 109.039, 521.2999, 109.840004);
            path.B(522.7439, 110.63901, 524.71796, 111.439, 527.2269, 112.235);
            path.B(529.7329, 113.037, 532.9119, 113.863, 536.7559, 114.714005);
            path.B(543.16095, 116.100006, 548.9489, 117.72301, 554.13293, 119.588005);
            path.B(559.3109, 121.455, 563.7149, 123.72, 567.34393, 126.384);
            path.B(570.97296, 129.049, 573.74896, 132.272, 575.6729, 136.056);
            path.B(577.5949, 139.838, 578.5529, 144.343, 578.5529, 149.562);
            path.N(578.5529, 149.884);
            path.B(578.5529, 155.639, 577.45795, 160.755, 575.2719, 165.229);
            path.B(573.08093, 169.70801, 570.0099, 173.519, 566.0609, 176.659);
            path.B(562.1109, 179.808, 557.3589, 182.206, 551.8109, 183.854);
            path.B(546.256, 185.508, 540.063, 186.334, 533.232, 186.334);
            g.f0(2301728);
            g.B(path);
            
        }
        
        {
            
            // Same shape as the previous block moved right by 229.487 (762.719 - 533.232). Its
            // rightmost point, 808.039, is the largest x in the design, just inside the width of
            // 809.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(762.719, 186.334);
            path.B(752.682, 186.334, 743.157, 184.773, 734.135, 181.661);
            path.B(725.109, 178.54799, 717.131, 173.873, 710.19104, 167.64099);
            path.N(727.48804, 146.937);
            path.B(738.697, 155.905, 750.81506, 160.39, 763.84204, 160.39);
            path.B(768.004, 160.39, 771.18207, 159.725, 773.369, 158.393);
            path.B(775.556, 157.06201, 776.65204, 155.166, 776.65204, 152.716);
            path.N(776.65204, 152.396);
            path.B(776.65204, 151.22699, 776.38403, 150.18599, 775.851, 149.27899);
            path.B(775.313, 148.37599, 774.33, 147.49399, 772.88904, 146.642);
            path.B(771.44806, 145.791, 769.52606, 144.967, 767.122, 144.163);
            path.B(764.722, 143.36299, 761.60004, 142.538, 757.755, 141.685);
            path.B(751.775, 140.301, 746.227, 138.78099, 741.101, 137.13);
            path.B(735.973, 135.47801, 731.515, 133.34601, 727.726, 130.733);
            path.B(723.938, 128.12401, 720.946, 124.873, 718.76, 120.98);
            path.B(716.572, 117.094, 715.474, 112.269005, 715.474, 106.51401);
            path.N(715.474, 106.19401);
            path.B(715.474, 100.97301, 716.461, 96.17601, 718.439, 91.80801);
            path.B(720.41205, 87.438, 723.296, 83.65401, 727.085, 80.45701);
            path.B(730.874, 77.26001, 735.439, 74.78401, 740.776, 73.02201);
            path.B(746.115, 71.266014, 752.147, 70.38501, 758.878, 70.38501);
            path.B(768.484, 70.38501, 777.05096, 71.64801, 784.579, 74.17601);
            path.B(792.105, 76.69901, 798.912, 80.43401, 804.99896, 85.37101);
            path.N(789.46295, 107.378006);
            path.B(784.33997, 103.75101, 779.07996, 101.00101, 773.6879, 99.131004);
            path.B(768.29694, 97.26601, 763.0919, 96.329, 758.07495, 96.329);
            path.B(754.33795, 96.329, 751.53296, 97.024, 749.66797, 98.41);
            path.B(747.80096, 99.796005, 746.86597, 101.499, 746.86597, 103.523);
            path.N(746.86597, 103.843);
            path.B(746.86597, 105.123, 747.16, 106.241005, 747.74396, 107.199005);
            path.B(748.332, 108.16, 749.34796, 109.039, 750.78894, 109.840004);
            path.B(752.23096, 110.63901, 754.2039, 111.439, 756.71497, 112.235);
            path.B(759.22394, 113.037, 762.39996, 113.863, 766.245, 114.714005);
            path.B(772.647, 116.100006, 778.44, 117.72301, 783.617, 119.588005);
            path.B(788.797, 121.455, 793.201, 123.72, 796.83203, 126.384);
            path.B(800.45905, 129.049, 803.23505, 132.272, 805.15906, 136.056);
            path.B(807.08105, 139.838, 808.03906, 144.343, 808.03906, 149.562);
            path.N(808.03906, 149.884);
            path.B(808.03906, 155.639, 806.9441, 160.755, 804.75806, 165.229);
            path.B(802.57104, 169.70801, 799.49805, 173.519, 795.55206, 176.659);
            path.B(791.59906, 179.808, 786.84705, 182.206, 781.29706, 183.854);
            path.B(775.745, 185.508, 769.552, 186.334, 762.719, 186.334);
            // No f0 call precedes this g.B, so this block depends on the ninth block running just
            // before it. Reordering these two blocks changes which f0 value applies here.
            g.B(path);
            
        }
        
        {
            
            // The last four blocks sit inside the three outlines near (650.21, 134.26). Here an
            // outer subpath of radius about 7.34 is paired with an inner one of about 6.51.
            // f0(16777215) is set once here and reused by the three blocks after it.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(650.21, 141.603);
            path.B(646.16003, 141.603, 642.867, 138.31, 642.867, 134.263);
            path.B(642.867, 130.213, 646.16003, 126.922, 650.21, 126.922);
            path.B(654.257, 126.922, 657.55005, 130.213, 657.55005, 134.263);
            path.B(657.55, 138.31, 654.257, 141.603, 650.21, 141.603);
            path.P(650.21, 127.752);
            path.B(646.62103, 127.752, 643.70105, 130.672, 643.70105, 134.262);
            path.B(643.70105, 137.851, 646.62103, 140.771, 650.21, 140.771);
            path.B(653.799, 140.771, 656.719, 137.851, 656.719, 134.262);
            path.B(656.719, 130.672, 653.799, 127.752, 650.21, 127.752);
            g.f0(16777215);
            g.B(path);
            
        }
        
        {
            
            // A ring of the same form, larger: outer radius about 11.21 (661.417 - 650.21) and
            // inner about 10.37. It relies on the f0 value set in the previous block.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(650.21, 145.471);
            path.B(644.02704, 145.471, 639.00104, 140.44199, 639.00104, 134.263);
            path.B(639.00104, 128.081, 644.02704, 123.054, 650.21, 123.054);
            path.B(656.39, 123.054, 661.417, 128.081, 661.417, 134.263);
            path.B(661.417, 140.441, 656.39, 145.471, 650.21, 145.471);
            path.P(650.21, 123.886);
            path.B(644.487, 123.886, 639.83203, 128.541, 639.83203, 134.263);
            path.B(639.83203, 139.983, 644.48706, 144.637, 650.21, 144.637);
            path.B(655.93, 144.637, 660.583, 139.984, 660.583, 134.263);
            path.B(660.583, 128.542, 655.93, 123.886, 650.21, 123.886);
            g.B(path);
            
        }
        
        {
            
            // A single closed outline of radius about 5.3 around (650.208, 134.262), smaller than
            // both rings above.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(655.503, 134.262);
            path.B(655.503, 137.187, 653.133, 139.55699, 650.208, 139.55699);
            path.B(647.286, 139.55699, 644.914, 137.187, 644.914, 134.262);
            path.B(644.914, 131.338, 647.286, 128.965, 650.208, 128.965);
            path.B(653.133, 128.965, 655.503, 131.338, 655.503, 134.262);
            g.B(path);
            
        }
        
        {
            
            // The most complex path: one closed outer outline spanning x 627.594 to 668.841 and y
            // 92.527 to 163.536, followed by several open subpaths. Each new P call starts a fresh
            // subpath, and the whole set is passed to g.B once.
            c.a.u.h1.c_2 path = new c.a.u.h1.c_2();
            path.P(630.933, 154.66);
            path.N(630.933, 100.132);
            path.N(665.5, 100.132);
            path.N(665.5, 142.237);
            path.N(668.841, 142.237);
            path.N(668.841, 97.323);
            path.B(668.841, 94.687, 666.68, 92.527, 664.043, 92.527);
            path.N(632.388, 92.527);
            path.B(629.752, 92.527, 627.594, 94.687004, 627.594, 97.323);
            path.N(627.594, 158.741);
            path.B(627.594, 161.373, 629.752, 163.536, 632.388, 163.536);
            path.N(640.976, 163.536);
            path.N(636.249, 154.65999);
            path.N(630.933, 154.65999);
            path.s();
            path.P(643.15, 95.982);
            path.N(653.286, 95.982);
            path.B(653.599, 95.982, 653.864, 96.249, 653.864, 96.571);
            path.B(653.864, 96.882996, 653.598, 97.149, 653.286, 97.149);
            path.N(643.15, 97.149);
            path.B(642.836, 97.149, 642.57, 96.883, 642.57, 96.571);
            path.B(642.57, 96.25, 642.835, 95.982, 643.15, 95.982);
            path.P(648.268, 144.676);
            path.N(648.268, 159.444);
            path.B(645.715, 156.715, 644.165, 153.691, 642.513, 153.308);
            path.B(640.373, 152.813, 638.572, 154.45, 640.051, 157.306);
            path.B(641.531, 160.148, 648.604, 172.518, 648.61505, 172.53);
            path.B(649.55304, 174.791, 652.56604, 178.134, 659.7001, 178.122);
            path.B(671.1181, 178.135, 671.1181, 167.929, 671.1181, 167.929);
            path.N(671.1181, 153.216);
            path.B(671.1181, 153.216, 671.1301, 153.20401, 671.1301, 153.194);
            path.N(671.1301, 148.722);
            path.N(671.1301, 148.131);
            path.B(671.1301, 146.812, 670.0571, 145.73799, 668.7251, 145.73799);
            path.N(668.47107, 145.73799);
            path.B(667.1421, 145.73799, 666.07904, 146.81099, 666.07904, 148.131);
            path.N(666.07904, 150.834);
            path.N(665.15106, 150.834);
            path.N(665.15106, 148.131);
            path.B(665.15106, 146.812, 664.07806, 145.73799, 662.7621, 145.73799);
            path.N(662.4941, 145.73799);
            path.B(661.1661, 145.73799, 660.10205, 146.81099, 660.10205, 148.131);
            path.N(660.10205, 150.834);
            path.N(659.16504, 150.834);
            path.N(659.16504, 148.131);
            path.B(659.16504, 146.812, 658.101, 145.73799, 656.773, 145.73799);
            path.N(656.517, 145.73799);
            path.B(655.18805, 145.73799, 654.114, 146.81099, 654.114, 148.131);
            path.N(654.114, 150.834);
            path.N(653.351, 150.834);
            path.N(653.351, 144.502);
            path.P(653.354, 145.143);
            path.N(653.354, 135.17401);
            path.B(653.354, 133.83301, 652.28, 132.76001, 650.951, 132.76001);
            path.N(650.685, 132.76001);
            path.B(649.356, 132.76001, 648.268, 133.83301, 648.268, 135.162);
            path.N(648.268, 145.513);
            path.P(648.268, 140.365);
            path.N(648.268, 143.462);
            path.P(653.354, 143.264);
            path.N(653.354, 140.154);
            g.B(path);
            
        }
        
        // Hands back the value read at the start, so the calls on g at the top of drawIcon do not
        // carry over to whatever draws with g afterwards.
        g.Y(oldAA);
        
    }
    
    /**
     * Draws the scalable vector graphics using the given graphics context at the given
     * x and y position
     *
     * @param g the graphics context used to draw the graphics
     * @param x the x position at which to draw the graphics
     * @param y the y position at which to draw the graphics
     */
    @Override
    protected void r(a0 g, Object nativeGraphics, int x, int y) {
        // Draws at the stored width and height, so after computeMissingSize both are the resolved
        // pixel size. nativeGraphics is passed through, but s never reads it.
        s(g, nativeGraphics, x, y, width, height);
    }
    
    /**
     * Draws the scalable vector graphics using the given graphics context at the given
     * x and y position with the given width and height
     *
     * @param g the graphics context used to draw the graphics
     * @param x the x position at which to draw the graphics
     * @param y the y position at which to draw the graphics
     * @param width the width at which to draw the graphics
     * @param height the height at which to draw the graphics
     */
    @Override
    protected void s(a0 g, Object nativeGraphics, int x, int y, int width, int height) {
        
        // Both values are read before any change to g. They are first reversed through m0 and then
        // folded into the matrix position, so the drawing lands at x + tx, y + ty under the new
        // matrix.
        int tx = g.N();
        int ty = g.O();
        
        // This m0 call is undone by the matching m0(tx, ty) at the end of s. The two must stay
        // paired, or every draw would leave g offset for later callers.
        g.m0(-tx, -ty);
        g.M(savedMatrix);
        matrix.x(savedMatrix);
        // Converts pixels to the design space. For example, width 405 and height 125 give scaleX =
        // 405/809 ≈ 0.5006 and scaleY = 125/251 ≈ 0.498. These differ when the requested size does
        // not keep the 809:251 ratio, so the design is stretched rather than letterboxed.
        float scaleX = (float)width / (float)getDesignWidth();
        float scaleY = (float)height / (float)getDesignHeight();
        // The translation is applied to matrix before the scale, using pixel values x + tx and y +
        // ty. The scale call follows with the factors computed above.
        matrix.D(x + tx, y + ty);
        matrix.t(scaleX, scaleY);
        // drawIcon always runs under this matrix, which is why its coordinates can be written in
        // the fixed 809 by 251 space.
        g.j0(matrix);
        
        drawIcon(g);
        
        // Reinstalls savedMatrix and then reverses the offset, the reverse of the setup order,
        // leaving g as drawIcon found it.
        g.j0(savedMatrix);
        g.m0(tx, ty);
        
    }
    
    /**
     * Creates a copy of the resource
     *
     * @param previousResource not used
     * @return a newly created copy
     */
    @Override
    public c0 c(Object previousResource) {
        // previousResource is ignored. Since width and height were resolved when this instance was
        // built, the copy's constructor finds no -1 and keeps them unchanged.
        return new ProgressIndicator(width, height);
    }
    
    /**
     * Creates a copy of the resource scaled at the given size
     *
     * @param width  the width of the resource
     * @param height  the height of the resource
     * @return the new resource scaled
     */
    @Override
    public c0 t(int width, int height) {
        // Returns a separate instance, so this one keeps its size. Passing -1 for one side gives a
        // proportional result, for example t(-1, 502) yields width 1618.
        return new ProgressIndicator(width, height);
    }
    
    /**
     * Creates a copy of the resource resized
     *
     * @param width  the width of the resource
     * @param height  the height of the resource
     * @return the new resource resized
     */
    @Override
    public ProgressIndicator V(int width, int height) {
        ProgressIndicator r = new ProgressIndicator(width, height);
        // The constructor has already called computeMissingSize. A second pass recomputes from the
        // same values, so it leaves both fields unchanged.
        r.computeMissingSize();
        return r;
    }
    
    @Override
    public void a(a0 g, c.a.u.h1.i d) {
        // The four values read from d fill the x, y, width and height arguments of s in that
        // order. The native graphics argument is null, which s never reads.
        s(g, null, d.j(), d.k(), d.i(), d.g());
    }
    
    private void computeMissingSize() {
        // Width is resolved first. For example, height 100 gives 100 × (809/251 ≈ 3.2231) =
        // 322.31, which rounds to 322.
        if(width == -1) {
            float ratioWidth = (float)getDesignWidth() / (float)getDesignHeight();
            width = Math.round((float)height * ratioWidth);
        }
        // Evaluated after the width step. For example, width 400 gives 400 × (251/809 ≈ 0.31026) =
        // 124.10, which rounds to 124. A nonnegative input like these rounds to the nearest whole
        // pixel.
        if(height == -1) {
            float ratioHeight = (float)getDesignHeight() / (float)getDesignWidth();
            height = Math.round((float)width * ratioHeight);
        }
    }
    
}
