// Stand-in for the UI framework's LayeredLayout (obfuscated c.a.u.j1.e_2): children stacked on each other.
package c.a.u.j1;

public class e_2 extends f
{
	/** encloseIn(Component...) */
	public static c.a.u.r v(c.a.u.o... cmps)
	{
		return c.a.u.r.u7(new e_2(), cmps);
	}

	@Override
	public String toString()
	{
		return "LayeredLayout";
	}
}
