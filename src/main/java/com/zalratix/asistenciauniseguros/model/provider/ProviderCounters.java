package com.zalratix.asistenciauniseguros.model.provider;

/**
 * updateHits replaces the count just as setHits does. The mark methods change neither hits nor
 * misses, so counts move only through the setters.
 */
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

}
