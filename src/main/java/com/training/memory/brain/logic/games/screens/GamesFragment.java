/*
 * Shows the game cards screen: each card's click goes to onClick, which maps the card's view id to
 * a GameMode and passes it to DailyGames.startGame with the host activity. onViewCreated also
 * starts a native ad load for the main games position. It passes a NativeAdConfig whose callbacks
 * supply the layouts and sizes and reveal the ad container once the ad is shown. The returned
 * handle is the only state shared between methods: it is set in onViewCreated and released in
 * onDestroy.
 */
package com.training.memory.brain.logic.games.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.ad.multiLayerLoadAd.NativeAdConfig;
import com.android.ad.multiLayerLoadAd.NativeAdHandle;
import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.ads.nativeads.NativeAdLoader;
import com.training.memory.brain.logic.games.ads.nativeads.AdPosition;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.util.DeviceUtils;
import com.training.memory.brain.logic.games.helper.DailyGames;

public final class GamesFragment extends Fragment implements View.OnClickListener {

    private NativeAdHandle adHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false), because the fragment manager adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_games, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 记忆格子 card
        view.findViewById(R.id.memory_grid_game_card_view).setOnClickListener(this);
        // The judge color card also routes through onClick, where it starts the COLORS mode.
        view.findViewById(R.id.judge_color_game_card_view).setOnClickListener(this);
        // 计算 card
        view.findViewById(R.id.operation_game_card_view).setOnClickListener(this);
        // 数字金字塔 card
        view.findViewById(R.id.analysis_game_card_view).setOnClickListener(this);
        // 狮子 card
        view.findViewById(R.id.observed_several_lions_game_card_view).setOnClickListener(this);

        // The handle is kept so onDestroy() can destroy the ad. It stays null if onDestroy() runs before this view
        // method has assigned it.
        adHandle = NativeAdLoader.loadAd(AdPosition.POSITION_AD_MAIN_GAMES, view, false, new NativeAdConfig() {

            @Override
            public int getFacebookLayoutId() {
                // isBanner is not declared in this class and is never set here; it comes from
                // NativeAdConfig and picks the banner layout over the home native layout.
                if (isBanner) {
                    return R.layout.facebook_ad_banner;
                }
                return R.layout.facebook_native_ads_home;
            }

            @Override
            public int getAdmobLayoutId() {
                // AdMob always gets the home unified native layout, whatever isBanner holds.
                return R.layout.admob_unifed_native_ad_home;
            }

            @Override
            public int getAdWidth() {
                // Width is the device's smallest screen size less the R.dimen.dp32 pixel offset,
                // the same value getHorizontalMargin returns; for example, a smallest size of 1080
                // with an offset of 84 gives 996.
                return DeviceUtils.getSmallestScreenSize(ApplicationEx.getInstance().getBaseContext()) - ApplicationEx.getInstance().getBaseContext().getResources().getDimensionPixelOffset(R.dimen.dp32);
            }

            @Override
            public int getAdHeight() {
                // Fixed height from R.dimen.dp184, converted to whole pixels by
                // getDimensionPixelOffset, so it does not depend on screen size.
                return ApplicationEx.getInstance().getBaseContext().getResources().getDimensionPixelOffset(R.dimen.dp184);
            }

            @Override
            public int getHorizontalMargin() {
                return ApplicationEx.getInstance().getBaseContext().getResources().getDimensionPixelOffset(R.dimen.dp32);
            }

            @Override
            public void onAdShown() {
                // Looks up layout_ad on the root view captured from onViewCreated and makes it
                // visible, and it does so only when the loader reports the ad as shown.
                view.findViewById(R.id.layout_ad).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while getActivity() is null or reports finishing, so no game is started from it
        // then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Each listed card id maps to exactly one GameMode; an id with no case leaves the switch
        // without starting anything.
        switch (view.getId()) {
            case R.id.analysis_game_card_view:
                DailyGames.startGame(getActivity(), GameMode.NUMERICAL_PYRAMID);
                break;
            case R.id.operation_game_card_view:
                DailyGames.startGame(getActivity(), GameMode.CALCULATOR);
                break;
            case R.id.judge_color_game_card_view:
                DailyGames.startGame(getActivity(), GameMode.COLORS);
                break;
            case R.id.memory_grid_game_card_view:
                DailyGames.startGame(getActivity(), GameMode.MEMORY_GRID);
                break;
            case R.id.observed_several_lions_game_card_view:
                DailyGames.startGame(getActivity(), GameMode.COUNTEM_ALL);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHandle != null) {
            adHandle.destroy();
        }
    }

}
