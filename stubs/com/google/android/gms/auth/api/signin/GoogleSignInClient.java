// Stand-in for Google Sign-In, which no registry here serves: only the members the game calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return new Task<>(null, null);
    }

    public Task<Void> revokeAccess() {
        return signOut();
    }
}
