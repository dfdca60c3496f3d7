/*
 * Drives the rating prompt through GameEnvironment's listener. Each result counts an entry, and
 * then offerRating may show a dialog after 200 ms of looper time. result sets the last-prompt time
 * on every call to mark the day as prompted or not, and returns the number of dialogs shown so
 * far. The show count and the last five-star time are edited directly in RateManager's prefs.
 */
package com.training.memory.brain.logic.games.rate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.training.memory.brain.logic.games.base.GameEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RateListenerTest {

    @Test
    public void promptsOnSecondAndFromFourthResultOnceADayTwiceInAllNeverAfterFiveStars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = RateManager.getInstance().prefs;
        // The second result prompts and the third does not. The fourth is held back by a prompt
        // earlier that day. The fifth prompts, and the sixth does not, because two prompts is the
        // cap.
        assertEquals(0, result(activity, false));
        assertEquals(1, result(activity, false));
        assertEquals(1, result(activity, false));
        assertEquals(1, result(activity, true));
        assertEquals(2, result(activity, false));
        assertEquals(2, result(activity, false));

        // Resetting the show count reopens the prompt, but a recent five-star time blocks it until
        // it is cleared to 0.
        prefs.edit().putInt("android_show_rate_guide_count", 0)
                .putLong("android_last_rate_5_time", System.currentTimeMillis()).commit();
        assertEquals(2, result(activity, false));
        prefs.edit().putLong("android_last_rate_5_time", 0).commit();
        assertEquals(3, result(activity, false));
    }

    /** Shows a result as the result screens do, on a day with a prompt shown or not; returns the prompts shown so far. */
    private static int result(Activity activity, boolean promptedToday) {
        // A time of 0 clears the last prompt, so the once-a-day rule lets this call prompt.
        RateManager.getInstance().prefs.edit().putLong("clean_pref_key_last_show_rate_dialog_time",
                promptedToday ? System.currentTimeMillis() : 0).commit();
        GameEnvironment.getInstance().listener.countResultEntry();
        GameEnvironment.getInstance().listener.offerRating(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return ShadowDialog.getShownDialogs().size();
    }
}
