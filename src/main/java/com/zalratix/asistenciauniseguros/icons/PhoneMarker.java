/*
 * Draws a round badge as vector paths on an a0 canvas, scaled from a 225-by-225 reference box to a
 * requested size: a full-size disc, a smaller disc on top, then one white-filled path of several
 * outlines. The constructor, T, V and t store a width and height and replace a -1 dimension
 * through resolveSize. Both a and r pass control to s, which builds an offset-and-scale transform
 * from the reference box to the target rectangle, hands it to g.j0, runs drawIcon, then passes
 * savedTransform back to j0. The two d1 fields are created once per instance and reused on every s
 * call.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;

import java.util.LinkedList;

public class PhoneMarker extends c0 implements n0 {
   /**
    * Handed to g.M at the start of each s call, then to transform.x, and after drawIcon to g.j0;
    * kept as a field so each draw reuses it instead of allocating a new one.
    */
   private d1 savedTransform = d1.l();
   /**
    * Rebuilt on every s call from savedTransform, then given the target offset and the width/225
    * and height/225 scale.
    */
   private d1 transform = d1.l();
   private int width;
   private int height;

  /**
   * Either dimension may be -1 so that it is taken from the other; resolveSize runs before the
   * instance is used.
   */
  public PhoneMarker( int width,  int height) {
      super(null);
      this.width = width;
      this.height = height;
      this.resolveSize();
   }

   // A size of -1 is derived from the other one, keeping the reference aspect ratio.
   private void resolveSize() {
      // Example: new PhoneMarker(-1, 90) gives ratio 225 / 225 = 1.0, so width becomes
      // Math.round(90 * 1.0) = 90.
      if(this.width == -1) {
         float ratio = (float)getRefWidth() / (float)getRefHeight();
         this.width = Math.round((float)this.height * ratio);
      }

      // Runs after the width branch and only when height itself is -1, so a width passed in or
      // just derived is never overwritten here.
      if(this.height == -1) {
         float ratio = (float)getRefHeight() / (float)getRefWidth();
         this.height = Math.round((float)this.width * ratio);
      }

   }

  /**
   * Works in the 0..225 reference coordinates; s has already set up the transform that maps them
   * to the target size. The value read from D at entry is passed to Y at the end, around the three
   * f0/B pairs.
   */
  private static void drawIcon( a0 c) {
     int fCol = c.D();
      c.a0(true);
      c.b0(true);
      new LinkedList();

      // Outer disc: four B calls, each with two control points and an end point, around centre
      // (112.5, 112.5) with radius 112.5, so it fills the whole reference box; s closes it before
      // it goes to c.B.
      c.a.u.h1.c_2 rest2 = new  c.a.u.h1.c_2();
      rest2.P(112.5D, 0.0D);
      rest2.B(174.632D, 0.0D,
             225.0D, 50.368D,
             225.0D, 112.5D);
      rest2.B(225.0D, 174.632D,
              174.632D, 225.0D,
              112.5D, 225.0D);
      rest2.B(50.367996D, 225.0D,
              0.0D, 174.632D,
              0.0D, 112.5D);
      rest2.B(0.0D, 50.367996D,
              50.368D, 0.0D,
              112.5D, 0.0D);
      rest2.s();
      c.f0(11780059);
      c.B(rest2);

      // Second disc with the same four-segment pattern, centre (112, 112) and radius 93 (19 to 205
      // on each axis), given a different f0 value and drawn over the first.
      rest2 = new c.a.u.h1.c_2();
      rest2.P(112.0D, 19.0D);
      rest2.B(163.361D, 19.0D,
              205.0D, 60.638D,
              205.0D, 112.0D);
      rest2.B(205.0D, 163.361D,
              163.361D, 205.0D,
              112.0D, 205.0D);
      rest2.B(60.638D, 205.0D,
              19.0D, 163.361D,
              19.0D, 112.0D);
      rest2.B(19.0D, 60.638D,
              60.638D, 19.0D,
              112.0D, 19.0D);
      rest2.s();
      c.f0(6191283);
      c.B(rest2);

      // One path collects several subpaths, each opened by P and closed by s, and all reach c.B in
      // a single call after f0(16777215). This first one is a rounded outline from (69, 35.7) to
      // (156, 189.3).
      rest2 = new  c.a.u.h1.c_2();
      rest2.P(144.811D, 35.703D);
      rest2.N(80.187D, 35.703D);
      rest2.B(74.013D, 35.704D,
              69.008995D, 40.711D,
              69.01199D, 46.885D);
      rest2.B(69.01199D, 46.885998D, 69.01199D, 46.887997D, 69.01199D, 46.891D);
      rest2.N(69.01199D, 178.117D);
      rest2.B(69.008995D, 184.287D,
              74.007996D, 189.292D,
              80.17899D, 189.297D);
      rest2.B(80.18199D, 189.297D, 80.186D, 189.297D, 80.189995D, 189.297D);
      rest2.N(144.814D, 189.297D);
      rest2.B(150.986D, 189.295D,
              155.98799D, 184.291D,
              155.98999D, 178.118D);
      rest2.N(155.98999D, 46.891D);
      rest2.B(155.99D, 40.715D,
              150.986D, 35.707D,
              144.811D, 35.703D);
      rest2.s();
      // Slot near the top: straight edges at y 42.498 and 47.89, joined by rounded ends at x 95.1
      // and 129.9.
      rest2.P(96.553D, 42.498D);
      rest2.N(128.455D, 42.498D);
      rest2.B(129.26201D, 42.498D,
              129.916D, 43.701D,
              129.916D, 45.193D);
      rest2.B(129.916D, 46.686D, 129.264D, 47.89D, 128.455D, 47.89D);
      rest2.N(96.553D, 47.89D);
      rest2.B(95.741005D, 47.89D,
              95.098D, 46.681D,
              95.098D, 45.193D);
      rest2.B(95.098D, 43.707D, 95.742D, 42.498D, 96.553D, 42.498D);
      rest2.s();
      // Small circle around (112.5, 171.1), radius about 7.1, built from five B segments.
      rest2.P(112.505D, 178.251D);
      rest2.B(108.563995D, 178.25801D,
              105.364D, 175.06801D,
              105.356995D, 171.12701D);
      rest2.B(105.352D, 167.18602D,
              108.54099D, 163.98401D,
              112.481995D, 163.97902D);
      rest2.B(116.423996D, 163.97202D,
              119.62299D, 167.16202D,
              119.629D, 171.10402D);
      rest2.B(119.629D, 171.10602D,
              119.629D, 171.10802D,
              119.629D, 171.11102D);
      rest2.B(119.627D, 175.048D, 116.441D, 178.239D, 112.505D, 178.251D);
      rest2.s();
      // Rectangle from (77.39, 54.581) to (147.615, 153.798); the last N repeats the start corner
      // exactly, because the N before it ends at 147.61499.
      rest2.P(147.615D, 153.798D);
      rest2.N(77.39D, 153.798D);
      rest2.N(77.39D, 54.581D);
      rest2.N(147.61499D, 54.581D);
      rest2.N(147.61499D, 153.798D);
      rest2.N(147.615D, 153.798D);
      rest2.s();
      // Circle around (112.686, 106.193), radius about 8.4 (112.686 - 104.277).
      rest2.P(112.686D, 97.783D);
      rest2.B(108.041D, 97.783D,
              104.27699D, 101.547D,
              104.27699D, 106.19299D);
      rest2.B(104.27699D, 110.83799D,
              108.04199D, 114.60199D,
              112.68599D, 114.60199D);
      rest2.B(117.32999D, 114.60199D,
              121.09599D, 110.83799D,
              121.09599D, 106.19299D);
      rest2.N(121.09599D, 106.19299D);
      rest2.B(121.092D, 101.549D,
              117.328D, 97.786D,
              112.686D, 97.783D);
      rest2.s();
      // Angled stroke inside that circle: from about (107.5, 108.3) down to (110.7, 110.6), then
      // up to (117.7, 102.8), with rounded joints.
      rest2.P(117.678D, 104.609D);
      rest2.N(111.653D, 110.633D);
      rest2.B(111.147D, 111.139D,
              110.327D, 111.139D,
              109.822D, 110.633D);
      rest2.N(109.822D, 110.633D);
      rest2.N(107.519D, 108.331D);
      rest2.B(107.023994D, 107.815D,
              107.043D, 106.995D,
              107.559D, 106.5D);
      rest2.B(108.06D, 106.02D,
              108.85D, 106.02D,
              109.35D, 106.5D);
      rest2.N(110.739D, 107.889D);
      rest2.N(115.847D, 102.78D);
      rest2.B(116.365D, 102.285995D,
              117.185D, 102.303D,
              117.679D, 102.82D);
      rest2.B(118.158D, 103.321D, 118.158D, 104.11D, 117.679D, 104.611D);
      rest2.N(117.678D, 104.609D);
      rest2.s();
      // Outline spanning x 93.9 to 131.7 and y 83.9 to 128.3, notched at the top around (112.7,
      // 84.1) and pointed near (112.7, 128.3).
      rest2.P(131.434D, 96.098D);
      rest2.N(131.434D, 96.064D);
      rest2.B(131.414D, 95.64D,
              131.403D, 95.191D,
              131.393D, 94.692D);
      rest2.B(131.348D, 92.249D,
              129.42801D, 90.252D,
              126.989006D, 90.109D);
      rest2.B(122.356D, 90.013D,
              117.936005D, 88.151D,
              114.634D, 84.901D);
      rest2.N(114.607D, 84.875D);
      rest2.B(113.523D, 83.871D,
              111.850006D, 83.871D,
              110.766D, 84.875D);
      rest2.N(110.737D, 84.901D);
      rest2.B(107.436D, 88.149D,
              103.018D, 90.011D,
              98.387D, 90.109D);
      rest2.B(95.946D, 90.25D,
              94.024D, 92.247D,
              93.98D, 94.692D);
      rest2.B(93.976006D, 95.188D,
              93.959D, 95.636D,
              93.941D, 96.063D);
      rest2.N(93.941D, 96.145004D);
      rest2.B(93.839005D, 101.317D,
              93.717D, 107.758D,
              95.871D, 113.603004D);
      rest2.B(97.003006D, 116.73601D,
              98.826004D, 119.574005D,
              101.204D, 121.908005D);
      rest2.B(104.188D, 124.704D,
              107.75D, 126.810005D,
              111.638D, 128.07701D);
      rest2.B(111.778D, 128.12502D,
              111.921D, 128.16301D,
              112.066D, 128.19402D);
      rest2.B(112.476006D, 128.27602D,
              112.898D, 128.27602D,
              113.309006D, 128.19402D);
      rest2.B(113.454D, 128.16501D,
              113.59601D, 128.12502D,
              113.739006D, 128.07701D);
      rest2.B(117.62401D, 126.80601D,
              121.18001D, 124.69801D,
              124.161D, 121.90001D);
      rest2.B(126.54D, 119.56601D,
              128.362D, 116.725006D,
              129.493D, 113.59201D);
      rest2.B(131.654D, 107.735D,
              131.533D, 101.281D,
              131.434D, 96.098D);
      rest2.s();
      // Larger circle around (112.685, 106.19), radius about 11.
      rest2.P(112.684D, 117.191D);
      rest2.B(106.609D, 117.19D, 101.685D, 112.265D, 101.686D, 106.191D);
      rest2.B(101.687D, 100.116005D,
              106.612D, 95.192D,
              112.686D, 95.193D);
      rest2.B(118.759995D, 95.194D,
              123.683D, 100.118004D,
              123.683D, 106.193D);
      rest2.B(123.678D, 112.265D, 118.758D, 117.186D, 112.684D, 117.191D);
      rest2.s();
      // This single f0 value applies to every subpath added since the path was recreated for the
      // inner shape.
      c.f0(16777215);
      c.B(rest2);

      c.Y(fCol);
   }

  @Override
  public int G() {
      return this.width;
   }

  @Override
  public void T( int width,  int height) {
      this.width = width;
      this.height = height;
      this.resolveSize();
   }

  @Override
   public void a(  a0 g, c.a.u.h1.i pnt) {
      this.s(g, null, pnt.j(), pnt.k(), pnt.i(), pnt.g());
   }

  @Override
   public c0 c(Object pos) {
      return new PhoneMarker(this.width, this.height);
   }

  @Override
  public PhoneMarker V(int width, int height) {
      PhoneMarker is = new PhoneMarker(width, height);
      is.resolveSize();
      return is;
   }

  @Override
  protected void r(a0 g, Object pos, int xPos, int yPos) {
      this.s(g, pos, xPos, yPos, this.width, this.height);
   }

  @Override
  protected void s(  a0 g, Object pos,  int xPos,  int yPos,  int width,  int height) {
     int mouse = g.N();
     int centerY = g.O();
      g.m0(-mouse, -centerY);
      g.M(this.savedTransform);
      this.transform.x(this.savedTransform);
     float scaleX = (float)width / (float)getRefWidth();
     float scaleY = (float)height / (float)getRefHeight();
      d1 t = this.transform;
      t.D(xPos + mouse, yPos + centerY);
      t.t(scaleX, scaleY);
      g.j0(t);
      drawIcon(g);
      // The closing j0 and m0 calls undo the setup in reverse order and must stay after drawIcon.
      g.j0(this.savedTransform);
      g.m0(mouse, centerY);
   }

  @Override
   public c0 t( int width,  int height) {
      return new PhoneMarker(width, height);
   }

  @Override
  public int x() {
      return this.height;
   }

  /**
   * Both reference sizes match the 225-unit box the paths use. Changing them rescales every draw
   * and changes the ratio used for -1.
   */
  public static int getRefHeight() {
      return 225;
   }

   public static int getRefWidth() {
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
