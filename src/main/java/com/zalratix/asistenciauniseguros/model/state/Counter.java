/*
 * Holds one int value, which is 0 until setValue replaces it.
 */
package com.zalratix.asistenciauniseguros.model.state;

public class Counter
{
  private int value = 0;

  public int getValue()
  {
    return this.value;
  }

  public void setValue(int value)
  {
    this.value = value;
  }

  public void setActive(boolean active) {}
}
