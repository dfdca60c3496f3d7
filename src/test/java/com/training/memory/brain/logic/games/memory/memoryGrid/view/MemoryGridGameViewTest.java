/*
 * Plays the memory grid inside MemoryGameActivity, moving Robolectric's main looper clock by hand
 * so the grid view steps through its states. A level runs from a countdown to REMEMBER, where
 * cells are coloured, then through CLICK_TO_MATCH to PREPARING, where taps count, and ends in
 * CORRECT_TOUCH or WRONG_TOUCH. open builds the activity for a play mode, preview reads the
 * coloured cells and waits until taps count, playLevel taps them back, and tapWrongCell taps an
 * uncoloured one. setUp wraps the GameLauncher listener to log each launch. onRecords counts
 * MemoryGridRecordEvents while a test is registered on the EventBus. The help and play time
 * preferences decide whether the help pages show.
 */
package com.training.memory.brain.logic.games.memory.memoryGrid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.training.memory.brain.logic.games.activity.MainActivity;
import com.training.memory.brain.logic.games.activity.MemoryGameActivity;
import com.training.memory.brain.logic.games.activity.PerformanceActivity;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.helper.DailyGames;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.memory.R;
import com.training.memory.brain.logic.games.memory.memoryGrid.DifficultyPrefs;
import com.training.memory.brain.logic.games.memory.memoryGrid.PrefsHelper;
import com.training.memory.brain.logic.games.memory.memoryGrid.model.MemoryGridRecordEvent;
import com.training.memory.brain.logic.games.view.PentagonView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the memory grid through its host, MemoryGameActivity. */
@RunWith(RobolectricTestRunner.class)
public class MemoryGridGameViewTest {

    /**
     * The time the help was last shown. Tests set it to 1 so that open skips the help; the first
     * test leaves it unset, and the help then appears.
     */
    private static final String HELP_TIME = "brain_pref_key_memory_grid_game_last_show_help_time";
    /**
     * The last play time. Starting from the help and restarting stamp it; continuing, back and
     * closing the help leave it alone, as the pause test checks.
     */
    private static final String PLAY_TIME = "brain_pref_key_memory_grid_game_last_play_time";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each launch the wrapped listener saw, as "game skipped", e.g. "MEMORY_GRID true" after the
     * pause menu's skip.
     */
    private final List<String> launches = new ArrayList<>();
    private MemoryGameActivity activity;
    private MemoryGridGameView grid;
    /**
     * Record events received; this only grows while the test is registered on the default
     * EventBus.
     */
    private int posted;

    @Subscribe
    public void onRecords(MemoryGridRecordEvent event) {
        posted++;
    }

    @Before
    public void setUp() {
        // Keeps the previous listener and calls it after logging, so launches still start and
        // finish activities.
        GameLauncher.LaunchListener next = GameLauncher.getInstance().listener;
        GameLauncher.getInstance().listener = (game, from, skipped) -> {
            launches.add(game + " " + skipped);
            next.onLaunch(game, from, skipped);
        };
    }

    @After
    public void tearDown() {
        // The default EventBus is a shared instance, so the subscription is released after each
        // test.
        EventBus.getDefault().unregister(this);
    }

    private void open(int playMode) {
        // The play mode decides what ends a stage: in mode 0 a finished stage shows the finish
        // screen and saves the difficulty, while in mode 1 play goes on.
        Intent intent = new Intent(app, MemoryGameActivity.class)
                .putExtra("memory_games_type", 0).putExtra("play_mode", playMode);
        activity = Robolectric.buildActivity(MemoryGameActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.memory_grid_game_view);
    }

