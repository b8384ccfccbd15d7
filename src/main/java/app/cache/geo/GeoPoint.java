package app.cache.geo;

/**
 * A point on the map (latitude and longitude in degrees). getTileKey names the web-mercator tile
 * that holds the point at a zoom level, "zoom/x/y"; tiles are cached under that key.
 */
public final class GeoPoint
{
	private final double latitude;
	private final double longitude;

	public GeoPoint(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getTileKey(int zoom)
	{
		int n = 1 << zoom;
		double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
		int x = (int) Math.floor((longitude + 180.0) / 360.0 * n);
		int y = (int) Math.floor((1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * n);
		x = Math.max(0, Math.min(n - 1, x));
		y = Math.max(0, Math.min(n - 1, y));
		return zoom + "/" + x + "/" + y;
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof GeoPoint))
		{
			return false;
		}
		GeoPoint point = (GeoPoint) other;
		return Double.compare(latitude, point.latitude) == 0 && Double.compare(longitude, point.longitude) == 0;
	}

	@Override
	public int hashCode()
	{
		return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
	}

	@Override
	public String toString()
	{
		return latitude + "," + longitude;
	}
}
