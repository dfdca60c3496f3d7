/*
 * Robolectric tests of the main screen that click its views and then check stored preferences, the
 * intents it started, menu visibility and whether the activity is finishing. Both helpers go
 * through the shadow of the same application, and each nextStarted call takes one intent out of
 * its list of started activities. A test therefore has to read each intent before the next click
 * adds another. The visit count is checked across two builds in one test, because preferences
 * written by the first build are still there for the second.
 */
package com.training.memory.brain.logic.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.marker.FinishMainEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        // setup() runs create, start and resume, so the views have listeners and the visit has
        // been recorded before any assertion runs.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String nextStarted() {
        // Each call takes one started intent away. If none is left, getNextStartedActivity returns
        // null and this line throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void visitsAreCountedAndPlayStartsTheGameShown() {
        // Read before the activity starts, so that the stored last-enter time can be checked
        // against it as a lower bound.
        long before = System.currentTimeMillis();
        MainActivity activity = start();
        // A new user's first visit counts 2.
        assertEquals(2, PrefsStore.getLong("brain_perf_key_visit_count", 0));
        assertTrue(PrefsStore.getLong("brain_pref_key_last_enter_app_time", 0) >= before);

        int color = ((ColorDrawable) activity.findViewById(R.id.root_view).getBackground()).getColor();
        activity.findViewById(R.id.tv_play_game).performClick();
        // The background colour was read before the click. The colour matches only if the game
        // that play launches is the mode whose colour was already on screen.
        GameMode played = GameMode.values()[GameLauncher.getInstance().mode];
        assertEquals(played.backgroundColor, color);
        // GAMES maps a GameMode ordinal to its activity class.
        assertEquals(SplashActivityTest.GAMES[played.ordinal()].getName(), nextStarted());
        activity.findViewById(R.id.tv_performance).performClick();
        assertEquals(PerformanceActivity.class.getName(), nextStarted());

        // A second build in the same test sees the stored count, so it moves from 2 to 3.
        start();
        assertEquals(3, PrefsStore.getLong("brain_perf_key_visit_count", 0));
    }

    @Test
    public void menuTogglesClosesOnTouchAndLeadsToPolicyAndExit() throws Exception {
        MainActivity activity = start();
        View menu = activity.findViewById(R.id.layout_menu);
        View button = activity.findViewById(R.id.iv_menu);
        button.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        button.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        button.performClick();
        // A touch on the screen outside the menu, through the window as a finger's.
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 250, 0)));
        assertEquals(View.GONE, menu.getVisibility());

        button.performClick();
        activity.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        // The browser is built from the intent the policy click started, so it receives whatever
        // extras that intent carries.
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // open throws if the asset is absent, and available() > 0 requires a non-empty page.
        assertTrue(app.getAssets().open("privacy_policy.html").available() > 0);
        page.findViewById(R.id.action_bar_back).performClick();
        assertTrue(page.isFinishing());

        button.performClick();
        activity.findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceExitsAndTheMarkerFinishes() {
        MainActivity activity = start();
        // The first back press only shows the quit hint and leaves the activity running.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = start();
        // Posting the marker on the default bus finishes the activity that start() just built.
        EventBus.getDefault().post(new FinishMainEvent());
        assertTrue(activity.isFinishing());
    }
}
