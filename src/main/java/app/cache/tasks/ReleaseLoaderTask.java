/*
 * Defers TileLoader.release for one loader, so the release takes place when the returned Runnable
 * is run.
 */
package app.cache.tasks;

final class ReleaseLoaderTask implements Runnable {
  private final TileLoader loader;

  private ReleaseLoaderTask(TileLoader loader) {
    this.loader = loader;
  }

  public static Runnable create(TileLoader loader) {
    return new ReleaseLoaderTask(loader);
  }

  @Override public void run() {
    TileLoader.release(loader);
  }
}
