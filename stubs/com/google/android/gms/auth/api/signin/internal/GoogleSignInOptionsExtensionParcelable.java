// Stand-in for Google Play services' GoogleSignInOptionsExtensionParcelable (same package as the
// project's reader c_2): a version, a type and a Bundle of extension options.
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

public class GoogleSignInOptionsExtensionParcelable {

	private final int versionCode;
	private final int type;
	private final Bundle bundle;

	public GoogleSignInOptionsExtensionParcelable(int versionCode, int type, Bundle bundle) {
		this.versionCode = versionCode;
		this.type = type;
		this.bundle = bundle;
	}

	@Override
	public String toString() {
		return "GoogleSignInOptionsExtension{version=" + versionCode + ", type=" + type + ", " + bundle + "}";
	}
}
