// Stand-in for the UI framework's Image (obfuscated c.a.u.c0). A placeholder: keeps width, height,
// fill colour, where it came from and the encoded picture it was read from; drawing does nothing visible.
package c.a.u;

public class c0
{
	private int width;
	private int height;
	private int color;
	private String source;
	/** the encoded picture this image was read from, carried by its copies; null when it has none */
	protected byte[] data;

	/** Image(Object nativeImage): subclasses pass null and answer G()/x() themselves. */
	public c0(Object image)
	{
		if (image instanceof c0)
		{
			c0 other = (c0) image;
			this.width = other.width;
			this.height = other.height;
			this.color = other.color;
			this.source = other.source;
			this.data = other.data;
		}
	}

	protected c0(int width, int height, int color, String source)
	{
		this.width = width;
		this.height = height;
		this.color = color;
		this.source = source;
	}

	/** createImage(String path): a placeholder named after the path, sized like the file when it is a readable image. */
	public static c0 j(String path)
	{
		int w = 0;
		int h = 0;
		try
		{
			android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			String file = path;
			if (file != null && file.startsWith("file://"))
			{
				file = file.substring("file://".length());
			}
			android.graphics.BitmapFactory.decodeFile(file, opts);
			w = Math.max(opts.outWidth, 0);
			h = Math.max(opts.outHeight, 0);
		}
		catch (RuntimeException e)
		{
			// not an image the host can read: keep an empty placeholder
		}
		return new c0(w, h, 0, path);
	}

	/** getWidth() */
	public int G()
	{
		return width;
	}

	/** getHeight() */
	public int x()
	{
		return height;
	}

	/** the fill colour given at creation */
	public int getColor()
	{
		return color;
	}

	/** the path or name this image came from, or null */
	public String getSource()
	{
		return source;
	}

	/** scale(width, height): resizes this image in place */
	public void T(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/** scaled(width, height): a copy with the new size */
	public c0 V(int width, int height)
	{
		return copy(width, height);
	}

	/** fill(width, height): a copy filling the new size */
	public c0 t(int width, int height)
	{
		return copy(width, height);
	}

	/** rotate(degrees): a copy; a quarter turn swaps width and height */
	public c0 R(int degrees)
	{
		if (Math.abs(degrees) % 180 == 90)
		{
			return copy(height, width);
		}
		return copy(width, height);
	}

	/** applyMask(mask): a copy */
	public c0 c(Object mask)
	{
		return copy(width, height);
	}

	private c0 copy(int width, int height)
	{
		c0 copy = new c0(width, height, color, source);
		copy.data = data;
		return copy;
	}

	/** getImageData(): the encoded picture, or null */
	public byte[] getImageData()
	{
		return data;
	}

	/** isAnimation() */
	public boolean I()
	{
		return false;
	}

	/** isOpaque() */
	public boolean Q()
	{
		return ((color >>> 24) & 0xff) == 0xff;
	}

	/** drawImage(g, nativeGraphics, x, y): nothing visible */
	protected void r(a0 g, Object nativeGraphics, int x, int y)
	{
		s(g, nativeGraphics, x, y, G(), x());
	}

	/** drawImage(g, nativeGraphics, x, y, w, h): nothing visible */
	protected void s(a0 g, Object nativeGraphics, int x, int y, int w, int h)
	{
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + G() + "x" + x() + (source != null ? " " + source : "") + "]";
	}
}
