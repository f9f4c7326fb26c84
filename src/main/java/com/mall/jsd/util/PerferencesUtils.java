/*
 * Static wrapper around one private SharedPreferences file. init must run before any getter or
 * setter, because sPrefs is null until then.
 */
package com.mall.jsd.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置（SharedPreferences），使用前由 Application 调用 init(Context)
 */
public class PerferencesUtils {

    private static final String PREFS_NAME = "jsd_prefs";

    private static PerferencesUtils sIns;
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        // Uses the application context, so the stored reference does not keep an Activity alive.
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The instance holds no state; every accessor is static and reads sPrefs directly.
        sIns = new PerferencesUtils();
    }

    public static PerferencesUtils getIns() {
        return sIns;
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background. A get
        // right after a put already sees the new value.
        sPrefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }
}
