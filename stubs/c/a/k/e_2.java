// Stand-in for the framework's CharArrayReader (obfuscated c.a.k.e_2): the JDK's own.
package c.a.k;

public class e_2 extends java.io.CharArrayReader {

	public e_2(char[] buffer) {
		super(buffer);
	}
}
