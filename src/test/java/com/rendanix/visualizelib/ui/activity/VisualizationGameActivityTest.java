/*
 * Plays the visualization game through its screen under Robolectric. It covers the two-page
 * first-play guide, the icon flash and the four answers that follow it, right and wrong taps with
 * the records a finished game leaves, pause and continue during the flash, and the pause menu.
 * Time moves only when the main looper's clock is idled; the tests expect the answers to show 1500
 * ms after a flash starts and a tapped answer to settle within 400 ms.
 */
package com.rendanix.visualizelib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rendanix.visualizelib.R;
import com.rendanix.visualizelib.VisualizeManager;
import com.rendanix.visualizelib.ui.adapter.OptionAdapter;
import com.rendanix.visualizelib.ui.fragment.GameFragment;
import com.training.memory.brain.logic.games.activity.AnalyzeActivity;
import com.training.memory.brain.logic.games.activity.MainActivity;
import com.training.memory.brain.logic.games.activity.PerformanceActivity;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.helper.DailyGames;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.view.PentagonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VisualizationGameActivityTest {

    /**
     * The four answer views, in the order answer() searches them.
     */
    private static final int[] ANSWERS = {R.id.tv_answer_1, R.id.tv_answer_2, R.id.tv_answer_3, R.id.tv_answer_4};

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("brain_visualize_pref_file", 0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writing the guide flag before building starts the game at once; passing false leaves the
     * preferences untouched.
     */
    private static VisualizationGameActivity start(boolean guideSeen) {
        if (guideSeen) {
            prefs().edit().putBoolean("brain_visualization_is_show_guide_pager", true).commit();
        }
        return Robolectric.buildActivity(VisualizationGameActivity.class).setup().get();
    }

    /**
     * The GameFragment in the game container. Restart replaces it, so tests fetch it again after a
     * restart.
     */
    private static GameFragment game(VisualizationGameActivity activity) {
        return (GameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_vis_game_container);
    }

    private static int visibility(VisualizationGameActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void click(VisualizationGameActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the flashed icons as the grid draws them: each cell bound by the adapter. */
    private static int shownIcons(VisualizationGameActivity activity) {
        // Each position is bound into a new holder, so every adapter item is counted whether or
        // not the list has laid it out; a visible icon must carry a drawable made from a resource.
        RecyclerView list = activity.findViewById(R.id.rv_game);
        OptionAdapter adapter = (OptionAdapter) list.getAdapter();
        int shown = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            OptionAdapter.OptionViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            if (holder.iconView.getVisibility() == View.VISIBLE) {
                assertTrue(shadowOf(holder.iconView.getDrawable()).getCreatedFromResId() != 0);
                shown++;
            }
        }
        return shown;
    }

    /**
     * Returns the first answer whose text equals count when right is true, or the first whose text
     * differs when it is false. For count 3 and right false, that is the first view not reading 3.
     */
    private static TextView answer(VisualizationGameActivity activity, int count, boolean right) {
        for (int id : ANSWERS) {
            TextView view = activity.findViewById(id);
            if (view.getText().toString().equals(String.valueOf(count)) == right) {
                return view;
            }
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " answer for " + count);
    }

    @Test
    public void guideOnFirstPlayThenLaterPlaysStartAtOnce() {
        VisualizationGameActivity activity = start(false);
        ViewPager pager = activity.findViewById(R.id.vp_game_guide);
        // A first play shows a two-page guide and hides the game grid.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, visibility(activity, R.id.rv_game));

        // The first tap turns to page 1 without storing the flag. Only the second tap stores it,
        // hides the guide and starts the flash timer.
        click(activity, R.id.fl_play_game);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(prefs().getBoolean("brain_visualization_is_show_guide_pager", false));

        click(activity, R.id.fl_play_game);
        assertTrue(prefs().getBoolean("brain_visualization_is_show_guide_pager", false));
        assertEquals(View.GONE, visibility(activity, R.id.fl_vis_guide_container));
        assertEquals(View.VISIBLE, visibility(activity, R.id.rv_game));
        assertTrue(game(activity).timerRunning);

        // A later play builds no guide pager at all and starts at once.
        VisualizationGameActivity again = start(false);
        assertNull(again.findViewById(R.id.vp_game_guide));
        assertEquals(View.VISIBLE, visibility(again, R.id.rv_game));
        assertTrue(game(again).timerRunning);

        // Recreated on the first-play guide, the screen holds one game and one guide.
        prefs().edit().clear().commit();
        assertEquals(2, Robolectric.buildActivity(VisualizationGameActivity.class).setup().recreate().get()
                .getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void flashShowsIconsThenFourAnswersOneOfThemTheCount() {
        VisualizationGameActivity activity = start(true);
        // The icons are counted while they are still up; the answers that follow must include this
        // count.
        int shown = shownIcons(activity);
        assertTrue(shown == 2 || shown == 3);
        // At 1400 ms the flash is still on; by 1500 ms the answers have replaced the grid and the
        // timer has stopped.
        idle(1400);
        assertEquals(View.GONE, visibility(activity, R.id.ll_answer));

        idle(100);
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_answer));
        assertEquals(View.GONE, visibility(activity, R.id.rv_game));
        assertFalse(game(activity).timerRunning);
        Set<String> texts = new HashSet<>();
        for (int id : ANSWERS) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        // The answers are four different numbers, one of them the count that was flashed.
        assertEquals(4, texts.size());
        assertTrue(texts.contains(String.valueOf(shown)));

        // A higher level flashes more icons from the first round on.
        prefs().edit().putInt("brain_vis_game_level", 9).commit();
        assertTrue(shownIcons(start(true)) >= 15);
    }

    @Test
    public void rightAnswersScoreAndWrongOneEndsTheGameWithItsRecords() {
        Application app = RuntimeEnvironment.getApplication();
        // Today's daily set holds only this game, and the pentagon's fourth score starts at 0, so
        // the game's effect on both can be checked below.
        PrefsStore.putLong("brain_pref_key_last_get_daily_games_time", System.currentTimeMillis());
        PrefsStore.putList("brain_pref_key_for_current_daily_games", Arrays.asList(GameMode.COUNTEM_ALL));
        ActivityController<PerformanceActivity> performance = Robolectric.buildActivity(PerformanceActivity.class).setup();
        PentagonView pentagon = performance.get().findViewById(
                com.training.memory.brain.logic.games.R.id.pentagon_view);
        assertEquals(0f, pentagon.scores[3], 0f);
        assertFalse(DailyGames.isDailyFinished());

        VisualizationGameActivity activity = start(true);
        GameFragment game = game(activity);
        // Three right rounds: each waits 1500 ms for the answers, taps the right one twice, and
        // 400 ms later the count equals the round and the grid is back for the next flash.
        for (int round = 1; round <= 3; round++) {
            int shown = shownIcons(activity);
            idle(1500);
            TextView right = answer(activity, shown, true);
            // A second tap before the result shows counts nothing more.
            right.performClick();
            right.performClick();
            idle(400);
            assertEquals(round, game.correctCount.get());
            assertEquals(View.VISIBLE, visibility(activity, R.id.rv_game));
            assertEquals(View.GONE, visibility(activity, R.id.ll_answer));
            // The tapped right answer is left in the colour color_FF34426F.
            assertEquals(app.getColor(R.color.color_FF34426F), right.getCurrentTextColor());
        }
        // The fourth round flashes more icons than the first (4 to 6 against 2 or 3).
        int shown = shownIcons(activity);
        assertTrue(shown >= 4);

        // A wrong answer, tapped twice, ends the game. Exactly one result screen opens, with 3 ×
        // 50 = 150 points, 3 right answers and a brain score of 150 / 35.
        idle(1500);
        TextView wrong = answer(activity, shown, false);
        wrong.performClick();
        wrong.performClick();
        idle(400);
        Intent over = shadowOf(app).getNextStartedActivity();
        // A second started activity would mean the double tap had ended the game twice.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(VisGameOverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(150, over.getIntExtra("game_score", 0));
        assertEquals(3, over.getIntExtra("game_problem_score", 0));
        assertEquals(150 / 35f, over.getFloatExtra("game_brain_score", 0f), 0.001f);
        assertTrue(activity.isFinishing());

        // The score list, level 1 (since 150 passes level 0), the pentagon's fourth score and
        // today's daily set all reflect this one game.
        assertEquals("[150]", prefs().getString("brain_visualization_all_game_score_list", null));
        assertEquals(1, VisualizeManager.getLevel());
        assertEquals(1f, pentagon.scores[3], 0f);
        assertTrue(DailyGames.isDailyFinished());
        // Takes the performance screen built at the start of the test through pause, stop and
        // destroy.
        performance.pause().stop().destroy();
    }

    @Test
    public void pauseKeepsTheFlashTimeLeftAndContinueResumesIt() {
        VisualizationGameActivity activity = start(true);
        GameFragment game = game(activity);
        // Paused 700 ms into the 1500 ms flash, the countdown is dropped and the time left, about
        // 800 ms, is kept.
        idle(700);
        click(activity, R.id.tv_vis_pause);
        assertEquals(View.VISIBLE, visibility(activity, R.id.vis_game_pause_view));
        assertNull(game.countdown);
        long left = game.remainingTime;
        assertTrue(left > 700 && left <= 800);

        // Five seconds spent paused bring no answers.
        idle(5000);
        assertEquals(View.GONE, visibility(activity, R.id.ll_answer));
        click(activity, R.id.tv_continue);
        assertEquals(View.GONE, visibility(activity, R.id.vis_game_pause_view));
        // After continue, the answers come exactly when the kept time runs out: hidden 50 ms
        // before, shown at that point.
        idle(left - 50);
        assertEquals(View.GONE, visibility(activity, R.id.ll_answer));
        idle(50);
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_answer));

        // Back pauses a round under way and continues a paused one.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(activity, R.id.vis_game_pause_view));
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(activity, R.id.vis_game_pause_view));
    }

    @Test
    public void pauseMenuSwitchHelpRestartExitAndSkip() {
        Application app = RuntimeEnvironment.getApplication();
        VisualizationGameActivity activity = start(true);
        int shown = shownIcons(activity);
        idle(1500);
        // A right answer is tapped with no idling, so its result is still pending when the round
        // is paused and restarted.
        answer(activity, shown, true).performClick();
        click(activity, R.id.tv_vis_pause);
        ImageView switchButton = activity.findViewById(R.id.iv_switch_btn);
        // Each switch tap flips the stored flag and the button's on or off drawable.
        click(activity, R.id.iv_switch_btn);
        assertTrue(prefs().getBoolean("brain_visualization_is_switch_on", false));
        assertEquals(R.drawable.icon_switch_on, shadowOf(switchButton.getDrawable()).getCreatedFromResId());
        click(activity, R.id.iv_switch_btn);
        assertFalse(prefs().getBoolean("brain_visualization_is_switch_on", true));
        assertEquals(R.drawable.icon_switch_off, shadowOf(switchButton.getDrawable()).getCreatedFromResId());

        GameFragment first = game(activity);
        // Restart puts in a new game fragment, closes the overlay and starts the flash.
        click(activity, R.id.tv_restart);
        assertNotSame(first, game(activity));
        assertEquals(View.GONE, visibility(activity, R.id.vis_game_pause_view));
        assertTrue(game(activity).timerRunning);
        // The answer tapped before the restart never reaches the closed round.
        idle(400);
        assertEquals(0, first.correctCount.get());

        click(activity, R.id.tv_vis_pause);
        // Help in the pause menu shows the guide; two taps page through it, and the grid is back.
        click(activity, R.id.tv_help);
        assertEquals(View.VISIBLE, visibility(activity, R.id.fl_vis_guide_container));
        click(activity, R.id.fl_play_game);
        click(activity, R.id.fl_play_game);
        assertEquals(View.GONE, visibility(activity, R.id.fl_vis_guide_container));
        assertEquals(View.VISIBLE, visibility(activity, R.id.rv_game));

        click(activity, R.id.tv_vis_pause);
        // Exit goes to the main screen with an interstitial ad position extra and ends this
        // screen.
        click(activity, R.id.tv_exit);
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.hasExtra("interstitial_ad_position"));
        assertTrue(activity.isFinishing());

        // Skip goes on to the game after the one last launched (count 'em all, then the pyramid).
        GameLauncher.getInstance().mode = GameMode.COUNTEM_ALL.ordinal();
        VisualizationGameActivity skipped = start(true);
        click(skipped, R.id.tv_vis_pause);
        click(skipped, R.id.tv_skip);
        assertEquals(AnalyzeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }
}
