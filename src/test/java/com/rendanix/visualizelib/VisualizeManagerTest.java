/*
 * Checks VisualizeManager's level rule with a pass at level 0, a miss at level 1 and then a pass.
 */
package com.rendanix.visualizelib;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class VisualizeManagerTest {

    @Before
    public void setUp() {
        // Gives the manager the application context through its weak reference before each test.
        VisualizeManager.getInstance().contextRef =
                new WeakReference<>(RuntimeEnvironment.getApplication());
    }

    @Test
    public void passingScoreRaisesLevelAndMissClearsState() {
        assertEquals(0, VisualizeManager.getLevel());
        // A score of 150 passes at level 0, giving level 1 and level-up state 2.
        VisualizeManager.updateLevel(150);
        assertEquals(1, VisualizeManager.getLevel());
        assertEquals(2, VisualizeManager.getLevelUpState());

        // At level 1 the bar is 200, so 150 misses: the level holds and the state goes back to 0.
        VisualizeManager.updateLevel(150);
        assertEquals(1, VisualizeManager.getLevel());
        assertEquals(0, VisualizeManager.getLevelUpState());

        VisualizeManager.updateLevel(200);
        assertEquals(2, VisualizeManager.getLevel());
    }
}
