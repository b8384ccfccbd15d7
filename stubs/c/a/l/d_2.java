// Stand-in for the framework's L10NManager (obfuscated c.a.l.d_2): the device's locale.
package c.a.l;

import java.util.Locale;

public class d_2 {

	private static final d_2 INSTANCE = new d_2();

	private d_2() {
	}

	/** getInstance() */
	public static d_2 d() {
		return INSTANCE;
	}

	/** getLanguage(): the ISO language code of the default locale, e.g. "es" */
	public String e() {
		return Locale.getDefault().getLanguage();
	}
}
