/*
 * Adapts the Consumer callback to MapView.onTileResult for one cache, casting each accepted object
 * to Response first.
 */
package app.cache.tasks;

import app.cache.data.response.Response;
import app.cache.util.Consumer;

final class ResultForwarder implements Consumer {
  private final MapView cache;

  private ResultForwarder(MapView cache) {
    this.cache = cache;
  }

  public static Consumer create(MapView cache) {
    return new ResultForwarder(cache);
  }

  /**
   * A non-Response argument throws ClassCastException here, and onTileResult is never called.
   */
  @Override public void accept(Object result) {
    MapView.onTileResult(cache, (Response) result);
  }
}
