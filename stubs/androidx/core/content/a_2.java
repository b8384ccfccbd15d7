// Stand-in for androidx's ContextCompat under its obfuscated name (androidx.core.content.a_2):
// a = checkSelfPermission, handed on to the Context.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class a_2 {

	/** checkSelfPermission(context, permission): PackageManager.PERMISSION_GRANTED or _DENIED */
	public static int a(Context context, String permission) {
		if (permission == null) {
			throw new IllegalArgumentException("permission is null");
		}
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
