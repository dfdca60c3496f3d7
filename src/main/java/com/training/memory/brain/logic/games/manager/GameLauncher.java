/*
 * Stores the chosen index on the shared base GameLauncher and starts the matching game through
 * DailyGames.startGame.
 */
package com.training.memory.brain.logic.games.manager;

import android.content.Context;

import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.helper.DailyGames;

public final class GameLauncher {

    public static void playGame(Context context, int gameIndex) {
        // NextGameListener adds one to this stored index to pick the next game.
        com.training.memory.brain.logic.games.base.GameLauncher.getInstance().mode = gameIndex;
        // gameIndex must be between 0 and GameMode.values().length - 1, or
        // ArrayIndexOutOfBoundsException is thrown.
        GameMode game = GameMode.values()[gameIndex];
        DailyGames.startGame(context, game);
    }

}
