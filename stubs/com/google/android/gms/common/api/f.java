// Stand-in for Google Play services' GoogleApiClient (obfuscated
// com.google.android.gms.common.api.f): j(key) = getClient, k() = getContext, o(listener) =
// maybeSignIn. Abstract, as the library's; sign-in is a service not rebuilt here.
package com.google.android.gms.common.api;

import android.content.Context;

public abstract class f {

	/** the key of a client kind (Api.ClientKey) */
	public static final class Key<C> {
	}

	/** getClient(key) */
	public abstract <C> C j(Key<C> key);

	/** getContext() */
	public abstract Context k();

	/** maybeSignIn(listener): true when the listener will be told (a()) when sign-in ends */
	public abstract boolean o(com.google.android.gms.common.api.internal.r listener);
}
