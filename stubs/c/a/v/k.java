// Stand-in for the framework's SuccessCallback<T> (obfuscated c.a.v.k): a(T) = onSucess.
package c.a.v;

public interface k<T> {

	void a(T value);
}
