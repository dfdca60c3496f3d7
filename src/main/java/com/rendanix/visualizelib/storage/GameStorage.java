/*
 * Static read/write helpers for the visualization game's scores, level, level-up state, play time
 * and flags, all kept in one private SharedPreferences file. Every call first asks getPreferences,
 * which needs VisualizeManager's Context; without one, setters do nothing and getters return 0,
 * 0L, false or null. That same call lazily creates the shared Gson used for the JSON score list,
 * so gson is only used after a successful getPreferences.
 */
package com.rendanix.visualizelib.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendanix.visualizelib.VisualizeManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class GameStorage {
    /**
     * Created on the first getPreferences call that finds a Context; null before that.
     */
    private static Gson gson;

    public static void setMaxScore(int score) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // Keeps only the highest score: e.g. with 300 stored, saving 250 leaves 300 and saving
            // 320 replaces it.
            int maxScore = getMaxScore();
            if (score > maxScore) {
                prefs.edit().putInt("brain_vis_game_max_score", score).apply();
            }
        }
    }

    public static void setPreviousScore(int score) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().putInt("brain_vis_previous_score", score).apply();
        }
    }

    public static void setLevelUpState(int state) {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return;
        }
        // commit writes synchronously and blocks until the disk write ends, unlike the apply used
        // by most other setters, so the state is on disk before this returns.
        prefs.edit().putInt("brain_vis_game_level_up_state", state).commit();
    }

    public static int getMaxScore() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getInt("brain_vis_game_max_score", 0);
        }
        return 0;
    }

    public static int getPreviousScore() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getInt("brain_vis_previous_score", 0);
        }
        return 0;
    }

    public static int getLevel() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getInt("brain_vis_game_level", 0);
        }
        return 0;
    }

    public static void incrementLevel() {
        // Starts from 0 when nothing is stored, so the first call stores 1.
        int level = getLevel();
        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt("brain_vis_game_level", level + 1).apply();
    }

    public static void resetLevelUpKeepCount() {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt("brain_vis_game_level_up_keep_count", 0).apply();
    }

    public static int getLevelUpKeepCount() {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt("brain_vis_game_level_up_keep_count", 0);
    }

    public static int getLevelUpState() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getInt("brain_vis_game_level_up_state", 0);
        }
        return 0;
    }

    public static void appendScore(int score) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // Null when no list has been stored yet, in which case the first score starts a new
            // list.
            List<Integer> scoreList = getScoreList();
            if (scoreList == null) {
                scoreList = new ArrayList<>();
            }
            scoreList.add(score);
            SharedPreferences prefs2 = getPreferences();
            if (prefs2 != null) {
                // Each appended score also stamps the play time with the current clock, which
                // getPlayTime later returns.
                prefs2.edit().putLong("brain_vis_play_game_time", System.currentTimeMillis()).commit();
            }
            // The whole list is re-serialized and rewritten on each append, e.g. [120, 200]
            // followed by 90 is stored as "[120,200,90]".
            String listStr = gson.toJson(scoreList);
            prefs.edit().putString("brain_visualization_all_game_score_list", listStr).commit();
        }
    }

    public static long getPlayTime() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getLong("brain_vis_play_game_time", 0L);
        }
        return 0L;
    }

    public static List<Integer> getScoreList() {
        SharedPreferences prefs = getPreferences();
        List<Integer> scoreList = null;
        if (prefs != null) {
            // Gson parses the empty-string default to null, so this returns null both when no list
            // was stored and when no Context is available.
            scoreList = gson.fromJson(prefs.getString("brain_visualization_all_game_score_list", ""), new TypeToken<List<Integer>>() {
            }.getType());
        }
        return scoreList;
    }

    public static boolean isSwitchOn() {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            return pref.getBoolean("brain_visualization_is_switch_on", false);
        }
        return false;
    }

    public static void setSwitchOn(boolean isSwitchOn) {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            pref.edit().putBoolean("brain_visualization_is_switch_on", isSwitchOn).apply();
        }
    }

    public static boolean isGuideShown() {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            // Defaults to false; setGuideShown only ever stores true, so once set the flag stays
            // set.
            return pref.getBoolean("brain_visualization_is_show_guide_pager", false);
        }
        return false;
    }

    public static void setGuideShown() {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            pref.edit().putBoolean("brain_visualization_is_show_guide_pager", true).apply();
        }
    }

    /**
     * Resolves the Context on each call instead of caching the preferences, so once the Context is
     * collected every helper falls back to its default.
     */
    private static SharedPreferences getPreferences() {
        Context context = VisualizeManager.getInstance().getContext();
        if (context != null) {
            if (gson == null) {
                gson = new Gson();
            }
            return context.getSharedPreferences("brain_visualize_pref_file", Context.MODE_PRIVATE);
        }
        return null;
    }
}
