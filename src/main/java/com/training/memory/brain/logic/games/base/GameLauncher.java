/*
 * Shared singleton through which code sets a LaunchListener and an int mode. Other code reads them
 * back to start a GameMode from an Activity, and skipped is passed to the listener unchanged.
 */
package com.training.memory.brain.logic.games.base;

import android.app.Activity;

import com.training.memory.brain.logic.games.base.modes.GameMode;

public class GameLauncher {


    private static GameLauncher instance;

    public LaunchListener listener;

    public int mode;

    private GameLauncher() {

    }

    public static GameLauncher getInstance() {
        if (instance == null) {
            synchronized (GameLauncher.class) {
                instance = new GameLauncher();
            }
        }
        return instance;
    }

    public interface LaunchListener {
        void onLaunch(GameMode game, Activity activity, boolean skipped);
    }

}
