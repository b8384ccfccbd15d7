/*
 * Draws a round badge from a 225-by-225 reference box, scaled to a requested size: the same two
 * stacked discs as PhoneMarker, then one white path with a pointed outline and an angled stroke
 * inside it. Sizing works the same way. The constructor, T, V and t store a width and height, and
 * resolveSize replaces a -1 dimension. Both a and r lead to s, which sets an offset-and-scale
 * transform on the canvas, runs drawIcon and passes savedTransform back to j0.
 */
package com.zalratix.asistenciauniseguros.icons;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.d1;
import c.a.u.n0;

import java.util.LinkedList;

public class ShieldMarker extends c0 implements n0 {
   /**
    * Reused on every s call: passed to g.M, then to transform.x, and after drawIcon back to g.j0.
    */
   private d1 savedTransform = d1.l();
   private d1 transform = d1.l();
   private int width;
   private int height;

   public ShieldMarker( int width,  int height) {
      super(null);
      this.width = width;
      this.height = height;
      this.resolveSize();
   }

   // A size of -1 is derived from the other one, keeping the reference aspect ratio.
   private void resolveSize() {
      // Example: new ShieldMarker(60, -1) skips this branch; the next one sets height to
      // Math.round(60 * 1.0) = 60.
      if(this.width == -1) {
         float ratio = (float)getRefWidth() / (float)getRefHeight();
         this.width = Math.round((float)this.height * ratio);
      }

      if(this.height == -1) {
         float ratio = (float)getRefHeight() / (float)getRefWidth();
         this.height = Math.round((float)this.width * ratio);
      }

   }

  /**
   * The value read from D at entry is handed to Y at the end. Drawing uses reference coordinates
   * that s has scaled.
   */
  private static void drawIcon( a0 c) {
     int fCol = c.D();
      c.a0(true);
      c.b0(true);
      new LinkedList();

     // Outer disc around (112.5, 112.5), radius 112.5, drawn as four B segments.
     c.a.u.h1.c_2 p = new c.a.u.h1.c_2();
      p.P(112.5D, 0.0D);
      p.B(174.632D, 0.0D,
              225.0D, 50.368D,
              225.0D, 112.5D);
      p.B(225.0D, 174.632D,
              174.632D, 225.0D,
              112.5D, 225.0D);
      p.B(50.367996D, 225.0D,
              0.0D, 174.632D,
              0.0D, 112.5D);
      p.B(0.0D, 50.367996D,
              50.368D, 0.0D,
              112.5D, 0.0D);
      p.s();
      c.f0(11780059);
      c.B(p);
      // Inner disc around (112, 112), radius 93, drawn over the outer one with a different f0
      // value.
      p = new c.a.u.h1.c_2();
      p.P(112.0D, 19.0D);
      p.B(163.361D, 19.0D, 205.0D, 60.638D, 205.0D, 112.0D);
      p.B(205.0D, 163.361D, 163.361D, 205.0D, 112.0D, 205.0D);
      p.B(60.638D, 205.0D, 19.0D, 163.361D, 19.0D, 112.0D);
      p.B(19.0D, 60.638D, 60.638D, 19.0D, 112.0D, 19.0D);
      p.s();
      c.f0(6191283);
      c.B(p);

     // Pointed outline: straight sides from the apex (112.5, 56) down to y 107.36, then two curves
     // meeting at (112.5, 169).
     p = new c.a.u.h1.c_2();
      p.P(112.5D, 56.0D);
      p.N(66.273D, 76.545D);
      p.N(66.273D, 107.363D);
      p.B(66.273D, 135.868D,
              85.997D, 162.52899D,
              112.5D, 168.999D);
      p.B(139.005D, 162.528D,
              158.728D, 135.868D,
              158.728D, 107.36299D);
      p.N(158.728D, 76.545D);
      p.N(112.5D, 56.0D);
      p.s();
      // Angled stroke of six straight edges, its lowest point at (102.228, 138.182). It is added
      // to the same path, so one c.B call draws both subpaths.
      p.P(102.228D, 138.182D);
      p.N(81.682D, 117.63701D);
      p.N(88.923996D, 110.393005D);
      p.N(102.228D, 123.645004D);
      p.N(136.07599D, 89.797005D);
      p.N(143.31898D, 97.090004D);
      p.N(102.228D, 138.182D);
      p.s();
      c.f0(16777215);
      c.B(p);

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
      // pos is not read. The copy keeps the resolved size.
      return new ShieldMarker(this.width, this.height);
   }

  @Override
  public ShieldMarker V(int width, int height) {
     ShieldMarker is = new ShieldMarker(width, height);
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

      d1 transform = this.transform;
      transform.D(xPos + mouse, yPos + centerY);
      transform.t(scaleX, scaleY);
      g.j0(transform);
      drawIcon(g);
      // Restores savedTransform after drawIcon and before the closing m0, which reverses the setup
      // order.
      g.j0(savedTransform);
      g.m0(mouse, centerY);
   }

  @Override
   public c0 t(int width, int height) {
      return new ShieldMarker(width, height);
   }

  @Override
  public int x() {
      return this.height;
   }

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
