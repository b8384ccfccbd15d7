// Stand-in for Google Play services' GoogleSignInOptions (only passed along by the code).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
}
