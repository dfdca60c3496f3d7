package com.rendanix.judgmentlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendanix.judgmentlib.model.Tile;
import com.rendanix.judgmentlib.util.JudgmentColors;
import com.rendanix.judgmentlib.util.PrefsStore;
import com.training.memory.brain.logic.games.base.util.RandomUtils;

/**
 * Process-wide singleton. context is null until assigned at app start, and PrefsStore needs it set
 * before any storage call.
 */
public final class GameTracker {
    private static GameTracker instance;
    /**
     * Score a round needs to raise the level, indexed by the level, 0 to 9. Level 0 and level 9
     * need 150 (3 right answers), levels 1 to 8 need 200.
     */
    private static final int[] levelThresholds = {150, 200, 200, 200, 200, 200, 200, 200, 200, 150};
    /**
     * Colour words in palette order (red, yellow, green, blue, brown, black), so index i names
     * JudgmentColors.colorAt(i).
     */
    private static final int[] colorWords = {
            R.string.judgment_color_red,
            R.string.judgment_color_yellow,
            R.string.judgment_color_green,
            R.string.judgment_color_blue,
            R.string.judgment_color_brown,
            R.string.judgment_color_black
    };
    public Context context;

    private GameTracker() {
    }

    public static GameTracker getInstance() {
        if (instance == null) {
            synchronized (GameTracker.class) {
                if (instance == null) {
                    instance = new GameTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Draws a new tile on each call, because the presenter repaints the tiles it gets. The word
     * names palette colour i (value and targetValue are i), the icon carries colour i, and the ink
     * is any palette colour, so the ink tells nothing about the answer. Returns null without a
     * context.
     */
    public final Tile nextTile(Context context) {
        if (context == null) {
            return null;
        }
        int i = RandomUtils.nextRandom(JudgmentColors.colorCount());
        Tile tile = new Tile();
        tile.colorIndex = i;
        tile.value = i;
        tile.targetValue = i;
        tile.text = context.getString(colorWords[i]);
        tile.color = JudgmentColors.colorAt(RandomUtils.nextRandom(JudgmentColors.colorCount()));
        tile.iconRes = JudgmentColors.randomIconForColor(JudgmentColors.colorAt(i));
        return tile;
    }

    /**
     * 根据本局分数更新最高分与等级：达到当前等级的阈值则升级，否则重置升级状态
     */
    public final void submitScore(int score) {
        SharedPreferences prefs = PrefsStore.getPrefs();
        if (prefs == null) {
            return;
        }
        // Only a strictly higher score replaces the best one.
        if (score > PrefsStore.getMaxScore()) {
            prefs.edit().putInt("brain_judgment_max_score", score).apply();
        }
        // Stored levels above 9 stay unchanged, so the level tops out at 10.
        int currentLevel = PrefsStore.getGameLevel();
        if (currentLevel > 9) {
            return;
        }
        // A pass raises the level and records state 2; a miss records state 0.
        if (score >= levelThresholds[currentLevel]) {
            prefs.edit().putInt("brain_judgment_game_level", currentLevel + 1).apply();
            PrefsStore.setLevelUpState(2);
        } else {
            PrefsStore.setLevelUpState(0);
        }
    }

    /**
     * The stored level, 0 to 10: the colours axis of the performance pentagon.
     */
    public static int getScore() {
        return PrefsStore.getGameLevel();
    }

    /**
     * Time of the last finished round in milliseconds, or 0 when no round has finished yet.
     */
    public static long getLastPlayTime() {
        long r = 0L;
        SharedPreferences sp = PrefsStore.getPrefs();
        if (sp != null) {
            r = sp.getLong("brain_judgment_last_play_game_time", 0L);
        }
        return r;
    }
}
