/*
 * Connects DialogManager dialog events to ad loading. onBuild and onBindGame inflate the
 * advertisement layout into the given container and load a native ad, configured for the game-over
 * screen or the in-game slot. onGameSelected shows the result interstitial and hands the dialog
 * callback to ResultInterstitialListener, which confirms when the ad closes and cancels when it
 * fails. onDismiss loads that interstitial again, and onAttach replaces the given activity with
 * the result screen, passing the same position.
 */
package com.training.memory.brain.logic.games.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.activity.GameActivityLauncher;
import com.training.memory.brain.logic.games.ads.interstitial.InterstitialAdLoader;
import com.training.memory.brain.logic.games.ads.interstitial.InterstitialAdPosition;
import com.training.memory.brain.logic.games.ads.nativeads.AdPosition;
import com.training.memory.brain.logic.games.ads.nativeads.NativeAdLoader;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;

public final class AdDialogListener implements DialogManager.DialogListener {
    final AdManager adManager;

    public AdDialogListener(AdManager manager) {
        adManager = manager;
    }

    @Override
    public final void onDismiss() {
        // Uses the context AdManager took from the application.
        InterstitialAdLoader.loadAd(adManager.context, InterstitialAdPosition.POSITION_INTERSTITIAL_AD_RESULT);
    }

    @Override
    public final void onAttach(final Activity activity) {
        // A null or finishing activity is skipped, so no result screen starts from one that is
        // already closing.
        if(activity != null && !activity.isFinishing()) {
            Intent intent = GameActivityLauncher.getResultIntent(activity);
            intent.putExtra("interstitial_ad_position", InterstitialAdPosition.POSITION_INTERSTITIAL_AD_RESULT);
            activity.startActivity(intent);
            // Finishing after the start makes the result screen replace the current one.
            activity.finish();
        }
    }

    @Override
    public final void onBuild(LinearLayout layout) {
        LayoutInflater.from(adManager.context).inflate(R.layout.layout_advertisement, layout);
        // The same layout is the ad container and the config's view, which the config makes
        // visible once an ad loads.
        NativeAdLoader.loadAd(AdPosition.POSITION_AD_GAME_OVER, layout, false, new GameOverNativeAdConfig(adManager, layout));
    }

    @Override
    public final void onBindGame(LinearLayout layout, GameMode mode) {
        LayoutInflater.from(adManager.context).inflate(R.layout.layout_advertisement, layout);
        NativeAdLoader.loadAd(AdPosition.POSITION_AD_PLAYING_GAME, layout, true, new GameNativeAdConfig(adManager, layout, mode));
    }

    @Override
    public final void onGameSelected(GameMode mode, DialogManager.DialogCallback callback) {
        // The callback runs only through ResultInterstitialListener. If the position is null, neither onConfirm
        // nor onCancel is ever called.
        if(InterstitialAdPosition.POSITION_INTERSTITIAL_AD_RESULT != null) {
            InterstitialAdLoader.showAd(InterstitialAdPosition.POSITION_INTERSTITIAL_AD_RESULT, new ResultInterstitialListener(adManager, callback, mode));
        }

    }
}
