// Stand-in for Google Play services' Auth (obfuscated com.google.android.gms.auth.api.a_2): the
// key of the sign-in client (b), whose v0() gives the sign-in options.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.f;

public final class a_2 {

	/** the sign-in client */
	public interface SignInClient {
		/** getSignInOptions() */
		GoogleSignInOptions v0();
	}

	public static final f.Key<SignInClient> b = new f.Key<>();
}
