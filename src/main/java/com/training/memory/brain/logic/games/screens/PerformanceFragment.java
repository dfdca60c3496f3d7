/*
 * Keeps a pentagon chart of five game scores in step with the games. onResume rebuilds every axis
 * from stored records, while EventBus handlers, registered from onCreate to onDestroy, each update
 * a single axis when a game reports progress. Two axes come from preference records stored with an
 * offset of 1000, and one each comes from GameTracker, VisualizeManager and DifficultyPrefs. After
 * every update the value is read back from pentagonView.scores and written to DailyRecordManager
 * under its record index. onViewCreated also loads a native ad for the performance position and
 * keeps its handle for onDestroy.
 */
package com.training.memory.brain.logic.games.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.ad.multiLayerLoadAd.NativeAdConfig;
import com.android.ad.multiLayerLoadAd.NativeAdHandle;
import com.rendanix.judgmentlib.GameTracker;
import com.rendanix.judgmentlib.model.event.ScoresUpdatedEvent;
import com.rendanix.visualizelib.VisualizeManager;
import com.rendanix.visualizelib.model.event.GameFinishedEvent;
import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.ads.nativeads.NativeAdLoader;
import com.training.memory.brain.logic.games.ads.nativeads.AdPosition;
import com.training.memory.brain.logic.games.analyze.prefs.PrefsHelper;
import com.training.memory.brain.logic.games.analyze.data.PyramidRecordEvent;
import com.training.memory.brain.logic.games.base.util.DeviceUtils;
import com.training.memory.brain.logic.games.computing.prefs.ComputeRecordEvent;
import com.training.memory.brain.logic.games.computing.prefs.Preferences;
import com.training.memory.brain.logic.games.helper.DailyRecordManager;
import com.training.memory.brain.logic.games.memory.memoryGrid.model.MemoryGridRecordEvent;
import com.training.memory.brain.logic.games.memory.memoryGrid.DifficultyPrefs;
import com.training.memory.brain.logic.games.view.PentagonView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Five-axis pentagon of scores, filled in full by onResume() and one axis at a time by EventBus
 * events. Each axis value is also passed to DailyRecordManager.
 */
public final class PerformanceFragment extends Fragment {

    /**
     * Assigned in onViewCreated; each event handler returns early while it is null, so events
     * delivered before the view exists are dropped rather than applied.
     */
    private PentagonView pentagonView;
    private NativeAdHandle adHandle;

    private int getPyramidRecord() {
        // The stored value minus 1000, clamped to at least 0. A stored 1004 gives 4, while the
        // default 0 gives -1000 and so becomes 0, as does any stored value up to 1000.
        int score = PrefsHelper.getInt(getActivity(), "pref_key_analyze_pyramid_game_all_level_records", 0) - 1000;
        return score <= 0 ? 0 : score;
    }

