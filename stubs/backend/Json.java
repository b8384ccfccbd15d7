// Stand-in helper for the assistance server (stubs/backend): the small JSON reader/writer the server stand-in uses
// instead of a JSON library (org.json exists only inside the Android host). Objects are LinkedHashMap, arrays
// ArrayList, numbers Long or Double.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON text by recursive descent over the shared cursor i into LinkedHashMap, ArrayList,
 * String, Long, Double, Boolean or null, and writes such trees back as compact JSON text. The
 * static accessors obj, arr, str, num and dbl read fields leniently: they also take objects,
 * arrays and numbers given as JSON text, and give null, an empty list, an empty string or the
 * caller's default in place of an exception.
 */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Parses JSON text; throws IllegalArgumentException when it is not JSON. */
	static Object parse(String text) {
		Json p = new Json(text.trim());
		Object v = p.value();
		p.ws();
		if (p.i != p.s.length())
			throw p.fail("trailing text");
		return v;
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	/** A JSON object given as an object or as JSON text (the app nests many objects as strings); else null. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> obj(Object v) {
		if (v instanceof Map)
			return (Map<String, Object>) v;
		if (v instanceof String && ((String) v).trim().startsWith("{")) {
			try {
				return (Map<String, Object>) parse((String) v);
			} catch (RuntimeException e) {
				return null;
			}
		}
		return null;
	}

	/** A JSON array given as an array or as JSON text; else an empty list. */
	@SuppressWarnings("unchecked")
	static List<Object> arr(Object v) {
		if (v instanceof List)
			return (List<Object>) v;
		if (v instanceof String && ((String) v).trim().startsWith("[")) {
			try {
				return (List<Object>) parse((String) v);
			} catch (RuntimeException e) {
				return new ArrayList<>();
			}
		}
		return new ArrayList<>();
	}

	static String str(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		if (v == null)
			return "";
		if (v instanceof Double && (Double) v == Math.rint((Double) v))
			return String.valueOf(((Double) v).longValue());
		return v instanceof String ? (String) v : write(v);
	}

	static int num(Map<String, Object> m, String key, int def) {
		Object v = m == null ? null : m.get(key);
		if (v instanceof Number)
			return ((Number) v).intValue();
		try {
			return Integer.parseInt(str(m, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double dbl(Map<String, Object> m, String key, double def) {
		Object v = m == null ? null : m.get(key);
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		try {
			return Double.parseDouble(str(m, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** map("k1", v1, "k2", v2, ...) as an ordered JSON object. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2)
			m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	private static void write(StringBuilder b, Object v) {
		if (v == null)
			b.append("null");
		else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first)
					b.append(',');
				first = false;
				quote(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first)
					b.append(',');
				first = false;
				write(b, o);
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean)
			b.append(v);
		else
			quote(b, v.toString());
	}

	private static void quote(StringBuilder b, String t) {
		b.append('"');
		for (int k = 0; k < t.length(); k++) {
			char c = t.charAt(k);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
		}
		b.append('"');
	}

	private IllegalArgumentException fail(String why) {
		return new IllegalArgumentException("JSON: " + why + " at " + i);
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
	}

	private Object value() {
		ws();
		if (i >= s.length())
			throw fail("end of text");
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			ws();
			if (s.charAt(i) == '}') {
				i++;
				return m;
			}
			while (true) {
				ws();
				String k = string();
				ws();
				expect(':');
				m.put(k, value());
				ws();
				if (s.charAt(i) == ',')
					i++;
				else {
					expect('}');
					return m;
				}
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			ws();
			if (s.charAt(i) == ']') {
				i++;
				return l;
			}
			while (true) {
				l.add(value());
				ws();
				if (s.charAt(i) == ',')
					i++;
				else {
					expect(']');
					return l;
				}
			}
		}
		if (c == '"')
			return string();
		if (s.startsWith("true", i)) {
			i += 4;
			return Boolean.TRUE;
		}
		if (s.startsWith("false", i)) {
			i += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", i)) {
			i += 4;
			return null;
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		String n = s.substring(start, i);
		if (n.isEmpty())
			throw fail("unexpected '" + c + "'");
		try {
			if (n.matches("-?\\d{1,18}"))
				return Long.parseLong(n);
			return Double.parseDouble(n);
		} catch (NumberFormatException e) {
			throw fail("bad number");
		}
	}

	private void expect(char c) {
		if (i >= s.length() || s.charAt(i) != c)
			throw fail("expected '" + c + "'");
		i++;
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			if (i >= s.length())
				throw fail("open string");
			char c = s.charAt(i++);
			if (c == '"')
				return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e) {
			case 'n': b.append('\n'); break;
			case 'r': b.append('\r'); break;
			case 't': b.append('\t'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u':
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
				break;
			default: b.append(e);
			}
		}
	}
}
