// Stand-in for the UI framework's ActionEvent (obfuscated c.a.u.g1.a_2): source, component, command,
// pointer position and a consumed flag.
package c.a.u.g1;

public class a_2
{
	private final Object source;
	private final c.a.u.o component;
	private final c.a.u.n command;
	private final int x;
	private final int y;
	private boolean consumed;

	public a_2(Object source)
	{
		this(source, -1, -1);
	}

	public a_2(Object source, int x, int y)
	{
		this.source = source;
		this.component = source instanceof c.a.u.o ? (c.a.u.o) source : null;
		this.command = source instanceof c.a.u.n ? (c.a.u.n) source : null;
		this.x = x;
		this.y = y;
	}

	public a_2(c.a.u.n command, c.a.u.o component, int x, int y)
	{
		this.source = command;
		this.command = command;
		this.component = component;
		this.x = x;
		this.y = y;
	}

	/** consume() */
	public void a()
	{
		consumed = true;
	}

	/** isConsumed() */
	public boolean j()
	{
		return consumed;
	}

	/** getComponent(): for a lead component (a MultiButton's emblem), the container it leads */
	public c.a.u.o b()
	{
		for (c.a.u.o c = component == null ? null : component.X1(); c != null; c = c.X1())
		{
			if (c instanceof c.a.u.r && ((c.a.u.r) c).N1() == component)
			{
				return c;
			}
		}
		return component;
	}

	/** getCommand() */
	public c.a.u.n c()
	{
		return command;
	}

	/** getSource() */
	public Object g()
	{
		return source;
	}

	/** getX() */
	public int h()
	{
		return x;
	}

	/** getY() */
	public int i()
	{
		return y;
	}
}
