/*
 * Draws a fixed figure laid out in a 225 by 225 design space and scales it to a stored or supplied
 * width and height. The constructor and T store a size and resolve a -1 dimension through
 * computeMissingSize. G and x report that size, and c, t and V return new instances instead of
 * changing this one. Both drawing entries, a and r, funnel into s, which computes scale factors
 * from the design size, applies them around a single drawIcon call and then undoes its set-up
 * calls in reverse order. drawIcon holds only constant coordinates, so all sizing happens in s.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;
import c.a.u.h1.c_2;
import c.a.u.h1.i;

import java.util.LinkedList;

public class PersonCircleIcon extends c0 implements n0 {
   private int width;
   private int height;
   /**
    * Both holders are created once per instance and reused by every call to s rather than
    * allocated per draw; s hands savedMatrix to M first and then to matrix.x before adding offset
    * and scale.
    */
   private d1 savedMatrix = d1.l();
   private d1 matrix = d1.l();

   /**
    * The sizes are taken as given, except that -1 means derive from the other side; with a square
    * design the ratio is 1, so new PersonCircleIcon(-1, 48) ends up 48 by 48.
    */
   public PersonCircleIcon(int width, int height) {
      super((Object)null);
      this.width = width;
      this.height = height;
      this.computeMissingSize();
   }

   // A dimension of -1 is derived from the other one using the design aspect ratio.
   private void computeMissingSize() {
      float whRatio;
      // If both sides are -1, neither can be recovered: width becomes round(-1 * 1) = -1, and the
      // height branch then computes from that -1 and stays -1.
      if(this.width == -1) {
         whRatio = (float)this.getDesignWidth() / (float)this.getDesignHeight();
         this.width = Math.round((float)this.height * whRatio);
      }

      // This runs after the width branch, so when exactly one side is -1 only one branch changes
      // anything.
      if(this.height == -1) {
         whRatio = (float)this.getDesignHeight() / (float)this.getDesignWidth();
         this.height = Math.round((float)this.width * whRatio);
      }

   }

   /**
    * Every coordinate below lies inside the 0 to 225 design box, so only s decides the on-screen
    * size. The value D returns at entry is handed to Y at the very end, bracketing every call in
    * between.
    */
   private static void drawIcon(a0 nat) {
      int saveLocalSettings = nat.D();
      nat.a0(true);
      nat.b0(true);
      LinkedList verty = new LinkedList();
      c_2 path;
      (path = new c_2()).P(112.5D, 0.0D);
      path.B(174.632D, 0.0D, 225.0D, 50.368D, 225.0D, 112.5D);
      path.B(225.0D, 174.632D, 174.632D, 225.0D, 112.5D, 225.0D);
      path.B(50.367996D, 225.0D, 0.0D, 174.632D, 0.0D, 112.5D);
      path.B(0.0D, 50.367996D, 50.368D, 0.0D, 112.5D, 0.0D);
      path.s();
      nat.f0(11780059);
      nat.B(path);
      (path = new c_2()).P(112.5D, 19.5D);
      path.B(163.862D, 19.5D, 205.5D, 61.138D, 205.5D, 112.5D);
      path.B(205.5D, 163.862D, 163.862D, 205.5D, 112.5D, 205.5D);
      path.B(61.138D, 205.5D, 19.5D, 163.862D, 19.5D, 112.5D);
      path.B(19.5D, 61.138D, 61.138D, 19.5D, 112.5D, 19.5D);
      path.s();
      nat.f0(6191283);
      nat.B(path);
      (path = new c_2()).P(112.434D, 78.655D);
      path.B(99.334D, 78.655D, 91.198D, 85.361D, 91.198D, 96.225D);
      path.B(91.198D, 97.459D, 92.199D, 98.459D, 93.433D, 98.459D);
      path.N(93.433D, 98.459D);
      path.N(131.433D, 98.459D);
      path.B(132.66699D, 98.459D, 133.668D, 97.459D, 133.668D, 96.225D);
      path.N(133.668D, 96.225D);
      path.B(133.67D, 85.383D, 125.532D, 78.655D, 112.434D, 78.655D);
      path.s();
      path.P(95.824D, 93.99D);
      path.B(97.299995D, 83.952995D, 108.767D, 83.126D, 112.433D, 83.126D);
      path.B(116.099D, 83.126D, 127.566D, 83.953D, 129.04199D, 93.99D);
      path.N(95.824D, 93.99D);
      path.s();
      path.P(74.433D, 130.068D);
      path.B(61.334D, 130.068D, 53.197D, 136.775D, 53.197D, 147.638D);
      path.B(53.197D, 148.872D, 54.197998D, 149.872D, 55.432D, 149.872D);
      path.N(93.432D, 149.872D);
      path.B(94.666D, 149.872D, 95.667D, 148.872D, 95.667D, 147.638D);
      path.B(95.669D, 136.797D, 87.531D, 130.068D, 74.433D, 130.068D);
      path.s();
      path.P(57.823D, 145.404D);
      path.B(59.299004D, 135.367D, 70.743004D, 134.539D, 74.432D, 134.539D);
      path.B(78.12D, 134.539D, 89.565D, 135.367D, 91.041D, 145.404D);
      path.N(57.823D, 145.404D);
      path.s();
      path.P(112.434D, 55.184D);
      path.B(106.57D, 55.184D, 101.815994D, 59.938D, 101.815994D, 65.802D);
      path.B(101.815994D, 71.666D, 106.56999D, 76.419D, 112.43399D, 76.419D);
      path.B(118.29799D, 76.419D, 123.05199D, 71.666D, 123.05199D, 65.802D);
      path.N(123.05199D, 65.802D);
      path.B(123.052D, 59.938D, 118.298D, 55.184D, 112.434D, 55.184D);
      path.s();
      path.P(112.434D, 71.949D);
      path.B(109.039D, 71.949D, 106.286995D, 69.197D, 106.286995D, 65.80299D);
      path.B(106.286995D, 62.406994D, 109.03999D, 59.655994D, 112.434D, 59.655994D);
      path.B(115.828D, 59.655994D, 118.58D, 62.407993D, 118.58D, 65.80299D);
      path.B(118.58D, 69.197D, 115.828D, 71.949D, 112.434D, 71.949D);
      path.N(112.434D, 71.949D);
      path.s();
      path.P(74.433D, 106.597D);
      path.B(68.569D, 106.597D, 63.815D, 111.351D, 63.815D, 117.215D);
      path.B(63.815D, 123.077995D, 68.569D, 127.83199D, 74.433D, 127.83199D);
      path.B(80.297D, 127.83199D, 85.050995D, 123.077995D, 85.050995D, 117.215D);
      path.N(85.050995D, 117.215D);
      path.B(85.051D, 111.351D, 80.297D, 106.597D, 74.433D, 106.597D);
      path.s();
      path.P(74.433D, 123.361D);
      path.B(71.038D, 123.361D, 68.285995D, 120.609D, 68.285995D, 117.215D);
      path.B(68.285995D, 113.82099D, 71.038994D, 111.06799D, 74.433D, 111.06799D);
      path.B(77.827D, 111.06799D, 80.578995D, 113.81999D, 80.578995D, 117.215D);
      path.B(80.578995D, 120.61D, 77.827D, 123.361D, 74.433D, 123.361D);
      path.N(74.433D, 123.361D);
      path.s();
      path.P(150.435D, 130.068D);
      path.B(137.33499D, 130.068D, 129.199D, 136.775D, 129.199D, 147.638D);
      path.B(129.199D, 148.872D, 130.20001D, 149.872D, 131.434D, 149.872D);
      path.N(169.434D, 149.872D);
      path.B(170.668D, 149.872D, 171.669D, 148.872D, 171.669D, 147.638D);
      path.B(171.671D, 136.797D, 163.533D, 130.068D, 150.435D, 130.068D);
      path.s();
      path.P(133.825D, 145.404D);
      path.B(135.301D, 135.367D, 146.745D, 134.539D, 150.43399D, 134.539D);
      path.B(154.122D, 134.539D, 165.56699D, 135.367D, 167.04298D, 145.404D);
      path.N(133.825D, 145.404D);
      path.s();
      path.P(150.435D, 106.597D);
      path.B(144.571D, 106.597D, 139.817D, 111.351D, 139.817D, 117.215D);
      path.B(139.817D, 123.077995D, 144.571D, 127.83199D, 150.435D, 127.83199D);
      path.B(156.299D, 127.83199D, 161.053D, 123.077995D, 161.053D, 117.215D);
      path.B(161.053D, 111.351D, 156.299D, 106.597D, 150.435D, 106.597D);
      path.N(150.435D, 106.597D);
      path.s();
      path.P(150.435D, 123.361D);
      path.B(147.04D, 123.361D, 144.288D, 120.609D, 144.288D, 117.215D);
      path.B(144.288D, 113.82099D, 147.041D, 111.06799D, 150.435D, 111.06799D);
      path.B(153.829D, 111.06799D, 156.581D, 113.81999D, 156.581D, 117.215D);
      path.B(156.581D, 120.61D, 153.829D, 123.361D, 150.435D, 123.361D);
      path.N(150.435D, 123.361D);
      path.s();
      // The last sub-shape branches from about (112.4, 101.4) down to points near (100.9, 129.3)
      // and (124.0, 126.2), between the upper middle group and the two lower ones.
      path.P(123.99D, 126.201D);
      path.N(114.67D, 116.834D);
      path.N(114.67D, 103.645996D);
      path.B(114.67D, 102.411995D, 113.669D, 101.410995D, 112.434D, 101.410995D);
      path.B(111.2D, 101.410995D, 110.199D, 102.411995D, 110.199D, 103.645996D);
      path.N(110.199D, 116.834D);
      path.N(100.879D, 126.156D);
      path.B(99.994995D, 127.025D, 99.984D, 128.44699D, 100.854996D, 129.332D);
      path.B(101.725D, 130.215D, 103.146996D, 130.227D, 104.031D, 129.355D);
      path.N(104.031D, 129.355D);
      path.N(112.431D, 120.92899D);
      path.N(120.83D, 129.355D);
      path.B(121.766D, 130.162D, 123.177D, 130.056D, 123.982D, 129.121D);
      path.B(124.704D, 128.283D, 124.704D, 127.043D, 123.982D, 126.203D);
      path.N(123.99D, 126.201D);
      path.s();
      nat.f0(16777215);
      nat.B(path);
      nat.Y(saveLocalSettings);
   }

   /**
    * Reports the width after any -1 was resolved, so -1 is seen only when both sides were -1.
    */
   @Override
   public int G() {
      return this.width;
   }

   /**
    * Resizes in place and reapplies the -1 rule, unlike c, t and V, which leave this instance
    * unchanged.
    */
   @Override
   public void T(int width, int height) {
      this.width = width;
      this.height = height;
      this.computeMissingSize();
   }

   /**
    * r supplies the placement: j() and k() become x and y, i() and g() become width and height,
    * overriding the stored size for this draw only.
    */
   @Override
   public void a(a0 canvas, i r) {
      this.s(canvas, (Object)null, r.j(), r.k(), r.i(), r.g());
   }

   @Override
   public c0 c(Object context) {
      return new PersonCircleIcon(this.width, this.height);
   }

   /**
    * Builds a separate instance of the requested size; -1 is resolved exactly as in the
    * constructor.
    */
   @Override
   public PersonCircleIcon V(int width, int height) {
      PersonCircleIcon icon = new PersonCircleIcon(width, height);
      icon.computeMissingSize();
      return icon;
   }

   /**
    * Draws at the stored size, so a T call beforehand changes what this produces.
    */
   @Override
   protected void r(a0 graphics, Object context, int x, int y) {
      this.s(graphics, context, x, y, this.width, this.height);
   }

   @Override
   protected void s(a0 _g, Object context, int x, int y, int width, int height) {
      int prevTx = _g.N();
      int prevTy = _g.O();
      // The current N and O offsets are cleared before M is called and folded into the D arguments
      // instead, so the figure's origin lands at x + prevTx, y + prevTy; the final m0 puts them
      // back.
      _g.m0(-prevTx, -prevTy);
      _g.M(this.savedMatrix);
      this.matrix.x(this.savedMatrix);
      // Each axis scales by requested size over 225: width 45 and height 90 give scaleX 0.2 and
      // scaleY 0.4, so unequal sides stretch the figure, and a width of 0 gives scale 0.
      float scaleX = (float)width / (float)getDesignWidth();
      float scaleY = (float)height / (float)getDesignHeight();
      this.matrix.D(x + prevTx, y + prevTy);
      this.matrix.t(scaleX, scaleY);
      // matrix is active only for the drawIcon call; j0(savedMatrix) then comes before the offset
      // restore, mirroring the opening order.
      _g.j0(this.matrix);
      drawIcon(_g);
      _g.j0(this.savedMatrix);
      _g.m0(prevTx, prevTy);
   }

   @Override
   public c0 t(int width, int height) {
      return new PersonCircleIcon(width, height);
   }

   @Override
   public int x() {
      return this.height;
   }

   /**
    * s divides by both design sizes, so they must stay non-zero and agree with the coordinate
    * range used in drawIcon.
    */
   public static int getDesignHeight() {
      return 225;
   }

   public static int getDesignWidth() {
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
