// Stand-in for the UI framework's map Coord (obfuscated c.a.m.c_2): a latitude/longitude pair.
package c.a.m;

public class c_2
{
	private final double latitude;
	private final double longitude;

	/** Coord(latitude, longitude) */
	public c_2(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** getLatitude() */
	public double d()
	{
		return latitude;
	}

	/** getLongitude() */
	public double e()
	{
		return longitude;
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof c_2))
		{
			return false;
		}
		c_2 c = (c_2) other;
		return Double.compare(c.latitude, latitude) == 0 && Double.compare(c.longitude, longitude) == 0;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
	}

	@Override
	public String toString()
	{
		return "{'longitude':" + longitude + ", 'latitude':" + latitude + "}";
	}
}
