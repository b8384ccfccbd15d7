// Stand-in for the UI framework's DataChangedListener (obfuscated c.a.u.g1.e_2): f(type, index).
package c.a.u.g1;

public interface e_2
{
	/** Change types passed as the first argument. */
	int ADDED = 1;
	int REMOVED = 2;
	int CHANGED = 0;

	void f(int type, int index);
}
