package com.training.memory.brain.logic.games.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.training.memory.brain.logic.games.ads.interstitial.InterstitialAdPosition;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.util.RandomUtils;
import com.training.memory.brain.logic.games.helper.ServerParamManager;
import com.training.memory.brain.logic.games.manager.GameLauncher;
import com.training.memory.brain.logic.games.manager.PrefsStore;

/**
 * The launcher. Routes the icon launch and the tool bar's buttons (extra "from_request") to their
 * screen, then finishes.
 */
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("from_request");
        if ("from_notification_performance".equals(from)) {
            startActivity(new Intent(this, PerformanceActivity.class));
        } else if ("from_notification_start_play".equals(from)) {
            startActivity(getMainIntent());
            // The same path as the main screen's play button, with a random game.
            GameLauncher.playGame(this, RandomUtils.nextRandom(GameMode.values().length));
        } else {
            // The icon launch and "from_notification".
            Intent intent = getMainIntent();
            // The splash ad is offered only once the server's interval has passed since the last
            // one shown, which MainActivity stores.
            long lastShowTime = PrefsStore.getLong("android_last_show_splash_ad_time", 0);
            if (System.currentTimeMillis() - lastShowTime > ServerParamManager.getSplashAdInterval()) {
                intent.putExtra("interstitial_ad_position", InterstitialAdPosition.POSITION_INTERSTITIAL_AD_SPLASH);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * A running main screen is reused (its onNewIntent reads the ad position) rather than stacked.
     */
    private Intent getMainIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
