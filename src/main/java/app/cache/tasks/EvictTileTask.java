/*
 * Packages a cache and a request so that running the task calls MapView.evictTile with exactly
 * those two values, whenever and wherever it is run.
 */
package app.cache.tasks;

final class EvictTileTask implements Runnable {
  private final MapView cache;
  private final MapView.Listener request;

  private EvictTileTask(MapView cache, MapView.Listener request) {
    this.cache = cache;
    this.request = request;
  }

  public static Runnable create(MapView cache, MapView.Listener request) {
    return new EvictTileTask(cache, request);
  }

  @Override public void run() {
    MapView.evictTile(cache, request);
  }
}
