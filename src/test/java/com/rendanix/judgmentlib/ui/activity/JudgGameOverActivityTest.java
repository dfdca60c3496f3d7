/*
 * Opens the judgment game's result screen with a fixed result. It checks what the screen shows and
 * what it records, and where each of its three buttons goes; every button must also end the
 * screen.
 */
package com.rendanix.judgmentlib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.judgmentlib.R;
import com.training.memory.brain.logic.games.activity.MainActivity;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.helper.DailyGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JudgGameOverActivityTest {

    /**
     * The result is a score of 150, a brain score of 150 / 35 ≈ 4.29 and 3 right answers; the
     * screen shows the brain score to one decimal, as 4.3.
     */
    private static JudgGameOverActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JudgGameOverActivity.class)
                .putExtra("game_score", 150).putExtra("game_brain_score", 150 / 35f)
                .putExtra("game_problem_score", 3);
        return Robolectric.buildActivity(JudgGameOverActivity.class, intent).setup().get();
    }

    /**
     * Runs the work the click posted on the main looper, then takes the next activity the
     * application started, or null if none was started.
     */
    private static Intent click(JudgGameOverActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(JudgGameOverActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheResultCountsItAndItsButtonsLeave() {
        JudgGameOverActivity activity = start();
        assertEquals("Score: 150", text(activity, R.id.tv_judg_over_score));
        assertEquals("Brain score: 4.3", text(activity, R.id.tv_judg_over_brain_score));
        assertEquals("Right answers: 3", text(activity, R.id.tv_judg_over_right_answers));
        // The ad slot went through onBuild, which fills it with the advertisement layout.
        assertTrue(((LinearLayout) activity.findViewById(R.id.ll_judg_over_ad)).getChildCount() > 0);
        // GameEnvironment's listener counted one shown result.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("android_rate", 0)
                .getInt("android_goin_result_count", 0));

        // Play again opens the game screen anew.
        assertEquals(JudgmentGameActivity.class.getName(),
                click(activity, R.id.tv_judg_over_play_again).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Each button gets a fresh result screen, because the one clicked before is finishing.
        JudgGameOverActivity next = start();
        // The mode after the launcher's current one, wrapping to the first after the last; it is
        // read before the click.
        GameMode nextMode = GameMode.values()[(GameLauncher.getInstance().mode + 1) % GameMode.values().length];
        Intent started = click(next, R.id.tv_judg_over_next_game);
        // Next game must open the same screen that DailyGames starts for that mode, so that second
        // start is read back and the two are compared.
        DailyGames.startGame(RuntimeEnvironment.getApplication(), nextMode);
        assertEquals(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent(),
                started.getComponent());
        assertTrue(next.isFinishing());

        // Exit returns to the main screen.
        JudgGameOverActivity exited = start();
        assertEquals(MainActivity.class.getName(),
                click(exited, R.id.tv_judg_over_exit).getComponent().getClassName());
        assertTrue(exited.isFinishing());
    }
}
