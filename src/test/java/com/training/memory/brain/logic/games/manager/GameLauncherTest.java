/*
 * Checks the launcher's step to the next game. playGame with index 4 starts a game, and its intent
 * is drained. The shared base GameLauncher listener's onLaunch for COUNTEM_ALL, called from a live
 * ComputeActivity, must then start AnalyzeActivity in a new task, reset the base launcher's mode
 * to 0 and finish the calling activity.
 */
package com.training.memory.brain.logic.games.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.training.memory.brain.logic.games.activity.AnalyzeActivity;
import com.training.memory.brain.logic.games.activity.ComputeActivity;
import com.training.memory.brain.logic.games.base.modes.GameMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {

    @Test
    public void nextGameWrapsAfterTheLastAndFinishesTheCurrent() {
        Application app = RuntimeEnvironment.getApplication();
        GameLauncher.playGame(app, 4);
        // Consumes the intent that playGame started, so that the next getNextStartedActivity
        // returns only the one that onLaunch fires.
        shadowOf(app).getNextStartedActivity();
        ComputeActivity current = Robolectric.buildActivity(ComputeActivity.class).setup().get();

        // The no-ad stand-in fails at once, so the next game starts straight away.
        com.training.memory.brain.logic.games.base.GameLauncher.getInstance().listener
                .onLaunch(GameMode.COUNTEM_ALL, current, true);
        // The game after COUNTEM_ALL is expected to open AnalyzeActivity, which is how the wrap
        // past the last game shows.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AnalyzeActivity.class.getName(), next.getComponent().getClassName());
        // Started from the application, so in a task of its own.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // After the wrap the base launcher's mode field is back at 0.
        assertEquals(0, com.training.memory.brain.logic.games.base.GameLauncher.getInstance().mode);
        assertTrue(current.isFinishing());
    }
}
