/*
 * Shows a RatingDialog whose Back key is ignored, then adds one to the stored count of rate-guide
 * shows that RateListener limits.
 */
package com.training.memory.brain.logic.games.rate;

import android.content.Context;

final class RateDialogTask implements Runnable {
    private final RateManager manager;
    private final Context context;

    RateDialogTask(RateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        RatingDialog rateDialog = new RatingDialog(context);
        rateDialog.blockBack = true;
        rateDialog.show();
        // Incremented after the dialog is shown; once this count reaches 2, RateListener stops
        // offering the dialog.
        int showRateGuideCount = manager.getShowRateGuideCount();
        manager.prefs.edit().putInt("android_show_rate_guide_count", showRateGuideCount + 1).apply();
    }
}
