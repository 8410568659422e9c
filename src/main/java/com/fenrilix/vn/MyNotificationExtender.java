/*
 * Localizes incoming push notifications whose title or body is a JSON object keyed by language
 * code. When the app is not in full-features mode, it passes null to the event instead.
 * remoteNotificationReceived is the entry point, and its builder lambda runs getLocalizedString on
 * each JSON field; that method tries the app's chosen language, then the device language, then
 * English.
 */
package com.fenrilix.vn;

import android.content.Context;
import android.util.Log;

import com.onesignal.h1;
import com.onesignal.i1;
import com.onesignal.s1;
import com.onesignal.s2;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationExtender implements s2.m0 {
    /**
     * Last fallback key, used when neither the user's nor the device's language appears in the
     * JSON.
     */
    private final String DEFAULT_KEY_LANGUAGE = "en";

    /**
     * Returns an empty string when none of the three keys exists. For example, with user language
     * "vi" and device language "fr" both absent, {"en":"Hi"} gives "Hi".
     */
    private String getLocalizedString(JSONObject data) {
        Log.i("MyNotificationExtender", "getLocalizedString -> data: " + data.toString());

        String localized = "";
        if (data == null) {
            return localized;
        }

        String userLang = AppActivity.getCurrentLanguage();
        String localLang = Locale.getDefault().getLanguage();
        if (userLang == null || userLang == "") {
            userLang = localLang;
        }

        Log.i("MyNotificationExtender", "getLocalizedString -> localLang: " + localLang + ", userLang: " + userLang);
        try {
            localized = data.getString(userLang);
            Log.i("MyNotificationExtender", "getLocalizedString -> USER LANG");
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                localized = data.getString(localLang);
                Log.i("MyNotificationExtender", "getLocalizedString -> DEVICE LANG");
            } catch (JSONException e2) {
                e2.printStackTrace();
                try {
                    localized = data.getString(DEFAULT_KEY_LANGUAGE);
                    Log.i("MyNotificationExtender", "getLocalizedString -> DEFAULT LANG");
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
        }

        Log.i("MyNotificationExtender", "getLocalizedString localized: " + localized);
        return localized;
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array; plain text such as "Hello"
     * returns false and stays unchanged.
     */
    public boolean isValidJSON(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            try {
                new JSONArray(json);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void remoteNotificationReceived(Context context, s1 event) {
        Log.i("MyNotificationExtender", "remoteNotificationReceived");

        i1 data = event.a();
        Log.i("MyNotificationExtender", "remoteNotificationReceived data: " + data.b());

        // Check if game is running in full mode to show notification
        if (AppActivity.getIsFullFeatures()) {

            final String _title = data.k();
            final String _body = data.d();

            h1 extender = data.n();

            extender.b(builder -> {
                try {
                    // A JSON array passes isValidJSON, but new JSONObject then throws. The catch
                    // below skips the remaining changes and still returns the builder.
                    if (isValidJSON(_title)) {
                        builder.b(getLocalizedString(new JSONObject(_title)));
                    }

                    if (isValidJSON(_body)) {
                        builder.a(getLocalizedString(new JSONObject(_body)));
                    }
                } catch (JSONException e) {
                    Log.e("MyNotificationExtender", "try set extender error: " + e.getMessage());
                }

                return builder;
            });

            event.a(extender);
        } else {
            Log.i("MyNotificationExtender", "not in full features mode, prevent showing notification");
            event.a(null);
        }

    }
}
