// Stand-in for the framework's Result (obfuscated c.a.p.j): path queries such as
// "/results/header" or "es" over parsed JSON. The content is parsed by Android's org.json
// (fromContent(String, "json")) or taken as the Map/List tree JSONParser gives (fromContent(Map)).
// Path steps are names, optionally with an [index]; a name applied to an array applies to each
// element.
package c.a.p;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class j {

	private final Object root;

	private j(Object root) {
		this.root = root;
	}

	/** fromContent(content, format): only "json" is understood. */
	public static j g(String content, String format) {
		if (!"json".equalsIgnoreCase(format)) {
			throw new IllegalArgumentException("unsupported format: " + format);
		}
		try {
			return new j(new JSONTokener(content).nextValue());
		} catch (JSONException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	/** fromContent(Map) */
	public static j h(Map<String, Object> content) {
		return new j(content);
	}

	/** getAsString(path): the first match as text, null when nothing matches. */
	public String j(String path) {
		List<Object> found = select(path);
		return found.isEmpty() ? null : text(found.get(0));
	}

	/** getAsStringArray(path): every match as text. */
	public String[] k(String path) {
		List<Object> found = select(path);
		String[] out = new String[found.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = text(found.get(i));
		}
		return out;
	}

	private static String text(Object value) {
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}

	private List<Object> select(String path) {
		List<Object> current = new ArrayList<>();
		current.add(root);
		if (path == null) {
			return current;
		}
		for (String step : path.split("/")) {
			if (step.isEmpty()) {
				continue;
			}
			String name = step;
			int index = -1;
			int bracket = step.indexOf('[');
			if (bracket >= 0 && step.endsWith("]")) {
				name = step.substring(0, bracket);
				index = Integer.parseInt(step.substring(bracket + 1, step.length() - 1).trim());
			}
			List<Object> next = new ArrayList<>();
			for (Object node : current) {
				for (Object child : children(node, name)) {
					if (index < 0) {
						if (isList(child)) {
							next.addAll(elements(child));
						} else {
							next.add(child);
						}
					} else {
						List<Object> items = elements(child);
						if (index < items.size()) {
							next.add(items.get(index));
						}
					}
				}
			}
			current = next;
		}
		return current;
	}

	private static boolean isList(Object node) {
		return node instanceof List || node instanceof JSONArray;
	}

	private static List<Object> elements(Object node) {
		List<Object> out = new ArrayList<>();
		if (node instanceof List) {
			out.addAll((List<?>) node);
		} else if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.length(); i++) {
				out.add(array.opt(i));
			}
		} else if (node != null) {
			out.add(node);
		}
		return out;
	}

	private static List<Object> children(Object node, String name) {
		List<Object> out = new ArrayList<>();
		if (node instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) node;
			if (map.containsKey(name)) {
				out.add(map.get(name));
			}
		} else if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			if (object.has(name)) {
				out.add(object.opt(name));
			}
		} else if (isList(node)) {
			for (Object element : elements(node)) {
				out.addAll(children(element, name));
			}
		}
		return out;
	}
}
