// Stand-in for the UI framework's GeneralPath (obfuscated c.a.u.h1.c_2). Nothing is drawn: the path
// only counts its segments and keeps its current point.
package c.a.u.h1;

public class c_2
{
	private int segments;
	private double lastX;
	private double lastY;

	/** curveTo(x1, y1, x2, y2, x3, y3) */
	public void B(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		segments++;
		lastX = x3;
		lastY = y3;
	}

	/** setRect(Rectangle, Transform) */
	public void c0(i rect, c.a.u.d1 transform)
	{
		segments = 5;
		lastX = rect.j();
		lastY = rect.k();
	}

	/** arc(x, y, w, h, startAngle, sweepAngle) */
	public void l(double x, double y, double w, double h, double startAngle, double sweepAngle)
	{
		segments++;
		lastX = x + w;
		lastY = y + h / 2;
	}

	/** lineTo(x, y) */
	public void N(double x, double y)
	{
		segments++;
		lastX = x;
		lastY = y;
	}

	/** moveTo(x, y) */
	public void P(double x, double y)
	{
		segments++;
		lastX = x;
		lastY = y;
	}

	/** closePath() */
	public void s()
	{
		segments++;
	}

	@Override
	public String toString()
	{
		return "GeneralPath[" + segments + " segments, at " + lastX + "," + lastY + "]";
	}
}
