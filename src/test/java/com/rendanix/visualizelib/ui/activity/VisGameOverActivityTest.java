/*
 * Opens the visualization game's result screen with a fixed result. It checks the screen's labels,
 * its ad slot and its count of shown results, and where each of its three buttons goes.
 */
package com.rendanix.visualizelib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.visualizelib.R;
import com.training.memory.brain.logic.games.activity.AnalyzeActivity;
import com.training.memory.brain.logic.games.activity.MainActivity;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.rate.RateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisGameOverActivityTest {

    private static VisGameOverActivity over() {
        // The result is a score of 150, 3 right answers and a brain score of 150 / 35 ≈ 4.29,
        // which the screen shows to one decimal as 4.3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisGameOverActivity.class)
                .putExtra("game_score", 150)
                .putExtra("game_problem_score", 3)
                .putExtra("game_brain_score", 150 / 35f);
        return Robolectric.buildActivity(VisGameOverActivity.class, intent).setup().get();
    }

    /**
     * Clicks the button, runs the posted work and requires the screen to be finishing, then
     * returns the class of the activity it started; if nothing started, getComponent is reached on
     * null and the test fails.
     */
    private static String started(VisGameOverActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName();
    }

    @Test
    public void showsTheResultAndPlayAgainNextGameAndExitLeave() {
        VisGameOverActivity activity = over();
        assertEquals("Score: 150", ((TextView) activity.findViewById(R.id.tv_vis_over_score)).getText().toString());
        assertEquals("Brain score: 4.3", ((TextView) activity.findViewById(R.id.tv_vis_over_brain_score)).getText().toString());
        assertEquals("Right answers: 3", ((TextView) activity.findViewById(R.id.tv_vis_over_right_answers)).getText().toString());
        // The ad slot went to the dialog listener's onBuild, which fills it with the ad layout.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_vis_over_ad)).getChildCount());
        // The shown result reached the environment listener (countResultEntry counts it).
        assertEquals(1, RateManager.getInstance().getGoInResultCount());

        // Each button is tried on a fresh screen, because the one clicked before is finishing.
        assertEquals(VisualizationGameActivity.class.getName(), started(activity, R.id.tv_vis_over_play_again));
        assertEquals(MainActivity.class.getName(), started(over(), R.id.tv_vis_over_exit));
        // With the launcher's mode set to count 'em all, next game opens AnalyzeActivity.
        GameLauncher.getInstance().mode = GameMode.COUNTEM_ALL.ordinal();
        assertEquals(AnalyzeActivity.class.getName(), started(over(), R.id.tv_vis_over_next_game));
    }
}
