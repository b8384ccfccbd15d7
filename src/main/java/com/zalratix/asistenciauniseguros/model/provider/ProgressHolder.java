/*
 * Keeps the p.i passed to the constructor and returns it from getIndicator.
 */
package com.zalratix.asistenciauniseguros.model.provider;

import c.a.i.p;
import c.a.u.r;

public class ProgressHolder
{
  private p.i indicator = null;

  public ProgressHolder(p.i i, r p)
  {
    this.indicator = i;
  }

  public p.i getIndicator()
  {
    return this.indicator;
  }
}
