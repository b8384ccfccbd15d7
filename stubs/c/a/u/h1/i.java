// Stand-in for the UI framework's Rectangle (obfuscated c.a.u.h1.i): x, y, width, height.
package c.a.u.h1;

public class i
{
	private int x;
	private int y;
	private int width;
	private int height;

	public i()
	{
	}

	public i(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public i(int x, int y, b_2 size)
	{
		this(x, y, size.b(), size.a());
	}

	/** getHeight() */
	public int g()
	{
		return height;
	}

	/** getWidth() */
	public int i()
	{
		return width;
	}

	/** getX() */
	public int j()
	{
		return x;
	}

	/** getY() */
	public int k()
	{
		return y;
	}
}
