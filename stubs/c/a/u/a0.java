// Stand-in for the UI framework's Graphics (obfuscated c.a.u.a0). Nothing is drawn: the object keeps
// colour, alpha, anti-alias flags, translation and transform, and counts the shapes it was asked to draw.
package c.a.u;

public class a0
{
	private int color;
	private int alpha = 255;
	private boolean antiAliased;
	private boolean antiAliasedText;
	private int translateX;
	private int translateY;
	private final d1 transform = d1.l();
	private int shapes;

	/** setAntiAliased(bool) */
	public void a0(boolean on)
	{
		antiAliased = on;
	}

	/** setAntiAliasedText(bool) */
	public void b0(boolean on)
	{
		antiAliasedText = on;
	}

	/** fillShape(GeneralPath) */
	public void B(c.a.u.h1.c_2 shape)
	{
		shapes++;
	}

	/** drawShape(GeneralPath, Stroke) */
	public void s(c.a.u.h1.c_2 shape, w0 stroke)
	{
		shapes++;
	}

	/** getAlpha() */
	public int D()
	{
		return alpha;
	}

	/** setAlpha(int) */
	public void Y(int alpha)
	{
		this.alpha = alpha;
	}

	/** setColor(int) */
	public void f0(int rgb)
	{
		color = rgb;
	}

	/** setTransform(Transform) */
	public void j0(d1 t)
	{
		transform.x(t);
	}

	/** getTransform(Transform out) */
	public void M(d1 out)
	{
		out.x(transform);
	}

	/** translate(x, y) */
	public void m0(int x, int y)
	{
		translateX += x;
		translateY += y;
	}

	/** getTranslateX() */
	public int N()
	{
		return translateX;
	}

	/** getTranslateY() */
	public int O()
	{
		return translateY;
	}

	@Override
	public String toString()
	{
		return "Graphics[color=" + Integer.toHexString(color) + ", alpha=" + alpha + ", shapes=" + shapes + "]";
	}
}
