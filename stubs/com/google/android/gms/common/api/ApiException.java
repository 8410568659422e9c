// Stand-in for Google Sign-In, which no registry here serves: only the members the game calls.
package com.google.android.gms.common.api;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": " + GoogleSignInStatusCodes.getStatusCodeString(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
