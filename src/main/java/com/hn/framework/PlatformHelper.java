/*
 * Remembers the app's private files directory as an absolute path, which stays empty until init
 * runs.
 */
package com.hn.framework;

import android.content.Context;

public class PlatformHelper {
    private static String pathStorage = "";

    public static void init(Context context) {
        pathStorage = context.getFilesDir().getAbsolutePath();
    }

    public static String getPathStorage() {
        return pathStorage;
    }
}
