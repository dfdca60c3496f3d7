/*
 * Reads and writes strings and longs in one private SharedPreferences file through static methods,
 * all of which depend on a context set beforehand.
 */
package app.memory;

import android.content.Context;
import android.content.SharedPreferences;

import app.text.encoding.EncodedStrings;

/**
 * Thin wrapper around {@link SharedPreferences}.
 */
public final class PrefsStore {
    private static final String prefsName = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesA));
    /**
     * Must be set through setAppContext before any other call, or getPrefs throws
     * NullPointerException.
     */
    private static Context appContext;

    private static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void putString(String key, String value) {
        // commit writes synchronously, and its success flag is discarded.
        getPrefs().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putLong(String key, Long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        // A missing key reads as 0.
        return getPrefs().getLong(key, 0);
    }
}
