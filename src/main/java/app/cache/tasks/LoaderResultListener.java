/*
 * Adapts the Callback interface to TileLoader.onLoaded, passing each UserSession delivered to
 * onResult on to the loader fixed at creation.
 */
package app.cache.tasks;

import app.cache.data.UserSession;
import app.cache.data.callback.Callback;

final class LoaderResultListener implements Callback {
  private final TileLoader loader;

  private LoaderResultListener(TileLoader loader) {
    this.loader = loader;
  }

  public static Callback create(TileLoader loader) {
    return new LoaderResultListener(loader);
  }

  @Override public void onResult(UserSession task) {
    TileLoader.onLoaded(loader, task);
  }
}
