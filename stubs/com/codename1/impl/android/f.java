// Stand-in for the framework's AndroidImplementation static helpers (obfuscated
// com.codename1.impl.android.f). The context is the process's Application, which the Android
// host (and Robolectric, per test) registers in android.app.ActivityThread; failing that, the
// current CodenameOneActivity's (recorded in its onCreate).
package com.codename1.impl.android;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class f {

	/** runOnUiThreadAndBlock(runnable): runs on the Android main thread and waits for it. */
	public static void C8(final Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					done.countDown();
				}
			}
		});
		try {
			done.await();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	/** getActivity(): the current CodenameOneActivity, null before one is created. */
	public static CodenameOneActivity Q7() {
		return CodenameOneActivity.current;
	}

	/** getContext(): the application context. */
	public static Context U7() {
		Context application = ActivityThread.currentApplication();
		if (application != null) {
			return application;
		}
		CodenameOneActivity activity = CodenameOneActivity.current;
		return activity == null ? null : activity.getApplicationContext();
	}
}
