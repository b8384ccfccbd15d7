/*
 * Holds a cache, a GeoPoint and an int zoom so a later run() passes all three unchanged to
 * MapView.storeTile, keeping the point and its zoom together until then.
 */
package app.cache.tasks;

final class StoreTileTask implements Runnable {
  private final MapView cache;
  private final app.cache.geo.GeoPoint tile;
  private final int zoom;

  private StoreTileTask(MapView cache, app.cache.geo.GeoPoint tile, int zoom) {
    this.cache = cache;
    this.tile = tile;
    this.zoom = zoom;
  }

  public static Runnable create(MapView cache, app.cache.geo.GeoPoint tile, int zoom) {
    return new StoreTileTask(cache, tile, zoom);
  }

  @Override public void run() {
    MapView.storeTile(cache, tile, zoom);
  }
}
