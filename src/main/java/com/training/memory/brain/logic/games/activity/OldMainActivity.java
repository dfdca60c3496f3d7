/*
 * Hosts the main screen: a view pager holding three fragments (games, performance and workout)
 * that bottom tab views switch between, plus a left drawer whose menu is built the first time it
 * opens. Every page change goes through the pager listener's onPageSelected into updatePageViews,
 * which restyles the tabs and sets the title. selectPageFromIntent picks the start page from the
 * launching intent or a new intent, and calls the listener itself when the pager reports nothing.
 * A back press first closes the drawer, and otherwise needs a second press within two seconds to
 * finish. onCreate also raises a visit counter in preferences, stores the entry time and shows an
 * interstitial for the position given in the intent.
 */
package com.training.memory.brain.logic.games.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bt.sys.ws.lk.core.ChannelManager;
import com.android.ad.interstitalAd.core.listener.InterstitialAdListener;
import com.bumptech.glide.Glide;
import com.tracking.core.EventTracker;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.ads.interstitial.InterstitialAdLoader;
import com.training.memory.brain.logic.games.ads.interstitial.InterstitialAdPosition;
import com.training.memory.brain.logic.games.base.threading.TaskRunner;
import com.training.memory.brain.logic.games.base.util.ActivityHelper;
import com.training.memory.brain.logic.games.base.util.DeviceUtils;
import com.training.memory.brain.logic.games.daily.GamePagerAdapter;
import com.training.memory.brain.logic.games.marker.FinishMainEvent;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.screens.GamesFragment;
import com.training.memory.brain.logic.games.screens.PerformanceFragment;
import com.training.memory.brain.logic.games.screens.WorkoutFragment;
import com.training.memory.brain.logic.games.user.NewUserChecker;
import com.training.memory.brain.logic.games.view.NotScrollViewPager;
import com.training.memory.brain.logic.games.view.SideslipMenu;
import com.training.memory.brain.logic.games.view.weekcalender.WeekCalender;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldMainActivity extends BaseActivity implements View.OnClickListener, SideslipMenu.SideslipMenuListener {
    /**
     * Static flag set in onResume and cleared only in onDestroy, so it stays true while the
     * activity is paused or stopped.
     */
    public static boolean isMainShowing;
    private View performanceTab;
    private View gamesTab;
    private View workoutTab;
    private GamePagerAdapter adapter;
    /**
     * Set to true when the interstitial shown from onCreate or onNewIntent is closed.
     */
    private boolean adDismissed;
    /**
     * Index 0 is games, 1 is performance and 2 is workout, matching the order the fragments are
     * added in onCreate; written by selectPageFromIntent and updatePageViews.
     */
    public int currentPageIndex;
    /**
     * Two back presses closer together than this many milliseconds finish the activity.
     */
    private final long exitIntervalMillis = 2000;
    private List<Fragment> fragments;
    private DrawerLayout drawerLayout;
    private LinearLayout leftDrawer;
    private GamesFragment gamesFragment;
    private boolean isResumed;
    private long lastBackPressTime = 0;
    /**
     * Raised by onPageSelected and lowered by the delayed check in selectPageFromIntent, so that
     * check can tell whether the pager reported the selection itself.
     */
    boolean pageChangeHandled;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private PerformanceFragment performanceFragment;
    private RelativeLayout sideslipLayout;
    SideslipMenu sideslipMenu;
    TextView titleView;
    NotScrollViewPager viewPager;
    WorkoutFragment workoutFragment;

    /**
     * Stores the index and restyles the bottom tabs: the selected tab gets its selected icon and
     * label alpha 0.7, and the others get unselected icons and 0.3; for example, index 1
     * highlights performance and dims games and workout.
     */
    static void updatePageViews(OldMainActivity oldMainActivity, int pageIndex) {
        oldMainActivity.currentPageIndex = pageIndex;
        ((ImageView) oldMainActivity.findViewById(R.id.iv_games)).setImageResource(oldMainActivity.currentPageIndex == 0 ? R.drawable.icon_game_selected: R.drawable.icon_game_unselected);
        ((ImageView) oldMainActivity.findViewById(R.id.iv_workout)).setImageResource(oldMainActivity.currentPageIndex == 2 ? R.drawable.icon_workout_selected: R.drawable.icon_workout_unselected);
        ((ImageView) oldMainActivity.findViewById(R.id.iv_performance)).setImageResource(oldMainActivity.currentPageIndex == 1 ? R.drawable.icon_status_selected: R.drawable.icon_status_unselected);
        ((TextView) oldMainActivity.findViewById(R.id.tv_games)).setAlpha(oldMainActivity.currentPageIndex == 0 ? 0.7f: 0.3f);
        ((TextView) oldMainActivity.findViewById(R.id.tv_train)).setAlpha(oldMainActivity.currentPageIndex == 2 ? 0.7f: 0.3f);
        ((TextView) oldMainActivity.findViewById(R.id.tv_performance)).setAlpha(oldMainActivity.currentPageIndex == 1 ? 0.7f: 0.3f);
        // An index outside 0 to 2 still updates the icons and alpha, leaving every tab unselected,
        // but keeps the current title.
        switch (pageIndex) {
            case 0:
                oldMainActivity.titleView.setText(R.string.page_title_games);
                return;
            case 1:
                oldMainActivity.titleView.setText(R.string.performance_des);
                return;
            case 2:
                oldMainActivity.titleView.setText(R.string.page_title_workout);
                return;
            default:
                return;
        }
    }

    private void selectPageFromIntent(Intent intent) {
        // Any extra of 2 or more, including the default 255 when the extra is missing, falls back
        // to page 0, so with this check an extra of 2 also lands on page 0.
        this.currentPageIndex = intent.getIntExtra("main_fragment_index", 255);
        if (this.currentPageIndex >= 2) {
            this.currentPageIndex = 0;
        }
        // ViewPager does not call onPageSelected when the requested item is already current, so
        // without the delayed fallback the tab styling and title would stay as they were.
        this.viewPager.setCurrentItem(this.currentPageIndex, false);
        // If the pager did not report a selection, apply the page state manually
        TaskRunner.runOnMainThreadDelayed(200L, new Runnable() {
            @Override
            public final void run() {
                if (!OldMainActivity.this.pageChangeHandled) {
                    OldMainActivity.this.pageChangeListener.onPageSelected(OldMainActivity.this.currentPageIndex);
                }
                // Cleared every time, so the check for the next intent starts from false.
                OldMainActivity.this.pageChangeHandled = false;
            }
        });
    }

    /**
     * The listener only records the close in adDismissed; the shown and failed callbacks do
     * nothing.
     */
    private void showInterstitialAd(InterstitialAdPosition adPosition) {
        InterstitialAdLoader.showAd(adPosition, new InterstitialAdListener() {
            @Override
            public final void onAdShown() {
            }

            @Override
            public final void onAdClosed() {
                OldMainActivity.this.adDismissed = true;
            }

            @Override
            public final void onAdFailed() {
            }
        });
    }

    /**
     * Returns whether the drawer was open, which lets onBackPressed spend a press on closing it
     * instead of counting it toward exit.
     */
    private boolean closeSideslip() {
        boolean result = this.drawerLayout.isDrawerOpen(this.leftDrawer);
        if (result) {
            this.drawerLayout.closeDrawer(this.leftDrawer);
        }
        return result;
    }

    @Override
    public final void closeSlidingMenu() {
        EventTracker.track("MainActivity--Main--CloseSlidingMenu");
        closeSideslip();
    }

    /**
     * Any FinishMainEvent posted on the bus finishes this activity, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(FinishMainEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Worked timing: with lastBackPressTime at 0, a press at 10000 ms gives 10000 >= 2000, so
        // it stores 10000 and shows the hint; a press at 11500 ms gives 1500 < 2000 and finishes.
        long currentTimeMillis = System.currentTimeMillis();
        // When the drawer was open, this press only closes it and leaves lastBackPressTime
        // unchanged.
        if (!closeSideslip()) {
            if (currentTimeMillis - this.lastBackPressTime < this.exitIntervalMillis) {
                if (!isFinishing()) {
                    EventTracker.track("ExitApplication");
                    finish();
                    // Glide's memory cache is cleared only on the exit path, after finish() has
                    // been requested.
                    Glide.get(this).clearMemory();
                    return;
                }
                return;
            }
            this.lastBackPressTime = currentTimeMillis;
            if (!isFinishing()) {
                Toast.makeText(this, getResources().getString(R.string.quithint), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int pageIndex;
        // The tab views map to the same indexes as the fragment list, and the resulting pager
        // change reaches updatePageViews through onPageSelected.
        switch (view.getId()) {
            case R.id.layout_games:
                pageIndex = 0;
                break;
            case R.id.layout_performance:
                pageIndex = 1;
                break;
            case R.id.layout_workout:
                pageIndex = 2;
                break;
            // This id belongs to the view stored in sideslipLayout; it opens the drawer instead of
            // changing page.
            case R.id.sideslip_menu:
                openSideslip(view);
                return;
            default:
                return;
        }
        this.viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Worked count: a stored 0 for a new user becomes 1, so 2 is saved; a stored 0 for any
        // other user saves 1; and a stored 5 saves 6.
        long visitCount = PrefsStore.getLong("brain_perf_key_visit_count", 0L);
        if (visitCount == 0 && NewUserChecker.isNewUser()) {
            visitCount++;
        }
        PrefsStore.putLong("brain_perf_key_visit_count", visitCount + 1);
        ActivityHelper.setStatusBarColor(this, R.color.white);
        PrefsStore.putLong("brain_pref_key_last_enter_app_time", System.currentTimeMillis());
        // The position comes from the launching intent's serializable extra, and onNewIntent
        // repeats this for later intents.
        showInterstitialAd((InterstitialAdPosition) getIntent().getSerializableExtra("interstitial_ad_position"));
        this.drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        this.leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
        this.viewPager = (NotScrollViewPager) findViewById(R.id.viewpager);
        this.titleView = (TextView) findViewById(R.id.tv_page_title);
        this.sideslipLayout = (RelativeLayout) findViewById(R.id.sideslip_menu);
        this.gamesTab = findViewById(R.id.layout_games);
        this.workoutTab = findViewById(R.id.layout_workout);
        this.performanceTab = findViewById(R.id.layout_performance);
        this.gamesFragment = new GamesFragment();
        this.performanceFragment = new PerformanceFragment();
        this.workoutFragment = new WorkoutFragment();
        this.fragments = new ArrayList<>();
        this.fragments.add(this.gamesFragment);
        this.fragments.add(this.performanceFragment);
        this.fragments.add(this.workoutFragment);
        // Three fragments are given to the adapter, in the same order as indexes 0, 1 and 2.
        this.adapter = new GamePagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.adapter);
        // The listener is also kept in pageChangeListener so that selectPageFromIntent can call
        // onPageSelected directly.
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((InputMethodManager) OldMainActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(OldMainActivity.this.viewPager.getWindowToken(), 0);
            }

            @Override
            public final void onPageSelected(int position) {
                OldMainActivity.this.pageChangeHandled = true;
                OldMainActivity.updatePageViews(OldMainActivity.this, position);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                // When a page switch settles, the workout fragment's week calendar moves to its
                // last week page (size minus one), with each link in the chain null-checked first.
                if (state == ViewPager.SCROLL_STATE_SETTLING && OldMainActivity.this.workoutFragment != null) {
                    WorkoutFragment workoutFragment = OldMainActivity.this.workoutFragment;
                    if (workoutFragment.weekCalendar != null) {
                        WeekCalender weekCalender = workoutFragment.weekCalendar;
                        if (weekCalender.weekFragments != null && weekCalender.viewPager != null) {
                            weekCalender.viewPager.setCurrentItem(weekCalender.weekFragments.size() - 1);
                        }
                    }
                }
            }
        };
        this.pageChangeListener = listener;
        this.viewPager.addOnPageChangeListener(listener);
        // A limit of 2 with three pages keeps every fragment attached, whichever page is current.
        this.viewPager.setOffscreenPageLimit(2);
        this.sideslipMenu = new SideslipMenu(this);
        // The menu's listener is this activity, so the menu's close request arrives in
        // closeSlidingMenu.
        this.sideslipMenu.listener = this;
        this.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public final void onDrawerOpened(View drawerView) {
                if (OldMainActivity.this.sideslipMenu != null) {
                    SideslipMenu menu = OldMainActivity.this.sideslipMenu;
                    // Inflate the side menu lazily on first open
                    if (menu.menuView == null) {
                        ViewStub stub = (ViewStub) menu.activity.findViewById(R.id.vstub_mian_sideslip);
                        // On API 21 and later, a spacer view is sized to the status bar height
                        // before the stub is inflated.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    DeviceUtils.getStatusBarHeight(menu.activity));
                            menu.activity.findViewById(R.id.status_bas_height).setLayoutParams(params);
                        }
                        // menuView is non-null after this, so the whole block runs once for each
                        // menu instance.
                        menu.menuView = stub.inflate();
                        menu.settingsItem = menu.menuView.findViewById(R.id.menu_settings);
                        menu.rateItem = menu.menuView.findViewById(R.id.menu_rate);
                        menu.aboutItem = menu.menuView.findViewById(R.id.menu_about);
                        menu.testItem = menu.menuView.findViewById(R.id.menu_test);
                        // The menu object itself handles clicks on the settings, rate and about
                        // items.
                        menu.settingsItem.setOnClickListener(menu);
                        menu.rateItem.setOnClickListener(menu);
                        menu.aboutItem.setOnClickListener(menu);
                        PackageManager packageManager = menu.activity.getPackageManager();
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(menu.activity.getPackageName(), 0);
                            // If the package lookup fails, the stack trace is printed and
                            // versionCode keeps its prior value.
                            menu.versionCode = packageInfo.versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        menu.musicEnabled = menu.loadMusicEnabled();
                    }
                }
                // The status bar is set to white both when the drawer opens and when it closes.
                ActivityHelper.setStatusBarColor(OldMainActivity.this, R.color.white);
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                ActivityHelper.setStatusBarColor(OldMainActivity.this, R.color.white);
            }
        });
        this.gamesTab.setOnClickListener(this);
        this.workoutTab.setOnClickListener(this);
        this.performanceTab.setOnClickListener(this);
        this.sideslipLayout.setOnClickListener(this);
        // Runs after the page listener is attached, so both the pager callback and the delayed
        // fallback can reach updatePageViews.
        selectPageFromIntent(getIntent());
        // The channel is initialised before its value is read into the tracked event name.
        ChannelManager.init();
        EventTracker.track("channel---" + ChannelManager.getChannel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isMainShowing = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity shows the interstitial for the new intent's position and reselects the
        // page from that intent.
        showInterstitialAd((InterstitialAdPosition) intent.getSerializableExtra("interstitial_ad_position"));
        selectPageFromIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The drawer is closed whenever the activity pauses, so it is shut when the user returns.
        closeSideslip();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isMainShowing = true;
        isResumed = true;
        EventTracker.track("MainActivity-Main-showMain");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracker setup runs on every onStart, before onResume records the showMain event.
        EventTracker.setDebugMode(false);
        EventTracker.setLevel(2);
        EventTracker.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * When view is null, the keyboard is left as it is; the drawer is opened only if it is not
     * already open.
     */
    public void openSideslip(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        EventTracker.track("MainActivity--Main--OpenSlidingMenu");
        if (!this.drawerLayout.isDrawerOpen(this.leftDrawer)) {
            this.drawerLayout.openDrawer(this.leftDrawer);
        }
    }
}
