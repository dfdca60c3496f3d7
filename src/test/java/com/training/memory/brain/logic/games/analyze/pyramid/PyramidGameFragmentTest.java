/*
 * Robolectric tests that play the numerical pyramid game inside AnalyzeActivity. open starts the
 * activity at a level with music off and, for a returning player, the tutorial already marked as
 * seen. The tests then read each cell's answer from its PyramidCell tag, type answers with the
 * on-screen digit keys, and read the private score and remainingTime fields by reflection. The
 * countdown runs on a timer thread, so tests sleep to let it tick or run out, and tearDown cancels
 * it. One test registers this object for record events, and tearDown unregisters it. Preferences
 * persist within a test, so a second open sees what the first one stored.
 */
package com.training.memory.brain.logic.games.analyze.pyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.activity.AnalyzeActivity;
import com.training.memory.brain.logic.games.activity.MainActivity;
import com.training.memory.brain.logic.games.activity.PerformanceActivity;
import com.training.memory.brain.logic.games.analyze.PyramidCell;
import com.training.memory.brain.logic.games.analyze.data.PyramidRecordEvent;
import com.training.memory.brain.logic.games.analyze.prefs.PrefsHelper;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.helper.DailyGames;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.view.PentagonView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PyramidGameFragmentTest {

    /**
     * Replaced by each open; every helper reads through the current activity.
     */
    private AnalyzeActivity activity;
    /**
     * Counts PyramidRecordEvent posts while this object is registered on the default bus.
     */
    private int recordEvents;

    @Subscribe
    public void onRecord(PyramidRecordEvent event) {
        recordEvents++;
    }

    /** Opens the game as the launcher does, music off; a returning player skips the tutorial. */
    private void open(int level, boolean returning) {
        // Starting with music off makes later toggles and the sound icon predictable.
        GameMusicManager.getInstance().setMusicEnabled(false);
        if (returning) {
            // commit() writes at once, so the flag is stored before the activity reads it in
            // setup.
            PrefsHelper.edit(RuntimeEnvironment.getApplication())
                    .putBoolean("pref_key_analyze_pyramid_game_all_help_records", true).commit();
        }
        activity = Robolectric.buildActivity(AnalyzeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AnalyzeActivity.class).putExtra("analyze_game_level", level)).setup().get();
    }

    private PyramidGameFragment game() {
        // Returns null when no fragment is in the container.
        return (PyramidGameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    @After
    public void tearDown() {
        // Cancels the countdown thread so it does not keep running after the test.
        if (game() != null && game().timer != null) {
            game().timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private View view(String name) {
        // Looking ids up by name lets the cells b0–b5 and the keys btnc0–btnc9 be built from
        // strings.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types each empty cell of the 3-row board on the keys, the first one off by one if wrong. */
    private Button fill(boolean wrong) {
        Button first = null;
        // A 3-row board has six cells, b0 to b5. Cells marked shown are givens and are skipped.
        for (int i = 0; i < 6; i++) {
            Button cell = (Button) view("b" + i);
            PyramidCell c = (PyramidCell) cell.getTag();
            if (!c.shown) {
                // Only the first empty cell gets value + 1, so at most one answer is wrong. That
                // cell is returned whether or not wrong is set.
                type(cell, first == null && wrong ? c.value + 1 : c.value);
                first = first == null ? cell : first;
            }
        }
        return first;
    }

    private void type(Button cell, int value) {
        // The keys type into the focused cell, so the cell must take focus first.
        cell.requestFocus();
        // Each digit is one key press: 42 presses btnc4 and then btnc2.
        for (char c : String.valueOf(value).toCharArray()) {
            view("btnc" + c).performClick();
        }
    }

    private Field field(String name) throws Exception {
        Field f = PyramidGameFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private int remaining() throws Exception {
        return field("remainingTime").getInt(game());
    }

    /** Lets the countdown run out: its timer thread ends the level, then the UI shows it. */
    private void expire() throws Exception {
        field("remainingTime").setInt(game(), 0);
        // The 50 ms sleep lets the timer thread see zero and post the end of the level, and
        // idle(0) runs what it posted.
        Thread.sleep(50);
        idle(0);
    }

    /** The activity started since the last call, or null. */
    private String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private int record() {
        return PrefsHelper.getInt(activity, "pref_key_analyze_pyramid_game_all_level_records", 0);
    }

    @Test
    public void firstVisitShowsTwoHelpPagesThenStartsTheBoard() {
        open(1000, false);
        assertEquals(activity.getString(R.string.an_guide1), text(R.id.tvcontext));
        click(R.id.btnplay);
        assertTrue(shown(R.id.tutorial));
        assertEquals(activity.getString(R.string.an_guide2), text(R.id.tvcontext));
        GameMusicManager.getInstance().setMusicEnabled(true);
        click(R.id.btnplay);
        assertFalse(shown(R.id.tutorial));
        assertEquals(R.drawable.icon_sound_on, shadowOf(((ImageView) activity.findViewById(R.id.ivmusic)).getDrawable()).getCreatedFromResId());
        // Level 1000 allows 60000 ms on its bar.
        assertEquals(60000, ((ProgressBar) activity.findViewById(R.id.pbtime)).getMax());
        assertTrue(text(R.id.tv_title).endsWith("1/3"));

        // The first board's timer is stopped before opening again. The second open finds the
        // tutorial flag stored when play was pressed through it.
        game().timer.cancel();
        open(1000, false);
        assertFalse(shown(R.id.tutorial));

        // Recreated, the screen holds one game.
        activity = Robolectric.buildActivity(AnalyzeActivity.class, activity.getIntent()).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void digitKeysTypeIntoTheSelectedCell() {
        open(1000, true);
        Button empty = fill(false);
        // Next is enabled only while every cell has a value. Clearing one cell disables it again.
        assertTrue(activity.findViewById(R.id.btnnext).isEnabled());
        empty.requestFocus();
        click(R.id.btncclear);
        assertEquals("", empty.getText().toString());
        assertFalse(activity.findViewById(R.id.btnnext).isEnabled());
        click(R.id.btnc4);
        click(R.id.btnc2);
        assertEquals("42", empty.getText().toString());
        assertTrue(activity.findViewById(R.id.btnnext).isEnabled());
    }

    @Test
    public void rightBoardScoresAndWrongBoardIsKept() throws Exception {
        open(1000, true);
        // The tag object of b0 identifies the board, so the same object afterwards means the board
        // was kept.
        Object board = view("b0").getTag();
        Button wrong = fill(true);
        click(R.id.btnnext);
        assertEquals(0, field("score").getInt(game()));
        assertEquals(Boolean.TRUE, wrong.getTag(R.id.tag_wrong));
        assertEquals(R.drawable.background_buttton_pyramid_error, shadowOf(wrong.getBackground()).getCreatedFromResId());
        // 600 ms covers the delay before a new board would be shown.
        idle(600);
        assertSame(board, view("b0").getTag());

        wrong.requestFocus();
        // Focusing a cell marked wrong clears its text.
        assertEquals("", wrong.getText().toString());
        type(wrong, ((PyramidCell) wrong.getTag()).value);
        click(R.id.btnnext);
        assertTrue(shown(R.id.ivraw));
        // A correct board adds 10 points.
        assertEquals(10, field("score").getInt(game()));
        idle(600);
        assertNotEquals(board, view("b0").getTag());
        // Both submits, the wrong one and the right one, moved the counter on from 1/3, so it
        // reads 3/3 on the new board.
        assertTrue(text(R.id.tv_title).endsWith("3/3"));
    }

    @Test
    public void timeOutEndsTheLevelAndItsButtonsPlayAgainOrExit() throws Exception {
        // Level 1002 is shown to the player as level 2, which is also the number in the failed
        // message.
        open(1002, true);
        expire();
        assertTrue(shown(R.id.llfinishedgame));
        assertEquals(activity.getString(R.string.game_finish_failed, GameMode.NUMERICAL_PYRAMID.title, 2),
                text(R.id.tv_finish_result));
        // A failed level still leaves the stored record at 1002.
        assertEquals(1002, record());

        click(R.id.btn_finish_play_again);
        idle(0);
        assertFalse(shown(R.id.llfinishedgame));
        // Playing again restarts the same level, shown as 2.
        assertEquals("2", text(R.id.game_level));

        expire();
        click(R.id.btn_finish_exit);
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void solvingEveryRoundRaisesTheRecordAndFinishBackOrNextGameLeave() throws Exception {
        EventBus.getDefault().register(this);
        open(1000, true);
        // Three right boards, each followed by 600 ms for the next one to appear, complete level
        // 1000.
        for (int round = 0; round < 3; round++) {
            fill(false);
            click(R.id.btnnext);
            idle(600);
        }
        assertEquals(activity.getString(R.string.game_finish_passed, GameMode.NUMERICAL_PYRAMID.title, 1),
                text(R.id.tv_finish_result));
        // Passing 1000 stores 1001 and posts one record event.
        assertEquals(1001, record());
        assertEquals(1, recordEvents);
        assertEquals(20, PrefsHelper.getLong(activity, "pyramid_game_last_points"));

        // Back on the finish screen leaves; the next game is started whatever the activity's state.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started());
        click(R.id.btn_finish_next_game);
        idle(0);
        // The next game is picked by the game, so only the fact that one was started is checked.
        assertNotEquals(null, started());
    }

    @Test
    public void pauseAndBackFreezeTheCountdownAndThePauseMenuWorks() throws Exception {
        // While the tutorial is shown, back leaves for the main screen instead of pausing.
        open(1000, false);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started());

        open(1000, true);
        // With a board running, back opens the pause layer and stops the countdown. The unchanged
        // remainingTime after 50 ms shows it is frozen.
        activity.onBackPressed();
        assertTrue(shown(R.id.flgamepause));
        int frozen = remaining();
        Thread.sleep(50);
        assertEquals(frozen, remaining());
        activity.onBackPressed();
        assertFalse(shown(R.id.flgamepause));
        Thread.sleep(50);
        // A second back closes the pause layer and the countdown resumes, so time drops again.
        assertTrue(remaining() < frozen);
        click(R.id.ivpause);
        click(R.id.tvcontinue);
        assertFalse(shown(R.id.flgamepause));

        fill(false);
        click(R.id.btnnext);
        idle(600);
        click(R.id.ivpause);
        // Restarting resets the score and the round and refills the time, which then exceeds the
        // value frozen earlier.
        click(R.id.tvrestartpause);
        assertFalse(shown(R.id.flgamepause));
        assertEquals(0, field("score").getInt(game()));
        assertTrue(text(R.id.tv_title).endsWith("1/3"));
        assertTrue(remaining() > frozen);

        click(R.id.ivpause);
        click(R.id.tvhelp);
        // Help opened from pause shows the tutorial with a continue label. Pressing it returns
        // straight to the board.
        assertEquals(activity.getString(R.string.coutinue), text(R.id.btnplay));
        click(R.id.btnplay);
        assertFalse(shown(R.id.tutorial));
        assertFalse(shown(R.id.flgamepause));

        // Music was switched off in open, so the first click turns it on and the second turns it
        // off.
        click(R.id.ivmusic);
        assertTrue(GameMusicManager.getInstance().isMusicEnabled());
        click(R.id.ivmusic);
        assertFalse(GameMusicManager.getInstance().isMusicEnabled());

        click(R.id.ivpause);
        // Next game from pause starts another activity and finishes this one.
        click(R.id.tvnextgame);
        idle(0);
        assertNotEquals(null, started());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedLevelShowsOnThePentagonAndOpeningCountsAsPlayedToday() {
        // Stores today's daily list as just the pyramid, fetched now, so DailyGames uses it.
        // Opening the game is enough to mark the daily set done.
        PrefsStore.putLong("brain_pref_key_last_get_daily_games_time", System.currentTimeMillis());
        PrefsStore.putList("brain_pref_key_for_current_daily_games", Collections.singletonList(GameMode.NUMERICAL_PYRAMID));
        assertFalse(DailyGames.isDailyFinished());
        open(1003, false);
        assertTrue(DailyGames.isDailyFinished());

        // A record of 1003 appears as 3 on pentagon axis 2.
        PrefsHelper.putInt(activity, "pref_key_analyze_pyramid_game_all_level_records", 1003);
        PerformanceActivity performance = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
        assertEquals(3, ((PentagonView) performance.findViewById(R.id.pentagon_view)).scores[2], 0);
    }
}
