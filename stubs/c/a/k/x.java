// Stand-in for the framework's Util string helper (obfuscated c.a.k.x). X(String) is used for
// a secret key given empty in the code; the stand-in returns the text as given.
package c.a.k;

public class x {

	public static String X(String text) {
		return text;
	}
}
