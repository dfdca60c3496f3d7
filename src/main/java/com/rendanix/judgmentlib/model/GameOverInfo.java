package com.rendanix.judgmentlib.model;

/**
 * Result of one round, stored in the ranking list through Gson.
 */
public final class GameOverInfo {
    /** Highest level reached by right answers in a row */
    public int step;
    public int correctCount;
    public int wrongCount;
    /** 50 points per right answer */
    public int score;
}
