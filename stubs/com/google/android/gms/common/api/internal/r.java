// Stand-in for Google Play services' SignInConnectionListener (obfuscated
// com.google.android.gms.common.api.internal.r): a() = onComplete.
package com.google.android.gms.common.api.internal;

public interface r {

	void a();
}
