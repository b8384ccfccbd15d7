// Stand-in for the framework's JSONArray (obfuscated b.a.a.a.a_2): a wrapper over Android's
// org.json.JSONArray, sharing its value handling with c_2.
package b.a.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

	final JSONArray json;

	public a_2() {
		this.json = new JSONArray();
	}

	public a_2(String source) throws b_2 {
		try {
			this.json = new JSONArray(source);
		} catch (JSONException | NullPointerException ex) {
			throw new b_2(ex);
		}
	}

	a_2(JSONArray json) {
		this.json = json;
	}

	/** optJSONObject(index) */
	public c_2 b(int index) {
		JSONObject value = json.optJSONObject(index);
		return value == null ? null : new c_2(value);
	}

	/** length() */
	public int d() {
		return json.length();
	}

	/** getJSONObject(index) */
	public c_2 f(int index) {
		try {
			return new c_2(json.getJSONObject(index));
		} catch (JSONException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	/** put(value) */
	public a_2 h(Object value) {
		json.put(c_2.unwrap(value));
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
