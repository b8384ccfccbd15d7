/*
 * Captures a cache and a request so that running the task calls MapView.loadTile with them,
 * decoupling the load from its caller.
 */
package app.cache.tasks;

final class LoadTileTask implements Runnable {
  private final MapView cache;
  private final MapView.Listener request;

  private LoadTileTask(MapView cache, MapView.Listener request) {
    this.cache = cache;
    this.request = request;
  }

  public static Runnable create(MapView cache, MapView.Listener request) {
    return new LoadTileTask(cache, request);
  }

  @Override public void run() {
    MapView.loadTile(cache, request);
  }
}
