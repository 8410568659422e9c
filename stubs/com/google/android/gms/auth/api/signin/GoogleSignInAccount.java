// Stand-in for Google Sign-In, which no registry here serves: only the members the game calls.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {
    private final Bundle extras;

    /**
     * Built here from plain string extras, whereas the real account is a Parcelable.
     */
    GoogleSignInAccount(Bundle extras) {
        this.extras = new Bundle(extras);
    }

    public String getId() {
        return extras.getString("id");
    }

    public String getIdToken() {
        return extras.getString("idToken");
    }

    public String getDisplayName() {
        return extras.getString("displayName");
    }

    public String getEmail() {
        return extras.getString("email");
    }

    public Uri getPhotoUrl() {
        String photoUrl = extras.getString("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
