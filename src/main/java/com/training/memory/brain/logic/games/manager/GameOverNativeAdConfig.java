/*
 * NativeAdConfig for the game-over native ad, sized from dimension resources: the width is the
 * smallest screen size minus dp32, the height is dp184 and the margin is dp16. It uses a different
 * AdMob layout from the in-game config and makes the container view visible once an ad loads.
 */
package com.training.memory.brain.logic.games.manager;

import android.view.View;

import com.android.ad.multiLayerLoadAd.NativeAdConfig;
import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.DeviceUtils;

final class GameOverNativeAdConfig extends NativeAdConfig {
    final AdManager adManager;
    final View view;

    GameOverNativeAdConfig(AdManager manager, View view) {
        adManager = manager;
        this.view = view;
    }

    @Override
    public final int getFacebookLayoutId() {
        // isBanner comes from NativeAdConfig and chooses between the banner and the small result
        // layout.
        return isBanner ? R.layout.facebook_ad_banner : R.layout.facebook_native_ads_result_small;
    }

    @Override
    public final int getAdmobLayoutId() {
        return R.layout.admob_unifed_native_ad_result_2;
    }

    @Override
    public final int getAdWidth() {
        // Unlike the in-game config, the subtracted amount here does not depend on the game mode.
        return DeviceUtils.getSmallestScreenSize(ApplicationEx.getInstance().getBaseContext()) - ApplicationEx.getInstance().getBaseContext().getResources().getDimensionPixelOffset(R.dimen.dp32);
    }

    @Override
    public final int getAdHeight() {
        return ApplicationEx.getInstance().getBaseContext().getResources().getDimensionPixelOffset(R.dimen.dp184);
    }

    @Override
    public final void onAdLoaded() {
        // The container is shown only after a successful load.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getAdMargin() {
        return ApplicationEx.getInstance().getBaseContext().getResources().getDimensionPixelOffset(R.dimen.dp16);
    }
}
