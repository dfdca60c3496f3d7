package com.training.memory.brain.logic.games.ads.interstitial;

/**
 * Where an interstitial ad is asked for. Passed between activities as a Serializable extra.
 */
public enum InterstitialAdPosition {
    POSITION_INTERSTITIAL_AD_SPLASH,
    POSITION_INTERSTITIAL_AD_RESULT
}
