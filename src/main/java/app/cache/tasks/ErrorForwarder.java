/*
 * Adapts the Consumer callback shape to MapView.onTileError, pairing each received error with the
 * request captured at creation.
 */
package app.cache.tasks;

import app.cache.data.response.Response;
import app.cache.util.Consumer;

final class ErrorForwarder implements Consumer {
  private final MapView.Listener request;

  private ErrorForwarder(MapView.Listener request) {
    this.request = request;
  }

  public static Consumer create(MapView.Listener request) {
    return new ErrorForwarder(request);
  }

  /**
   * Any argument that is not a Response fails the cast with ClassCastException before onTileError
   * is reached.
   */
  @Override public void accept(Object error) {
    MapView.onTileError(request, (Response) error);
  }
}
