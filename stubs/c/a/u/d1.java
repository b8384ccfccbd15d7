// Stand-in for the UI framework's Transform (obfuscated c.a.u.d1): keeps a 2D affine matrix; nothing is drawn.
package c.a.u;

public class d1
{
	private float m00 = 1, m01 = 0, m02 = 0, m10 = 0, m11 = 1, m12 = 0;

	/** makeIdentity() */
	public static d1 l()
	{
		return new d1();
	}

	/** translate(x, y) */
	public void D(int x, int y)
	{
		m02 += m00 * x + m01 * y;
		m12 += m10 * x + m11 * y;
	}

	/** scale(sx, sy) */
	public void t(float sx, float sy)
	{
		m00 *= sx;
		m10 *= sx;
		m01 *= sy;
		m11 *= sy;
	}

	/** setTransform(Transform): copies the other transform into this one */
	public void x(d1 other)
	{
		m00 = other.m00;
		m01 = other.m01;
		m02 = other.m02;
		m10 = other.m10;
		m11 = other.m11;
		m12 = other.m12;
	}

	@Override
	public String toString()
	{
		return "Transform[" + m00 + "," + m01 + "," + m02 + ";" + m10 + "," + m11 + "," + m12 + "]";
	}
}
