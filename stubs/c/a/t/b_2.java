// Stand-in for the framework's NativeInterface (obfuscated c.a.t.b_2), the base of the project's
// natives/* interfaces: a() = isSupported(); the code also calls it by its plain name.
package c.a.t;

public interface b_2 {

	boolean a();

	default boolean isSupported() {
		return a();
	}
}
