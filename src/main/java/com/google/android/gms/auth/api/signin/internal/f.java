/*
 * Implements the b_2 sign-in calls by passing each one on to static helpers in h. The client's k()
 * value goes to both a and b, and b also gets the options that d reads through the client; c only
 * forwards the result Intent.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

public final class f implements com.google.android.gms.auth.api.signin.b_2 {

    /**
     * Looks up the client's entry for a_2.b and takes its options from v0().
     */
    private static GoogleSignInOptions d(com.google.android.gms.common.api.f googleApiClient) {
        return googleApiClient.j(com.google.android.gms.auth.api.a_2.b).v0();
    }

    @Override
    public final com.google.android.gms.common.api.g<Status> a(com.google.android.gms.common.api.f googleApiClient) {
        return h.c(googleApiClient, googleApiClient.k(), false);
    }

    @Override
    public final Intent b(com.google.android.gms.common.api.f googleApiClient) {
        return h.b(googleApiClient.k(), f.d(googleApiClient));
    }

    @Override
    public final com.google.android.gms.auth.api.signin.d_2 c(Intent intent) {
        return h.a(intent);
    }
}
