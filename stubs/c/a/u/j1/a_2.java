// Stand-in for the UI framework's BorderLayout (obfuscated c.a.u.j1.a_2): constraints "North", "South",
// "East", "West", "Center", "Overlay"; optional centre behaviour.
package c.a.u.j1;

public class a_2 extends f
{
	private final int centerBehavior;

	public a_2()
	{
		this(0);
	}

	public a_2(int centerBehavior)
	{
		this.centerBehavior = centerBehavior;
	}

	@Override
	public Object defaultConstraint()
	{
		return "Center";
	}

	@Override
	public String toString()
	{
		return "BorderLayout(" + centerBehavior + ")";
	}
}
