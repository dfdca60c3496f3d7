/*
 * Reads and writes int and long values in a single private preferences file. The put helpers go
 * through edit, which opens the same file name as the getters, so a value stored by one helper is
 * read back by the others.
 */
package com.training.memory.brain.logic.games.analyze.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pyramid's preferences. Every helper here uses one private file, which the game fragment
 * also opens by name. Writes use commit, which stores before returning.
 */
public final class PrefsHelper {

    /**
     * Returns defVal when the key was never stored, for example 1000 for the pyramid level record
     * before any game has ended.
     */
    public static int getInt(Context context, String key, int defVal) {
        SharedPreferences pref = context.getSharedPreferences("android_brain_analyze_logic_training_mind_games_analyze", Context.MODE_PRIVATE);
        return pref.getInt(key, defVal);
    }

    public static void putInt(Context context, String key, int v) {
        edit(context).putInt(key, v).commit();
    }

    public static long getLong(Context context, String key) {
        // A null context gives 0, the same as a key that was never stored.
        if (context == null) return 0;
        SharedPreferences pref = context.getSharedPreferences("android_brain_analyze_logic_training_mind_games_analyze", Context.MODE_PRIVATE);
        return pref.getLong(key, 0);
    }

    public static void putLong(Context context, String key, long v) {
        edit(context).putLong(key, v).commit();
    }

    /**
     * The editor comes back uncommitted, so a caller chaining its own puts must commit or apply
     * them itself, as putInt and putLong do.
     */
    public static SharedPreferences.Editor edit(Context context) {
        SharedPreferences pref = context.getSharedPreferences("android_brain_analyze_logic_training_mind_games_analyze", Context.MODE_PRIVATE);
        return pref.edit();
    }
}
