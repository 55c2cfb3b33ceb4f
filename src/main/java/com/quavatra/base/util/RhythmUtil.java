/*
 * Reads and writes strings in the private preference file "rhythm", where a missing key reads as
 * the empty string. Writes use apply, so they reach storage asynchronously.
 */
package com.quavatra.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatra.base.BaseApplication;

/**
 * Small values kept in the app's shared preferences.
 */
public class RhythmUtil {
    private static SharedPreferences preferences() {
        return BaseApplication.applicationContext.getSharedPreferences("rhythm", Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        return preferences().getString(key, "");
    }

    public static void saveValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
