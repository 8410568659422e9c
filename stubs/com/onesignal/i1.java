// Stand-in for OneSignal, under the obfuscated names the game calls.
package com.onesignal;

/** A notification. */
public class i1 {
    private final String title;
    private final String body;
    h1.Extender extender;

    i1(String title, String body) {
        this.title = title;
        this.body = body;
    }

    /** Its data, for the log. */
    public String b() {
        return "title: " + title + ", body: " + body;
    }

    public String d() {
        return body;
    }

    public String k() {
        return title;
    }

    /** A copy that can be changed. */
    public h1 n() {
        return new h1(title, body);
    }
}
