// Stand-in for the UI framework's ScrollListener (obfuscated c.a.u.g1.g): a(scrollX, scrollY, oldX, oldY).
package c.a.u.g1;

public interface g
{
	void a(int scrollX, int scrollY, int oldscrollX, int oldscrollY);
}
