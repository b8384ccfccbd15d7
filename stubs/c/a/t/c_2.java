// Stand-in for the framework's NativeLookup (obfuscated c.a.t.c_2): a(Class) returns a new
// instance of the project's implementation of a natives/* interface, null when there is none.
// The implementation is the class <Interface>Impl of the same package when it implements the
// interface; else the bridge class the project names as the interface's implementation (the
// framework's build generates that link; here it is the table BRIDGES).
package c.a.t;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

	/** interface simple name -> implementing class simple name (same package) */
	private static final Map<String, String> BRIDGES = new HashMap<>();

	static {
		BRIDGES.put("NativeCalls", "NativeCallsBridge");
		BRIDGES.put("NativeFileChooser", "CoreBridge");
		BRIDGES.put("PermissionCalls", "PermissionBridge");
		BRIDGES.put("VideoNativeCalls", "PowerManagerProxy");
	}

	/** create(interfaceClass) */
	public static <T> T a(Class<T> type) {
		String name = type.getName();
		T found = create(type, name + "Impl");
		if (found != null) {
			return found;
		}
		String bridge = BRIDGES.get(type.getSimpleName());
		if (bridge != null) {
			String packagePrefix = name.substring(0, name.length() - type.getSimpleName().length());
			return create(type, packagePrefix + bridge);
		}
		return null;
	}

	private static <T> T create(Class<T> type, String className) {
		try {
			Class<?> candidate = Class.forName(className);
			if (!type.isAssignableFrom(candidate)) {
				return null;
			}
			return type.cast(candidate.getDeclaredConstructor().newInstance());
		} catch (ClassNotFoundException ex) {
			return null;
		} catch (ReflectiveOperationException | LinkageError ex) {
			return null;
		}
	}
}
