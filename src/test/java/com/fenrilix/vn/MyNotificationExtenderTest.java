/*
 * Posts remote notifications through the OneSignal stub, then inspects what the notification
 * manager received. The stub hands each notification to the handler named in the app's manifest
 * metadata, or shows it unchanged if none is named. The tests check which language a title or body
 * is shown in, and that nothing is posted without full features.
 */
package com.fenrilix.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.onesignal.s2;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationExtenderTest {
    private static final String TITLE = "{\"en\":\"Hello\",\"fr\":\"Bonjour\",\"vi\":\"Xin chao\"}";

    private AppActivity activity;
    private ShadowNotificationManager notifications;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
        // The flag is static, so each test starts with notifications allowed.
        AppActivity.setIsFullFeatures(true);
    }

    private String last(String key) {
        List<Notification> posted = notifications.getAllNotifications();
        return posted.get(posted.size() - 1).extras.getString(key);
    }

    @Test
    public void shownInUserThenDeviceThenDefaultLanguage() {
        Locale.setDefault(Locale.FRENCH);
        AppActivity.setCurrentLanguage("vi");
        // The player language vi is in the title map, so it wins; a body that is not JSON is shown
        // unchanged.
        s2.receiveRemoteNotification(activity, TITLE, "Gift waiting");
        assertEquals("Xin chao", last(Notification.EXTRA_TITLE));
        assertEquals("Gift waiting", last(Notification.EXTRA_TEXT));

        AppActivity.setCurrentLanguage("de");
        s2.receiveRemoteNotification(activity, TITLE, "{\"en\":\"Come back\"}");
        // There is no de entry, so the device locale, French, is used.
        assertEquals("Bonjour", last(Notification.EXTRA_TITLE));
        // The body has only en, which serves as the fallback.
        assertEquals("Come back", last(Notification.EXTRA_TEXT));

        Locale.setDefault(Locale.JAPANESE);
        s2.receiveRemoteNotification(activity, TITLE, "");
        // Neither de nor Japanese is present, so en is used.
        assertEquals("Hello", last(Notification.EXTRA_TITLE));
    }

    @Test
    public void notShownOutsideFullFeatures() {
        AppActivity.setIsFullFeatures(false);
        s2.receiveRemoteNotification(activity, "Plain title", "Plain body");
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
