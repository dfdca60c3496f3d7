/*
 * Turns the outcome of the result interstitial into a DialogManager callback: onConfirm when the
 * ad closes, onCancel when it fails, and nothing when it is shown. A null callback makes every
 * outcome a no-op.
 */
package com.training.memory.brain.logic.games.manager;

import com.android.ad.interstitalAd.core.listener.InterstitialAdListener;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;

final class ResultInterstitialListener implements InterstitialAdListener {
    final AdManager adManager;

    final DialogManager.DialogCallback callback;

    final GameMode mode;

    ResultInterstitialListener(AdManager manager, DialogManager.DialogCallback callback, GameMode mode) {
        adManager = manager;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void onAdClosed() {
        if(callback != null) {
            callback.onConfirm();
        }

    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void onAdFailed() {
        if(callback != null) {
            callback.onCancel();
        }

    }
}
