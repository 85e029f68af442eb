/*
 * Reads and writes strings in the app's default shared preferences, where for example the login
 * token lives.
 */
package com.synerel.housekeeper.xmsh.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {
    public static String getString(Context context, String key, String defaultValue) { return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue); }

    /**
     * apply updates memory at once and writes to disk later.
     */
    public static void putString(Context context, String key, String value) { PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply(); }
}
