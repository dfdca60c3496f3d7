/*
 * Checks GameFinishView's result display when it is hosted in a set-up activity. An all-zero
 * result leaves the star view invisible. A passed result writes the mode's title and level into
 * the result text and, once the main looper has run the star animation, shows that many stars.
 * Every result shown is counted for the rating prompt, and the second count brings up
 * RatingDialog.
 */
package com.training.memory.brain.logic.games.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.training.memory.brain.logic.games.base.R;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.rate.RateManager;
import com.training.memory.brain.logic.games.rate.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The buttons are tried through the games that host the view. */
@RunWith(RobolectricTestRunner.class)
public class GameFinishViewTest {

    @Test
    public void resultShowsTheLevelAsStarsAndCountsForTheRatingPrompt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with null attributes and set as the activity's content, so its views and any
        // dialog it opens belong to a live activity.
        GameFinishView view = new GameFinishView(activity, null);
        activity.setContentView(view);

        // The zero call still counts as a result for the rating prompt below.
        view.showResult(GameMode.NUMERICAL_PYRAMID, 0, 0);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.finish_star_view).getVisibility());
        view.showResult(GameMode.NUMERICAL_PYRAMID, 1, 3);
        assertEquals(activity.getString(R.string.game_finish_passed, GameMode.NUMERICAL_PYRAMID.title, 3),
                ((TextView) view.findViewById(R.id.tv_finish_result)).getText().toString());
        // Two seconds lets the star animation finish before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Level 3 leaves stars 2 and 3 visible and star 4 gone.
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_star_2).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_star_3).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_star_4).getVisibility());
        // Two results counted: the second offers the rating prompt.
        assertEquals(2, RateManager.getInstance().prefs.getInt("android_goin_result_count", 0));
        // The dialog shown last must be the rating prompt, raised by the second result.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    }
}
