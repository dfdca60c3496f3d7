/*
 * Picks and caches a daily set of up to four game modes, launches a game by mode, and decides
 * whether today's daily training is finished. getDailyGames reuses the list in PrefsStore only if
 * it was stored today and is non-empty. Otherwise it draws distinct modes at random and saves them
 * with the current time. isDailyFinished checks the stored completed-workout dates through
 * isWorkoutDone first. It then falls back to requiring that every daily game has a time on today's
 * date, which getLastHelpTime reads per mode from different stores. startGame maps each mode to
 * its GameActivityLauncher entry.
 */
package com.training.memory.brain.logic.games.helper;

import android.content.Context;
import android.net.Uri;

import com.rendanix.judgmentlib.GameTracker;
import com.rendanix.visualizelib.VisualizeManager;
import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.activity.GameActivityLauncher;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.util.DateUtils;
import com.training.memory.brain.logic.games.computing.prefs.Preferences;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.memory.memoryGrid.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class DailyGames {

    /**
     * Returns null for a null mode, so callers must handle a missing URI; otherwise the mode's
     * iconUri string is parsed.
     */
    public static Uri getGameUri(GameMode mode) {
        if (mode != null) {
            return Uri.parse(mode.iconUri);
        }
        return null;
    }

    public static List<GameMode> getDailyGames() {
        // The list is stored as a JSON array; it is null when the key has never been written.
        List<GameMode> modes = PrefsStore.getList("brain_pref_key_for_current_daily_games", GameMode[].class);
        // keep the games already picked today, otherwise pick new ones
        if (!DateUtils.isToday(PrefsStore.getLong("brain_pref_key_last_get_daily_games_time", 0)) || modes == null) {
            // A list from an earlier day, or no list at all, starts empty; a list stored today but
            // empty also falls through to a fresh pick below.
            modes = new ArrayList<GameMode>();
        } else {
            if (modes.size() > 0) {
                return modes;
            } else {
                modes.clear();
            }
        }

        // Works on a copy of all modes so each pick can be removed, which keeps the picks
        // distinct; with modes A to E, drawing index 2 takes C and leaves A, B, D, E for the next
        // draw.
        List<GameMode> simpleGames = new ArrayList<GameMode>(Arrays.asList(GameMode.values()));
        for (int i = 0; i < 4; i++) {
            int j = new Random().nextInt(simpleGames.size());
            if (j < 0 || j >= simpleGames.size()) {
                continue;
            }
            modes.add(simpleGames.get(j));
            simpleGames.remove(j);
        }
        // Only a non-empty pick is saved with the current time, so later calls on the same day
        // return this same list.
        if (modes.size() > 0) {
            PrefsStore.putLong("brain_pref_key_last_get_daily_games_time", System.currentTimeMillis());
            PrefsStore.putList("brain_pref_key_for_current_daily_games", modes);
        }
        return modes;

	}

    /**
     * Modes without a case do nothing; a null game throws NullPointerException at the switch.
     */
    public static void startGame(Context context, GameMode game) {
        switch (game) {
            case COUNTEM_ALL:
                GameActivityLauncher.startCountemAll(context);
                break;
            case CALCULATOR:
                GameActivityLauncher.startCalculator(context);
                break;
            case NUMERICAL_PYRAMID:
                GameActivityLauncher.startNumericalPyramid(context);
                break;
            case COLORS:
                GameActivityLauncher.startColors(context);
                break;
            case MEMORY_GRID:
                GameActivityLauncher.startMemoryGrid(context);
                break;
            default:
                break;
        }
    }

    /**
     * Compares against refTime's local date with hour, minute, second and millisecond zeroed.
     * Stored values must match exactly. With no stored list, the workout counts as not done.
     */
    public static boolean isWorkoutDone(long refTime) {
        List<Long> completeDateList = PrefsStore.getList("brain_pref_key_complete_workout_date_long_list", Long[].class);
        if (completeDateList != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(refTime);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            // Example: a refTime of 15:30 local becomes 00:00:00.000 of that day, and
            // List.contains then compares boxed longs by value.
            long dateStamp = cal.getTimeInMillis();
            if (completeDateList.contains(dateStamp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calling getDailyGames here can pick and persist a new set when none exists for today; if it
     * returns an empty list, the loop checks nothing and the result is true.
     */
    public static boolean isDailyFinished() {
        if (isWorkoutDone(System.currentTimeMillis()))
            return true;

        final List<GameMode> dailyGames = getDailyGames();

        for (GameMode dailyGame : dailyGames) {
            long lastShowHelpTime = getLastHelpTime(dailyGame);
            boolean playedToday = DateUtils.isSameDay(System.currentTimeMillis(), lastShowHelpTime);
            if (!playedToday)
                return false;
        }
        return true;
    }

    /**
     * Each mode reads its time from its own store; a mode with no case keeps 0, a time at the
     * epoch rather than today.
     */
    private static long getLastHelpTime(GameMode mode) {
        long lastShowHelpTime = 0;
        switch (mode) {
            case COUNTEM_ALL:
                // getInstance is called before the static getter, and its result is not used.
                VisualizeManager.getInstance();
                lastShowHelpTime = VisualizeManager.getPlayTime();
                break;
            case CALCULATOR:
                lastShowHelpTime = Preferences.getLong(ApplicationEx.getInstance(), "brain_pref_key_compute_calculator_game_last_show_help_time");
                break;
            case NUMERICAL_PYRAMID:
                lastShowHelpTime = com.training.memory.brain.logic.games.analyze.prefs.PrefsHelper.getLong(ApplicationEx.getInstance(), "brain_pref_key_analyze_pyramid_game_last_show_help_time");
                break;
            case COLORS:
                GameTracker.getInstance();
                lastShowHelpTime = GameTracker.getLastPlayTime();
                break;
            case MEMORY_GRID:
                lastShowHelpTime = PrefsHelper.getLong(ApplicationEx.getInstance(), "brain_pref_key_memory_grid_game_last_play_time");
                break;
        }
        return lastShowHelpTime;
    }

}
