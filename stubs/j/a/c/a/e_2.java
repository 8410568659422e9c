// Stand-in for the store's in-app billing, under the obfuscated names the game calls.
package j.a.c.a;

/** A billing result. */
public class e_2 {
    private final int response;
    private final String message;

    public e_2(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String a() {
        return message;
    }

    public boolean b() {
        return !c();
    }

    public boolean c() {
        return response == d_2.RESPONSE_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
