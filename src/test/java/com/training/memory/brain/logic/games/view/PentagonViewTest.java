/*
 * Checks how PentagonView turns raw scores into its scores array on a scale of ten, clamped at
 * ten, and that it accepts every touch.
 */
package com.training.memory.brain.logic.games.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PentagonViewTest {

    @Test
    public void scoresAreOutOfTheirFullAndClampAtTen() {
        PentagonView view = new PentagonView(RuntimeEnvironment.getApplication(), null);
        view.setScore(0, 12);
        view.setScore(1, 7);
        view.setScore(4, 6);
        HashMap<Integer, Integer> values = new HashMap<>();
        HashMap<Integer, Integer> full = new HashMap<>();
        values.put(2, 3);
        full.put(2, 4);
        values.put(3, 9);
        full.put(3, 6);
        // No full score for 4: it keeps its value.
        values.put(4, 1);
        view.setScores(values, full);
        // Worked out: 12 clamps to 10 and 7 stays 7. 3 out of 4 gives 7.5, and 9 out of 6 gives
        // 15, clamped to 10. Index 4's value of 1 has no full score, so the 6 set earlier stays.
        assertArrayEquals(new float[]{10, 7, 7.5f, 10, 6}, view.scores, 0f);

        // Every touch is taken, so the release reaches the view.
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)));
    }
}
