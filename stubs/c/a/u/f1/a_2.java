// Stand-in for the UI framework's Animation interface (obfuscated c.a.u.f1.a_2): q() = animate, o(g) = paint.
package c.a.u.f1;

public interface a_2
{
	boolean q();

	void o(c.a.u.a0 g);
}
