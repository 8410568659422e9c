/*
 * Robolectric shadows that replace the native methods of GGLogin and GPSBillingHelper. Each
 * callback is recorded as a string in one static list, which tests clear and read by index.
 */
package com.fenrilix.vn;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records the calls that would reach the game's C++ side, each as its name and arguments. */
public class NativeCalls {
    static final List<String> calls = new ArrayList<String>();

    static void record(String... call) {
        // Joined with single spaces, so record("logout", "u42", "tok42") gives "logout u42 tok42";
        // a null argument appears as the word null.
        calls.add(String.join(" ", call));
    }

    @Implements(GGLogin.class)
    public static class Login {
        @Implementation
        protected static void nativeLoginSuccess(String userId, String userToken, String userName, String userEmail) {
            record("loginSuccess", userId, userToken, userName, userEmail);
        }

        @Implementation
        protected static void nativeLoginError(String errCode, String errMessage) {
            // The error message is dropped; only the code can be checked.
            record("loginError", errCode);
        }

        @Implementation
        protected static void nativeLogout(String id, String token) {
            record("logout", id, token);
        }

        @Implementation
        protected static void nativeRevokeAccess(String id, String token) {
            record("revokeAccess", id, token);
        }

        @Implementation
        protected static void nativeAvatarDownloaded(String avatarUrl, String filePath) {
            record("avatarDownloaded", avatarUrl, filePath);
        }
    }

    @Implements(GPSBillingHelper.class)
    public static class Billing {
        @Implementation
        protected static void nativeNotifyPurchaseVerify(String orderId, String packageName, String productId, String token, String purchaseTime, String guid) {
            // Package name, purchase time and guid are left out, so tests can check only order id,
            // product id and token.
            record("verify", orderId, productId, token);
        }

        @Implementation
        protected static void nativeNotifyPurchaseQueued(String orderId, String packageName, String productId, String token, String purchaseTime, String guid) {
            record("queued", orderId, productId, token);
        }

        @Implementation
        protected static void nativeNotifyPurchaseFailed() {
            // Takes no arguments, so a failure records the bare word failed.
            record("failed");
        }
    }
}
