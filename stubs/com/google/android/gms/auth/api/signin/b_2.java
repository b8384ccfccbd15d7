// Stand-in for Google Play services' GoogleSignInApi (obfuscated
// com.google.android.gms.auth.api.signin.b_2): a = signOut, b = getSignInIntent,
// c = getSignInResultFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;

public interface b_2 {

	g<Status> a(f client);

	Intent b(f client);

	d_2 c(Intent data);
}
