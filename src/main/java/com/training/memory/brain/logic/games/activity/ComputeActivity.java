/*
 * Hosts a compute game fragment chosen by an int intent extra and connects its callbacks to ad
 * launching, screen refresh and record saving. onCreate registers with the default EventBus, reads
 * the game type through onNewIntent, builds and attaches the fragment, and then obtains the view
 * model that the record callback reads later. Both a ColorChangeEvent post and onResume call
 * ActivityHelper.refresh. A back press is first offered to the running game to pause or resume it;
 * otherwise the back stack is popped or control passes to DialogManager's listener.
 */
package com.training.memory.brain.logic.games.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.ColorChangeEvent;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.util.ActivityHelper;
import com.training.memory.brain.logic.games.computing.db.ComputeBean;
import com.training.memory.brain.logic.games.computing.db.ComputeRepository;
import com.training.memory.brain.logic.games.computing.db.ComputeViewModel;
import com.training.memory.brain.logic.games.computing.prefs.Preferences;
import com.training.memory.brain.logic.games.computing.ui.ComputeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the calculator compute game.
 */
public class ComputeActivity extends BaseActivity {

  /**
   * Stays null when the game type is not 0, and onBackPressed then skips the game-specific
   * handling.
   */
  private Fragment fragment;

  /**
   * Read from the "compute_games_type" extra; it is -1 when the extra is absent.
   */
  private int gameType;

  /**
   * Assigned at the end of onCreate and read by onRecordSaved, so a record can only be stored
   * after onCreate has finished.
   */
  ComputeViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_compute);

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Calling onNewIntent directly reuses its extra parsing, so gameType is set before the switch
    // below reads it.
    onNewIntent(getIntent());

    // Only type 0 builds a fragment; any other value, including -1 for a missing extra, leaves
    // fragment null and the container empty.
    switch (gameType) {
      case 0:
        fragment = new ComputeFragment();
        ((ComputeFragment) fragment).listener = new ComputeFragment.StateListener() {
          @Override
          public void onShowAdRequested() {
            // The two ad callbacks differ only in the last onLaunch argument.
            GameLauncher.getInstance().listener
                .onLaunch(GameMode.CALCULATOR, ComputeActivity.this, false);
          }

          @Override
          public void onShowAdWithRewardRequested() {
            GameLauncher.getInstance().listener
                .onLaunch(GameMode.CALCULATOR, ComputeActivity.this, true);
          }

          @Override
          public void onGameComplete() {
            ActivityHelper.refresh(ComputeActivity.this);
          }

          @Override
          public void onRecordSaved(int points, double rate, int level) {
            // The same key is overwritten on every save, so it holds only the most recent level.
            Preferences
                .putInt(ComputeActivity.this,
                    "brain_pref_key_compute_calculator_game_all_level_records",
                    level);
            // The level is always stored in preferences. A database row is written only when both
            // points and rate are non-zero.
            if (points != 0 && rate != 0) {
              ComputeBean[] records = {new ComputeBean(0, points, rate, level)};
              ComputeRepository repository = viewModel.repository;
              new ComputeRepository.InsertAsyncTask(repository.dao).execute(records);
            }
          }
        };
        break;
      default:
    }

    if (fragment != null) {
      // Replacing, not adding: a recreated activity's restored fragment gives way to this one.
      getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commit();
    }
    // ViewModelProviders keeps one ComputeViewModel per activity scope, so a recreated activity
    // gets the same instance back.
    viewModel = ViewModelProviders.of(this).get(ComputeViewModel.class);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Defaults to -1, which matches no case in onCreate's switch.
    gameType = intent.getIntExtra("compute_games_type", -1);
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
   * Runs on the main thread, so the refresh can touch views directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event(ColorChangeEvent event) {
    ActivityHelper.refresh(this);
  }

  @Override
  public void onBackPressed() {
    boolean dialogConsumedEvent = false;
    if (fragment instanceof ComputeFragment) {
      ComputeFragment fragment = (ComputeFragment) this.fragment;
      // A finished game, or one showing a dialog, lets back fall through to normal navigation.
      if (!fragment.finished && !fragment.dialogShown) {
        // Playing pauses and paused resumes; during a countdown neither branch runs, but the press
        // is still consumed.
        if (!fragment.paused && !fragment.countingDown) {
          fragment.pauseGame();
        } else if (fragment.paused && !fragment.countingDown) {
          fragment.resumeGame();
        }
        dialogConsumedEvent = true;
      }
    }
    if (fragment != null && dialogConsumedEvent) {
      return;
    }

    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      // Nothing left on the back stack: hand over to the main screen
      DialogManager.getInstance().listener.onAttach(this);
    } else {
      // Pop the top back stack entry
      getSupportFragmentManager().popBackStack();
    }
  }
}
