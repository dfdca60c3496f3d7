package com.training.memory.brain.logic.games.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rendanix.judgmentlib.ui.activity.JudgmentGameActivity;
import com.rendanix.visualizelib.ui.activity.VisualizationGameActivity;
import com.training.memory.brain.logic.games.analyze.prefs.PrefsHelper;

/**
 * Starts each game's host activity with the extras it needs to build its game.
 */
public final class GameActivityLauncher {

    public static void startCountemAll(Context context) {
        start(context, new Intent(context, VisualizationGameActivity.class));
    }

    /**
     * Type 0 is the only type ComputeActivity builds a game for.
     */
    public static void startCalculator(Context context) {
        Intent intent = new Intent(context, ComputeActivity.class);
        intent.putExtra("compute_games_type", 0);
        start(context, intent);
    }

    /**
     * Opens the pyramid at the stored level, which is 1000-based (1000 is the first level).
     */
    public static void startNumericalPyramid(Context context) {
        Intent intent = new Intent(context, AnalyzeActivity.class);
        intent.putExtra("analyze_game_level",
                PrefsHelper.getInt(context, "pref_key_analyze_pyramid_game_all_level_records", 1000));
        start(context, intent);
    }

    public static void startColors(Context context) {
        start(context, new Intent(context, JudgmentGameActivity.class));
    }

    /**
     * Type 0 builds the memory grid; play mode 0 resumes the saved difficulty.
     */
    public static void startMemoryGrid(Context context) {
        Intent intent = new Intent(context, MemoryGameActivity.class);
        intent.putExtra("memory_games_type", 0);
        intent.putExtra("play_mode", 0);
        start(context, intent);
    }

    /**
     * The screen a finished game returns to: the main screen, reused when it is already in the
     * task (its onNewIntent then reads the result ad position).
     */
    public static Intent getResultIntent(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * A context that is not an activity (the application, a service) has no task to start into.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
