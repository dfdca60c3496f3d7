package com.training.memory.brain.logic.games.activity;

import android.os.Bundle;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.analyze.data.PyramidRecordEvent;
import com.training.memory.brain.logic.games.analyze.prefs.PrefsHelper;
import com.training.memory.brain.logic.games.analyze.pyramid.PyramidGameFragment;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.ColorChangeEvent;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.util.ActivityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the numerical pyramid game. The fragment reads its starting level from the int extra
 * analyze_game_level (1000 plus the shown level).
 */
public class AnalyzeActivity extends BaseActivity {

  private PyramidGameFragment fragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_analyze);

    // EventBus throws if the same subscriber is registered twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // A start without the extra plays the stored level, as the launcher would pass it.
    if (!getIntent().hasExtra("analyze_game_level")) {
      getIntent().putExtra("analyze_game_level", PrefsHelper
          .getInt(this, "pref_key_analyze_pyramid_game_all_level_records", 1000));
    }
    // A recreated activity replaces the fragment it restored.
    startGame(savedInstanceState != null);
  }

  /**
   * Puts a fresh fragment in the container. Its callback is set before the fragment is added, so
   * it exists before any click.
   */
  private void startGame(boolean replace) {
    fragment = new PyramidGameFragment();
    fragment.callback = new PyramidGameFragment.PyramidCallback() {
      @Override
      public void onRestart() {
        // The new fragment reads the stored level from the intent.
        getIntent().putExtra("analyze_game_level", PrefsHelper
            .getInt(AnalyzeActivity.this, "pref_key_analyze_pyramid_game_all_level_records", 1000));
        startGame(true);
      }

      @Override
      public void onGameOver(int score, int round, int level) {
        // level is 1000-based; the performance screen and the launcher read it back.
        PrefsHelper.putInt(AnalyzeActivity.this,
            "pref_key_analyze_pyramid_game_all_level_records", level);
        getIntent().putExtra("analyze_game_level", level);
        EventBus.getDefault().post(new PyramidRecordEvent());
      }

      @Override
      public void onNextGame() {
        // true: the next game is reached by skipping, not from an ad.
        GameLauncher.getInstance().listener
            .onLaunch(GameMode.NUMERICAL_PYRAMID, AnalyzeActivity.this, true);
      }

      @Override
      public void onResumeGame() {
        ActivityHelper.refresh(AnalyzeActivity.this);
      }
    };
    if (replace) {
      getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commit();
    } else {
      getSupportFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commit();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ActivityHelper.refresh(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Delivered on the main thread, so the refresh can touch views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event(ColorChangeEvent event) {
    ActivityHelper.refresh(this);
  }

  @Override
  public void onBackPressed() {
    // While playing, back pauses, and while paused it continues. Help opened from the pause menu
    // closes through its own back arrow, which continues the game. On the first-run tutorial and
    // on the finish screen it hands over to the main screen.
    if (fragment != null && !fragment.firstRun && !fragment.gameOver) {
      if (fragment.helpShowing) {
        fragment.getView().findViewById(R.id.ivback).callOnClick();
      } else if (fragment.paused) {
        fragment.hidePause();
      } else {
        fragment.showPause();
      }
      return;
    }
    DialogManager.getInstance().listener.onAttach(this);
  }
}
