/*
 * Robolectric tests of the older tabbed home screen, which has a three-page pager, bottom tabs,
 * game cards, a daily-games list and a side drawer. start builds the activity, optionally with a
 * page-index extra, and runs the main looper for 300 ms so that posted work is done. assertPage
 * then checks the pager index and the title, and that only the selected tab has the bright alpha
 * and the selected icon. Drawer moves are animated, so settle steps the looper in 20 ms slices and
 * calls computeScroll after each one until the drawer has finished moving. Card and list clicks
 * are matched against SplashActivityTest.GAMES by GameMode ordinal.
 */
package com.training.memory.brain.logic.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.helper.DailyGames;
import com.training.memory.brain.logic.games.rate.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OldMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null index leaves the extra out altogether, which is the same as opening without a
     * request.
     */
    private OldMainActivity start(Integer index) {
        Intent intent = new Intent(app, OldMainActivity.class);
        if (index != null) {
            intent.putExtra("main_fragment_index", index);
        }
        OldMainActivity activity = Robolectric.buildActivity(OldMainActivity.class, intent).setup().get();
        // 300 ms of simulated time lets delayed tasks posted during setup run before anything is
        // checked.
        idle(300);
        return activity;
    }

    private static void idle(long millis) {
        // idleFor advances the clock and runs the tasks that come due. idle() then runs anything
        // those tasks posted for the current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPage(OldMainActivity activity, int page, int title) {
        assertEquals(page, activity.viewPager.getCurrentItem());
        assertEquals(activity.getString(title), activity.titleView.getText().toString());
        int[] labels = {R.id.tv_games, R.id.tv_performance, R.id.tv_train};
        int[] icons = {R.id.iv_games, R.id.iv_performance, R.id.iv_workout};
        int[] selected = {R.drawable.icon_game_selected, R.drawable.icon_status_selected, R.drawable.icon_workout_selected};
        for (int i = 0; i < 3; i++) {
            // A delta of 0 requires an exact match: 0.7 on the page's tab and 0.3 on the other
            // two.
            assertEquals(i == page ? 0.7f : 0.3f, activity.findViewById(labels[i]).getAlpha(), 0f);
            ImageView icon = activity.findViewById(icons[i]);
            // getCreatedFromResId names the resource the icon was loaded from. The equality holds
            // only when the selected drawable is shown on this tab and nowhere else.
            assertEquals(i == page, shadowOf(icon.getDrawable()).getCreatedFromResId() == selected[i]);
        }
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageFollowsTheIntentExtra() {
        assertPage(start(1), 1, R.string.performance_des);
        assertPage(start(null), 0, R.string.page_title_games);
        // An index of 2 is not honoured from the extra: the screen stays on the games page, while
        // 1 does open the performance page.
        assertPage(start(2), 0, R.string.page_title_games);
    }

    @Test
    public void tabsSwitchPagesAndWorkoutShowsTheDailyGames() {
        OldMainActivity activity = start(null);
        activity.findViewById(R.id.layout_workout).performClick();
        // 500 ms covers the page change and the filling of the list on the workout page.
        idle(500);
        assertPage(activity, 2, R.string.page_title_workout);
        RecyclerView list = activity.findViewById(R.id.rv_daily_games);
        // One child for each of the four daily games. getChildCount counts only the children that
        // have been laid out.
        assertEquals(4, list.getChildCount());
        // A fresh install has a streak of 0 days, formatted with the same string resource.
        assertEquals(String.format(activity.getString(R.string.current_streak_days), 0),
                ((TextView) activity.findViewById(R.id.tv_current_streak_days)).getText().toString());

        activity.findViewById(R.id.layout_games).performClick();
        idle(500);
        assertPage(activity, 0, R.string.page_title_games);
        activity.findViewById(R.id.layout_performance).performClick();
        idle(500);
        assertPage(activity, 1, R.string.performance_des);
    }

    @Test
    public void cardsAndDailyItemsStartTheirGames() {
        OldMainActivity activity = start(null);
        // The cards are listed in GameMode ordinal order, so card i must start GAMES[i].
        int[] cards = {R.id.analysis_game_card_view, R.id.operation_game_card_view,
                R.id.judge_color_game_card_view, R.id.memory_grid_game_card_view,
                R.id.observed_several_lions_game_card_view};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            assertEquals(SplashActivityTest.GAMES[i].getName(), nextStarted());
        }
        RecyclerView list = activity.findViewById(R.id.rv_daily_games);
        // The daily list is read after start, so it is the same list the adapter shows, and row i
        // is daily game i.
        List<GameMode> daily = DailyGames.getDailyGames();
        for (int i = 0; i < 4; i++) {
            list.getChildAt(i).performClick();
            assertEquals(SplashActivityTest.GAMES[daily.get(i).ordinal()].getName(), nextStarted());
        }
    }

    @Test
    public void drawerMenuActsAndBackClosesItOrExits() {
        OldMainActivity activity = start(null);
        DrawerLayout drawer = activity.findViewById(R.id.main_drawer_layout);
        View left = activity.findViewById(R.id.left_drawer);
        // The drawer's items are not in the view hierarchy until the menu button is first clicked.
        assertNull(activity.findViewById(R.id.menu_about));
        activity.findViewById(R.id.sideslip_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(left));
        // The test item is inflated but has no click handler.
        assertFalse(activity.findViewById(R.id.menu_test).hasOnClickListeners());

        activity.findViewById(R.id.menu_about).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(left));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        // The version message is the format string filled with 1.
        assertEquals(activity.getString(R.string.sideslip_about_version, 1), shadowOf(about).getMessage().toString());
        about.dismiss();

        // The positive button must leave music on and the negative button must leave it off. Each
        // pass reopens the drawer and the settings dialog first.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            activity.findViewById(R.id.sideslip_menu).performClick();
            settle(drawer);
            activity.findViewById(R.id.menu_settings).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            // idle(0) runs the work the button click posted without advancing the clock.
            idle(0);
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, GameMusicManager.getInstance().isMusicEnabled());
        }
        activity.findViewById(R.id.menu_rate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        ShadowDialog.getLatestDialog().dismiss();
        settle(drawer);

        activity.findViewById(R.id.sideslip_menu).performClick();
        settle(drawer);
        // Back with the drawer open only closes the drawer: no toast is shown and the activity
        // keeps running. The next back shows the hint, and the one after that finishes.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(left));
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The drawer slides while frames are drawn: computeScroll moves it, as a frame would. */
    private static void settle(DrawerLayout drawer) {
        // 40 slices of 20 ms give 800 ms of simulated sliding, with a computeScroll after each
        // slice to do the work a drawn frame would.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
