/*
 * Hosts the memory grid game fragment when the intent's type extra is 0, passing it a play mode
 * and whether a status bar is present. The fragment reports its phase through a listener that
 * stores a code in gameState (0 playing, 1 paused, 2 finished, 3 help) together with whether help
 * permits exit. onKeyUp turns that code into the back key's effect. Status bar presence is read
 * when the window attaches and pushed to the fragment; ColorChangeEvent and onResume refresh the
 * screen, and onDestroy stops game music.
 */
package com.training.memory.brain.logic.games.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.ColorChangeEvent;
import com.training.memory.brain.logic.games.base.util.ActivityHelper;
import com.training.memory.brain.logic.games.base.util.StatusBarUtil;
import com.training.memory.brain.logic.games.memory.memoryGrid.MemoryGridGameFragment;
import com.training.memory.brain.logic.games.memory.memoryGrid.view.MemoryGridGameView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the memory grid game fragment.
 *
 * @see MemoryGridGameFragment
 * @see MemoryGridGameView
 */
public class MemoryGameActivity extends BaseActivity {

  /**
   * Null unless the type is 0; the back key is then consumed without effect.
   */
  private MemoryGridGameFragment gameController;
  private int gameType;
  private int playMode;

  private boolean hasStatusBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_memory_game);

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Parses the extras before they are read below.
    onNewIntent(getIntent());

    if (gameType == 0) {
      gameController = MemoryGridGameFragment.newInstance(playMode);
      // At this point hasStatusBar still holds false; onAttachedToWindow later sends the value it
      // reads.
      gameController.setStatusBarVisible(hasStatusBar);
      gameController.stateListener = new MemoryGridGameFragment.MemoryGridStateListener() {

        @Override
        public void onPlaying() {
          gameState = 0;
        }

        @Override
        public void onPaused() {
          gameState = 1;
        }

        @Override
        public void onFinished() {
          gameState = 2;
        }

        @Override
        public void onHelpShown(boolean firstHelp) {
          // Decides whether back in the help state leaves the screen or restarts the game.
          canExit = firstHelp;
          gameState = 3;
        }
      };

      // Replacing, not adding: a recreated activity's restored fragment gives way to this one.
      getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, gameController).commit();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event(ColorChangeEvent event) {
    ActivityHelper.refresh(this);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    hasStatusBar = StatusBarUtil.hasStatusBar(this);
    if (gameController != null) {
      gameController.setStatusBarVisible(hasStatusBar);
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A missing type gives -1, so no fragment is created; a missing play mode falls back to 0.
    gameType = intent.getIntExtra("memory_games_type", -1);
    playMode = intent.getIntExtra("play_mode", 0);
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
    // Stops the game's music when the screen is destroyed.
    GameMusicManager.getInstance().stopMusic();
  }

  boolean canExit;
  /**
   * Starts at 0, so back is treated as "playing" until the first listener callback arrives.
   */
  int gameState;

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Returns true without calling super for every back key, so this method alone decides what
    // back does here.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (gameController != null) {
        switch (gameState) {
          case 0:
            boolean isPreparing = false;
            MemoryGridGameView gameView = gameController.gameView;
            if (gameView != null) {
              // In the countdown, remember and hide states back does nothing. A null view leaves
              // isPreparing false, so the game pauses.
              isPreparing =
                  (gameView.state == MemoryGridGameView.STATE_DEFAULT) ||
                      (gameView.state == MemoryGridGameView.STATE_CLICK_TO_MATCH) ||
                      (gameView.state == MemoryGridGameView.STATE_REMEMBER);
            }
            if (!isPreparing) {
              gameController.pauseGame();
            }
            break;
          // In the paused state, back calls restart on the game.
          case 1:
            gameController.restart();
            break;
          // A finished game hands back over to onBackPressed, leaving the screen.
          case 2:
            onBackPressed();
            break;
          case 3:
            // Help shown as the first help lets back leave; otherwise back restarts the game.
            if (this.canExit) {
              onBackPressed();
            } else {
              gameController.restart();
            }
            break;
          default:
            break;
        }
      }
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // Every path that reaches here hands control to DialogManager's listener rather than finishing
    // directly.
    DialogManager.getInstance().listener.onAttach(this);
  }
}
