/*
 * Holds a loader and a UserSession so that running the task hands that session to the loader's own
 * deliverResult method, unlike the static calls used elsewhere.
 */
package app.cache.tasks;

final class LoaderResultTask implements Runnable {
  private final TileLoader loader;
  private final app.cache.data.UserSession result;

  private LoaderResultTask(TileLoader loader, app.cache.data.UserSession result) {
    this.loader = loader;
    this.result = result;
  }

  public static Runnable create(TileLoader loader, app.cache.data.UserSession result) {
    return new LoaderResultTask(loader, result);
  }

  @Override public void run() {
    loader.deliverResult(result);
  }
}
