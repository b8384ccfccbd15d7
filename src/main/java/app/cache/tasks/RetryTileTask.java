/*
 * Captures a cache and a request so that running the task calls MapView.retryTile with them at the
 * time the Runnable executes.
 */
package app.cache.tasks;

final class RetryTileTask implements Runnable {
  private final MapView cache;
  private final MapView.Listener request;

  private RetryTileTask(MapView cache, MapView.Listener request) {
    this.cache = cache;
    this.request = request;
  }

  public static Runnable create(MapView cache, MapView.Listener request) {
    return new RetryTileTask(cache, request);
  }

  @Override public void run() {
    MapView.retryTile(cache, request);
  }
}
