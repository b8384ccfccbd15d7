// Stand-in for Google Play services' GoogleSignInAccount (only a parameter type in the code).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
