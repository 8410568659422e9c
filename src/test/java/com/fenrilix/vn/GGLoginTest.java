/*
 * Drives Google sign-in through the stubbed account API. Each test starts AppActivity, triggers
 * login, and answers the sign-in screen with extras that the stub turns into an account. It then
 * checks the native callbacks, the stored account fields, the avatar file, and what logout and
 * revoke leave behind.
 */
package com.fenrilix.vn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.hn.framework.PlatformHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GGLoginTest {
    private AppActivity activity;
    private String photoUrl;

    @Before
    public void launch() throws Exception {
        NativeCalls.calls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A 4 by 4 red PNG in the cache directory, given as a file: URI, lets the avatar download
        // run without a network.
        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photoUrl = photo.toURI().toString();
    }

    private void signIn() {
        GGLogin.login(new String[]{"google"});
        ShadowActivity shadow = shadowOf(activity);
        Intent result = new Intent().putExtra("id", "u42").putExtra("idToken", "tok42")
                .putExtra("displayName", "Lan").putExtra("email", "lan@example.com").putExtra("photoUrl", photoUrl);
        // The stub builds an account only when the extras hold an id; it does not check the result
        // code itself.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void signInSavesAccountAndAvatar() throws Exception {
        assertFalse(GGLogin.isLoggedIn());
        signIn();
        // Arguments arrive as id, token, name and email, the order nativeLoginSuccess declares.
        assertEquals("loginSuccess u42 tok42 Lan lan@example.com", NativeCalls.calls.get(0));
        assertTrue(GGLogin.isLoggedIn());
        assertEquals("u42", GGLogin.getUserId());
        assertEquals("Lan", GGLogin.getUserName());
        assertEquals("lan@example.com", GGLogin.getUserEmail());
        assertEquals("tok42", GGLogin.getUserToken());
        assertEquals(photoUrl, GGLogin.getAvatarUrl());

        String path = GGLogin.getAvatarFilePath("u42");
        assertEquals(PlatformHelper.getPathStorage() + "/gg_u42.png", path);
        String downloaded = "avatarDownloaded " + photoUrl + " " + path;
        // The download finishes asynchronously. The loop polls up to 250 times at 20 ms, about 5
        // seconds, and idles the main looper each round so callbacks posted to it run.
        for (int i = 0; i < 250 && !NativeCalls.calls.contains(downloaded); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(NativeCalls.calls.contains(downloaded));
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // Only the first four bytes are compared, which checks that the file begins with the PNG
        // signature.
        assertArrayEquals(png, Arrays.copyOf(Files.readAllBytes(new File(path).toPath()), 4));
        GGLogin.logout();
    }

    @Test
    public void logoutAndRevokeForgetAccount() {
        signIn();
        GGLogin.logout();
        // The first loginSuccess is calls[0] and logout is calls[1]; the second sign-in is
        // calls[2] and revoke is calls[3].
        assertEquals("logout u42 tok42", NativeCalls.calls.get(1));
        assertFalse(GGLogin.isLoggedIn());
        assertEquals("", GGLogin.getUserId());

        signIn();
        GGLogin.revokeAccess();
        assertEquals("revokeAccess u42 tok42", NativeCalls.calls.get(3));
        assertFalse(GGLogin.isLoggedIn());
    }
}
