/*
 * Checks GPSBillingHelper's purchase, sync, consume and verified-purchase store against the
 * billing stub. The stub's static owned list stands for the store's unconsumed purchases. Native
 * callbacks are read from NativeCalls.calls, and stored purchases from getVerifiedPurchases' JSON
 * or directly through DBHelper.
 */
package com.fenrilix.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import j.a.c.a.d_2;
import j.a.c.a.g_2;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GPSBillingHelperTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void launch() {
        NativeCalls.calls.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void paidPurchaseIsConsumedAndStored() {
        assertTrue(GPSBillingHelper.purchase("gems_100", "payload"));
        // A second purchase is refused while the first is still waiting for its result.
        assertFalse(GPSBillingHelper.purchase("gems_500", "payload"));

        ShadowActivity shadow = shadowOf(controller.get());
        Intent paid = new Intent().putExtra("orderId", "GPA.1").putExtra("packageName", "com.fenrilix.vn")
                .putExtra("productId", "gems_100").putExtra("purchaseTime", 1700000000000L).putExtra("token", "t1");
        // The stub builds the purchase from these extras; without a token it would report a
        // cancellation.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, paid);
        // A paid purchase is reported as queued first, then as verified, each time with order id,
        // product id and token.
        assertEquals(Arrays.asList("queued GPA.1 gems_100 t1", "verify GPA.1 gems_100 t1"), NativeCalls.calls);
        // Compared as an exact string, so the space after each colon is part of the expected
        // format.
        assertEquals("{\"purchases\":[{\"orderId\": \"GPA.1\",\"productId\": \"gems_100\",\"token\": \"t1\"}]}",
                GPSBillingHelper.getVerifiedPurchases());

        GPSBillingHelper.consumePurchase("gems_100");
        // Still two calls: consuming gems_100 after it was verified adds no native callback.
        assertEquals(2, NativeCalls.calls.size());
        assertTrue(GPSBillingHelper.purchase("gems_100", "payload"));
    }

    @Test
    public void ownedPurchasesAreConsumedAfterSync() {
        assertFalse(GPSBillingHelper.consumeAllPurchases());
        d_2.owned.add(new g_2("GPA.2", "com.fenrilix.vn", "gems_100", 1L, "t2"));
        d_2.owned.add(new g_2("GPA.3", "com.fenrilix.vn", "gems_500", 2L, "t3"));
        GPSBillingHelper.syncPurchases();

        GPSBillingHelper.consumePurchase("gems_500");
        // Consuming by product id verifies only the matching purchase, GPA.3.
        assertEquals(Arrays.asList("verify GPA.3 gems_500 t3"), NativeCalls.calls);
        assertTrue(GPSBillingHelper.consumeAllPurchases());
        assertEquals("verify GPA.2 gems_100 t2", NativeCalls.calls.get(1));
        // Consumption removed both purchases from the store's owned list, so a further
        // consumeAllPurchases returns false.
        assertTrue(d_2.owned.isEmpty());
        assertFalse(GPSBillingHelper.consumeAllPurchases());
        // The consumed purchase stays in the verified store.
        assertTrue(GPSBillingHelper.getVerifiedPurchases().contains("GPA.3"));
    }

    @Test
    public void verifiedPurchasesOutliveRestart() {
        DBHelper.storeVerifiedPurchase("GPA.4", "com.fenrilix.vn", "gems_100", "t4", "4", "4");
        DBHelper.storeVerifiedPurchase("GPA.5", "com.fenrilix.vn", "gems_500", "t5", "5", "5");
        // Recreating runs onCreate again, so DBHelper.init reopens the database; the rows survive
        // because they are kept in the file.
        controller.recreate();

        assertTrue(GPSBillingHelper.consumeAllVerifiedPurchases());
        // Verified in stored order, GPA.4 before GPA.5.
        assertEquals(Arrays.asList("verify GPA.4 gems_100 t4", "verify GPA.5 gems_500 t5"), NativeCalls.calls);
        GPSBillingHelper.deleteVerifiedPurchase("GPA.4");
        assertEquals("{\"purchases\":[{\"orderId\": \"GPA.5\",\"productId\": \"gems_500\",\"token\": \"t5\"}]}",
                GPSBillingHelper.getVerifiedPurchases());
        GPSBillingHelper.clearVerifiedPurchases();
        assertFalse(GPSBillingHelper.consumeAllVerifiedPurchases());
    }
}
