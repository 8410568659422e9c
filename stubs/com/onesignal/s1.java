// Stand-in for OneSignal, under the obfuscated names the game calls.
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** A received notification, waiting to be completed. */
public class s1 {
    static final String CHANNEL_ID = "onesignal_default";
    private static int lastNotificationId;

    private final Context context;
    private final i1 notification;

    s1(Context context, i1 notification) {
        this.context = context;
        this.notification = notification;
    }

    public i1 a() {
        return notification;
    }

    /** Completes the event: the notification given is shown, null shows nothing. */
    public void a(i1 shown) {
        if (shown == null) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                NotificationManager.IMPORTANCE_DEFAULT));
        h1.Builder builder = new h1.Builder(new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)).b(shown.k()).a(shown.d());
        if (shown.extender != null) {
            builder = shown.extender.extend(builder);
        }
        manager.notify(++lastNotificationId, builder.notification.build());
    }
}
