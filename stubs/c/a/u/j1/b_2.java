// Stand-in for the UI framework's BoxLayout (obfuscated c.a.u.j1.b_2): X or Y axis, with the static
// enclose helpers that wrap components in a new container.
package c.a.u.j1;

public class b_2 extends f
{
	public static final int X_AXIS = 1;
	public static final int Y_AXIS = 2;

	private final int axis;

	public b_2(int axis)
	{
		this.axis = axis;
	}

	/** y(): a new vertical box layout */
	public static b_2 t()
	{
		return new b_2(Y_AXIS);
	}

	/** encloseX(Component...) */
	public static c.a.u.r n(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new b_2(X_AXIS), cmps);
	}

	/** encloseY(Component...) */
	public static c.a.u.r o(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new b_2(Y_AXIS), cmps);
	}

	@Override
	public String toString()
	{
		return "BoxLayout(" + (axis == X_AXIS ? "X" : "Y") + ")";
	}
}
