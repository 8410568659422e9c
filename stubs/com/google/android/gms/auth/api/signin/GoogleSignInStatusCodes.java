// Stand-in for Google Sign-In, which no registry here serves: only the members the game calls.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;

    public static String getStatusCodeString(int statusCode) {
        return statusCode == SIGN_IN_CANCELLED ? "SIGN_IN_CANCELLED" : "unknown status code: " + statusCode;
    }
}
