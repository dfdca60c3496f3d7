/*
 * Serializable ranking entry whose score is derived from maxCorrect and cached in a field. equals
 * and hashCode recompute that score on both objects, so they also refresh the cached value that
 * toString prints.
 */
package com.rendanix.visualizelib.model;

import com.rendanix.visualizelib.VisualizeManager;

import java.io.Serializable;

public final class RankingVisualization implements Serializable {
    public int maxCorrect;
    public int maxIconNum;
    public boolean enabled;
    private int score;
    private long averageDuration;
    /**
     * Stamped with the creation time, so two separately built entries with equal counts usually
     * differ in equals and hashCode.
     */
    private long playTime = System.currentTimeMillis();

    /**
     * Score is 50 per correct answer, e.g. maxCorrect 7 gives 350; the result is also stored in
     * score.
     */
    public final int calculateScore() {
        VisualizeManager.getInstance();
        int score = maxCorrect * 50;
        this.score = score;
        return score;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RankingVisualization)) {
            return false;
        }
        RankingVisualization rankingItem = (RankingVisualization) obj;
        return maxCorrect == rankingItem.maxCorrect && calculateScore() == rankingItem.calculateScore() && playTime == rankingItem.playTime && averageDuration == rankingItem.averageDuration && maxIconNum == rankingItem.maxIconNum && enabled == rankingItem.enabled;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash over the same fields equals compares; the long fields are
        // folded to int by XOR-ing their high and low halves.
        int hashCode = (maxCorrect * 31);
        hashCode += calculateScore();
        hashCode *= 31;
        long time = playTime;
        int hashWithTime = hashCode + ((int) (time ^ (time >>> 32)));
        long duration = averageDuration;
        return ((((hashWithTime * 31) + ((int) (duration ^ (duration >>> 32)))) * 31) + maxIconNum) * 31 + (enabled ? 1 : 0);
    }

    @Override
    public final String toString() {
        // score prints as 0 until calculateScore, equals or hashCode has run on this instance.
        return "RankingVisualization{maxCorrect=" + maxCorrect + ", score=" + score + ", playTime=" + playTime + ", averageDuration=" + averageDuration + ", maxIconNum=" + maxIconNum + '}';
    }
}
