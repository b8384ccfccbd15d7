// Stand-in for the UI framework's FlowLayout (obfuscated c.a.u.j1.c_2): horizontal and vertical
// alignment, with the static enclose helpers that wrap components in a new container.
package c.a.u.j1;

public class c_2 extends f
{
	public static final int LEFT = 1;
	public static final int RIGHT = 3;
	public static final int CENTER = 4;
	public static final int TOP = 0;
	public static final int BOTTOM = 2;

	private final int align;
	private final int valign;

	public c_2()
	{
		this(LEFT, TOP);
	}

	public c_2(int align)
	{
		this(align, TOP);
	}

	public c_2(int align, int valign)
	{
		this.align = align;
		this.valign = valign;
	}

	/** encloseCenterMiddle(Component...) */
	public static c.a.u.r n(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new c_2(CENTER, CENTER), cmps);
	}

	/** encloseIn(Component...) */
	public static c.a.u.r o(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new c_2(), cmps);
	}

	/** encloseCenter(Component...) */
	public static c.a.u.r p(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new c_2(CENTER), cmps);
	}

	/** encloseLeft / encloseIn(Component...) */
	public static c.a.u.r q(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new c_2(LEFT), cmps);
	}

	/** encloseLeftMiddle(Component...) */
	public static c.a.u.r r(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new c_2(LEFT, CENTER), cmps);
	}

	/** encloseRightMiddle(Component...) */
	public static c.a.u.r s(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new c_2(RIGHT, CENTER), cmps);
	}

	/** encloseRight(Component...) */
	public static c.a.u.r t(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new c_2(RIGHT), cmps);
	}

	@Override
	public String toString()
	{
		return "FlowLayout(" + align + "," + valign + ")";
	}
}
