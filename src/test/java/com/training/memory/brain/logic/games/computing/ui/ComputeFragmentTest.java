/*
 * Drives ComputeActivity through whole games under Robolectric. The activity is started as the
 * launcher would start it, and the paused main looper is idled past the countdown and the round
 * clock. Questions are answered by reading their text with ExpressionReader and clicking the digit
 * buttons. The test then checks points, the stored level, the rows in Room, pause and restart, and
 * where back, next game and skip lead. It counts ComputeRecordEvent posts through EventBus and
 * wraps GameLauncher's listener to log each launch while still passing it on.
 */
package com.training.memory.brain.logic.games.computing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.activity.ComputeActivity;
import com.training.memory.brain.logic.games.activity.MainActivity;
import com.training.memory.brain.logic.games.activity.PerformanceActivity;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.computing.db.ComputeBean;
import com.training.memory.brain.logic.games.computing.db.ComputeViewModel;
import com.training.memory.brain.logic.games.computing.expression.ExpressionReader;
import com.training.memory.brain.logic.games.computing.prefs.ComputeRecordEvent;
import com.training.memory.brain.logic.games.computing.prefs.Preferences;
import com.training.memory.brain.logic.games.helper.DailyGames;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.view.PentagonView;

import androidx.lifecycle.ViewModelProviders;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComputeFragmentTest {

    /**
     * Preference key for the stored level; the tests see it start at 1000 and stop at 1010.
     */
    private static final String LEVEL = "brain_pref_key_compute_calculator_game_all_level_records";
    /**
     * Each step of the countdown and of the round clock runs after the frame its text change asked
     * for, so they take a little more than 3 s and 60 s.
     */
    private static final long COUNTDOWN = 3100;
    /**
     * The round clock is 60 s; the extra second covers each step waiting for its frame.
     */
    private static final long ROUND = 61000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> launches = new ArrayList<>();
    /**
     * Number of ComputeRecordEvent posts seen, one per stored row.
     */
    private int holders;

    @Subscribe
    public void onRecordSaved(ComputeRecordEvent event) {
        holders++;
    }

    @Before
    public void setUp() {
        // Registered per test instance; tearDown unregisters it, so an earlier test's instance
        // cannot keep counting events.
        EventBus.getDefault().register(this);
        // The app's own join, only recorded on its way.
        GameLauncher.LaunchListener join = GameLauncher.getInstance().listener;
        // The old listener is captured first and called after logging, so the app's own launch
        // handling still runs.
        GameLauncher.getInstance().listener = (mode, activity, skipped) -> {
            launches.add(mode + " " + skipped);
            join.onLaunch(mode, activity, skipped);
        };
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the game as GameActivityLauncher does; past the first play unless firstPlay. */
    private ComputeActivity start(boolean firstPlay) {
        if (!firstPlay) {
            // Marking the how-to-play dialog as seen makes the game open on its countdown instead.
            PrefsStore.putBoolean("pref_key_computer_first_show_how_to_play_dialog", true);
        }
        Intent intent = new Intent(app, ComputeActivity.class).putExtra("compute_games_type", 0);
        // setup() takes the activity through create, start and resume, so the fragment is in place
        // and its countdown is running.
        return Robolectric.buildActivity(ComputeActivity.class, intent).setup().get();
    }

    private static ComputeFragment fragment(ComputeActivity activity) {
        return (ComputeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int number) {
        // 125, for example, clicks digits 1, 2 and 5 and then submit.
        for (char digit : String.valueOf(number).toCharArray()) {
            activity.findViewById(activity.getResources().getIdentifier("btn_digit_" + digit, "id",
                    activity.getPackageName())).performClick();
        }
        activity.findViewById(R.id.btn_submit).performClick();
    }

    /** Answers the question shown, right or one too high. */
    private static void answer(Activity activity, boolean right) {
        // A wrong answer is always the right one plus 1.
        type(activity, ExpressionReader.read(text(activity, R.id.tv_question)) + (right ? 0 : 1));
    }

    /** Plays one round from its countdown to its end and returns the stored level. */
    private int playRound(ComputeActivity activity, int right, int wrong) {
        // Countdown, then the answers, then the whole round clock, so the round ends and its level
        // is stored before the read.
        idle(COUNTDOWN);
        for (int i = 0; i < right + wrong; i++) {
            answer(activity, i < right);
        }
        idle(ROUND);
        return Preferences.getInt(activity, LEVEL, 0);
    }

    /** Rows of the game's own store, read off the main thread as Room wants. */
    private static List<ComputeBean> rows(ComputeActivity activity) throws Exception {
        // The activity's own ViewModel, so its repository reads the same database the game writes.
        ComputeViewModel viewModel = ViewModelProviders.of(activity).get(ComputeViewModel.class);
        List<ComputeBean> rows = Collections.synchronizedList(new ArrayList<>());
        // Room refuses queries on the main thread; join() waits for the reader, and after it the
        // list holds every row.
        Thread reader = new Thread(() -> rows.addAll(viewModel.repository.dao.getAll()));
        reader.start();
        reader.join();
        return rows;
    }

    @Test
    public void firstPlayShowsHowToPlayThenCountdownLeadsToAQuestion() {
        ComputeActivity activity = start(true);
        ComputeFragment fragment = fragment(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Showing the dialog also stores its seen flag in the app's shared preferences file.
        assertTrue(fragment.dialogShown);
        assertTrue(dialog.isShowing());
        assertTrue(app.getSharedPreferences("android_brain_memory_logic_training_mind_games", Context.MODE_PRIVATE)
                .getBoolean("pref_key_computer_first_show_how_to_play_dialog", false));

        // Play closes the dialog and starts the countdown at "3".
        dialog.findViewById(R.id.btn_play).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(fragment.countingDown);
        assertEquals("3", text(activity, R.id.tv_countdown));
        idle(COUNTDOWN);
        assertFalse(fragment.countingDown);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_countdown).getVisibility());
        assertFalse(text(activity, R.id.tv_question).isEmpty());

        // The second start already has the flag, so no new dialog opens; the latest dialog is
        // still the first, now closed.
        ComputeFragment later = fragment(start(false));
        assertFalse(later.dialogShown);
        assertTrue(later.countingDown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rightAnswerScoresAndWrongAnswerDoesNot() {
        ComputeActivity activity = start(false);
        idle(COUNTDOWN);
        answer(activity, true);
        // A right answer adds 10 points, clears the typed answer and shows a new question.
        assertEquals("Points 10", text(activity, R.id.tv_points));
        assertEquals("", text(activity, R.id.tv_answer));
        assertFalse(text(activity, R.id.tv_question).isEmpty());

        // Read before answering, so the feedback can be compared with this question's answer.
        int right = ExpressionReader.read(text(activity, R.id.tv_question));
        answer(activity, false);
        assertEquals("Points 10", text(activity, R.id.tv_points));
        assertEquals(app.getString(R.string.compute_wrong, right), text(activity, R.id.tv_feedback));

        // Recreated, the screen holds one game.
        assertEquals(1, Robolectric.buildActivity(ComputeActivity.class, activity.getIntent()).setup().recreate().get()
                .getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void roundEndShowsResultAndStoresLevelAndRow() throws Exception {
        ComputeActivity activity = start(false);
        int before = rows(activity).size();
        // Eight right with none wrong raises the level from 1000 to 1001.
        assertEquals(1001, playRound(activity, 8, 0));
        assertTrue(fragment(activity).finished);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compute_finish_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_game).getVisibility());
        // The insert runs on AsyncTask's own threads, and ComputeRecordEvent follows it on the main thread.
        for (int i = 0; i < 100 && holders == 0; i++) {
            // Polls up to 100 × 20 ms; idle(0) runs whatever has reached the main queue, including
            // the event.
            Thread.sleep(20);
            idle(0);
        }
        // Exactly one event for the one stored row.
        assertEquals(1, holders);
        List<ComputeBean> rows = rows(activity);
        assertEquals(before + 1, rows.size());
        // Eight right answers at 10 points each is 80.
        assertEquals(80, rows.get(rows.size() - 1).points);

        // A round with no answers keeps the level record but writes no row.
        activity.findViewById(R.id.btn_finish_play_again).performClick();
        assertEquals(1001, playRound(activity, 0, 0));
        // There is no event to wait for here, so a fixed sleep and an idle give any stray insert
        // time to show.
        Thread.sleep(100);
        idle(0);
        assertEquals(1, holders);
        assertEquals(before + 1, rows(activity).size());

        PerformanceActivity performance = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
        // The performance screen reads the stored results; the test expects 1 in its second
        // pentagon score.
        assertEquals(1f, ((PentagonView) performance.findViewById(R.id.pentagon_view)).scores[1], 0f);
    }

    @Test
    public void levelGoesUpOnlyWithEnoughRightAnswersAndRateUpTo1010() {
        ComputeActivity activity = start(false);
        // Seven right is not enough to raise the level.
        assertEquals(1000, playRound(activity, 7, 0));
        activity.findViewById(R.id.btn_finish_play_again).performClick();
        // Eight right with three wrong is not enough either.
        assertEquals(1000, playRound(activity, 8, 3));
        activity.findViewById(R.id.btn_finish_play_again).performClick();
        // Eight right with two wrong is enough, so both a right count and a wrong limit apply.
        assertEquals(1001, playRound(activity, 8, 2));

        // Set just below the top to test the cap.
        Preferences.putInt(activity, LEVEL, 1009);
        activity.findViewById(R.id.btn_finish_play_again).performClick();
        // 1009 rises to 1010.
        assertEquals(1010, playRound(activity, 8, 0));
        activity.findViewById(R.id.btn_finish_play_again).performClick();
        // Another good round leaves it at 1010, the highest level.
        assertEquals(1010, playRound(activity, 8, 0));
    }

    @Test
    public void backPausesAndResumesThenLeavesWhenFinishedAndSkipOrNextGameGoesOn() {
        ComputeActivity activity = start(false);
        ComputeFragment fragment = fragment(activity);
        // Back during the countdown neither pauses nor leaves.
        activity.onBackPressed();
        assertTrue(fragment.countingDown);
        assertFalse(fragment.paused);

        idle(COUNTDOWN);
        // Back during play pauses and shows the pause layout.
        activity.onBackPressed();
        assertTrue(fragment.paused);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_pause).getVisibility());
        String time = text(activity, R.id.tv_time);
        // A paused clock does not move over 5 s.
        idle(5000);
        assertEquals(time, text(activity, R.id.tv_time));
        activity.onBackPressed();
        assertFalse(fragment.paused);
        // Resumed, a little over a second lets the clock take a step.
        idle(1100);
        assertNotEquals(time, text(activity, R.id.tv_time));

        // Pause, then restart: the round goes back to a countdown from "3".
        activity.findViewById(R.id.tv_pause).performClick();
        activity.findViewById(R.id.tv_restart).performClick();
        assertFalse(fragment.paused);
        assertTrue(fragment.countingDown);
        assertEquals("3", text(activity, R.id.tv_countdown));

        // The whole countdown and round run out with no answers.
        idle(COUNTDOWN + ROUND);
        assertTrue(fragment.finished);
        // Back after the round has finished returns to MainActivity with an ad-position extra and
        // finishes this activity.
        activity.onBackPressed();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.hasExtra("interstitial_ad_position"));
        assertTrue(activity.isFinishing());

        // Next game starts an activity and is logged with skipped false.
        activity.findViewById(R.id.btn_finish_next_game).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
        activity.findViewById(R.id.btn_finish_play_again).performClick();
        idle(COUNTDOWN);
        activity.findViewById(R.id.tv_pause).performClick();
        // Skip from the pause menu starts another activity and is logged with skipped true.
        activity.findViewById(R.id.tv_skip).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
        // Two launches in order, both for the calculator game.
        assertEquals(List.of(GameMode.CALCULATOR + " false", GameMode.CALCULATOR + " true"), launches);
    }

    @Test
    public void playingCountsTheCalculatorAsPlayedToday() {
        // Today's daily list holds only the calculator game, with its fetch time set to now.
        PrefsStore.putList("brain_pref_key_for_current_daily_games", List.of(GameMode.CALCULATOR));
        PrefsStore.putLong("brain_pref_key_last_get_daily_games_time", System.currentTimeMillis());
        assertFalse(DailyGames.isDailyFinished());
        // Starting the game, with no answers given, is enough to mark the daily list finished.
        start(false);
        assertTrue(DailyGames.isDailyFinished());
    }
}
