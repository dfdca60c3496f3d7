/*
 * Shared holder for an application Context and a Listener for rating prompts and result counting.
 * The context must be set before GameMusicManager is first created, because that constructor reads
 * it.
 */
package com.training.memory.brain.logic.games.base;

import android.content.Context;

public class GameEnvironment {

    private static GameEnvironment instance;

    public Context context;

    public Listener listener;

    private GameEnvironment() {

    }

    public static GameEnvironment getInstance() {
        if (instance == null) {
            synchronized (GameEnvironment.class) {
                instance = new GameEnvironment();
            }
        }
        return instance;
    }

    public interface Listener {
        void offerRating(Context context);

        void countResultEntry();
    }
}
