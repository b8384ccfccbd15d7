/*
 * Defers TileLoader.LoadListener.handleClose for a LoadListener, as opposed to the CloseListener
 * variant used by ListenerCloseTask.
 */
package app.cache.tasks;

final class ListenerTask implements Runnable {
  private final TileLoader.LoadListener listener;

  private ListenerTask(TileLoader.LoadListener listener) {
    this.listener = listener;
  }

  public static Runnable create(TileLoader.LoadListener listener) {
    return new ListenerTask(listener);
  }

  @Override public void run() {
    TileLoader.LoadListener.handleClose(listener);
  }
}
