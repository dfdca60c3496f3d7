/*
 * Holds one shared instance with public SharedPreferences and Context fields, through which the
 * rate classes read and write their counters. Nothing in this class assigns prefs, so it must be
 * set before either getter or any caller's prefs access runs.
 */
package com.training.memory.brain.logic.games.rate;

import android.content.Context;
import android.content.SharedPreferences;

public class RateManager {
    public static String rateKey = "android_rate";

    private static RateManager instance;

    public SharedPreferences prefs;
    public Context context;

    private RateManager() {
    }

    public static RateManager getInstance() {
        if (instance == null) {
            synchronized (RateManager.class) {
                instance = new RateManager();
            }
        }
        return instance;
    }

    /**
     * Both counters default to 0 when their key has never been written.
     */
    public final int getShowRateGuideCount() {
        return prefs.getInt("android_show_rate_guide_count", 0);
    }

    public final int getGoInResultCount() {
        return prefs.getInt("android_goin_result_count", 0);
    }
}
