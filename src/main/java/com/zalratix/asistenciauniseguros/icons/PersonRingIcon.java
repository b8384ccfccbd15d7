/*
 * Draws a fixed figure laid out in a 293 by 293 design space and scales it to a stored or supplied
 * width and height. The constructor and T store a size and resolve a -1 dimension through
 * computeMissingSize. G and x report that size, while c, t and V return new instances. Both
 * drawing entries, a and r, funnel into s, which applies an offset and a scale around one drawIcon
 * call and then undoes its set-up in reverse order. Because the design is square, a derived side
 * always equals the given one, and drawIcon itself uses only constant coordinates.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;
import c.a.u.h1.c_2;
import c.a.u.h1.i;

import java.util.LinkedList;

public class PersonRingIcon extends c0 implements n0 {
   private int width;
   private int height;
   /**
    * Created once per instance and reused by every call to s; s hands savedMatrix to M first and
    * then to matrix.x before adding offset and scale.
    */
   private d1 savedMatrix = d1.l();
   private d1 matrix = d1.l();

   /**
    * A -1 side is derived from the other; since 293/293 is 1, new PersonRingIcon(120, -1) becomes
    * 120 by 120.
    */
   public PersonRingIcon(int width, int height) {
      super((Object)null);
      this.width = width;
      this.height = height;
      this.computeMissingSize();
   }

   // A dimension of -1 is derived from the other one using the design aspect ratio.
   private void computeMissingSize() {
      float whRatio;
      // With both sides -1, width becomes round(-1 * 1) = -1 and the height branch then derives -1
      // from it, so the pair stays unresolved.
      if(this.width == -1) {
         whRatio = (float)this.getDesignWidth() / (float)this.getDesignHeight();
         this.width = Math.round((float)this.height * whRatio);
      }

      // Runs after the width branch, so at most one branch changes a value when exactly one side
      // is -1.
      if(this.height == -1) {
         whRatio = (float)this.getDesignHeight() / (float)this.getDesignWidth();
         this.height = Math.round((float)this.width * whRatio);
      }

   }

   /**
    * Coordinates span 0 to 293, matching the design size, so s alone sets the on-screen size. D's
    * value is saved at entry and handed to Y at the end, bracketing every call in between.
    */
   private static void drawIcon(a0 nat) {
      int saveLocalSettings = nat.D();
      nat.a0(true);
      nat.b0(true);
      LinkedList verty = new LinkedList();
      c_2 path;
      (path = new c_2()).P(146.5D, 289.5D);
      path.B(67.649D, 289.5D, 3.5D, 225.351D, 3.5D, 146.5D);
      path.B(3.5D, 67.649D, 67.649D, 3.5D, 146.5D, 3.5D);
      path.B(225.351D, 3.5D, 289.5D, 67.649D, 289.5D, 146.5D);
      path.B(289.5D, 225.351D, 225.351D, 289.5D, 146.5D, 289.5D);
      path.s();
      nat.f0(6191283);
      nat.B(path);
      (path = new c_2()).P(146.5D, 7.0D);
      path.B(183.762D, 7.0D, 218.794D, 21.511D, 245.142D, 47.858D);
      path.B(271.489D, 74.207D, 286.0D, 109.238D, 286.0D, 146.5D);
      path.B(286.0D, 183.762D, 271.489D, 218.794D, 245.142D, 245.142D);
      path.B(218.79498D, 271.49D, 183.762D, 286.0D, 146.5D, 286.0D);
      path.B(109.238D, 286.0D, 74.207D, 271.489D, 47.858D, 245.142D);
      path.B(21.509003D, 218.79498D, 7.0D, 183.762D, 7.0D, 146.5D);
      path.B(7.0D, 109.23801D, 21.51D, 74.207D, 47.858D, 47.858D);
      path.B(74.207D, 21.511D, 109.238D, 7.0D, 146.5D, 7.0D);
      path.P(146.5D, 0.0D);
      path.B(65.59D, 0.0D, 0.0D, 65.59D, 0.0D, 146.5D);
      path.B(0.0D, 227.41D, 65.59D, 293.0D, 146.5D, 293.0D);
      path.B(227.41D, 293.0D, 293.0D, 227.41D, 293.0D, 146.5D);
      path.B(293.0D, 65.59D, 227.41D, 0.0D, 146.5D, 0.0D);
      path.N(146.5D, 0.0D);
      path.s();
      nat.f0(16777215);
      nat.B(path);
      (path = new c_2()).P(28.149D, 163.421D);
      path.N(49.077D, 160.229D);
      path.B(49.967D, 164.28801D, 51.773D, 167.367D, 54.495D, 169.468D);
      path.B(57.215D, 171.572D, 61.026D, 172.623D, 65.923996D, 172.623D);
      path.B(71.315994D, 172.623D, 75.37299D, 171.635D, 78.09499D, 169.654D);
      path.B(79.924995D, 168.26901D, 80.84D, 166.41501D, 80.84D, 164.08801D);
      path.B(80.84D, 162.50601D, 80.34499D, 161.195D, 79.355995D, 160.15501D);
      path.B(78.31699D, 159.167D, 75.991D, 158.251D, 72.38D, 157.41002D);
      path.B(55.558D, 153.69801D, 44.895996D, 150.31001D, 40.394997D, 147.24202D);
      path.B(34.160995D, 142.98802D, 31.043997D, 137.07501D, 31.043997D, 129.50502D);
      path.B(31.043997D, 122.67702D, 33.739D, 116.93902D, 39.131996D, 112.28702D);
      path.B(44.523994D, 107.63702D, 52.885994D, 105.31102D, 64.215996D, 105.31102D);
      path.B(75.00099D, 105.31102D, 83.01599D, 107.06702D, 88.260994D, 110.58002D);
      path.B(93.505D, 114.09302D, 97.117D, 119.28802D, 99.09599D, 126.16402D);
      path.N(79.42999D, 129.80101D);
      path.B(78.58799D, 126.73401D, 76.99199D, 124.38401D, 74.64299D, 122.75101D);
      path.B(72.29199D, 121.118004D, 68.93999D, 120.30201D, 64.58699D, 120.30201D);
      path.B(59.09499D, 120.30201D, 55.16199D, 121.07001D, 52.78699D, 122.60301D);
      path.B(51.20299D, 123.69201D, 50.41199D, 125.10201D, 50.41199D, 126.833015D);
      path.B(50.41199D, 128.31702D, 51.103992D, 129.57901D, 52.48999D, 130.61801D);
      path.B(54.36999D, 132.00401D, 60.86399D, 133.95801D, 71.97199D, 136.48102D);
      path.B(83.077995D, 139.00401D, 90.83299D, 142.09702D, 95.23699D, 145.75702D);
      path.B(99.58999D, 149.46802D, 101.76799D, 154.63802D, 101.76799D, 161.26802D);
      path.B(101.76799D, 168.49303D, 98.74899D, 174.70102D, 92.71399D, 179.89603D);
      path.B(86.67699D, 185.09003D, 77.747986D, 187.68802D, 65.92299D, 187.68802D);
      path.B(55.18699D, 187.68802D, 46.68799D, 185.51003D, 40.43099D, 181.15802D);
      path.B(34.172D, 176.805D, 30.079D, 170.892D, 28.149D, 163.421D);
      path.s();
      nat.B(path);
      (path = new c_2()).P(108.058D, 145.387D);
      path.B(108.058D, 138.461D, 109.766D, 131.75699D, 113.179D, 125.274994D);
      path.B(116.593D, 118.79399D, 121.428D, 113.84599D, 127.688D, 110.43299D);
      path.B(133.945D, 107.01899D, 140.935D, 105.31199D, 148.65201D, 105.31199D);
      path.B(160.57501D, 105.31199D, 170.34601D, 109.18399D, 177.96701D, 116.92599D);
      path.B(185.58401D, 124.66999D, 189.395D, 134.45299D, 189.395D, 146.27798D);
      path.B(189.395D, 158.20198D, 185.547D, 168.08699D, 177.85501D, 175.92499D);
      path.B(170.16101D, 183.76898D, 160.47601D, 187.689D, 148.80002D, 187.689D);
      path.B(141.57602D, 187.689D, 134.68701D, 186.055D, 128.13303D, 182.79D);
      path.B(121.57603D, 179.525D, 116.592026D, 174.73799D, 113.178024D, 168.431D);
      path.B(109.765D, 162.123D, 108.058D, 154.441D, 108.058D, 145.387D);
      path.s();
      path.P(129.431D, 146.5D);
      path.B(129.431D, 154.317D, 131.287D, 160.305D, 134.997D, 164.461D);
      path.B(138.707D, 168.616D, 143.28299D, 170.694D, 148.726D, 170.694D);
      path.B(154.16699D, 170.694D, 158.732D, 168.616D, 162.41899D, 164.461D);
      path.B(166.10399D, 160.305D, 167.94699D, 154.268D, 167.94699D, 146.352D);
      path.B(167.94699D, 138.634D, 166.103D, 132.697D, 162.41899D, 128.541D);
      path.B(158.73099D, 124.385D, 154.16699D, 122.307D, 148.726D, 122.307D);
      path.B(143.283D, 122.307D, 138.707D, 124.385D, 134.997D, 128.541D);
      path.B(131.28699D, 132.69699D, 129.431D, 138.683D, 129.431D, 146.5D);
      path.s();
      nat.B(path);
      (path = new c_2()).P(191.231D, 163.421D);
      path.N(212.159D, 160.229D);
      path.B(213.05D, 164.28801D, 214.854D, 167.367D, 217.57599D, 169.468D);
      path.B(220.29698D, 171.572D, 224.107D, 172.623D, 229.00598D, 172.623D);
      path.B(234.39798D, 172.623D, 238.45499D, 171.635D, 241.17699D, 169.654D);
      path.B(243.00598D, 168.26901D, 243.92299D, 166.41501D, 243.92299D, 164.08801D);
      path.B(243.92299D, 162.50601D, 243.428D, 161.195D, 242.439D, 160.15501D);
      path.B(241.4D, 159.167D, 239.07399D, 158.251D, 235.46199D, 157.41002D);
      path.B(218.64099D, 153.69801D, 207.978D, 150.31001D, 203.478D, 147.24202D);
      path.B(197.244D, 142.98802D, 194.125D, 137.07501D, 194.125D, 129.50502D);
      path.B(194.125D, 122.67702D, 196.821D, 116.93902D, 202.215D, 112.28702D);
      path.B(207.608D, 107.63702D, 215.969D, 105.31102D, 227.299D, 105.31102D);
      path.B(238.084D, 105.31102D, 246.099D, 107.06702D, 251.344D, 110.58002D);
      path.B(256.58798D, 114.09302D, 260.199D, 119.28802D, 262.179D, 126.16402D);
      path.N(242.512D, 129.80101D);
      path.B(241.67D, 126.73401D, 240.075D, 124.38401D, 237.726D, 122.75101D);
      path.B(235.377D, 121.118004D, 232.023D, 120.30201D, 227.66899D, 120.30201D);
      path.B(222.17899D, 120.30201D, 218.245D, 121.07001D, 215.87D, 122.60301D);
      path.B(214.286D, 123.69201D, 213.495D, 125.10201D, 213.495D, 126.833015D);
      path.B(213.495D, 128.31702D, 214.187D, 129.57901D, 215.573D, 130.61801D);
      path.B(217.453D, 132.00401D, 223.94699D, 133.95801D, 235.053D, 136.48102D);
      path.B(246.15999D, 139.00401D, 253.915D, 142.09702D, 258.32D, 145.75702D);
      path.B(262.673D, 149.46802D, 264.85D, 154.63802D, 264.85D, 161.26802D);
      path.B(264.85D, 168.49303D, 261.831D, 174.70102D, 255.796D, 179.89603D);
      path.B(249.759D, 185.09003D, 240.828D, 187.68802D, 229.005D, 187.68802D);
      path.B(218.268D, 187.68802D, 209.77101D, 185.51003D, 203.513D, 181.15802D);
      path.B(197.254D, 176.805D, 193.161D, 170.892D, 191.231D, 163.421D);
      path.s();
      nat.B(path);
      nat.Y(saveLocalSettings);
   }

   /**
    * Reports the width after any -1 was resolved; -1 survives only when both sides were -1.
    */
   @Override
   public int G() {
      return this.width;
   }

   /**
    * Resizes in place and reapplies the -1 rule, unlike c, t and V, which build fresh instances.
    */
   @Override
   public void T(int width, int height) {
      this.width = width;
      this.height = height;
      this.computeMissingSize();
   }

   /**
    * r supplies the placement: j() and k() become x and y, i() and g() become width and height,
    * for this draw only.
    */
   @Override
   public void a(a0 canvas, i r) {
      this.s(canvas, (Object)null, r.j(), r.k(), r.i(), r.g());
   }

   @Override
   public c0 c(Object context) {
      return new PersonRingIcon(this.width, this.height);
   }

   /**
    * Returns a new instance of the requested size with -1 resolved as in the constructor; this one
    * is left as it is.
    */
   @Override
   public PersonRingIcon V(int width, int height) {
      PersonRingIcon icon = new PersonRingIcon(width, height);
      icon.computeMissingSize();
      return icon;
   }

   /**
    * Draws at the stored size, so a preceding T call changes the result.
    */
   @Override
   protected void r(a0 graphics, Object context, int x, int y) {
      this.s(graphics, context, x, y, this.width, this.height);
   }

   @Override
   protected void s(a0 _g, Object context, int x, int y, int width, int height) {
      int prevTx = _g.N();
      int prevTy = _g.O();
      // The current N and O offsets are cleared before M is called and added into the D arguments
      // instead, placing the figure at x + prevTx, y + prevTy; the last m0 re-applies them.
      _g.m0(-prevTx, -prevTy);
      _g.M(this.savedMatrix);
      this.matrix.x(this.savedMatrix);
      // Scale is requested size over 293 per axis: width 586 gives 2.0 and width 100 about 0.3413,
      // and unequal width and height stretch the figure.
      float scaleX = (float)width / (float)getDesignWidth();
      float scaleY = (float)height / (float)getDesignHeight();
      this.matrix.D(x + prevTx, y + prevTy);
      this.matrix.t(scaleX, scaleY);
      // matrix is active only for the drawIcon call; j0(savedMatrix) follows before the offset
      // restore, the reverse of the set-up order.
      _g.j0(this.matrix);
      drawIcon(_g);
      _g.j0(this.savedMatrix);
      _g.m0(prevTx, prevTy);
   }

   @Override
   public c0 t(int width, int height) {
      return new PersonRingIcon(width, height);
   }

   @Override
   public int x() {
      return this.height;
   }

   /**
    * s divides by both design sizes, so they must stay non-zero and match the 0 to 293 coordinate
    * range in drawIcon.
    */
   public static int getDesignHeight() {
      return 293;
   }

   public static int getDesignWidth() {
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
