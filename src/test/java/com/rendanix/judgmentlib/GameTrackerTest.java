/*
 * Drives GameTracker.submitScore through a pass, a miss, a new best, a lower score and the top
 * level, then reads the level, the level-up state and the best score back from PrefsStore's
 * preferences.
 */
package com.rendanix.judgmentlib;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.rendanix.judgmentlib.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTrackerTest {

    private static SharedPreferences prefs() {
        return PrefsStore.getPrefs();
    }

    /** The twin of VisualizeManager.updateLevel: 150 at levels 0 and 9, 200 between, 10 at most. */
    @Test
    public void passingScoreRaisesLevelMissClearsStateAndBestScoreOnlyRises() {
        GameTracker tracker = GameTracker.getInstance();
        // At level 0 a score of 150 passes, giving level 1, level-up state 2 and a best score of
        // 150.
        tracker.submitScore(150);
        assertEquals(1, GameTracker.getScore());
        assertEquals(2, prefs().getInt("brain_judgment_game_level_up_state", -1));
        assertEquals(150, prefs().getInt("brain_judgment_max_score", 0));

        // At level 1 the bar is 200, so the same 150 misses: the level holds and the state drops
        // to 0.
        tracker.submitScore(150);
        assertEquals(1, GameTracker.getScore());
        assertEquals(0, prefs().getInt("brain_judgment_game_level_up_state", -1));

        tracker.submitScore(200);
        assertEquals(2, GameTracker.getScore());
        assertEquals(200, prefs().getInt("brain_judgment_max_score", 0));
        tracker.submitScore(100);
        assertEquals(200, prefs().getInt("brain_judgment_max_score", 0));

        // Writing the level key directly puts the tracker at level 9, where 150 passes again and
        // reaches 10; a score of 1000 cannot lift it past 10.
        prefs().edit().putInt("brain_judgment_game_level", 9).commit();
        tracker.submitScore(150);
        assertEquals(10, GameTracker.getScore());
        tracker.submitScore(1000);
        assertEquals(10, GameTracker.getScore());
    }
}
