/*
 * Opens RatingDialog through RateDialogTask, lets looper time pass, and rates by touching the star
 * bar at a fraction of its width. The first test follows the hand hint: taps during it are
 * ignored, the hand hides by 1300 ms and does not return, back keeps the dialog open and iv_close
 * dismisses it. The second shows that a far-right tap opens a market view intent and stamps the
 * five-star time. A middle tap opens FeedbackDialog and stamps the feedback time, and a second
 * middle tap the same day just closes the prompt.
 */
package com.training.memory.brain.logic.games.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.manager.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void hintPlaysOnceThenTakesRatingBackKeepsItCloseShutsIt() {
        // No looper time passes, so the hint is still playing.
        RatingDialog dialog = prompt(0);
        View hand = dialog.findViewById(R.id.iv_rate_hand);
        assertEquals(View.VISIBLE, hand.getVisibility());
        // A tap during the hint is no rating.
        tap(dialog, 0.5f);
        // The dialog stays open, and no other dialog was shown in its place.
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(View.INVISIBLE, hand.getVisibility());
        // The tap made during the hint left the rating at 0.
        assertEquals(0f, dialog.ratingBar.getRating(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Once done, the hint does not replay.
        assertEquals(View.INVISIBLE, hand.getVisibility());

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back is swallowed; only the close button dismisses the dialog.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fiveStarsOpenMarketFewerOfferFeedbackOnceADay() {
        // 1500 ms lets the hint end, so taps now rate.
        RatingDialog dialog = prompt(1500);
        // 0.95 of the width lands on the last star, a five-star rating.
        tap(dialog, 0.95f);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market intent carries the app's package name as its id query parameter.
        assertEquals(activity.getPackageName(), market.getData().getQueryParameter("id"));
        assertTrue(RateManager.getInstance().prefs.getLong("android_last_rate_5_time", 0) > 0);
        assertFalse(dialog.isShowing());

        dialog = prompt(1500);
        tap(dialog, 0.5f);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedbackDialog);
        // The feedback dialog shows the rating of 3 from the middle tap.
        assertTrue(((TextView) feedback.findViewById(R.id.tv_feedback_rating)).getText().toString().contains("3"));
        assertTrue(PrefsStore.getLong("pref_key_last_feedback_time", -1) > 0);
        assertFalse(dialog.isShowing());

        dialog = prompt(1500);
        tap(dialog, 0.5f);
        // With feedback stamped today, a rating below five closes the prompt without a new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    /** Opens the prompt as RateListener does and lets the given time pass. */
    private RatingDialog prompt(long millis) {
        // Runs the task at once instead of waiting for RateListener to schedule it.
        new RateDialogTask(RateManager.getInstance(), activity).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return (RatingDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the stars at this fraction of their width, as a finger does. */
    private static void tap(RatingDialog dialog, float fraction) {
        View bar = dialog.ratingBar;
        // x is the width times the fraction, at half the height; e.g. a 500 px bar and 0.5 give x
        // = 250.
        float x = bar.getWidth() * fraction;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, as a quick tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the posted work, so whatever the rating triggers, a dialog or an intent, happens
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
