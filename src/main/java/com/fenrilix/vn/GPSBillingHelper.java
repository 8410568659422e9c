/*
 * Runs in-app purchases through mIABHelper and reports their progress to native code. initialize
 * creates the helper with the key and starts setup; on success it hands mGotInventoryListener to
 * the helper, and the inventory that listener receives is kept in mInventory. purchase launches a
 * flow guarded by mBuyable. mPurchaseFinishedListener records the purchase, tells native code it
 * is queued and passes it back to the helper with mConsumeFinishedListener. That listener stores
 * it through DBHelper, removes it from memory and asks native code to verify it. Stored rows
 * remain until deleteVerifiedPurchase or clearVerifiedPurchases, and onActivityResult must be
 * forwarded for flows to finish.
 */
package com.fenrilix.vn;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import j.a.c.a.d_2;
import j.a.c.a.e_2;
import j.a.c.a.f_2;
import j.a.c.a.g_2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GPSBillingHelper {

    private static Activity mActivity;
    private static d_2 mIABHelper;
    private static f_2 mInventory;

    /**
     * Keyed by product id, so a second purchase of the same product replaces the first entry;
     * finishPurchase removes the entry once the purchase is stored.
     */
    private static Map<String, g_2> mPurchases = new ConcurrentHashMap<String, g_2>();
    /**
     * Gates purchase. It is false while a flow or its follow-up is pending, or after setup fails.
     * It becomes true again when a purchase fails or mConsumeFinishedListener finishes.
     */
    private static boolean mBuyable = false;
    /**
     * Given to the purchase flow; onActivityResult forwards every request code to mIABHelper
     * rather than filtering on this value.
     */
    private static final int REQUEST_CODE = 999;
    private static final String TAG = "GPSBillingHelper";

    /**
     * Queued is sent before the follow-up call; Verify is sent after the row is stored, or again
     * for stored rows; Failed is sent on any error branch.
     */
    private static native void nativeNotifyPurchaseVerify(final String orderId, final String packageName, final String productId, final String token, final String purchaseTime, final String guid);
    private static native void nativeNotifyPurchaseQueued(final String orderId, final String packageName, final String productId, final String token, final String purchaseTime, final String guid);
    private static native void nativeNotifyPurchaseFailed();

    private static d_2.g_2 mGotInventoryListener = new d_2.g_2() {
        public void a(e_2 result, f_2 inventory) {
            Log.i(TAG, "onQueryInventoryFinished -> Query inventory finished.");

            // A failed query returns before the assignment, so mInventory keeps its earlier value,
            // which is null until the first successful query.
            if (result.b()) {
                Log.i(TAG, "onQueryInventoryFinished -> Failed to query inventory: " + result);
                return;
            } else {
                Log.i(TAG, "onQueryInventoryFinished -> Query inventory was successful.");
            }

            mInventory = inventory;
        }
    };

    private static d_2.e_2 mPurchaseFinishedListener = new d_2.e_2() {

        public void a(e_2 result, g_2 purchase) {
            Log.i(TAG, "onPurchaseFinished -> Purchase finished: " + result + ", purchase: " + purchase);

            if (result.b()) {
                Log.i(TAG, "onPurchaseFinished -> Error purchasing: " + result.a());
                // Both failure branches reopen purchasing so the player can try again.
                mBuyable = true;
                nativeNotifyPurchaseFailed();
                return;
            } else if (purchase == null || !verifyDeveloperPayload(purchase)) {
                Log.i(TAG, "onPurchaseFinished -> Error purchasing: Authenticity verification failed.");
                mBuyable = true;
                nativeNotifyPurchaseFailed();
                return;
            }

            Log.i(TAG, "onPurchaseFinished -> Purchase successful - Token: " + purchase.g());

            // Stays false until mConsumeFinishedListener runs, so no second purchase can start in
            // between.
            mBuyable = false;
            mPurchases.put(purchase.f(), purchase);

            final String orderId = purchase.c();
            final String packageName = purchase.d();
            final String productId = purchase.f();
            final String token = purchase.g();
            // The purchase time is turned into a string by concatenation; for example, 42 becomes
            // "42". guid is the same string.
            final String purchaseTime = "" + purchase.e();
            final String guid = purchaseTime;

            nativeNotifyPurchaseQueued(orderId, packageName, productId, token, purchaseTime, guid);
            // The outcome of this call arrives at mConsumeFinishedListener.
            mIABHelper.a(purchase, mConsumeFinishedListener);
        }
    };

    private static d_2.c_2 mConsumeFinishedListener = new d_2.c_2() {
        public void a(g_2 purchase, e_2 result) {
            Log.i(TAG, "onConsumeFinished -> Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.c()) {
                Log.i(TAG, "onConsumeFinished -> Consumption successful. Provisioning.");
                Log.i(TAG, "onConsumeFinished -> IAB Token: " + purchase.g());

                final String orderId = purchase.c();
                final String packageName = purchase.d();
                final String productId = purchase.f();
                final String token = purchase.g();
                final String purchaseTime = "" + purchase.e();
                final String guid = purchaseTime;

                // The row is written before native code is told to verify it. If the process is
                // interrupted after this point, the row is still there for
                // consumeAllVerifiedPurchases to resend.
                DBHelper.storeVerifiedPurchase(orderId, packageName, productId, token, purchaseTime, guid);
                finishPurchase(productId);
                nativeNotifyPurchaseVerify(orderId, packageName, productId, token, purchaseTime, guid);
            }
            else {
                Log.i(TAG, "onConsumeFinished -> Error while consuming: " + result.a());
                nativeNotifyPurchaseFailed();
            }

            Log.i(TAG, "onConsumeFinished -> End consumption flow.");
            // Reached on both branches, so purchasing reopens whether or not this step succeeded.
            mBuyable = true;
        }
    };

    private static boolean verifyDeveloperPayload(g_2 purchase) {
        Log.i(TAG, "verifyDeveloperPayload -> " + String.format("productId: %s", purchase.f()));
        return true;
    }

    /**
     * Searches the inventory first and then this session's purchases, returning the first match on
     * product id or null. For example, if both hold product X, the inventory copy is returned.
     */
    private static g_2 getPurchase(String productId) {
        Log.i(TAG, "getPurchase -> " + String.format("productId: %s", productId));

        if (mInventory != null) {
            for (g_2 p : mInventory.a()) {
                if (p.f().equals(productId)) {
                    return p;
                }
            }
        }
        if (mPurchases != null) {
            for (g_2 p : mPurchases.values()) {
                if (p.f().equals(productId)) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Drops the product from both places getPurchase searches, so a later consumePurchase for the
     * same id finds nothing in mPurchases.
     */
    private static void finishPurchase(String productId) {
        Log.i(TAG, "finishPurchase -> " + String.format("productId: %s", productId));

        if (mInventory != null) {
            mInventory.b(productId);
        }
        if (mPurchases != null) {
            mPurchases.remove(productId);
        }
    }

    public static void clearVerifiedPurchases() {
        Log.i(TAG, "clearVerifiedPurchases");

        DBHelper.clearVerifiedPurchases();
    }

    /**
     * Expects mInventory to have been set by an earlier successful query. Returns true when the
     * list had at least one entry; each entry is passed to mIABHelper with
     * mConsumeFinishedListener, so results arrive later through that listener.
     */
    public static boolean consumeAllPurchases() {
        Log.i(TAG, "consumeAllPurchases");

        boolean result = false;
        for (g_2 purchase : mInventory.a()) {
            result = true;
            Log.i(TAG, "consumeAllPurchases -> In-completed purchase -> " + String.format("orderId: %s, productId: %s, token: %s", purchase.c(), purchase.f(), purchase.g()));
            mIABHelper.a(purchase, mConsumeFinishedListener);
        }
        return result;
    }

    /**
     * Does not touch mIABHelper. It resends each stored row to nativeNotifyPurchaseVerify and
     * returns true if there was at least one row; rows stay stored until deleteVerifiedPurchase
     * removes them.
     */
    public static boolean consumeAllVerifiedPurchases() {
        Log.i(TAG, "consumeAllVerifiedPurchases");

        List<ContentValues> list = DBHelper.getVerifiedPurchases();

        boolean result = false;
        for (ContentValues values : list) {
            result = true;

            final String orderId = values.getAsString("order_id");
            final String packageName = values.getAsString("package_name");
            final String productId = values.getAsString("product_id");
            final String token = values.getAsString("token");
            final String purchaseTime = values.getAsString("purchase_time");
            final String guid = values.getAsString("guid");

            Log.i(TAG, "consumeAllVerifiedPurchases -> Interrupted purchase -> " + String.format("orderId: %s, productId: %s, token: %s", orderId, productId, token));
            nativeNotifyPurchaseVerify(orderId, packageName, productId, token, purchaseTime, guid);
        }
        return result;
    }

    public static boolean consumePurchase(final String productId) {
        Log.i(TAG, "consumePurchase -> " + String.format("productId: %s", productId));
        // The work is posted to the UI thread, so the method always returns true, even when no
        // purchase matches and nothing happens.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    g_2 purchase = getPurchase(productId);
                    if (purchase != null) {
                        mIABHelper.a(purchase, mConsumeFinishedListener);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "consumeProduct -> Error: " + e.getMessage());
                }
            }
        });
        return true;
    }

    public static void deleteVerifiedPurchase(String orderId) {
        Log.i(TAG, "deleteVerifiedPurchase" + String.format("orderId: %s", orderId));

        DBHelper.deleteVerifiedPurchase(orderId);
    }

    /**
     * Builds the JSON by hand and puts a comma after every entry except the last. Two rows give
     * {"purchases":[{...},{...}]}, and no rows give {"purchases":[]}.
     */
    public static String getVerifiedPurchases() {
        Log.i(TAG, "getVerifiedPurchases");

        StringBuilder sb = new StringBuilder();
        sb.append("{\"purchases\":[");

        List<ContentValues> list = DBHelper.getVerifiedPurchases();
        int length = list.size();
        int index = 0;
        for (ContentValues values : list) {
            sb.append("{");
            sb.append(String.format("\"orderId\": \"%s\",", values.getAsString("order_id")));
            sb.append(String.format("\"productId\": \"%s\",", values.getAsString("product_id")));
            sb.append(String.format("\"token\": \"%s\"", values.getAsString("token")));
            sb.append("}");
            if (index < length - 1) {
                sb.append(",");
            }
            index++;
        }

        sb.append("]}");

        return sb.toString();
    }

    public static void initialize(Activity activity, final String key) {
        Log.i(TAG, "initialize -> " + String.format("key: %s", key));
        mActivity = activity;
        mIABHelper = new d_2(mActivity, key);
        mIABHelper.a(true);

        Log.i(TAG, "initialize -> Starting setup.");
        // This callback sets mBuyable to false if setup fails; on success it hands
        // mGotInventoryListener to mIABHelper.
        mIABHelper.a(new d_2.f_2() {
            public void a(e_2 result) {
                Log.i(TAG, "initialize -> Setup finished.");
                if (!result.c()) {
                    Log.i(TAG, "initialize -> Problem setting up in-app billing: " + result.a());
                    mBuyable = false;
                    return;
                }

                mIABHelper.a(mGotInventoryListener);
            }
        });

        // Set to true as soon as setup has been started, so purchase is open until the setup
        // callback reports a failure.
        mBuyable = true;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIABHelper != null) {
            mIABHelper.a(requestCode, resultCode, data);
        }
    }

    public static boolean purchase(String productId, String payload) {
        Log.i(TAG, "purchase -> " + String.format("productId: %s, payload: %s", productId, payload));

        if (!mBuyable) {
            Log.i(TAG, "purchase -> Device is busy.");
            return false;
        }

        try {
            Log.i(TAG, "purchase -> " + String.format("Launching purchase flow for item. productId: %s, payload: %s", productId, payload));
            mIABHelper.a(mActivity, productId, REQUEST_CODE, mPurchaseFinishedListener, payload);
            mBuyable = false;
        } catch(Exception e) {
            Log.i(TAG, "purchase -> Error: " + e.getMessage());
        }

        // True only if the launch did not throw: a successful launch sets mBuyable to false, while
        // an exception leaves it true, so the method returns false.
        return !mBuyable;
    }

    public static void shutdown() {
        Log.i(TAG, "shutdown");
        if (mIABHelper != null) {
            // mInventory, mPurchases and mBuyable keep their values, so a later initialize starts
            // with the old inventory and purchase map.
            mIABHelper.a();
        }
        mActivity = null;
        mIABHelper = null;
    }

    public static void syncPurchases() {
        // Runs on the UI thread and refreshes mInventory through mGotInventoryListener; a failed
        // query leaves the previous inventory in place.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "syncPurchases -> Setup successful. Querying inventory.");
                    mIABHelper.a(mGotInventoryListener);
                } catch (Exception e) {
                    Log.i(TAG, "syncPurchases -> Error: " + e.getMessage());
                }
            }
        });
    }

}
