/*
 * Handles a star choice the user makes in RatingDialog. Changes made during the hand animation or
 * not made by the user are ignored. A rating above 4 opens the store page and records the time,
 * while a lower one opens FeedbackDialog unless feedback was already sent today. In both cases the
 * dialog is then dismissed.
 */
package com.training.memory.brain.logic.games.rate;

import android.content.Intent;
import android.widget.RatingBar;

import com.popup.helper.PopHelper;
import com.training.memory.brain.logic.games.base.util.DateUtils;
import com.training.memory.brain.logic.games.market.MarketUtils;
import com.training.memory.brain.logic.games.manager.PrefsStore;

final class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    final RatingDialog ratingDialog;

    RatingBarListener(RatingDialog ratingDialog) {
        this.ratingDialog = ratingDialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (!ratingDialog.animating && fromUser) {
            // Detects a fractional rating: 3.5 gives 35 % 10 = 5, so the bar is set to
            // Math.round(3.5) = 4, while 4.0 gives 0 and stays unchanged.
            if ((int) (rating * 10) % 10 > 0) {
                ratingDialog.ratingBar.setRating(Math.round(rating));
            }

            rating = ratingDialog.ratingBar.getRating();
            // Re-read after rounding, so only whole-star values reach this test.
            if (rating > 4) {
                try {
                    String packageName = ratingDialog.getContext().getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, MarketUtils.getMarketUri(packageName));
                    // Targets the Play Store app directly; if starting it throws, for example when
                    // no such activity exists, the catch retries with the same market URI and no
                    // class, letting any handler open it.
                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    ratingDialog.getContext().startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    String packageName = ratingDialog.getContext().getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, MarketUtils.getMarketUri(packageName));
                    ratingDialog.getContext().startActivity(intent);
                }

                RateManager manager = RateManager.getInstance();
                // This timestamp makes RateListener stop offering the dialog for good.
                manager.prefs.edit().putLong("android_last_rate_5_time", System.currentTimeMillis()).apply();
                PopHelper.log("RatingDialog----rate 5 ");
            } else {
                PopHelper.log("RatingDialog----rate blew 5");
                // -1 marks that no feedback time has been stored, so the dialog is offered; a
                // stored time offers it again only on a later day.
                long lastFeedbackTime = PrefsStore.getLong("pref_key_last_feedback_time", -1L);
                if (lastFeedbackTime == -1 || !DateUtils.isToday(lastFeedbackTime)) {
                    FeedbackDialog feedbackDialog = new FeedbackDialog(ratingDialog.context);
                    feedbackDialog.ratingText = String.valueOf(Math.round(rating));
                    feedbackDialog.show();
                }
            }
            // Reached after either branch; RatingDialog.dismiss also calls PopHelper.close.
            ratingDialog.dismiss();
        }
    }
}
