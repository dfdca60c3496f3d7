/*
 * Holds one compute_table row (type, points, rate and rank) plus the row id, which reads fill in.
 */
package com.training.memory.brain.logic.games.computing.db;

public final class ComputeBean {
    /**
     * Left at 0 on new beans so the insert's nullif binds NULL and SQLite assigns the id.
     */
    int beanId = 0;
    int type;
    public int points;
    double rate;
    double rank;

    public ComputeBean(int type, int points, double rate, double rank) {
        this.type = type;
        this.points = points;
        this.rate = rate;
        this.rank = rank;
    }
}
