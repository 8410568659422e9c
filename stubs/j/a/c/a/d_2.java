// Stand-in for the store's in-app billing, under the obfuscated names the game calls.
package j.a.c.a;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The billing helper. */
public class d_2 {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_ITEM_NOT_OWNED = 8;
    public static final int RESPONSE_USER_CANCELLED = -1005;

    /** The purchases the store records as paid and not yet consumed. */
    public static final List<j.a.c.a.g_2> owned = new CopyOnWriteArrayList<j.a.c.a.g_2>();

    private int purchaseRequestCode;
    private e_2 purchaseListener;

    public d_2(Activity activity, String base64PublicKey) {
    }

    /** Enables debug logging; the stand-in has none to give. */
    public void a(boolean enable) {
    }

    /** Starts set-up. */
    public void a(f_2 listener) {
        listener.a(new j.a.c.a.e_2(RESPONSE_OK, "Setup successful."));
    }

    /** Queries the inventory of owned purchases. */
    public void a(g_2 listener) {
        listener.a(new j.a.c.a.e_2(RESPONSE_OK, "Inventory refresh successful."), new j.a.c.a.f_2(owned));
    }

    /** Starts the store's purchase screen for result. */
    public void a(Activity activity, String productId, int requestCode, e_2 listener, String payload) {
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("productId", productId)
                .putExtra("payload", payload), requestCode);
    }

    /** Takes the purchase screen's answer; the purchase travels in the extras. */
    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return;
        }
        e_2 listener = purchaseListener;
        purchaseListener = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("token") == null) {
            listener.a(new j.a.c.a.e_2(RESPONSE_USER_CANCELLED, "User canceled."), null);
            return;
        }
        j.a.c.a.g_2 purchase = new j.a.c.a.g_2(data.getStringExtra("orderId"), data.getStringExtra("packageName"),
                data.getStringExtra("productId"), data.getLongExtra("purchaseTime", 0), data.getStringExtra("token"));
        owned.add(purchase);
        listener.a(new j.a.c.a.e_2(RESPONSE_OK, "Success"), purchase);
    }

    /** Consumes an owned purchase. */
    public void a(j.a.c.a.g_2 purchase, c_2 listener) {
        boolean wasOwned = owned.remove(purchase);
        listener.a(purchase, new j.a.c.a.e_2(wasOwned ? RESPONSE_OK : RESPONSE_ITEM_NOT_OWNED,
                (wasOwned ? "Consumed " : "Not owned: ") + purchase.f()));
    }

    /** Disposes the helper. */
    public void a() {
        purchaseListener = null;
    }

    /** Consume finished. */
    public interface c_2 {
        void a(j.a.c.a.g_2 purchase, j.a.c.a.e_2 result);
    }

    /** Purchase finished. */
    public interface e_2 {
        void a(j.a.c.a.e_2 result, j.a.c.a.g_2 purchase);
    }

    /** Set-up finished. */
    public interface f_2 {
        void a(j.a.c.a.e_2 result);
    }

    /** Inventory query finished. */
    public interface g_2 {
        void a(j.a.c.a.e_2 result, j.a.c.a.f_2 inventory);
    }
}
