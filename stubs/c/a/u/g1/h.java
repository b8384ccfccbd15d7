// Stand-in for the UI framework's SelectionListener (obfuscated c.a.u.g1.h): a(oldSelected, newSelected).
package c.a.u.g1;

public interface h
{
	void a(int oldSelected, int newSelected);
}
