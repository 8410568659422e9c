// Stand-in for the store's in-app billing, under the obfuscated names the game calls.
package j.a.c.a;

/** A purchase. */
public class g_2 {
    private final String orderId;
    private final String packageName;
    private final String productId;
    private final long purchaseTime;
    private final String token;

    public g_2(String orderId, String packageName, String productId, long purchaseTime, String token) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.token = token;
    }

    public String c() {
        return orderId;
    }

    public String d() {
        return packageName;
    }

    public long e() {
        return purchaseTime;
    }

    public String f() {
        return productId;
    }

    public String g() {
        return token;
    }
}
