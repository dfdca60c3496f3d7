package com.android.ad.interstitalAd.core.listener;

/**
 * Stand-in for the interstitial ad SDK's listener, which cannot be had here. One interface serves
 * every caller; each callback has an empty default body, so an implementer overrides only the ones
 * it needs. The project's "no ad" loader only ever calls onAdFailed.
 */
public interface InterstitialAdListener {
    default void onAdLoaded() {
    }

    default void onAdShown() {
    }

    default void onAdClosed() {
    }

    default void onAdFailed() {
    }
}
