package com.training.memory.brain.logic.games.ads.nativeads;

import android.util.Log;
import android.view.View;

import com.android.ad.multiLayerLoadAd.NativeAdConfig;
import com.android.ad.multiLayerLoadAd.NativeAdHandle;

/**
 * "No ad" stand-in for the native ad glue: ads are not rebuilt here, so nothing is loaded, the
 * config is never called back and the container stays as it is (hidden).
 */
public final class NativeAdLoader {
    private static final String TAG = "NativeAdLoader";

    /**
     * The last server params JSON handed over; there are no ad units to configure from it.
     */
    static String params;

    /**
     * Always null: there is no loaded ad to hand back.
     */
    public static NativeAdHandle loadAd(AdPosition position, View container, boolean isBanner, NativeAdConfig config) {
        Log.i(TAG, "loadAd " + position + ": no ad");
        return null;
    }

    public static void updateParams(String json) {
        params = json;
        Log.i(TAG, "updateParams " + json);
    }
}
