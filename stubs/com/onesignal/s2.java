// Stand-in for OneSignal, under the obfuscated names the game calls.
package com.onesignal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class s2 {
    public static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";

    /** Hands a received notification to the handler that the manifest names, or shows it as it is. */
    public static void receiveRemoteNotification(Context context, String title, String body) {
        s1 event = new s1(context, new i1(title, body));
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String handler = metaData == null ? null : metaData.getString(EXTENSION_META_DATA);
            if (handler == null) {
                event.a(event.a());
                return;
            }
            m0 extension = (m0) Class.forName(handler).getDeclaredConstructor().newInstance();
            extension.remoteNotificationReceived(context, event);
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            Log.e("OneSignal", "notification handler failed", e);
        }
    }

    /** The handler of a received remote notification. */
    public interface m0 {
        void remoteNotificationReceived(Context context, s1 event);
    }
}
