// Stand-in for the framework's Android activity (com.codename1.impl.android.CodenameOneActivity):
// an android.app.Activity that records itself as the current activity when created (read through
// f.Q7(), AndroidNativeUtil.getActivity()) and hands activity results to the listener set with
// q(p); r(true) marks a permission request pending until onRequestPermissionsResult arrives.
package com.codename1.impl.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CodenameOneActivity extends Activity {

	static volatile CodenameOneActivity current;

	private p intentResultListener;
	private volatile boolean waitingForPermissionResult;
	private boolean requestForPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (current == this) {
			current = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		p listener = intentResultListener;
		intentResultListener = null;
		requestForPermission = false;
		if (listener != null) {
			listener.a(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		waitingForPermissionResult = false;
	}

	/** isWaitingForPermissionResult() */
	public boolean k() {
		return waitingForPermissionResult;
	}

	/** setIntentResultListener(listener) */
	public void q(p listener) {
		this.intentResultListener = listener;
	}

	/** setWaitingForPermissionResult(waiting) */
	public void r(boolean waiting) {
		this.waitingForPermissionResult = waiting;
	}

	/** setRequestForPermission(flag): an activity started for settings/permissions is pending */
	public void s(boolean flag) {
		this.requestForPermission = flag;
	}
}
