// Stand-in for the UI framework's Layout base (obfuscated c.a.u.j1.f): a layout keeps no drawing state;
// the container keeps each child's constraint.
package c.a.u.j1;

public abstract class f
{
	/** the constraint a child gets when added without one */
	public Object defaultConstraint()
	{
		return null;
	}

	@Override
	public String toString()
	{
		return getClass().getName();
	}
}
