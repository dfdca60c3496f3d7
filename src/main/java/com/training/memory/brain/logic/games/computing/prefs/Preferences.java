/*
 * Static helpers that read and write ints and longs in a single private SharedPreferences file,
 * named the same in every method. getEditor returns an editor on that file for callers that batch
 * several writes. putInt writes one value and commits it.
 */
package com.training.memory.brain.logic.games.computing.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {
    public static int getInt(Context context, String key, int defVal) {
        SharedPreferences pref = context.getSharedPreferences("android_brain_compute_logic_training_mind_games_analyze", Context.MODE_PRIVATE);

        return pref.getInt(key, defVal);
    }

    public static long getLong(Context context, String key) {
        // A null context yields 0 instead of throwing; getInt and getEditor have no such check.
        if(context ==null) return 0;
        SharedPreferences pref = context.getSharedPreferences("android_brain_compute_logic_training_mind_games_analyze", Context.MODE_PRIVATE);

        // 0 is also the default for a missing key, so a stored 0 and an absent key read the same.
        return pref.getLong(key, 0);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences pref = context.getSharedPreferences("android_brain_compute_logic_training_mind_games_analyze", Context.MODE_PRIVATE);
        return pref.edit();
    }

    public static void putInt(Context context, String key, int v) {
        SharedPreferences.Editor editor = getEditor(context);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is not used here.
        editor.putInt(key, v).commit();
    }
}
