// Stand-in for the UI framework's Painter interface (obfuscated c.a.u.n0): a(graphics, rect) paints.
package c.a.u;

public interface n0
{
	void a(a0 g, c.a.u.h1.i rect);
}
