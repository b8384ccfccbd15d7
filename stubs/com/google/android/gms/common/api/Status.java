// Stand-in for Google Play services' Status (com.google.android.gms.common.api.Status): a result
// code (0 = success, 16 = cancelled). Sign-in is a service not rebuilt here.
package com.google.android.gms.common.api;

public final class Status {

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + "}";
	}
}