    private static void idle(long ms) {
        // Advances the paused main looper by ms, running every message and delayed runnable that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets time pass in small steps until the grid is in the state, within ms. */
    private void idleUntil(int state, long ms) {
        // In 10 ms steps, stopping at the first step where the state is reached, so later timed
        // steps are not skipped past. It fails if the state has not come within ms; e.g. a budget
        // of 2300 allows up to 230 steps.
        for (long t = 0; grid.state != state && t < ms; t += 10) {
            idle(10);
        }
        assertEquals(state, grid.state);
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

    private void back() {
        // A down then an up event, as a hardware back press delivers, so the activity's own back
        // handling runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** True when the activity left for the main screen, as the exit join does. */
    private boolean exitedToMain() {
        // Takes the next started intent, so each call consumes it; if nothing was started it is
        // null and the answer is false.
        Intent started = shadowOf(app).getNextStartedActivity();
        return activity.isFinishing() && started != null
                && started.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    private View cell(int position) {
        // Only laid-out children have a view here; colouredCells relies on every position of these
        // small grids being laid out.
        return ((RecyclerView) grid.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(position);
    }

    private static int drawn(Drawable drawable) {
        // The resource id Robolectric recorded when the drawable was loaded, so backgrounds and
        // icons can be compared by id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The positions shown coloured now. */
    private List<Integer> colouredCells() {
        List<Integer> found = new ArrayList<>();
        // matrixWidth squared positions, e.g. 9 for width 3; a cell counts as coloured when its
        // background came from bg_ff4276f6_round_8dp.
        for (int i = 0; i < grid.matrixWidth * grid.matrixWidth; i++) {
            if (drawn(cell(i).getBackground()) == R.drawable.bg_ff4276f6_round_8dp) {
                found.add(i);
            }
        }
        return found;
    }

    /** Runs a fresh level's countdown and preview until taps count; returns the cells shown. */
    private List<Integer> preview() {
        // From a fresh level, 2300 ms covers the 3-2-1 countdown (500 ms steps) and the wait for
        // REMEMBER. The cells are read while they are still coloured; then 1300 ms covers the
        // preview and CLICK_TO_MATCH until PREPARING.
        idleUntil(MemoryGridGameView.STATE_REMEMBER, 2300);
        List<Integer> shown = colouredCells();
        idleUntil(MemoryGridGameView.STATE_PREPARING, 1300);
        return shown;
    }

    private void playLevel() {
        for (int position : preview()) {
            cell(position).performClick();
        }
        // 600 ms lets the last correct tap play out, moving on to the next level or the finish
        // screen before the caller checks.
        idle(600);
    }

    private int tapWrongCell() {
        int wrong = 0;
        // Counts up from 0 to the first position not in the preview, e.g. a preview of {0, 4}
        // gives 1.
        for (List<Integer> shown = preview(); shown.contains(wrong); wrong++) {
        }
        cell(wrong).performClick();
        // 20 ms lets the tap be handled, so the state reads WRONG_TOUCH before the 600 ms move to
        // the finish screen.
        idle(20);
        return wrong;
    }

    private void pauseOnceTapsCount() {
        // 4000 ms allows for a level that has just begun with its countdown. The pause button is
        // pressed only once taps count, the state in which back also opens the pause menu.
        idleUntil(MemoryGridGameView.STATE_PREPARING, 4000);
        click(R.id.iv_pause);
    }

    /**
     * With HELP_TIME unset, opening shows the help, and back from it leaves for the main screen.
     * The help then pages through next, next and play now, and the last click starts the game and
     * stamps both times, so the next open goes straight to the countdown.
     */
    @Test
    public void firstPlayPagesThroughTheHelpAndLaterPlaysStartAtOnce() {
        open(0);
        assertTrue(shown(R.id.memory_grid_game_help_view));
        back();
        assertTrue(exitedToMain());

        open(0);
        assertEquals(activity.getString(R.string.next), text(R.id.tv_btn));
        click(R.id.tv_btn);
        assertEquals(activity.getString(R.string.next), text(R.id.tv_btn));
        click(R.id.tv_btn);
        assertEquals(activity.getString(R.string.play_now), text(R.id.tv_btn));
        assertTrue(shown(R.id.memory_grid_game_help_view));
        click(R.id.tv_btn);
        assertFalse(shown(R.id.memory_grid_game_help_view));
        assertTrue(shown(R.id.layout_game));
        // Stamped within the last 5 s, that is, by the play now click.
        assertTrue(System.currentTimeMillis() - PrefsHelper.getLong(app, HELP_TIME) < 5000);
        assertTrue(System.currentTimeMillis() - PrefsHelper.getLong(app, PLAY_TIME) < 5000);

        open(0);
        assertFalse(shown(R.id.memory_grid_game_help_view));
        assertEquals("3", text(R.id.tv_countdown));
    }

    @Test
    public void countdownThenPreviewThenTapsTaken() {
        // HELP_TIME at 1 skips the help; play mode 1 starts at stage 0, with 2 coloured cells on a
        // 3 × 3 grid.
        PrefsHelper.putLong(app, HELP_TIME, 1);
        open(1);
        View pause = activity.findViewById(R.id.iv_pause);
        assertEquals("3", text(R.id.tv_countdown));
        idle(500);
        assertEquals("2", text(R.id.tv_countdown));
        idle(500);
        assertEquals("1", text(R.id.tv_countdown));
        idleUntil(MemoryGridGameView.STATE_REMEMBER, 1200);
        List<Integer> shown = colouredCells();
        assertEquals(2, shown.size());
        // The pause icon is dimmed to 0.3 while the cells show, and goes back to 1 once taps
        // count.
        assertEquals(0.3f, pause.getAlpha(), 0f);

        idle(900);
        assertEquals(MemoryGridGameView.STATE_REMEMBER, grid.state);
        idleUntil(MemoryGridGameView.STATE_CLICK_TO_MATCH, 200);
        assertTrue(colouredCells().isEmpty());
        // A tap during CLICK_TO_MATCH is ignored: the state stays the same, and only the later tap
        // on the same cell is taken.
        cell(shown.get(0)).performClick();
        assertEquals(MemoryGridGameView.STATE_CLICK_TO_MATCH, grid.state);

        idleUntil(MemoryGridGameView.STATE_PREPARING, 150);
        assertEquals(1f, pause.getAlpha(), 0f);
        cell(shown.get(0)).performClick();
        idle(20);
        assertEquals(MemoryGridGameView.STATE_CORRECT_TOUCH, grid.state);
        // After one correct tap, only that cell is coloured again.
        assertEquals(shown.subList(0, 1), colouredCells());
    }

    @Test
    public void rightLevelsScoreAndTheStageIsSavedAndRestoredInMode0() {
        PrefsHelper.putLong(app, HELP_TIME, 1);
        open(0);
        // Stage 0 has three levels, colouring 2, 3 and 4 cells; they score 6, 9 and 12, three
        // times each cell count, for 27 in all.
        playLevel();
        assertEquals(3 * 2, grid.score);
        // tv_count shows the level within the stage over the stage's level count: 2/3 after the
        // first of three.
        assertEquals("2/3", text(R.id.tv_count));
        assertEquals(3, grid.colorCellCount);
        playLevel();
        playLevel();
        assertEquals(6 + 9 + 12, grid.score);
        assertTrue(shown(R.id.memory_grid_game_finish_view));
        assertEquals(activity.getString(R.string.game_finish_passed, GameMode.MEMORY_GRID.title, 1),
                text(R.id.tv_finish_result));
        // Finishing the stage in mode 0 saves difficulty 1, and the performance pentagon's fifth
        // score reads 1.
        assertEquals(1, DifficultyPrefs.getDifficultyLevel(app));
        PerformanceActivity performance = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
        assertEquals(1f, ((PentagonView) performance.findViewById(R.id.pentagon_view)).scores[4], 0f);

        click(R.id.btn_finish_play_again);
        // Playing again resumes at the saved stage: level 4 overall, score kept at 27, the first
        // of 4 levels on a 4 × 4 grid of 16 cells with 2 coloured.
        assertEquals(4, grid.level);
        assertEquals(27, grid.score);
        assertEquals("1/4", text(R.id.tv_count));
        assertEquals(2, preview().size());
        assertEquals(16, ((RecyclerView) grid.findViewById(R.id.recycler_view)).getChildCount());
    }

    @Test
    public void stagesGrowTheGridAndOtherModesPlayOn() {
        // Width and coloured-cell count for each stage: e.g. stage 5 widens to 5 with 3 cells, and
        // stage 70 reaches 30 cells.
        int[] widths = {3, 4, 4, 4, 4, 5, 6, 7, 8, 9, 10, 10, 10};
        int[] counts = {2, 2, 3, 4, 5, 3, 3, 4, 4, 5, 5, 6, 6};
        for (int stage = 0; stage < widths.length; stage++) {
            assertEquals(widths[stage], MemoryGridGameView.matrixWidthFor(stage));
            assertEquals(counts[stage], MemoryGridGameView.colorCellCountFor(stage));
        }
        assertEquals(30, MemoryGridGameView.colorCellCountFor(70));

        PrefsHelper.putLong(app, HELP_TIME, 1);
        // In mode 1, three right levels move on to stage 1 with no finish screen and no saved
        // difficulty.
        open(1);
        for (int i = 0; i < 3; i++) {
            playLevel();
        }
        assertEquals(1, grid.stage);
        assertFalse(shown(R.id.memory_grid_game_finish_view));
        assertEquals("1/4", text(R.id.tv_count));
        assertEquals(2, preview().size());
        assertEquals(0, DifficultyPrefs.getDifficultyLevel(app));
    }

    @Test
    public void wrongTapEndsTheGameAndTheFinishScreenPlaysAgainOpensTheNextGameOrExits() {
        // Seeding today's daily list with MEMORY_GRID and a fresh fetch time leaves the daily set
        // unfinished until the game opens.
        PrefsStore.putList("brain_pref_key_for_current_daily_games", List.of(GameMode.MEMORY_GRID));
        PrefsStore.putLong("brain_pref_key_last_get_daily_games_time", System.currentTimeMillis());
        assertFalse(DailyGames.isDailyFinished());
        EventBus.getDefault().register(this);
        PrefsHelper.putLong(app, HELP_TIME, 1);
        open(0);
        // Just opening the game counts it as played, which finishes the daily set.
        assertTrue(DailyGames.isDailyFinished());
        int wrong = tapWrongCell();
        assertEquals(MemoryGridGameView.STATE_WRONG_TOUCH, grid.state);
        assertEquals(R.drawable.bg_red_round_8dp, drawn(cell(wrong).getBackground()));
        assertEquals(R.drawable.icon_cha, drawn(((ImageView) cell(wrong).findViewById(R.id.iv_state)).getDrawable()));
        // The record event and the record lists are written only after the 600 ms move to the
        // finish screen.
        assertEquals(0, posted);
        idle(600);
        assertTrue(shown(R.id.memory_grid_game_finish_view));
        assertEquals(activity.getString(R.string.game_finish_failed, GameMode.MEMORY_GRID.title, 0),
                text(R.id.tv_finish_result));
        assertEquals(1, posted);
        // One record in each list: level 1 reached, score 0.
        assertEquals(List.of(1), PrefsHelper.getList(app, "brain_pref_key_memory_grid_game_all_level_records", Integer[].class));
        assertEquals(List.of(0), PrefsHelper.getList(app, "brain_pref_key_memory_grid_game_all_score_records", Integer[].class));

        click(R.id.btn_finish_play_again);
        assertFalse(shown(R.id.memory_grid_game_finish_view));
        assertEquals("3", text(R.id.tv_countdown));
        tapWrongCell();
        idle(600);
        click(R.id.btn_finish_next_game);
        // Next game launches MEMORY_GRID with skipped false and finishes this activity.
        assertEquals(List.of("MEMORY_GRID false"), launches);
        assertTrue(activity.isFinishing());

        open(0);
        tapWrongCell();
        idle(600);
        click(R.id.btn_finish_exit);
        // Both the exit button and back on the finish screen leave for the main screen.
        assertTrue(exitedToMain());
        open(0);
        tapWrongCell();
        idle(600);
        back();
        assertTrue(exitedToMain());
    }

    @Test
    public void pauseMenuBackAndSoundFollowTheGameState() {
        PrefsHelper.putLong(app, HELP_TIME, 1);
        open(0);
        // Whatever the starting music setting is, the sound button flips it and swaps the icon to
        // match.
        boolean music = GameMusicManager.getInstance().isMusicEnabled();
        click(R.id.iv_sound);
        assertEquals(!music, GameMusicManager.getInstance().isMusicEnabled());
        assertEquals(music ? R.drawable.icon_sound_off : R.drawable.icon_sound_on,
                drawn(((ImageView) activity.findViewById(R.id.iv_sound)).getDrawable()));
        // Back during the countdown opens no pause menu.
        back();
        assertFalse(shown(R.id.memory_grid_game_pause_view));

        pauseOnceTapsCount();
        assertTrue(shown(R.id.memory_grid_game_pause_view));
        click(R.id.iv_switch_btn);
        // The pause menu's switch turns off the game's own sound preference and shows the off
        // icon.
        assertFalse(PrefsHelper.getBoolean(app, "brain_pref_key_memory_grid_game_sound_is_on"));
        assertEquals(R.drawable.icon_switch_off, drawn(((ImageView) activity.findViewById(R.id.iv_switch_btn)).getDrawable()));
        // With PLAY_TIME at 1, the later checks show that back, continue and the help stamp no new
        // time, while restart does.
        PrefsHelper.putLong(app, PLAY_TIME, 1);
        back();
        assertFalse(shown(R.id.memory_grid_game_pause_view));
        // Back from the pause menu resumes the game in STATE_DEFAULT, and taps count again within
        // 4000 ms.
        assertEquals(MemoryGridGameView.STATE_DEFAULT, grid.state);
        idleUntil(MemoryGridGameView.STATE_PREPARING, 4000);
        back();
        assertTrue(shown(R.id.memory_grid_game_pause_view));
        click(R.id.tv_continue);
        assertEquals(MemoryGridGameView.STATE_DEFAULT, grid.state);

        pauseOnceTapsCount();
        // Help from the pause menu pages twice and then offers continue, which returns to
        // STATE_DEFAULT.
        click(R.id.tv_help);
        click(R.id.tv_btn);
        click(R.id.tv_btn);
        assertEquals(activity.getString(R.string.coutinue), text(R.id.tv_btn));
        click(R.id.tv_btn);
        assertEquals(MemoryGridGameView.STATE_DEFAULT, grid.state);
        pauseOnceTapsCount();
        click(R.id.tv_help);
        click(R.id.action_bar);
        assertTrue(shown(R.id.layout_game));
        pauseOnceTapsCount();
        click(R.id.tv_help);
        back();
        assertEquals(MemoryGridGameView.STATE_DEFAULT, grid.state);
        assertFalse(shown(R.id.memory_grid_game_help_view));
        assertEquals(1, PrefsHelper.getLong(app, PLAY_TIME));

        pauseOnceTapsCount();
        click(R.id.tv_restart);
        assertFalse(shown(R.id.memory_grid_game_pause_view));
        assertTrue(PrefsHelper.getLong(app, PLAY_TIME) > 1);
        pauseOnceTapsCount();
        click(R.id.tv_exit);
        assertTrue(exitedToMain());

        open(0);
        pauseOnceTapsCount();
        // Skip launches the same game with skipped true and finishes the activity.
        click(R.id.tv_skip);
        assertEquals(List.of("MEMORY_GRID true"), launches);
        assertTrue(activity.isFinishing());

        // Recreated, the screen holds one game, and back pauses and continues it.
        activity = Robolectric.buildActivity(MemoryGameActivity.class, activity.getIntent()).setup().recreate().get();
        grid = activity.findViewById(R.id.memory_grid_game_view);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        idleUntil(MemoryGridGameView.STATE_PREPARING, 4000);
        back();
        assertTrue(shown(R.id.memory_grid_game_pause_view));
        back();
        assertFalse(shown(R.id.memory_grid_game_pause_view));
    }
}
