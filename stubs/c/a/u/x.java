// Stand-in for the UI framework's Font (obfuscated c.a.u.x): name, source file, pixel size and weight;
// metrics are estimated from the pixel size (no glyphs are rasterised).
package c.a.u;

public class x
{
	/** Weight flags as passed to E(size, weight). */
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;

	private static x defaultFont;

	private final String name;
	private final String file;
	private final float pixelSize;
	private final int weight;

	x(String name, String file, float pixelSize, int weight)
	{
		this.name = name;
		this.file = file;
		this.pixelSize = pixelSize;
		this.weight = weight;
	}

	/** the font components start with: the platform's medium size (about 2.5 mm) */
	public static x defaultFontOf()
	{
		if (defaultFont == null)
		{
			defaultFont = new x("native:MainRegular", null, Math.max(1, j.b(2.5f)), STYLE_PLAIN);
		}
		return defaultFont;
	}

	/** createTrueTypeFont(nativeName, sizeMm): "native:*" names are always available */
	public static x C(String name, float sizeMm)
	{
		if (name == null)
		{
			return null;
		}
		return new x(name, null, Math.max(1, j.b(sizeMm)), name.contains("Bold") ? STYLE_BOLD : STYLE_PLAIN);
	}

	/** createTrueTypeFont(name, fileName): null when the font file is not bundled (classpath or app assets) */
	public static x D(String name, String fileName)
	{
		if (fileName == null)
		{
			return null;
		}
		boolean found = x.class.getResource("/" + fileName) != null;
		if (!found)
		{
			try
			{
				android.content.Context ctx = u.l0().getContext();
				if (ctx != null)
				{
					ctx.getAssets().open(fileName).close();
					found = true;
				}
			}
			catch (java.io.IOException | RuntimeException e)
			{
				found = false;
			}
		}
		if (!found)
		{
			return null;
		}
		return new x(name, fileName, defaultFontOf().pixelSize, STYLE_PLAIN);
	}

	/** derive(pixelSize, weight) */
	public x E(float size, int weight)
	{
		return new x(name, file, size, weight);
	}

	/** getHeight() */
	public int L()
	{
		return Math.round(pixelSize * 1.2f);
	}

	/** getPixelSize() */
	public float N()
	{
		return pixelSize;
	}

	/** charWidth(char) */
	public int v(char ch)
	{
		if (ch == ' ')
		{
			return Math.max(1, Math.round(pixelSize * 0.3f));
		}
		float w = Character.isUpperCase(ch) || Character.isDigit(ch) ? 0.65f : 0.55f;
		if ((weight & STYLE_BOLD) != 0)
		{
			w += 0.05f;
		}
		return Math.max(1, Math.round(pixelSize * w));
	}

	/** stringWidth(String) */
	public int W(String s)
	{
		int total = 0;
		if (s != null)
		{
			for (int i = 0; i < s.length(); i++)
			{
				total += v(s.charAt(i));
			}
		}
		return total;
	}

	@Override
	public String toString()
	{
		return "Font[" + name + (file != null ? " " + file : "") + " " + pixelSize + "px w" + weight + "]";
	}
}
