// Stand-in for the framework's Preferences (obfuscated c.a.k.v): typed key/value settings kept
// in the app's SharedPreferences. Setting a String to null removes the key. A value stored under
// one type is converted when read as another (numbers, booleans and text).
package c.a.k;

import android.content.Context;
import android.content.SharedPreferences;

public class v {

	private static SharedPreferences store() {
		return com.codename1.impl.android.f.U7().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	private static Object value(String key) {
		return store().getAll().get(key);
	}

	/** get(key, int) */
	public static int c(String key, int fallback) {
		Object value = value(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return Integer.parseInt(((String) value).trim());
			} catch (NumberFormatException ex) {
				return fallback;
			}
		}
		return fallback;
	}

	/** get(key, String) */
	public static String e(String key, String fallback) {
		Object value = value(key);
		return value == null ? fallback : value.toString();
	}

	/** get(key, boolean) */
	public static boolean g(String key, boolean fallback) {
		Object value = value(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof String) {
			return Boolean.parseBoolean((String) value);
		}
		return fallback;
	}

	/** set(key, int) */
	public static void i(String key, int value) {
		store().edit().putInt(key, value).apply();
	}

	/** set(key, long) */
	public static void j(String key, long value) {
		store().edit().putLong(key, value).apply();
	}

	/** set(key, String); null removes the key */
	public static void l(String key, String value) {
		if (value == null) {
			store().edit().remove(key).apply();
		} else {
			store().edit().putString(key, value).apply();
		}
	}

	/** set(key, boolean) */
	public static void m(String key, boolean value) {
		store().edit().putBoolean(key, value).apply();
	}
}
