/*
 * Serves as the home screen: it counts visits, shows a randomly chosen game's color and image, and
 * wires play, performance, privacy, exit and menu-toggle clicks. The index of the random pick is
 * kept in gameIndex and passed to GameLauncher.playGame, so the launched game matches the
 * background. Interstitial ads are shown when the launching or new intent carries a position
 * extra, and a result-position intent also picks a new game. A FinishMainEvent closes the
 * activity, and exiting with back takes two presses within two seconds.
 */
package com.training.memory.brain.logic.games.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ad.interstitalAd.core.listener.InterstitialAdListener;
import com.bumptech.glide.Glide;
import com.stats.logging.EventLogger;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.ads.interstitial.InterstitialAdLoader;
import com.training.memory.brain.logic.games.ads.interstitial.InterstitialAdPosition;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.util.ActivityHelper;
import com.training.memory.brain.logic.games.base.util.StatusBarUtil;
import com.training.memory.brain.logic.games.manager.GameLauncher;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.marker.FinishMainEvent;
import com.training.memory.brain.logic.games.helper.DailyGames;
import com.training.memory.brain.logic.games.user.NewUserChecker;

import java.util.Random;

import tracking.Tracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

  private View menuView;
  /**
   * Set to true in onResume and cleared only in onDestroy, so it stays true while the activity is
   * paused in the background.
   */
  public static boolean IsActive;
  private boolean resumed;
  /**
   * Index into GameMode.values() from the latest pickRandomGame call, reused when play is tapped.
   */
  private int gameIndex;

  private View bgView;
  private ImageView bgImg;

  public MainActivity() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Worked example: on a first launch by a new user the stored 0 becomes 1 and is saved as 2;
    // for anyone else the first launch saves 1, and each later launch adds one.
    long visitCount = PrefsStore.getLong("brain_perf_key_visit_count", 0);
    if (visitCount == 0 && NewUserChecker.isNewUser()) {
      visitCount++;
    }
    PrefsStore.putLong("brain_perf_key_visit_count", ++visitCount);
    bgView = findViewById(R.id.root_view);
    bgImg = findViewById(R.id.iv_game_bg);

    GameMode mode = pickRandomGame();

    bgView.setBackgroundColor(mode.backgroundColor);
    bgImg.setImageURI(DailyGames.getGameUri(mode));

    findViewById(R.id.tv_play_game).setOnClickListener(this);
    findViewById(R.id.tv_performance).setOnClickListener(this);
    findViewById(R.id.iv_menu).setOnClickListener(this);
    findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
    findViewById(R.id.tv_exit).setOnClickListener(this);
    TextView performanceView = findViewById(R.id.tv_performance);
    // setFlags replaces every paint flag with the underline alone, which clears anti-aliasing, so
    // it is switched back on below.
    performanceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    performanceView.getPaint().setAntiAlias(true);

    menuView = findViewById(R.id.layout_menu);
    // The drawer layout takes every touch that no view consumed, so it hands them to onTouchEvent.
    findViewById(R.id.main_drawer_layout).setOnTouchListener((v, event) -> onTouchEvent(event));
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Saved as milliseconds since the epoch.
    PrefsStore.putLong("brain_pref_key_last_enter_app_time", System.currentTimeMillis());

    // The extra is null when the screen was opened without an ad position, and showInterstitialAd
    // then returns at once.
    showInterstitialAd(
        (InterstitialAdPosition) getIntent().getSerializableExtra("interstitial_ad_position"));
    Tracker.syncDaily();
    EventLogger.logEvent("channel---" + Tracker.getChannelId());
  }


  /**
   * Also overwrites gameIndex as a side effect; nextInt gives a uniform index from 0 to length
   * minus 1.
   */
  private GameMode pickRandomGame() {
    GameMode[] modes = GameMode.values();
    // Pick a random game from all game modes
    Random random = new Random();
    gameIndex = random.nextInt(modes.length);
    return modes[gameIndex];
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event(FinishMainEvent event) {
    this.finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    ActivityHelper.refresh(this);
    IsActive = true;
    resumed = true;
    EventLogger.logEvent("MainActivity-Main-showMain");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    IsActive = false;
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Resets the logger on every start: logging is switched off and the level is set to 2 before
    // onStart is called.
    EventLogger.setLogEnabled(false);
    EventLogger.setLogLevel(2);
    EventLogger.onStart();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    InterstitialAdPosition pos = (InterstitialAdPosition) intent
        .getSerializableExtra("interstitial_ad_position");
    showInterstitialAd(pos);
    // Only the result position picks a new game; any other position keeps the current background
    // and gameIndex.
    if (pos == InterstitialAdPosition.POSITION_INTERSTITIAL_AD_RESULT) {
      GameMode mode = pickRandomGame();
      bgView.setBackgroundColor(mode.backgroundColor);
      bgImg.setImageURI(DailyGames.getGameUri(mode));
    }
  }

  /**
   * Starts at 0, so the first back press is always far outside the interval and only shows the
   * hint.
   */
  private long lastBackPressTime = 0;
  private final long backPressInterval = 2000;
  private boolean interstitialShown;

  @Override
  public void onBackPressed() {
    long pressTime = System.currentTimeMillis();
    long passTime = pressTime - lastBackPressTime;

    // Worked example: presses at t and t+1500 ms exit, because 1500 is less than 2000; a second
    // press at t+2500 instead shows the hint again and restarts the timer.
    if (passTime < backPressInterval) {
      // If the activity is already finishing, a quick second press does nothing.
      if (!isFinishing()) {
        EventLogger.logEvent("ExitApplication");
        finish();
        // Clears Glide's in-memory image cache after the finish request; Glide requires this call
        // on the main thread, which is where back presses arrive.
        Glide.get(MainActivity.this).clearMemory();
        return;
      }
    } else {
      lastBackPressTime = pressTime;
      if (!isFinishing()) {
        Toast.makeText(this, getResources().getString(R.string.quithint), Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  private void showInterstitialAd(InterstitialAdPosition position) {
    if (position == null) {
      return;
    }
    InterstitialAdLoader.showAd(position, new InterstitialAdListener() {
      @Override
      public void onAdLoaded() {

      }

      @Override
      public void onAdShown() {
        interstitialShown = true;
        // Only a splash-position ad records its show time; other positions only set
        // interstitialShown.
        if (position == InterstitialAdPosition.POSITION_INTERSTITIAL_AD_SPLASH) {
          PrefsStore.putLong("android_last_show_splash_ad_time",
              System.currentTimeMillis());
        }
      }

      @Override
      public void onAdClosed() {

      }
    });
  }


  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Shows the spacer view when a status bar is present and removes it from the layout otherwise.
    boolean hasStatusBar = StatusBarUtil.hasStatusBar(this);
    View view = (View) findViewById(R.id.status_bar_height_view);
    if (hasStatusBar) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While the menu is open, any unconsumed touch only closes it and is consumed, so nothing
    // behind reacts.
    if (menuView != null && menuView.getVisibility() == View.VISIBLE) {
      menuView.setVisibility(View.GONE);
      return true;
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_menu:
        if (menuView.getVisibility() == View.VISIBLE) {
          menuView.setVisibility(View.GONE);
        } else {
          menuView.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.tv_play_game:
        // Launches the game whose color and image are currently shown.
        GameLauncher.playGame(this, gameIndex);
        break;
      case R.id.tv_performance:
        Intent intent = new Intent(this, PerformanceActivity.class);
        startActivity(intent);
        break;
      case R.id.tv_privacy_policy: {
        // A failure to start the browser screen is caught and printed; the event is still logged
        // and the menu still closes.
        try {
          Intent i = new Intent(this, BrowserActivity.class);
          startActivity(i);
        } catch (Exception e) {
          e.printStackTrace();
        }
        EventLogger.logEvent("MainActivity--click_privacy_policy");
        menuView.setVisibility(View.GONE);
        break;
      }
      case R.id.tv_exit:
        // Exits at once, without the double-press check that the back key uses.
        finish();
        EventLogger.logEvent("MainActivity--click_exit");
        break;
      default:
    }
  }
}
