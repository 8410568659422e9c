// Stand-in for Google Sign-In, which no registry here serves: only the members the game calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    /** The account is read from the result's extras: id, idToken, displayName, email, photoUrl. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null || extras.getString("id") == null) {
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        lastAccount = new GoogleSignInAccount(extras);
        return new Task<>(lastAccount, null);
    }
}
