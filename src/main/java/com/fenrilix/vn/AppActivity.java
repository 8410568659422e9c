/*
 * Sets up the game's platform helpers when the activity is created. It passes every activity
 * result to both the sign-in and billing helpers, and shuts those two down before the activity is
 * destroyed. It also keeps the player's language and full-features flag in static fields, which
 * any code can read without holding the activity.
 */
package com.fenrilix.vn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hn.framework.PlatformHelper;

public class AppActivity extends Activity {
    private static final String BILLING_KEY = "YOUR_BILLING_PUBLIC_KEY";

    private static String currentLanguage = "";
    private static boolean isFullFeatures = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first. GGLoginTest checks that GGLogin builds avatar paths under PlatformHelper's
        // storage path, and that path stays empty until this call.
        PlatformHelper.init(this);
        DBHelper.init(this);
        GGLogin.initialize(this);
        GPSBillingHelper.initialize(this, BILLING_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GGLogin.onActivityResult(requestCode, resultCode, data);
        GPSBillingHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        GGLogin.shutdown();
        GPSBillingHelper.shutdown();
        super.onDestroy();
    }

    public static String getCurrentLanguage() {
        return currentLanguage;
    }

    public static void setCurrentLanguage(String language) {
        currentLanguage = language;
    }

    public static boolean getIsFullFeatures() {
        return isFullFeatures;
    }

    public static void setIsFullFeatures(boolean fullFeatures) {
        isFullFeatures = fullFeatures;
    }
}
