/*
 * Wraps one private SharedPreferences file for the game and a shared Gson instance used to store
 * lists as JSON. Each getter returns a fixed default when a key is missing, and getAllScores
 * decodes the stored score list.
 */
package com.rendanix.judgmentlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendanix.judgmentlib.GameTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PrefsStore {
    public static Gson gson;

    public static SharedPreferences getPrefs() {
        String prefsName = "brain_judgment_file";
        // Gson is created lazily here, so code reading PrefsStore.gson must first call getPrefs,
        // as finishRound does.
        if (gson == null) {
            gson = new Gson();
        }
        // Depends on GameTracker's context being set before any call.
        return GameTracker.getInstance().context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void setLevelUpState(int state) {
        SharedPreferences sp = getPrefs();
        if (sp == null) return;
        sp.edit().putInt("brain_judgment_game_level_up_state", state).commit();
    }

    public static boolean isSwitchOn() {
        boolean r = false;
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            r = sp.getBoolean("brain_judgment_is_switch_on", false);
        }
        return r;
    }

    public static List<Integer> getAllScores() {
        List<Integer> records = null;
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            String recordsStr = sp.getString("brain_judgment_all_score_list", "");
            // Before any score is saved the stored string is empty; the caller then gets null, and
            // finishRound starts a new list.
            records = gson.fromJson(recordsStr, new TypeToken<List<Integer>>() {
            }.getType());
        }
        return records;
    }

    public static int getMaxScore() {
        int maxScore = 0;
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            maxScore = sp.getInt("brain_judgment_max_score", 0);
        }
        return maxScore;
    }

    public static int getGameLevel() {
        int r = 0;
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            r = sp.getInt("brain_judgment_game_level", 0);
        }
        return r;
    }
}
