/*
 * Stores and reads string values in the app's private shared-preferences file named by FILE_NAME.
 * put saves with apply, and get returns defaultValue for a missing key.
 */
package com.syrirel.gz.comm.util;

import android.content.Context;

/**
 * String settings of the app kept in its shared preferences.
 */
public class AppSharePreferenceUtil {

    private static final String FILE_NAME = "app_share_preference";

    public static void put(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so no result or error
        // comes back.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
