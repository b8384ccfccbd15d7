// Stand-in for the framework's JSONObject (obfuscated b.a.a.a.c_2): a wrapper over Android's
// org.json.JSONObject. Nested objects/arrays are stored as org.json values (so toString() gives
// proper JSON) and handed back wrapped as c_2 / a_2. Values that are not JSON types are stored
// as given, as the framework's JSONObject allows.
package b.a.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {

	final JSONObject json;

	public c_2() {
		this.json = new JSONObject();
	}

	public c_2(String source) throws b_2 {
		try {
			this.json = new JSONObject(source);
		} catch (JSONException | NullPointerException ex) {
			throw new b_2(ex);
		}
	}

	c_2(JSONObject json) {
		this.json = json;
	}

	/** Unwraps stand-in values into the org.json values they wrap. */
	static Object unwrap(Object value) {
		if (value instanceof c_2) {
			return ((c_2) value).json;
		}
		if (value instanceof a_2) {
			return ((a_2) value).json;
		}
		return value;
	}

	/** Wraps org.json values into the stand-in types. */
	static Object wrap(Object value) {
		if (value instanceof JSONObject) {
			return new c_2((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return new a_2((JSONArray) value);
		}
		return value;
	}

	/** get(key) */
	public Object a(String key) throws b_2 {
		try {
			return wrap(json.get(key));
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** remove(key) */
	public Object B(String key) {
		return wrap(json.remove(key));
	}

	/** getBoolean(key) */
	public boolean b(String key) throws b_2 {
		try {
			return json.getBoolean(key);
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** getDouble(key) */
	public double c(String key) throws b_2 {
		try {
			return json.getDouble(key);
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** getInt(key) */
	public int d(String key) throws b_2 {
		try {
			return json.getInt(key);
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** getJSONArray(key) */
	public a_2 e(String key) throws b_2 {
		try {
			return new a_2(json.getJSONArray(key));
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** getJSONObject(key) */
	public c_2 f(String key) throws b_2 {
		try {
			return new c_2(json.getJSONObject(key));
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** getString(key) */
	public String h(String key) throws b_2 {
		try {
			return json.getString(key);
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** has(key) */
	public boolean i(String key) {
		return json.has(key);
	}

	/** isNull(key) */
	public boolean j(String key) {
		return json.isNull(key);
	}

	/** length() */
	public int l() {
		return json.length();
	}

	/** optBoolean(key, fallback) */
	public boolean o(String key, boolean fallback) {
		return json.optBoolean(key, fallback);
	}

	/** optDouble(key, fallback) */
	public double p(String key, double fallback) {
		return json.optDouble(key, fallback);
	}

	/** optInt(key, fallback) */
	public int q(String key, int fallback) {
		return json.optInt(key, fallback);
	}

	/** optJSONObject(key) */
	public c_2 r(String key) {
		JSONObject value = json.optJSONObject(key);
		return value == null ? null : new c_2(value);
	}

	/** optString(key): "" when absent */
	public String t(String key) {
		return json.optString(key);
	}

	/** optString(key, fallback) */
	public String u(String key, String fallback) {
		Object value = json.opt(key);
		if (value == null || value == JSONObject.NULL) {
			return fallback;
		}
		return value.toString();
	}

	/** put(key, int) */
	public c_2 v(String key, int value) throws b_2 {
		try {
			json.put(key, value);
			return this;
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** put(key, long) */
	public c_2 w(String key, long value) throws b_2 {
		try {
			json.put(key, value);
			return this;
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** put(key, Object); a null value removes the key */
	public c_2 x(String key, Object value) throws b_2 {
		try {
			json.put(key, unwrap(value));
			return this;
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** put(key, boolean) */
	public c_2 y(String key, boolean value) throws b_2 {
		try {
			json.put(key, value);
			return this;
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	/** putOpt(key, Object): puts only when both key and value are non-null */
	public c_2 z(String key, Object value) throws b_2 {
		try {
			json.putOpt(key, unwrap(value));
			return this;
		} catch (JSONException ex) {
			throw new b_2(ex);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
