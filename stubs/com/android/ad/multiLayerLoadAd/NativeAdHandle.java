package com.android.ad.multiLayerLoadAd;

/**
 * Stand-in for the multi-layer native ad SDK's handle on a loaded ad, which cannot be had here.
 * The "no ad" loader never hands one out, so callers always hold null.
 */
public interface NativeAdHandle {
    /**
     * Releases the loaded ad.
     */
    void destroy();
}
