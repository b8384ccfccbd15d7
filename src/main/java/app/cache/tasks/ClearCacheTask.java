/*
 * Defers MapView.clearCache for one cache, so the clear happens when the returned Runnable runs,
 * not when it is created.
 */
package app.cache.tasks;

final class ClearCacheTask implements Runnable {
  private final MapView cache;

  private ClearCacheTask(MapView cache) {
    this.cache = cache;
  }

  public static Runnable create(MapView cache) {
    return new ClearCacheTask(cache);
  }

  @Override public void run() {
    MapView.clearCache(cache);
  }
}
