// Stand-in for the store's in-app billing, under the obfuscated names the game calls.
package j.a.c.a;

import java.util.ArrayList;
import java.util.List;

/** The inventory of owned purchases. */
public class f_2 {
    private final List<g_2> purchases;

    public f_2(List<g_2> purchases) {
        this.purchases = new ArrayList<g_2>(purchases);
    }

    /** The owned purchases, as a copy. */
    public List<g_2> a() {
        return new ArrayList<g_2>(purchases);
    }

    /** Erases the purchase of a product. */
    public void b(String productId) {
        purchases.removeIf(p -> p.f().equals(productId));
    }
}
