/*
 * Decides when to offer the rating dialog, using counters and timestamps kept in RateManager's
 * preferences. countResultEntry raises the result-entry count, and offerRating posts a
 * RateDialogTask to the main thread 200 ms later when every condition holds: the dialog was not
 * shown today, it has been shown fewer than two times, no five-star rating time has been recorded,
 * and the entry count matches.
 */
package com.training.memory.brain.logic.games.rate;

import android.content.Context;

import com.training.memory.brain.logic.games.base.GameEnvironment;
import com.training.memory.brain.logic.games.base.threading.TaskRunner;
import com.training.memory.brain.logic.games.base.util.DateUtils;

public final class RateListener implements GameEnvironment.Listener {
    private final RateManager manager;

    public RateListener(RateManager manager) {
        this.manager = manager;
    }

    @Override
    public void offerRating(Context context) {
        // RatingDialog.show stores this timestamp each time the dialog appears; 0 is read when it
        // has never been shown.
        boolean todayHasShow = DateUtils.isToday(manager.prefs.getLong("clean_pref_key_last_show_rate_dialog_time", 0));
        int showRateGuideCount = manager.getShowRateGuideCount();
        // RatingBarListener writes this time when the user picks more than 4 stars, which stops
        // all later offers.
        long lastRateTime = manager.prefs.getLong("android_last_rate_5_time", 0);
        if (!todayHasShow && showRateGuideCount < 2 && lastRateTime <= 0) {
            int enterCount = manager.getGoInResultCount();
            // Counts of 1 and 3 are skipped; 2 and any count from 4 upward qualify, provided the
            // checks above pass.
            if (enterCount == 2 || enterCount >= 4) {
                TaskRunner.runOnMainThreadDelayed(200, new RateDialogTask(manager, context));
            }
        }
    }

    @Override
    public void countResultEntry() {
        // Each result entry adds one to the count that offerRating checks.
        manager.prefs.edit().putInt("android_goin_result_count", manager.getGoInResultCount() + 1).apply();
    }

}
