package com.android.ad.multiLayerLoadAd;

/**
 * Stand-in for the multi-layer native ad SDK's placement config, which cannot be had here. The SDK
 * reads the layouts and sizes from it and calls back when an ad loads or shows; with no ad SDK
 * nothing calls these, so an ad container stays hidden.
 */
public abstract class NativeAdConfig {
    /**
     * Set by the SDK for banner placements; subclasses pick their layout from it.
     */
    public boolean isBanner;

    public abstract int getFacebookLayoutId();

    public abstract int getAdmobLayoutId();

    public abstract int getAdWidth();

    public abstract int getAdHeight();

    public int getHorizontalMargin() {
        return 0;
    }

    public int getAdMargin() {
        return 0;
    }

    public void onAdShown() {
    }

    public void onAdLoaded() {
    }
}
