/*
 * Defers TileLoader.CloseListener.handleCancel for one listener, letting the cancel be queued and
 * run later on any executor.
 */
package app.cache.tasks;

final class ListenerCancelTask implements Runnable {
  private final TileLoader.CloseListener listener;

  private ListenerCancelTask(TileLoader.CloseListener listener) {
    this.listener = listener;
  }

  public static Runnable create(TileLoader.CloseListener listener) {
    return new ListenerCancelTask(listener);
  }

  @Override public void run() {
    TileLoader.CloseListener.handleCancel(listener);
  }
}
