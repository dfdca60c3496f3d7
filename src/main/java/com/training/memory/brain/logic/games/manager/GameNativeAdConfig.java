/*
 * NativeAdConfig for the native ad shown while a game is playing. Its width is the device's
 * smallest screen size less the per-mode offset from AdManager.getAdOffset, which also serves as
 * its margin. The height is dp60 for NUMERICAL_PYRAMID and dp80 for the other modes, and
 * onAdLoaded makes the container view visible.
 */
package com.training.memory.brain.logic.games.manager;

import android.view.View;

import com.android.ad.multiLayerLoadAd.NativeAdConfig;
import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.util.DeviceUtils;

final class GameNativeAdConfig extends NativeAdConfig {
    final AdManager adManager;

    final View view;

    final GameMode mode;

    GameNativeAdConfig(AdManager manager, View view, GameMode mode) {
        adManager = manager;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final int getFacebookLayoutId() {
        // isBanner is inherited from NativeAdConfig and chooses between the banner and the small
        // result layout.
        return isBanner ? R.layout.facebook_ad_banner : R.layout.facebook_native_ads_result_small;
    }

    @Override
    public final int getAdmobLayoutId() {
        return R.layout.admob_unifed_native_banner_ad;
    }

    @Override
    public final int getAdWidth() {
        // Example: for a mode with an offset of 168 and a smallest size of 1080, the width is 912;
        // modes with offset 0 get the full smallest size.
        return DeviceUtils.getSmallestScreenSize(ApplicationEx.getInstance().getBaseContext()) - AdManager.getAdOffset(mode);
    }

    @Override
    public final int getAdHeight() {
        int dimenId;
        if(mode == GameMode.NUMERICAL_PYRAMID) {
            dimenId = R.dimen.dp60;
        } else {
            dimenId = R.dimen.dp80;
        }

        return ApplicationEx.getInstance().getBaseContext().getResources().getDimensionPixelOffset(dimenId);
    }

    @Override
    public final void onAdLoaded() {
        // The container changes only once an ad has actually loaded.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getAdMargin() {
        // Returns the same offset subtracted from the width in getAdWidth.
        return AdManager.getAdOffset(mode);
    }
}
