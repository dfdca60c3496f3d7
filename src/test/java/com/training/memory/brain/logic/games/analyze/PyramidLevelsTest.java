/*
 * Checks how PyramidLevels scales over levels 1000 to 1010. Every round has 3 to 7 rows. The
 * number of cells to fill grows strictly from one level to the next, and the time allowed per cell
 * never grows. Levels outside the range take the settings of the nearest end.
 */
package com.training.memory.brain.logic.games.analyze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PyramidLevelsTest {

    @Test
    public void roundsGrowHarderWithTheLevelAndOutsideLevelsAreClamped() {
        int lastCells = 0;
        // Starting at MAX_VALUE lets the first level pass the time-per-cell check.
        double lastTimePerCell = Double.MAX_VALUE;
        for (int level = 1000; level <= 1010; level++) {
            PyramidLevels levels = new PyramidLevels(level);
            assertTrue(levels.roundRows.length > 0);
            int cells = 0;
            for (int rows : levels.roundRows) {
                assertTrue(rows >= 3 && rows <= 7);
                // Each board gives one cell per row; the rest are to fill.
                cells += rows * (rows + 1) / 2 - rows;
            }
            assertTrue(cells > lastCells);
            assertTrue(levels.totalTime / (double) cells <= lastTimePerCell);
            lastCells = cells;
            lastTimePerCell = levels.totalTime / (double) cells;
        }
        // Level 0 is clamped to 1000 and level 1011 to 1010.
        assertArrayEquals(new PyramidLevels(1000).roundRows, new PyramidLevels(0).roundRows);
        assertArrayEquals(new PyramidLevels(1010).roundRows, new PyramidLevels(1011).roundRows);
        assertEquals(new PyramidLevels(1010).totalTime, new PyramidLevels(1011).totalTime);
    }
}
