/*
 * Defers a call to MapView.cancelTile: the cache and request are fixed when the task is created
 * and passed unchanged when run() executes.
 */
package app.cache.tasks;

final class CancelTileTask implements Runnable {
  private final MapView cache;
  private final MapView.Listener request;

  private CancelTileTask(MapView cache, MapView.Listener request) {
    this.cache = cache;
    this.request = request;
  }

  public static Runnable create(MapView cache, MapView.Listener request) {
    return new CancelTileTask(cache, request);
  }

  @Override public void run() {
    MapView.cancelTile(cache, request);
  }
}