    /**
     * Same offset of 1000 as the pyramid record, but read through the calculator's Preferences
     * rather than PrefsHelper.
     */
    private int getCalculatorRecord() {
        int score = Preferences.getInt(getActivity(), "brain_pref_key_compute_calculator_game_all_level_records", 0) - 1000;
        return score <= 0 ? 0 : score;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_performance, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same isRegistered test as onDestroy(), so the two calls stay paired.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes true where GamesFragment passes false, and uses the small result and banner
        // layouts with a fixed R.dimen.dp80 height.
        adHandle = NativeAdLoader.loadAd(AdPosition.POSITION_AD_MAIN_PERFORMANCE, view, true, new NativeAdConfig() {

            @Override
            public int getFacebookLayoutId() {
                if (isBanner) {
                    return R.layout.facebook_ad_banner;
                }
                return R.layout.facebook_native_ads_result_small;
            }

            @Override
            public int getAdmobLayoutId() {
                return R.layout.admob_unifed_native_banner_ad;
            }

            @Override
            public int getAdWidth() {
                // Uses the full smallest screen size with no margin subtracted, unlike the ad on
                // the games screen.
                return DeviceUtils.getSmallestScreenSize(ApplicationEx.getInstance().getBaseContext());
            }

            @Override
            public int getAdHeight() {
                return ApplicationEx.getInstance().getBaseContext().getResources().getDimensionPixelOffset(R.dimen.dp80);
            }

            @Override
            public void onAdShown() {
                // Reveals layout_ad only once the loader reports the ad as shown.
                view.findViewById(R.id.layout_ad).setVisibility(View.VISIBLE);
            }
        });

        // Until this line runs, the event handlers skip their updates because pentagonView is
        // still null.
        pentagonView = view.findViewById(R.id.pentagon_view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ScoresUpdatedEvent scoresUpdatedEvent) {
        if (pentagonView == null) {
            return;
        }
        GameTracker.getInstance();
        // Axis indices and record indices differ: axis 0 goes to record 2, 1 to 1, 2 to 0, 3 to 4,
        // and 4 to 3. The handlers and onResume() must all keep this map.
        pentagonView.setScore(0, GameTracker.getScore());
        // Reads back the value that setScore stored rather than the raw score, and the int cast
        // drops any fraction before the value is recorded.
        DailyRecordManager.recordValue(2, (int) pentagonView.scores[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(GameFinishedEvent event) {
        if (pentagonView == null) {
            return;
        }
        VisualizeManager.getInstance();
        // The level from VisualizeManager fills axis 3, which is recorded under index 4.
        pentagonView.setScore(3, VisualizeManager.getLevel());
        DailyRecordManager.recordValue(4, (int) pentagonView.scores[3]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PyramidRecordEvent recordEvent) {
        if (pentagonView == null) {
            return;
        }
        // Re-reads the pyramid record from preferences instead of taking a value from the event,
        // so the axis shows the stored record with the offset removed.
        pentagonView.setScore(2, getPyramidRecord());
        DailyRecordManager.recordValue(0, (int) pentagonView.scores[2]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ComputeRecordEvent event) {
        if (pentagonView == null) {
            return;
        }
        // The calculator axis and its record both use index 1, the only axis whose record index
        // matches its axis index.
        pentagonView.setScore(1, getCalculatorRecord());
        DailyRecordManager.recordValue(1, (int) pentagonView.scores[1]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MemoryGridRecordEvent event) {
        if (pentagonView == null) {
            return;
        }
        // The memory grid difficulty level fills axis 4, which is recorded under index 3.
        pentagonView.setScore(4, DifficultyPrefs.getDifficultyLevel(getActivity()));
        DailyRecordManager.recordValue(3, (int) pentagonView.scores[4]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both maps are keyed by axis index; all five axes get a score and a maximum of 10, so
        // setScores receives a complete set.
        HashMap<Integer, Integer> scores = new HashMap<>();
        HashMap<Integer, Integer> scoresMax = new HashMap<>();
        scores.put(1, getCalculatorRecord());
        scores.put(2, getPyramidRecord());
        GameTracker.getInstance();
        scores.put(0, GameTracker.getScore());
        VisualizeManager.getInstance();
        scores.put(3, VisualizeManager.getLevel());
        scores.put(4, DifficultyPrefs.getDifficultyLevel(getActivity()));

        scoresMax.put(0, 10);
        scoresMax.put(1, 10);
        scoresMax.put(2, 10);
        scoresMax.put(3, 10);
        scoresMax.put(4, 10);

        // Runs without a null check and relies on onViewCreated having set pentagonView before
        // onResume. The five recordValue calls that follow are ordered by record index and use the
        // same axis-to-record map as the event handlers.
        pentagonView.setScores(scores, scoresMax);
        DailyRecordManager.recordValue(0, (int) pentagonView.scores[2]);
        DailyRecordManager.recordValue(1, (int) pentagonView.scores[1]);
        DailyRecordManager.recordValue(2, (int) pentagonView.scores[0]);
        DailyRecordManager.recordValue(3, (int) pentagonView.scores[4]);
        DailyRecordManager.recordValue(4, (int) pentagonView.scores[3]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same isRegistered test used when registering, then destroys the ad.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (adHandle != null) {
            adHandle.destroy();
        }
    }
}
