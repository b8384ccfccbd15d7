// Stand-in for androidx's ActivityCompat (androidx.core.app.ActivityCompat): hands on to the
// Activity's own runtime-permission calls.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
