// Stand-in for Google Play services' GoogleSignInResult (obfuscated
// com.google.android.gms.auth.api.signin.d_2): the status and, on success, the account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class d_2 {

	private final GoogleSignInAccount account;
	private final Status status;

	public d_2(GoogleSignInAccount account, Status status) {
		this.account = account;
		this.status = status;
	}

	@Override
	public String toString() {
		return "GoogleSignInResult{" + status + ", account=" + account + "}";
	}
}
