package com.training.memory.brain.logic.games.ads.nativeads;

/**
 * Where a native ad is asked for.
 */
public enum AdPosition {
    POSITION_AD_MAIN_GAMES,
    POSITION_AD_MAIN_PERFORMANCE,
    POSITION_AD_GAME_OVER,
    POSITION_AD_PLAYING_GAME
}
