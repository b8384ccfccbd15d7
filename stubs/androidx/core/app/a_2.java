// Stand-in for androidx's ActivityCompat under its obfuscated name (androidx.core.app.a_2):
// n = requestPermissions, o = shouldShowRequestPermissionRationale.
package androidx.core.app;

import android.app.Activity;

public class a_2 {

	public static void n(Activity activity, String[] permissions, int requestCode) {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	public static boolean o(Activity activity, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}
}
