/*
 * Gives r's three result callbacks bodies that each throw UnsupportedOperationException, so any
 * status or account delivered through them fails instead of being handled unless a subclass
 * overrides that callback.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class e_2 extends r {
    @Override
    public void t0(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void T1(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void z0(GoogleSignInAccount account, Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
