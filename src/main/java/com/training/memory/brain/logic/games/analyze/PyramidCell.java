package com.training.memory.brain.logic.games.analyze;

/**
 * One cell of a number pyramid. Row 0 is the apex and row r holds r + 1 cells. The fields are
 * public because the game fragment, in another package, reads and marks them directly.
 */
public class PyramidCell {

    public int row;

    public int col;

    /**
     * The right answer. A primitive, so the fragment's check compares numbers.
     */
    public int value;

    /**
     * True for a given cell, whose number is shown and cannot be typed over.
     */
    public boolean shown;

    public PyramidCell(int row, int col, int value) {
        this.row = row;
        this.col = col;
        this.value = value;
    }
}
