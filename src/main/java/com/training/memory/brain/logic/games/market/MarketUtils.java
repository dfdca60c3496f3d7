package com.training.memory.brain.logic.games.market;

import android.content.Intent;
import android.net.Uri;

import com.training.memory.brain.logic.games.ApplicationEx;

/**
 * Addresses of an app's page in the app market.
 */
public final class MarketUtils {
    /**
     * The market page (market://details?id=...) when some installed app can open market links;
     * otherwise the same page on the market's web site, which a browser can open.
     */
    public static Uri getMarketUri(String packageName) {
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        if (new Intent(Intent.ACTION_VIEW, marketUri).resolveActivity(ApplicationEx.getInstance().getPackageManager()) != null) {
            return marketUri;
        }
        return Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
    }
}
