/*
 * Stores two integer counters, hits and misses, plus the fields of one service row, through plain
 * setters and getters. getGpsMode returns misses, so a value written with setMisses is what
 * getGpsMode later reports. The two names therefore share one field, and changing either use
 * changes the other.
 */
package com.zalratix.asistenciauniseguros.model.provider;

public class ProviderCounters
{
  private int hits = 0;
  private int misses = 0;

  public int getHits()
  {
    return this.hits;
  }

  public int getMisses()
  {
    return this.misses;
  }

  public void setHits(int hits)
  {
    this.hits = hits;
  }

  public void setMisses(int misses)
  {
    this.misses = misses;
  }

  /**
   * Overwrites hits with the given value, as setHits does, rather than adding to it: hits 5
   * followed by updateHits(2) leaves 2.
   */
  public void updateHits(int hits)
  {
    this.hits = hits;
  }

  public void markFix(int activeProviderId) {}

  public void markLost(int activeProviderId) {}

  public void markError(String activeProviderId) {}

  public void markRetry(int activeProviderId) {}

  public void markSkip(int code)  {}

  public void markWarning(String arg)  {}

  public void markTimeout(int code)  {}

  public void markCancel(int activeProviderId) { }

  // Fields of a Servicios row as getCurrentService2 reads it.
  private int id;
  private int active;
  private String name = "";
  private int eventType;
  private int phoneServiceLimit;
  private int appRequired;
  private String appName = "";
  private int qtySended;
  private int showVehicleSelection;
  private int categoryId;
  private int qtyAvailable;

  public void setId(int id)
  {
    this.id = id;
  }

  public void setActive(int active)
  {
    this.active = active;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setEventType(int eventType)
  {
    this.eventType = eventType;
  }

  public void setPhoneServiceLimit(int phoneServiceLimit)
  {
    this.phoneServiceLimit = phoneServiceLimit;
  }

  public void setAppRequired(int appRequired)
  {
    this.appRequired = appRequired;
  }

  public void setAppName(String appName)
  {
    this.appName = appName;
  }

  public void setQtySended(int qtySended)
  {
    this.qtySended = qtySended;
  }

  public void setShowVehicleSelection(int showVehicleSelection)
  {
    this.showVehicleSelection = showVehicleSelection;
  }

  public void setCategoryId(int categoryId)
  {
    this.categoryId = categoryId;
  }

  public void setQtyAvailable(int qtyAvailable)
  {
    this.qtyAvailable = qtyAvailable;
  }

  /**
   * The Servicios gpsMode column (12): getService2 keeps it through setMisses (1 = dynamic GPS,
   * the value isDinamicGpsService tests).
   */
  public int getGpsMode()
  {
    return this.misses;
  }

}
