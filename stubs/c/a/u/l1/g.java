// Stand-in for the UI framework's Style (obfuscated c.a.u.l1.g): colours, transparency, font, padding,
// margin, underline, alignment and background type, kept as plain values.
package c.a.u.l1;

public class g
{
	private int fgColor;
	private int bgColor = 0xffffff;
	private byte bgTransparency;
	private c.a.u.x font;
	private boolean underline;
	private int alignment;
	private int backgroundType;
	/** top, bottom, left, right */
	private final int[] padding = new int[4];
	private final int[] margin = new int[4];

	public g()
	{
	}

	/** copy constructor */
	public g(g other)
	{
		if (other != null)
		{
			fgColor = other.fgColor;
			bgColor = other.bgColor;
			bgTransparency = other.bgTransparency;
			font = other.font;
			underline = other.underline;
			alignment = other.alignment;
			backgroundType = other.backgroundType;
			System.arraycopy(other.padding, 0, padding, 0, 4);
			System.arraycopy(other.margin, 0, margin, 0, 4);
		}
	}

	/** setBgColor(int) */
	public void A0(int color)
	{
		bgColor = color;
	}

	/** setMargin(top, bottom, left, right) */
	public void b1(int top, int bottom, int left, int right)
	{
		margin[0] = top;
		margin[1] = bottom;
		margin[2] = left;
		margin[3] = right;
	}

	/** setUnderline(bool) */
	public void J1(boolean on)
	{
		underline = on;
	}

	/** setFgColor(int) */
	public void O0(int color)
	{
		fgColor = color;
	}

	/** setPadding(top, bottom, left, right) */
	public void p1(int top, int bottom, int left, int right)
	{
		padding[0] = top;
		padding[1] = bottom;
		padding[2] = left;
		padding[3] = right;
	}

	/** setFont(Font) */
	public void Q0(c.a.u.x f)
	{
		font = f;
	}

	/** setPaddingBottom(int) */
	public void s1(int v)
	{
		padding[1] = v;
	}

	/** setMarginTop(int) */
	public void u1(int v)
	{
		margin[0] = v;
	}

	/** setMarginBottom(int) */
	public void w1(int v)
	{
		margin[1] = v;
	}

	/** setPaddingTop(int) */
	public void y1(int v)
	{
		padding[0] = v;
	}

	/** getFgColor() */
	public int v()
	{
		return fgColor;
	}

	/** getFont() */
	public c.a.u.x w()
	{
		return font != null ? font : c.a.u.x.defaultFontOf();
	}

	/** getPaddingTop() */
	public int X()
	{
		return padding[0];
	}

	/** getMarginTop() */
	public int y()
	{
		return margin[0];
	}

	/** setBgTransparency(byte) */
	public void z1(int transparency)
	{
		bgTransparency = (byte) transparency;
	}

	/** setBgTransparency(byte[]): the code passes a one-byte array; its first byte is used */
	public void z1(byte[] transparency)
	{
		if (transparency != null && transparency.length > 0)
		{
			bgTransparency = transparency[0];
		}
	}

	/** setAlignment(int) */
	public void j0(int align)
	{
		alignment = align;
	}

	/** setBackgroundType(int) */
	public void L(int type)
	{
		backgroundType = type;
	}

	@Override
	public String toString()
	{
		return "Style[fg=" + Integer.toHexString(fgColor) + ", bg=" + Integer.toHexString(bgColor) + ", transparency="
				+ (bgTransparency & 0xff) + ", align=" + alignment + "]";
	}
}
