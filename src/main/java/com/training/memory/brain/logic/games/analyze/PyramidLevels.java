package com.training.memory.brain.logic.games.analyze;

/**
 * The rounds and the time of one pyramid level. Levels are stored as 1000 plus the shown level,
 * from 1000 to 1010; values outside that range are clamped to it.
 */
public class PyramidLevels {

    /**
     * Row counts of the rounds, one entry per round, each between 3 and 7. Boards grow as the
     * level rises.
     */
    private static final int[][] ROUND_ROWS = {
            {3, 3, 3},
            {3, 3, 4},
            {3, 4, 4},
            {4, 4, 4},
            {4, 4, 5},
            {4, 5, 5},
            {5, 5, 5},
            {5, 5, 6},
            {5, 6, 6},
            {6, 6, 7},
            {6, 7, 7}
    };

    /**
     * Milliseconds for the whole level, one countdown shared by its rounds. The time per cell to
     * fill falls from about 7 seconds at level 0 to 4 seconds at level 10, e.g. level 0 has 9
     * cells to fill in 60 seconds and level 10 has 57 in 230 seconds.
     */
    private static final int[] TOTAL_TIME = {
            60000, 80000, 95000, 110000, 125000, 140000, 155000, 170000, 175000, 220000, 230000
    };

    public int[] roundRows;

    public int totalTime;

    public PyramidLevels(int level) {
        if (level < 1000) {
            level = 1000;
        } else if (level > 1010) {
            level = 1010;
        }
        roundRows = ROUND_ROWS[level - 1000];
        totalTime = TOTAL_TIME[level - 1000];
    }
}
