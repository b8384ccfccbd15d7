/*
 * Carries a LoadListener together with a ClickEvent result so the result can be delivered later
 * through the static TileLoader.LoadListener.handleResult.
 */
package app.cache.tasks;

final class ListenerResultTask implements Runnable {
  private final TileLoader.LoadListener listener;
  /**
   * Kept as given and handed to handleResult exactly once per run(); running the task twice
   * delivers the same event twice.
   */
  private final app.cache.data.events.ClickEvent result;

  private ListenerResultTask(TileLoader.LoadListener listener, app.cache.data.events.ClickEvent result) {
    this.listener = listener;
    this.result = result;
  }

  public static Runnable create(TileLoader.LoadListener listener, app.cache.data.events.ClickEvent result) {
    return new ListenerResultTask(listener, result);
  }

  @Override public void run() {
    TileLoader.LoadListener.handleResult(listener, result);
  }
}
