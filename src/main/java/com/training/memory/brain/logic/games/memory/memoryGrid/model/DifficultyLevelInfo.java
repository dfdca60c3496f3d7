package com.training.memory.brain.logic.games.memory.memoryGrid.model;

/**
 * The difficulty record of the memory grid game, stored as Gson JSON under
 * brain_pref_key_memory_grid_game_last_difficulty_level_info when a stage is passed in play mode 0.
 */
public class DifficultyLevelInfo {
    // the level reached, counted from 1
    public int level;
    /**
     * The stage reached; it gives the matrix width and the colored cell count of the next game.
     */
    public int stage;
    // the score of the game so far
    public int score;

    public DifficultyLevelInfo() {
    }
}
