/*
 * Checks the daily workout. DailyGames draws four distinct game modes that stay fixed for the day.
 * The old main screen's week calendar ticks today only once every game in that set has a last-play
 * time from today. Each game keeps its last-play time in its own prefs file, so played writes
 * straight to those files. startAndFindToday builds the activity, runs its posted work and reads
 * today's cell from the calendar's selected page.
 */
package com.training.memory.brain.logic.games.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.activity.OldMainActivity;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.helper.DailyGames;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.view.weekcalender.WeekCalender;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkoutFragmentTest {

    /**
     * Prefs key of the list of completed workout days, each one stored as the millis of that day's
     * start.
     */
    private static final String DONE = "brain_pref_key_complete_workout_date_long_list";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores the time each game keeps as its last play, in that game's own file. */
    private void played(GameMode mode, long time) {
        // Rows are picked by GameMode.ordinal(), so their order must follow the enum's declaration
        // order.
        String[][] stores = {
                {"android_brain_analyze_logic_training_mind_games_analyze", "brain_pref_key_analyze_pyramid_game_last_show_help_time"},
                {"android_brain_compute_logic_training_mind_games_analyze", "brain_pref_key_compute_calculator_game_last_show_help_time"},
                {"brain_judgment_file", "brain_judgment_last_play_game_time"},
                {"android_brain_memory_logic_training_mind_games_memory", "brain_pref_key_memory_grid_game_last_play_time"},
                {"brain_visualize_pref_file", "brain_vis_play_game_time"}};
        String[] store = stores[mode.ordinal()];
        // commit writes synchronously, so the value is settled before the activity is built.
        app.getSharedPreferences(store[0], Context.MODE_PRIVATE).edit().putLong(store[1], time).commit();
    }

    /** Starts the old main screen and returns today's cell on the week calendar. */
    private TextView startAndFindToday() {
        OldMainActivity activity = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        // Runs 300 ms of main-looper work so the calendar pages exist before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WeekCalender calendar = activity.findViewById(R.id.week_calendar);
        GridView week = (GridView) calendar.pagerAdapter.getItem(calendar.selectedPage).getView();
        // Column of today in a week that starts on Sunday: DAY_OF_WEEK runs from 1 for Sunday to 7
        // for Saturday, so a Wednesday (4) gives column 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        return week.getChildAt(today).findViewById(R.id.daytext);
    }

    private static int drawable(TextView cell) {
        // The resource id the cell's background was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    @Test
    public void dailySetIsFourDistinctGamesKeptAllDay() {
        List<GameMode> daily = DailyGames.getDailyGames();
        // A HashSet of size 4 means the four picks hold no duplicate.
        assertEquals(4, new HashSet<>(daily).size());
        for (int i = 0; i < 5; i++) {
            assertEquals(daily, DailyGames.getDailyGames());
        }
        // The drawn set is also persisted and reads back equal from PrefsStore.
        assertEquals(daily, PrefsStore.getList("brain_pref_key_for_current_daily_games", GameMode[].class));

        // A set drawn on another day is drawn again.
        PrefsStore.putList("brain_pref_key_for_current_daily_games", Collections.singletonList(GameMode.COLORS));
        // A draw time two days back makes the stored one-game set stale, so the next call draws a
        // new set of four instead of returning it.
        PrefsStore.putLong("brain_pref_key_last_get_daily_games_time", System.currentTimeMillis() - 2 * 86400000L);
        assertEquals(4, DailyGames.getDailyGames().size());
    }

    @Test
    public void playingEveryDailyGameTodayTicksTheDayOnce() {
        List<GameMode> daily = DailyGames.getDailyGames();
        long now = System.currentTimeMillis();
        // Every game but one of the daily set was played today.
        for (GameMode mode : GameMode.values()) {
            // Marking every mode covers the daily set, whichever four were drawn.
            played(mode, now);
        }
        // The fourth daily game was last played two days ago, so today is incomplete: the cell
        // shows the plain today circle and no done list exists yet.
        played(daily.get(3), now - 2 * 86400000L);
        TextView cell = startAndFindToday();
        assertEquals(R.drawable.holo_circle, drawable(cell));
        // Null, not empty: nothing is written under DONE until a workout completes.
        assertNull(PrefsStore.getList(DONE, Long[].class));

        played(daily.get(3), now);
        // Starting the screen twice checks that the day is recorded once: the list keeps a single
        // entry and the streak stays at 1.
        for (int start = 1; start <= 2; start++) {
            cell = startAndFindToday();
            assertEquals(R.drawable.icon_circle_gou, drawable(cell));
            List<Long> done = PrefsStore.getList(DONE, Long[].class);
            // Stored as today's start-of-day millis, not as the play time.
            assertEquals(Collections.singletonList(new DateTime(now).withTimeAtStartOfDay().getMillis()), done);
            TextView count = cell.getRootView().findViewById(R.id.tv_current_streak_days);
            assertEquals(String.format(app.getString(R.string.current_streak_days), 1), count.getText().toString());
        }
        // The stored day counts whatever the time of day asked about.
        assertTrue(DailyGames.isWorkoutDone(new DateTime(now).withTimeAtStartOfDay().plusHours(12).plusMillis(345).getMillis()));
    }
}
