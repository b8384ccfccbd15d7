// Stand-in for Google Play services' sign-in helper (obfuscated
// com.google.android.gms.auth.api.signin.internal.h). Sign-in is a service not rebuilt here: the
// sign-in Intent names the library's sign-in action, every result read back is "cancelled"
// (status 16) without an account, and signing out of no account succeeds at once (status 0).
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.d_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;

public final class h {

	/** getSignInResultFromIntent(data) */
	public static d_2 a(Intent data) {
		return new d_2(null, new Status(16));
	}

	/** getSignInIntent(context, options) */
	public static Intent b(Context context, GoogleSignInOptions options) {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
	}

	/** signOut(client, context, fromApi) */
	public static g<Status> c(f client, Context context, boolean fromApi) {
		return new g<>(new Status(0));
	}
}
