// Stand-in for the framework's AndroidNativeUtil (com.codename1.impl.android.AndroidNativeUtil):
// the current activity/context and startActivityForResult with a result listener.
package com.codename1.impl.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AndroidNativeUtil {

	public static Activity getActivity() {
		return f.Q7();
	}

	public static Context getContext() {
		return f.U7();
	}

	public static void startActivityForResult(Intent intent, int requestCode, p listener) {
		CodenameOneActivity activity = f.Q7();
		if (activity == null) {
			throw new IllegalStateException("no activity to start " + intent);
		}
		activity.q(listener);
		activity.startActivityForResult(intent, requestCode);
	}
}
