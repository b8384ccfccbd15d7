/*
 * Binds a TileLoader to a MapView.Listener so that running the task forwards the request through
 * the static TileLoader.request, on whatever thread executes it.
 */
package app.cache.tasks;

final class LoaderRequestTask implements Runnable {
  private final TileLoader loader;
  private final MapView.Listener request;

  private LoaderRequestTask(TileLoader loader, MapView.Listener request) {
    this.loader = loader;
    this.request = request;
  }

  public static Runnable create(TileLoader loader, MapView.Listener request) {
    return new LoaderRequestTask(loader, request);
  }

  @Override public void run() {
    TileLoader.request(loader, request);
  }
}
