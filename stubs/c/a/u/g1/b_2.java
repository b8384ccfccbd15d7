// Stand-in for the UI framework's ActionListener (obfuscated c.a.u.g1.b_2): L(event) = actionPerformed.
package c.a.u.g1;

public interface b_2<T extends a_2>
{
	void L(T evt);
}
