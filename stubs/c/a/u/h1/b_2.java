// Stand-in for the UI framework's Dimension (obfuscated c.a.u.h1.b_2): width and height.
package c.a.u.h1;

public class b_2
{
	private int width;
	private int height;

	public b_2()
	{
	}

	public b_2(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/** getHeight() */
	public int a()
	{
		return height;
	}

	/** getWidth() */
	public int b()
	{
		return width;
	}

	/** setWidth(int) */
	public void c(int width)
	{
		this.width = width;
	}

	/** setHeight(int) */
	public void d(int height)
	{
		this.height = height;
	}

	@Override
	public String toString()
	{
		return "Dimension[" + width + "x" + height + "]";
	}
}
