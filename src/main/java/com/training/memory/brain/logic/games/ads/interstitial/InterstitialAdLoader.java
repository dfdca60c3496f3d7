package com.training.memory.brain.logic.games.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.android.ad.interstitalAd.core.listener.InterstitialAdListener;

/**
 * "No ad" stand-in for the interstitial ad glue: ads are not rebuilt here, so nothing is loaded and
 * every show answers at once through onAdFailed, letting each caller go on as it does without an
 * ad.
 */
public final class InterstitialAdLoader {
    private static final String TAG = "InterstitialAdLoader";

    /**
     * The last server params JSON handed over; there are no ad units to configure from it.
     */
    static String params;

    public static void loadAd(Context context, InterstitialAdPosition position) {
        Log.i(TAG, "loadAd " + position + ": no ad");
    }

    /**
     * The position may be null. The listener, when given, hears onAdFailed before this returns.
     */
    public static void showAd(InterstitialAdPosition position, InterstitialAdListener listener) {
        Log.i(TAG, "showAd " + position + ": no ad");
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    public static void updateParams(String json) {
        params = json;
        Log.i(TAG, "updateParams " + json);
    }
}
