package com.training.memory.brain.logic.games.manager;

import android.content.Context;

import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.modes.GameMode;

public class AdManager {

    /**
     * Single shared instance, created on the first getInstance call, holding the application's
     * base context rather than any activity's.
     */
    private static AdManager instance;

    Context context;

    private AdManager() {
        context = ApplicationEx.getInstance().getBaseContext();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                instance = new AdManager();
            }
        }
        return instance;
    }

    // horizontal margin of the in-game native ad for the given game
    public static int getAdOffset(GameMode mode) {
        // Games without a case keep 0, so their in-game ad spans the full width.
        int res = 0;
        switch (mode) {
            case MEMORY_GRID:
            case COUNTEM_ALL:
            case CALCULATOR:
                res = 0;
                break;
            case NUMERICAL_PYRAMID:
            case COLORS:
                // Only NUMERICAL_PYRAMID and COLORS give up dp64. GameNativeAdConfig subtracts it from
                // the ad width and also returns it as the margin.
                res = ApplicationEx.getInstance().getBaseContext().getResources().getDimensionPixelOffset(R.dimen.dp64);
                break;
        }
        return res;
    }

}
