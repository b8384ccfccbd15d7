// Stand-in for Google Play services' PendingResult<R> (obfuscated
// com.google.android.gms.common.api.g): here always already complete with its result.
package com.google.android.gms.common.api;

public class g<R> {

	private final R result;

	public g(R result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "PendingResult{" + result + "}";
	}
}
