/*
 * Robolectric test of how the splash screen routes on its "from_request" extra. A null request
 * opens the main screen with clear-top and single-top flags and the splash ad position. A recent
 * stored ad time leaves that ad extra off. The performance request opens the performance screen,
 * and the start-play request starts a game as well as the main screen. GAMES is the mode-ordinal
 * to activity table that the other tests in this package also use.
 */
package com.training.memory.brain.logic.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rendanix.judgmentlib.ui.activity.JudgmentGameActivity;
import com.rendanix.visualizelib.ui.activity.VisualizationGameActivity;
import com.training.memory.brain.logic.games.ads.interstitial.InterstitialAdPosition;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.manager.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Each game's activity, by GameMode ordinal. */
    static final Class<?>[] GAMES = {AnalyzeActivity.class, ComputeActivity.class,
            JudgmentGameActivity.class, MemoryGameActivity.class, VisualizationGameActivity.class};

    /** The class started last by the splash for the request. */
    private static Intent route(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup() runs onCreate, where the routing happens, so the intent is already recorded when
        // this returns. A null request puts a null extra.
        Robolectric.buildActivity(SplashActivity.class, intent.putExtra("from_request", from)).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachRequestOpensItsScreen() {
        Intent main = route(null);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Masking checks that both flags are set and ignores any other flags on the intent.
        assertEquals(reuse, main.getFlags() & reuse);
        assertEquals(InterstitialAdPosition.POSITION_INTERSTITIAL_AD_SPLASH,
                main.getSerializableExtra("interstitial_ad_position"));
        // No splash ad again within the interval.
        PrefsStore.putLong("android_last_show_splash_ad_time", System.currentTimeMillis());
        // Once the stored time is now, the next route carries no ad position.
        assertNull(route("from_notification").getSerializableExtra("interstitial_ad_position"));

        assertEquals(PerformanceActivity.class.getName(),
                route("from_notification_performance").getComponent().getClassName());
        // A random game on top of the main screen.
        String game = route("from_notification_start_play").getComponent().getClassName();
        // The launcher's mode after routing names the game that was picked, and GAMES turns its
        // ordinal into the activity class.
        assertEquals(GAMES[GameLauncher.getInstance().mode].getName(), game);
        // The second intent read out of the same request is the main screen, started along with
        // the game.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
