/*
 * Runs when a game is launched onward: logs a skip event if the game was skipped, then passes the
 * selection to the current DialogManager listener. Both callback outcomes start the next game in
 * GameMode order, wrapping around, and finish the calling activity if it is still open.
 */
package com.training.memory.brain.logic.games.manager;

import android.app.Activity;
import android.content.Context;

import com.stats.logging.EventLogger;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;

public final class NextGameListener implements com.training.memory.brain.logic.games.base.GameLauncher.LaunchListener {
    final Context context;

    public NextGameListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onLaunch(final GameMode gameMode, final Activity activity, boolean skipped) {
        if(skipped) {
            // The event name is built from gameMode.title.
            EventLogger.logEvent("skip_game_" + gameMode.title);
        }

        DialogManager.getInstance().listener.onGameSelected(gameMode, new DialogManager.DialogCallback() {
            @Override
            public final void onConfirm() {
                // move on to the next game
                GameLauncher.playGame(NextGameListener.this.context, (com.training.memory.brain.logic.games.base.GameLauncher.getInstance().mode + 1) % GameMode.values().length);
                if(activity != null && !activity.isFinishing())
                    activity.finish();
            }

            @Override
            public final void onCancel() {
                // Same as onConfirm, so a cancelled or failed ad still moves on to the next game.
                GameLauncher.playGame(NextGameListener.this.context, (com.training.memory.brain.logic.games.base.GameLauncher.getInstance().mode + 1) % GameMode.values().length);
                if(activity != null && !activity.isFinishing())
                    activity.finish();

            }
        });
    }
}
