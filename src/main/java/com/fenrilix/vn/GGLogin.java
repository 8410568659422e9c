/*
 * Wraps Google Sign-In for one Activity and reports every outcome to native code through static
 * native callbacks. initialize must run first, because it stores the Activity and builds options
 * that request an email and an ID token; login, logout and revokeAccess depend on that state.
 * login starts the sign-in screen with RC_SIGN_IN. The host Activity must forward its result to
 * onActivityResult, which hands the task to handleSignInResult; that method starts the avatar
 * download and calls nativeLoginSuccess or nativeLoginError. The getters read the last signed-in
 * account on each call, and shutdown clears the shared static fields.
 */
package com.fenrilix.vn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.hn.framework.PlatformHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

public class GGLogin {
    static final String TAG = "GGLogin";
    /**
     * Passed to startActivityForResult in login and matched in onActivityResult, where any other
     * request code is ignored.
     */
    static final int RC_SIGN_IN = 10001;

    private final static String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Within this class these two fields are only written by shutdown, which sets both to empty
     * strings.
     */
    static String currentUserName;
    static String currentUserEmail;

    /**
     * Built by initialize and cleared by shutdown; login, logout and revokeAccess return early
     * while it is null.
     */
    static GoogleSignInOptions ggOptions = null;

    /**
     * Held statically so the static API can build clients and post UI-thread work; shutdown sets
     * it back to null so the Activity is not kept alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity gActivity = null;

    private static native void nativeLoginSuccess(String userId, String userToken, String userName, String userEmail);
    private static native void nativeLoginError(String errCode, String errMessage);
    private static native void nativeLogout(String id, String token);
    private static native void nativeRevokeAccess(String id, String token);
    private static native void nativeAvatarDownloaded(String avatarUrl, String filePath);

    /**
     * Joins the platform storage path with the account id; for example, id 123 gives
     * <storage>/gg_123.png, and saveGoogleProfilePicture writes to that path.
     */
    public static String getAvatarFilePath(String id) {
        return PlatformHelper.getPathStorage() + "/gg_" + id + ".png";
    }

    /**
     * Returns an empty string when no account is signed in or the account has no photo URL.
     */
    public static String getAvatarUrl() {
        GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount(gActivity);
        if (acc != null && acc.getPhotoUrl() != null) {
            return acc.getPhotoUrl().toString();
        }
        return "";
    }

    public static String getUserEmail() {
        GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount(gActivity);
        String value = acc != null ? acc.getEmail() : "";
        Log.d(TAG, "getUserEmail return " + value);
        return value;
    }

    public static String getUserId() {
        GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount(gActivity);
        String value = acc != null ? acc.getId() : "";
        Log.d(TAG, "getUserId return " + value);
        return value;
    }

    public static String getUserName() {
        GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount(gActivity);
        String value = acc != null ? acc.getDisplayName() : "";
        Log.d(TAG, "getUserName return " + value);
        return value;
    }

    public static String getUserToken() {
        GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount(gActivity);
        // The token is present only because initialize's options call requestIdToken.
        String value = acc != null ? acc.getIdToken() : "";
        // The token itself is not written to the log
        Log.d(TAG, "getUserToken return " + (value == null || value.isEmpty() ? "empty" : "token"));
        return value;
    }

