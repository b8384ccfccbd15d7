/*
 * Holds a MapView, a StringBuilder and a MapView.Listener so that a later run() passes all three
 * to the static MapView.buildLog, on whichever thread executes the task.
 */
package app.cache.tasks;

final class BuildLogTask implements Runnable {
  private final MapView cache;
  private final StringBuilder builder;
  private final MapView.Listener request;

  private BuildLogTask(MapView cache, StringBuilder builder, MapView.Listener request) {
    this.cache = cache;
    this.builder = builder;
    this.request = request;
  }

  public static Runnable create(MapView cache, StringBuilder builder, MapView.Listener request) {
    return new BuildLogTask(cache, builder, request);
  }

  @Override public void run() {
    MapView.buildLog(cache, builder, request);
  }
}
