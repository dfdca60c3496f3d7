/*
 * Plays the judgment game through its screen under Robolectric, covering the first-play guide,
 * answers judged only from what is drawn, the countdown bar with pause and continue, the pause
 * menu's buttons and the records a finished round leaves. Time moves only when the main looper's
 * clock is idled, so delayed steps such as the 200 ms answer mark and the bar's countdown run at
 * known points. Each test builds its own activity with the guide flag it needs.
 */
package com.rendanix.judgmentlib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.judgmentlib.GameTracker;
import com.rendanix.judgmentlib.R;
import com.rendanix.judgmentlib.presenter.JudgmentPresenter;
import com.rendanix.judgmentlib.ui.game.JudgmentGameFragment;
import com.rendanix.judgmentlib.ui.view.HorizontalProgressBar;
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

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JudgmentGameActivityTest {

    /**
     * The game's own preference file, from which the guide flag, the switch, the score list, the
     * ranking and the best score are read back.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("brain_judgment_file", 0);
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writing the guide flag before building makes the screen start the game at once. Passing
     * false leaves the preferences as they are, so a flag stored earlier in the same test still
     * counts.
     */
    private static JudgmentGameActivity start(boolean guideSeen) {
        if (guideSeen) {
            prefs().edit().putBoolean("brain_judgment_is_show_game_guide", true).commit();
        }
        return Robolectric.buildActivity(JudgmentGameActivity.class).setup().get();
    }

    /**
     * The presenter the game fragment holds in its controller field.
     */
    private static JudgmentPresenter presenter(JudgmentGameActivity activity) {
        return ((JudgmentGameFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_judgment_game_container)).controller;
    }

    private static void click(JudgmentGameActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment in the guide container, or null while no guide is shown.
     */
    private static Object guide(JudgmentGameActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_judgment_guide_container);
    }

    /**
     * Takes the next started activity off the application's queue, or null when none was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static float progress(JudgmentGameActivity activity) {
        return ((HorizontalProgressBar) activity.findViewById(R.id.hpb_count_down_time)).getCurrentProgress();
    }

    /**
     * The answer a player gives from the screen: the word's meaning against the colour the icon's
     * name carries (icon_red_3 is red), whatever the word's ink.
     */
    private static int rightAnswer(JudgmentGameActivity activity) {
        // For a title "Blue" and an icon icon_red_3, the split gives "red", which does not match,
        // so the error tile is the right tap.
        String word = ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
        int icon = shadowOf(((ImageView) activity.findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId();
        String iconColour = activity.getResources().getResourceEntryName(icon).split("_")[1];
        return word.equalsIgnoreCase(iconColour) ? R.id.fl_correct : R.id.fl_error;
    }

    private static int wrongAnswer(JudgmentGameActivity activity) {
        // The other of the two tiles.
        return rightAnswer(activity) == R.id.fl_correct ? R.id.fl_error : R.id.fl_correct;
    }

    private static String started() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void guideOnFirstPlayPagesThenStartsAndLaterPlaysSkipIt() {
        JudgmentGameActivity activity = start(false);
        // The guide takes two taps. After the first it is still shown and no game is playing;
        // after the second it is gone, its flag is stored and the presenter runs.
        click(activity, R.id.fl_play_game);
        assertNotNull(guide(activity));
        assertFalse(activity.isPlaying.get());
        click(activity, R.id.fl_play_game);
        assertNull(guide(activity));
        assertTrue(prefs().getBoolean("brain_judgment_is_show_game_guide", false));
        assertTrue(presenter(activity).running.get());

        // start(false) writes nothing, yet the flag stored above makes this second screen skip the
        // guide.
        JudgmentGameActivity later = start(false);
        assertNull(guide(later));
        assertTrue(presenter(later).running.get());

        // Recreated on the first-play guide, the screen holds one game and one guide.
        prefs().edit().clear().commit();
        assertEquals(2, Robolectric.buildActivity(JudgmentGameActivity.class).setup().recreate().get()
                .getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void rightAnswerScoresAndShowsNextTurnWrongAnswerEndsRound() {
        JudgmentGameActivity activity = start(true);
        TextView title = activity.findViewById(R.id.tv_title);
        View state = activity.findViewById(R.id.iv_answer_state);
        // A right tap shows the answer mark; 200 ms later the mark is hidden and a new word is up,
        // which the test expects to differ from the last.
        click(activity, rightAnswer(activity));
        assertEquals(View.VISIBLE, state.getVisibility());
        String word = title.getText().toString();
        idle(200);
        assertEquals(View.GONE, state.getVisibility());
        assertNotEquals(word, title.getText().toString());

        // After one right answer, a wrong one ends the round at once with 50 points, 1 right
        // answer and a brain score of 50 / 35 ≈ 1.43.
        int wrong = wrongAnswer(activity);
        click(activity, wrong);
        // The wrong tile is marked and both tiles are locked, as after a right one.
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(R.drawable.ic_error, shadowOf(((ImageView) state).getDrawable()).getCreatedFromResId());
        assertFalse(activity.findViewById(wrong).isClickable());
        Intent over = nextStarted();
        assertEquals(JudgGameOverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(50, over.getIntExtra("game_score", 0));
        assertEquals(1, over.getIntExtra("game_problem_score", 0));
        assertEquals(50 / 35f, over.getFloatExtra("game_brain_score", 0f), 0.001f);
        assertTrue(activity.isFinishing());
    }

    /** Many turns answered from the screen alone: each is judged right, matches and mismatches. */
    @Test
    public void turnsAreJudgedByTheWordsMeaningAgainstTheIconsColour() {
        JudgmentGameActivity activity = start(true);
        int[] answers = new int[2];
        // Forty right taps in a row: the count rises by one each turn and no result screen opens.
        for (int turn = 1; turn <= 40; turn++) {
            int answer = rightAnswer(activity);
            answers[answer == R.id.fl_correct ? 0 : 1]++;
            click(activity, answer);
            assertEquals(turn, presenter(activity).correctCount.get());
            idle(200);
        }
        assertNull(nextStarted());
        // answers[0] counts matches and answers[1] mismatches; both must be above zero, and the
        // counts go into the failure message.
        assertTrue(Arrays.toString(answers), answers[0] > 0 && answers[1] > 0);
    }

    @Test
    public void barRunsDownPauseStopsItContinueResumesWhereItStopped() {
        JudgmentGameActivity activity = start(true);
        // The test expects a 30 s bar on a scale of 1000, so after 10 s it reads 1000 × 20 / 30 ≈
        // 667, within 5.
        idle(10000);
        assertEquals(667, progress(activity), 5);
        click(activity, R.id.iv_judgment_pause);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.judgment_pause_view).getVisibility());
        // A minute spent paused moves neither the bar nor the round.
        idle(60000);
        assertNull(nextStarted());
        assertEquals(667, progress(activity), 5);

        click(activity, R.id.tv_continue);
        // Continuing resumes from 667. Another 19 s leaves 1 s, which reads 1000 / 30 ≈ 33; 1.5 s
        // later the time is out and the result screen opens.
        idle(19000);
        assertNull(nextStarted());
        assertEquals(33, progress(activity), 5);
        idle(1500);
        assertEquals(JudgGameOverActivity.class.getName(), started());
    }

    @Test
    public void pauseOverlayHelpRestartSwitchAndBack() {
        JudgmentGameActivity activity = start(true);
        View pause = activity.findViewById(R.id.judgment_pause_view);
        click(activity, rightAnswer(activity));
        idle(200);
        // A full back press, down then up, opens the pause overlay.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, pause.getVisibility());
        // Each switch tap flips the stored switch flag.
        click(activity, R.id.iv_switch_btn);
        assertTrue(prefs().getBoolean("brain_judgment_is_switch_on", false));
        click(activity, R.id.iv_switch_btn);
        assertFalse(prefs().getBoolean("brain_judgment_is_switch_on", true));

        // Restart closes the overlay and starts over, with no right answers and a full bar of
        // 1000.
        click(activity, R.id.tv_restart);
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(0, presenter(activity).correctCount.get());
        assertEquals(1000, progress(activity), 5);

        click(activity, R.id.iv_judgment_pause);
        // Help in the pause menu shows the guide; once it is paged through with two taps, the game
        // runs again and is no longer paused.
        click(activity, R.id.tv_help);
        assertNotNull(guide(activity));
        click(activity, R.id.fl_play_game);
        click(activity, R.id.fl_play_game);
        assertNull(guide(activity));
        assertFalse(activity.isPaused);
        assertTrue(presenter(activity).running.get());
    }

    @Test
    public void pauseOverlayExitAndSkipLeaveTheGame() {
        JudgmentGameActivity exited = start(true);
        click(exited, R.id.iv_judgment_pause);
        click(exited, R.id.tv_exit);
        // Exit goes to the main screen and ends this one.
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(exited.isFinishing());

        JudgmentGameActivity skipped = start(true);
        // The mode after the launcher's current one, wrapping to the first after the last.
        GameMode next = GameMode.values()[(GameLauncher.getInstance().mode + 1) % GameMode.values().length];
        click(skipped, R.id.iv_judgment_pause);
        click(skipped, R.id.tv_skip);
        String skippedTo = started();
        // Skip must open the screen that DailyGames starts for that next mode.
        DailyGames.startGame(RuntimeEnvironment.getApplication(), next);
        assertEquals(started(), skippedTo);
        assertTrue(skipped.isFinishing());
    }

    /** A finished round stores its records, refreshes the pentagon and counts for today. */
    @Test
    public void finishedRoundStoresRecordsRefreshesPentagonAndCountsToday() {
        // Today's daily set holds only this game, not yet played, so one finished round completes
        // the day.
        PrefsStore.putLong("brain_pref_key_last_get_daily_games_time", System.currentTimeMillis());
        PrefsStore.putList("brain_pref_key_for_current_daily_games", Arrays.asList(GameMode.COLORS));
        assertFalse(DailyGames.isDailyFinished());
        // The performance screen is built before the round, so its pentagon view already exists
        // when the round ends.
        PentagonView pentagon = Robolectric.buildActivity(PerformanceActivity.class).setup().get()
                .findViewById(com.training.memory.brain.logic.games.R.id.pentagon_view);

        JudgmentGameActivity activity = start(true);
        // Three right answers and then a wrong one make a round of 3 × 50 = 150.
        for (int turn = 0; turn < 3; turn++) {
            click(activity, rightAnswer(activity));
            idle(200);
        }
        click(activity, wrongAnswer(activity));

        assertEquals("[150]", prefs().getString("brain_judgment_all_score_list", ""));
        assertTrue(prefs().getString("brain_judgment_data_list_of_ranking", "").contains("\"score\":150"));
        assertTrue(GameTracker.getLastPlayTime() > 0);
        assertEquals(150, prefs().getInt("brain_judgment_max_score", 0));
        // A score of 150 passes level 0, so the level becomes 1, the same value the pentagon's
        // first score is expected to show.
        assertEquals(1, GameTracker.getScore());
        assertEquals(1, pentagon.scores[0], 0);
        // DailyGames reads the play time as today's.
        assertTrue(DailyGames.isDailyFinished());
    }
}
