package com.training.memory.brain.logic.games.memory.memoryGrid.model;

/**
 * Grid cell class.
 */
public class Cell {
    // cell's position in grid
    public int row;
    /**
     * Column index within the grid, paired with row; neither is range-checked here.
     */
    public int column;
    // cell's state
    public int state;
}
