/*
 * Process-wide singleton that holds a weak Context reference for the storage layer and turns each
 * game's score into a level change using a ten-entry threshold table. Most methods are static
 * pass-throughs to GameStorage. The thresholds are static but filled only in the private
 * constructor, so getInstance must run once before updateLevel reads them. contextRef must be
 * assigned before any storage call needs a Context.
 */
package com.rendanix.visualizelib;

import android.content.Context;

import com.rendanix.visualizelib.storage.GameStorage;

import java.lang.ref.WeakReference;
import java.util.List;

public class VisualizeManager {
    private static VisualizeManager instance;
    /**
     * Indexed by current level 0..9; each value is the minimum score that advances from that
     * level.
     */
    private static int[] levelThresholds = new int[10];
    /**
     * Weak so the manager does not keep a Context alive; get() returns null after the Context is
     * collected, and storage calls then fall back to their defaults.
     */
    public WeakReference<Context> contextRef;

    private VisualizeManager() {
        levelThresholds[0] = 150;
        levelThresholds[1] = 200;
        levelThresholds[2] = 200;
        levelThresholds[3] = 200;
        levelThresholds[4] = 200;
        levelThresholds[5] = 200;
        levelThresholds[6] = 200;
        levelThresholds[7] = 200;
        levelThresholds[8] = 200;
        levelThresholds[9] = 150;
    }

    public final Context getContext() {
        // Throws if contextRef was never assigned.
        return contextRef.get();
    }

    public static VisualizeManager getInstance() {
        // Double-checked creation: the unsynchronized test skips locking once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (VisualizeManager.class) {
                if (instance == null) {
                    instance = new VisualizeManager();
                }
            }
        }
        return instance;
    }

    public static void savePreviousScore(int score) {
        GameStorage.setPreviousScore(score);
    }

    /**
     * 根据本局分数更新等级：达到当前等级的阈值则升级，否则重置
     */
    public static boolean updateLevel(int gameScore) {
        int currentLevel = GameStorage.getLevel();
        // Levels above 9 have no threshold entry, so from then on the stored level stays
        // unchanged.
        if (currentLevel > 9) {
            return false;
        }
        int threshold = levelThresholds[currentLevel];
        // E.g. at level 0 a score of 160 meets the 150 threshold, so the stored level becomes 1
        // and the level-up state 2; a score of 120 instead sets the state to 0 and the keep count
        // to 0.
        if (gameScore >= threshold) {
            GameStorage.incrementLevel();
            GameStorage.setLevelUpState(2);
        } else {
            GameStorage.setLevelUpState(0);
            GameStorage.resetLevelUpKeepCount();
        }
        // Every path returns false, so the result does not tell whether a level-up happened.
        return false;
    }

    public static long getPlayTime() {
        return GameStorage.getPlayTime();
    }

    public static int getPreviousScore() {
        return GameStorage.getPreviousScore();
    }

    public static int getLevel() {
        return GameStorage.getLevel();
    }

    public static int getLevelUpState() {
        return GameStorage.getLevelUpState();
    }

    public static List<Integer> getScoreList() {
        return GameStorage.getScoreList();
    }

    public static int getMaxScore() {
        return GameStorage.getMaxScore();
    }

    public static void saveMaxScore(int score) {
        GameStorage.setMaxScore(score);
    }
}