    /**
     * getResult rethrows a failed sign-in as ApiException, and its status code is sent to
     * nativeLoginError as a decimal string. If the account is null and no exception is thrown,
     * native code is not notified at all.
     */
    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            Log.d(TAG, "handleSignInResult");
            GoogleSignInAccount acc = completedTask.getResult(ApiException.class);
            if (acc != null) {
                Log.d(TAG, "handleSignInResult success account valid id: " + acc.getId());
                // The download runs on its own thread and reports later through
                // nativeAvatarDownloaded, so it does not delay nativeLoginSuccess.
                saveGoogleProfilePicture(acc.getId());
                nativeLoginSuccess(acc.getId(), acc.getIdToken(), acc.getDisplayName(), acc.getEmail());
            } else {
                Log.d(TAG, "handleSignInResult success account invalid");
            }
        } catch (ApiException e) {
            Log.e(TAG, "handleSignInResult failed code: " + e.getStatusCode() + " error: " + GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
            nativeLoginError(String.valueOf(e.getStatusCode()), e.getMessage());
        }
    }

    public static boolean initialize(Activity activity) {
        if (activity == null)
            return false;

        gActivity = activity;

        // DEFAULT_SIGN_IN plus requestEmail and requestIdToken gives the account the email and ID
        // token that getUserEmail and getUserToken read later.
        ggOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(SERVER_CLIENT_ID)
                .build();

        Log.d(TAG, "initialize ggOptions.getServerClientId: " + ggOptions.getServerClientId());
        Log.d(TAG, "initialize ggOptions.getLogSessionId: " + ggOptions.getLogSessionId());

        return true;
    }

    public static boolean isLoggedIn() {
        // Relies only on the library's cached account; ggOptions is not consulted.
        boolean value = (GoogleSignIn.getLastSignedInAccount(gActivity) != null);
        Log.d(TAG, "isLoggedIn return " + value);
        return value;
    }

    public static void login(String[] strings) {
        if (gActivity == null || ggOptions == null) {
            Log.e(TAG, "login: activity or options null");
            // Without both an Activity and options no client can be built, so native code receives
            // code -1001 instead of a silent return.
            nativeLoginError(String.valueOf(-1001), "login: activity or options null");
            return;
        }

        // The strings argument is only logged and does not change the sign-in request.
        Log.i(TAG,"login: " + Arrays.toString(strings));

        final Intent signInIntent = GoogleSignIn.getClient(gActivity, ggOptions).getSignInIntent();
        // The result reaches the host Activity, which must pass it to GGLogin.onActivityResult for
        // sign-in to finish.
        gActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void logout() {
        Log.d(TAG, "logout");

        if (ggOptions == null) {
            Log.d(TAG, "logout options null");
            return;
        }

        GoogleSignInClient gClient = GoogleSignIn.getClient(gActivity, ggOptions);

        // The id and token are captured before signOut starts, because sign-out clears the cached
        // account and the getters would then return empty strings.
        final String userId = getUserId();
        final String userToken = getUserToken();

        // The listener is scoped to gActivity. nativeLogout is called without checking whether the
        // sign-out task succeeded.
        gClient.signOut().addOnCompleteListener(gActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d(TAG, "logout process complete");
                nativeLogout(userId, userToken);
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult request code: " + requestCode + " result code: " + resultCode);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    public static void revokeAccess() {
        Log.d(TAG, "revokeAccess");

        if (ggOptions == null) {
            Log.d(TAG, "revokeAccess options null");
            return;
        }

        GoogleSignInClient gClient = GoogleSignIn.getClient(gActivity, ggOptions);

        // Captured before the call for the same reason as in logout.
        final String userId = getUserId();
        final String userToken = getUserToken();

        // nativeRevokeAccess fires on completion whether or not the task succeeded.
        gClient.revokeAccess().addOnCompleteListener(gActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d(TAG, "revoke process complete");
                nativeRevokeAccess(userId, userToken);
            }
        });
    }

    private static void saveGoogleProfilePicture(final String accountId) {
        Log.d(TAG, "saveGoogleProfilePicture");

        // The download runs off the main thread. Any failure is printed and ends the thread
        // without calling nativeAvatarDownloaded; this includes a missing photo, because new
        // URL("") throws.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String pathFile = getAvatarFilePath(accountId);
                    // The URL comes from the last signed-in account; accountId only names the
                    // file.
                    final String avatarUrl = getAvatarUrl();
                    URL url = new URL(avatarUrl);

                    Log.d(TAG, "saveGoogleProfilePicture path: " + pathFile);
                    Log.d(TAG, "saveGoogleProfilePicture url: " + avatarUrl);

                    InputStream in = url.openConnection().getInputStream();
                    Bitmap bitmap;
                    try {
                        // The input stream is closed even if decoding throws. If decodeStream
                        // returns null for an unreadable image, compress throws and the catch ends
                        // the work.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    final FileOutputStream out = new FileOutputStream(new File(pathFile));
                    try {
                        // PNG is lossless and ignores the quality value of 100.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "Download avatar google: " + accountId);
                            nativeAvatarDownloaded(avatarUrl, pathFile);
                        }
                    };
                    // Posted to the UI thread only after the file is written and closed, so native
                    // code can read it right away.
                    gActivity.runOnUiThread(run);

                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    public static void shutdown() {
        // After this, login reports -1001 and logout and revokeAccess return early until
        // initialize runs again.
        currentUserName = "";
        currentUserEmail = "";
        gActivity = null;
        ggOptions = null;
    }

}
