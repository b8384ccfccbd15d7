// Stand-in for the UI framework's map BoundingBox (obfuscated c.a.m.a_2): the south-west and north-east
// corners of an area. The code only passes it on (route callbacks give it, MapContainer.k9 = fitBounds
// takes it); the route code that builds one uses the constructor, and fitBounds reads the corners.
package c.a.m;

public class a_2
{
	private final c_2 southWest;
	private final c_2 northEast;

	/** BoundingBox(southWest, northEast) */
	public a_2(c_2 southWest, c_2 northEast)
	{
		this.southWest = southWest;
		this.northEast = northEast;
	}

	/** getSouthWest() */
	public c_2 getSouthWest()
	{
		return southWest;
	}

	/** getNorthEast() */
	public c_2 getNorthEast()
	{
		return northEast;
	}

	/** the middle of the box */
	public c_2 getCenter()
	{
		return new c_2((southWest.d() + northEast.d()) / 2, (southWest.e() + northEast.e()) / 2);
	}

	@Override
	public String toString()
	{
		return "BoundingBox[" + southWest + ", " + northEast + "]";
	}
}
