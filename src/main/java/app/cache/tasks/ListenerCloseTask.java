/*
 * Defers TileLoader.CloseListener.handleClose for one listener, so the close runs when the
 * returned Runnable runs rather than at creation.
 */
package app.cache.tasks;

final class ListenerCloseTask implements Runnable {
  private final TileLoader.CloseListener listener;

  private ListenerCloseTask(TileLoader.CloseListener listener) {
    this.listener = listener;
  }

  public static Runnable create(TileLoader.CloseListener listener) {
    return new ListenerCloseTask(listener);
  }

  @Override public void run() {
    TileLoader.CloseListener.handleClose(listener);
  }
}
