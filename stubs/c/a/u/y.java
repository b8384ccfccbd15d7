// Stand-in for the UI framework's FontImage (obfuscated c.a.u.y): an icon made of a glyph of an icon
// font in a style's colour; a placeholder keeping the glyph text, colour and a size derived from the font.
package c.a.u;

public class y extends c0
{
	private final String text;
	private final int color;

	/** create(text, style): the icon's side is the style font's height */
	public y(String text, c.a.u.l1.g style)
	{
		super(null);
		this.text = text;
		this.color = style != null ? style.v() : 0;
		int side = style != null ? style.w().L() : x.defaultFontOf().L();
		T(side, side);
	}

	@Override
	public int getColor()
	{
		return color;
	}

	@Override
	public String toString()
	{
		return "FontImage[" + (text == null ? "" : text.codePoints().mapToObj(cp -> String.format("\\u%04x", cp))
				.reduce("", String::concat)) + " " + G() + "x" + x() + "]";
	}
}
