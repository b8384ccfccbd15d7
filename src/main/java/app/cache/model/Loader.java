package app.cache.model;

import app.cache.geo.GeoPoint;
import app.cache.util.Callback;

/**
 * Where TileCache gets a tile it does not hold: load fetches the tile of point at zoom and hands
 * exactly one Result to done (on any thread).
 */
public interface Loader
{
	void load(GeoPoint point, int zoom, Callback done);

	/** The outcome of one load: the tile's data, or the error text when the data is null. */
	final class Result
	{
		private final GeoPoint point;
		private final int zoom;
		private final byte[] data;
		private final String error;

		public Result(GeoPoint point, int zoom, byte[] data, String error)
		{
			this.point = point;
			this.zoom = zoom;
			this.data = data;
			this.error = error;
		}

		public GeoPoint getPoint()
		{
			return point;
		}

		public int getZoom()
		{
			return zoom;
		}

		public byte[] getData()
		{
			return data;
		}

		public String getError()
		{
			return error;
		}

		public boolean isSuccess()
		{
			return data != null;
		}
	}
}
