// Stand-in for the UI framework's Stroke (obfuscated c.a.u.w0): line width, cap, join and miter limit.
package c.a.u;

public class w0
{
	private final float lineWidth;
	private final int capStyle;
	private final int joinStyle;
	private final float miterLimit;

	public w0(float lineWidth, int capStyle, int joinStyle, float miterLimit)
	{
		this.lineWidth = lineWidth;
		this.capStyle = capStyle;
		this.joinStyle = joinStyle;
		this.miterLimit = miterLimit;
	}

	@Override
	public String toString()
	{
		return "Stroke[" + lineWidth + "," + capStyle + "," + joinStyle + "," + miterLimit + "]";
	}
}
