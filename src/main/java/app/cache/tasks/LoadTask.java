/*
 * Captures a TileCache and a target GeoPoint so that running it later calls the cache's static
 * access$1400 with both.
 */
package app.cache.tasks;

import app.cache.geo.GeoPoint;

final class LoadTask
		implements Runnable {
	private final TileCache owner;
	private final GeoPoint target;

	private LoadTask(TileCache owner, GeoPoint target) {
		this.owner = owner;
		this.target = target;
	}

	public static Runnable create(TileCache owner, GeoPoint target) {
		return new LoadTask(owner, target);
	}

	@Override
	public void run() {
		TileCache.access$1400(owner, target);
	}
}
