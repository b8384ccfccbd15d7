/*
 * Callback bound to a TileCache and one of its TileRequest listeners; each result it receives is
 * cast to Loader.Result and handed with both to TileCache.access$2600.
 */
package app.cache.tasks;

import app.cache.model.Loader;
import app.cache.util.Callback;

final class StateForwarder implements Callback {
  private final TileCache owner;
  private final TileCache.TileRequest listener;

  private StateForwarder(TileCache owner, TileCache.TileRequest listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public static Callback create(TileCache owner, TileCache.TileRequest listener) {
    return new StateForwarder(owner, listener);
  }

  @Override
  public void accept(Object object) {
    TileCache.access$2600(owner, listener, (Loader.Result) object);
  }
}
