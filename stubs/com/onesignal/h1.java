// Stand-in for OneSignal, under the obfuscated names the game calls.
package com.onesignal;

import android.app.Notification;

/** A notification that can be changed before it is shown. */
public class h1 extends i1 {
    h1(String title, String body) {
        super(title, body);
    }

    public void b(Extender extender) {
        this.extender = extender;
    }

    /** Changes the builder of the notification before it is shown. */
    public interface Extender {
        Builder extend(Builder builder);
    }

    public static class Builder {
        final Notification.Builder notification;

        Builder(Notification.Builder notification) {
            this.notification = notification;
        }

        public Builder b(CharSequence title) {
            notification.setContentTitle(title);
            return this;
        }

        public Builder a(CharSequence body) {
            notification.setContentText(body);
            return this;
        }
    }
}
