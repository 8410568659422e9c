/*
 * Starts AppActivity under Robolectric and checks that forwarded activity results reach sign-in
 * and billing. It also checks that destroying the activity shuts sign-in down, reading the native
 * callbacks recorded in NativeCalls.calls.
 */
package com.fenrilix.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import j.a.c.a.d_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ActivityController<AppActivity> controller;
    private ShadowActivity shadow;

    @Before
    public void launch() {
        // The list is static, so it is cleared before each test to keep the indices below counting
        // from zero.
        NativeCalls.calls.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadow = shadowOf(controller.get());
    }

    @Test
    public void resultsReachSignInAndBilling() {
        GGLogin.login(new String[0]);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        // With no data, the sign-in stub fails with status 12501, which is reported as loginError
        // 12501.
        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("loginError 12501", NativeCalls.calls.get(0));

        assertTrue(GPSBillingHelper.purchase("gems_100", "payload"));
        Intent purchase = shadow.getNextStartedActivityForResult().intent;
        assertEquals(d_2.ACTION_PURCHASE, purchase.getAction());
        // A cancelled purchase gets the stub's user-cancelled response, which reaches native code
        // as a failure.
        shadow.receiveResult(purchase, Activity.RESULT_CANCELED, null);
        assertEquals("failed", NativeCalls.calls.get(1));
        // Accepted again, so a failed purchase no longer counts as pending.
        assertTrue(GPSBillingHelper.purchase("gems_100", "payload"));
    }

    @Test
    public void destroyShutsDownSignIn() {
        controller.destroy();
        GGLogin.login(new String[0]);
        assertEquals("loginError -1001", NativeCalls.calls.get(0));
    }
}
