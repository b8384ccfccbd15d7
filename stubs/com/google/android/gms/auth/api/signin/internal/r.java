// Stand-in for Google Play services' sign-in callbacks base (obfuscated
// com.google.android.gms.auth.api.signin.internal.r), which the project's e_2 extends:
// t0 = onSignOut, T1 = onRevokeAccess, z0 = onSignIn.
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class r {

	public abstract void t0(Status status) throws RemoteException;

	public abstract void T1(Status status) throws RemoteException;

	public abstract void z0(GoogleSignInAccount account, Status status) throws RemoteException;
}
