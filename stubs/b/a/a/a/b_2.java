// Stand-in for the framework's JSON library exception (obfuscated b.a.a.a.b_2, JSONException):
// a checked exception carrying the message of Android's org.json.JSONException it wraps.
package b.a.a.a;

public class b_2 extends Exception {

	public b_2(String message) {
		super(message);
	}

	public b_2(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
