// Stand-in for the framework's JSONParser (obfuscated c.a.k.n): parses JSON text with Android's
// org.json into plain Java values: objects become LinkedHashMap, arrays ArrayList, numbers Double,
// booleans Boolean, JSON null null. A top-level array is returned under the key "root".
package c.a.k;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class n {

	/** parseJSON(Reader) */
	@SuppressWarnings("unchecked")
	public Map<String, Object> s(Reader reader) throws IOException {
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[4096];
		int read;
		while ((read = reader.read(buffer)) != -1) {
			text.append(buffer, 0, read);
		}
		try {
			Object value = toJava(new JSONTokener(text.toString()).nextValue());
			if (value instanceof Map) {
				return (Map<String, Object>) value;
			}
			Map<String, Object> wrapper = new LinkedHashMap<>();
			wrapper.put("root", value);
			return wrapper;
		} catch (JSONException ex) {
			throw new IOException(ex.getMessage(), ex);
		}
	}

	private static Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Map<String, Object> map = new LinkedHashMap<>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toJava(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		if (value == JSONObject.NULL) {
			return null;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		return value;
	}
}
