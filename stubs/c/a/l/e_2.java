// Stand-in for the framework's l10n ParseException (obfuscated c.a.l.e_2): a checked exception.
package c.a.l;

public class e_2 extends Exception {

	public e_2(String message) {
		super(message);
	}
}
