package com.rendanix.visualizelib.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.rendanix.visualizelib.R;
import com.rendanix.visualizelib.storage.GameStorage;
import com.rendanix.visualizelib.ui.fragment.GameFragment;
import com.rendanix.visualizelib.ui.fragment.GameGuideFragment;
import com.rendanix.visualizelib.ui.view.GamePauseView;
import com.training.memory.brain.logic.games.activity.BaseActivity;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;

/**
 * Hosts the count game: the game fragment, the guide shown over it on first play (and from the
 * pause menu's help), and the pause menu. Game over is handled by the fragment, which starts
 * VisGameOverActivity and finishes this one.
 *
 * @see GameFragment
 * @see GameGuideFragment
 */
public class VisualizationGameActivity extends BaseActivity {

    private GameFragment fragment;
    private GameGuideFragment guideFragment;

    private View guideContainer;
    private GamePauseView pauseView;

    // A round has been started on the current fragment
    private boolean isPlaying;
    private boolean isPaused;
    private boolean isGuideShown;

    // Set when the guide is skipped; the first round starts in onResume, once the fragment's view
    // exists (fragment 1.0.0 creates it when the activity starts, not in onCreate).
    private boolean startPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualization_game);

        guideContainer = findViewById(R.id.fl_vis_guide_container);
        pauseView = findViewById(R.id.vis_game_pause_view);
        pauseView.setButtonsListener(new GamePauseView.ButtonsListener() {
            @Override
            public void onContinue() {
                resumeGame();
            }

            @Override
            public void onHelp() {
                pauseView.setVisibility(View.GONE);
                showGuide();
            }

            @Override
            public void onRestart() {
                startGame();
            }

            @Override
            public void onExit() {
                GameMusicManager.getInstance().stopMusic();
                DialogManager.getInstance().listener.onAttach(VisualizationGameActivity.this);
            }

            @Override
            public void onSkip() {
                GameMusicManager.getInstance().stopMusic();
                GameLauncher.getInstance().listener
                        .onLaunch(GameMode.COUNTEM_ALL, VisualizationGameActivity.this, true);
            }
        });
        findViewById(R.id.tv_vis_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseGame();
            }
        });

        // The fragment builds round 1 and its list in onViewCreated; the round only starts (music,
        // flash timer, list shown) through startGame.
        // Replacing, not adding: a recreated activity's restored fragment gives way to this one
        // (and to showGuide's guide).
        fragment = new GameFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_vis_game_container, fragment).commit();

        // The guide flag is written only when the guide is finished, so a guide left half-way is
        // shown again on the next play.
        if (!GameStorage.isGuideShown()) {
            showGuide();
        } else {
            startPending = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (startPending) {
            startPending = false;
            startGame();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the round; the player continues it from the pause menu.
        pauseGame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Music is stopped when the activity is destroyed.
        GameMusicManager.getInstance().stopMusic();
    }

    /**
     * Called by the guide's play button on its last page.
     */
    public void onGuideFinished() {
        removeGuide();
        GameStorage.setGuideShown();
        startGame();
    }

    private void showGuide() {
        guideFragment = new GameGuideFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_vis_guide_container, guideFragment).commit();
        guideContainer.setVisibility(View.VISIBLE);
        isGuideShown = true;
    }

    private void removeGuide() {
        if (guideFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(guideFragment).commit();
            guideFragment = null;
        }
        guideContainer.setVisibility(View.GONE);
        isGuideShown = false;
    }

    /**
     * Starts the round: music, the 1.5 s flash, the list shown. A game already under way (restart,
     * or help from the pause menu) starts over on a fresh fragment, since the fragment has no
     * reset of its own; commitNow builds its view before startGame needs it.
     */
    private void startGame() {
        if (isPlaying) {
            fragment = new GameFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_vis_game_container, fragment).commitNow();
        }
        pauseView.setVisibility(View.GONE);
        isPaused = false;
        isPlaying = true;
        fragment.startGame();
    }

    private void pauseGame() {
        if (isPlaying && !isPaused && !isGuideShown) {
            // Cancels the flash timer and keeps its time left in remainingTime, and pauses the
            // music.
            fragment.pauseGame();
            pauseView.setVisibility(View.VISIBLE);
            isPaused = true;
        }
    }

    private void resumeGame() {
        pauseView.setVisibility(View.GONE);
        isPaused = false;
        // Paused during the flash: the list shows again for the time that was left. Paused while
        // the answers were shown: the timer had already run out and nothing is restarted.
        if (fragment.timerRunning && fragment.countdown == null) {
            fragment.countdown = fragment.new ElapsedTimer(fragment.remainingTime);
            fragment.countdown.start();
        }
        GameMusicManager.getInstance().playMusic();
    }

    @Override
    public void onBackPressed() {
        if (isGuideShown) {
            if (isPlaying) {
                // Guide opened from the pause menu: back returns to the menu.
                removeGuide();
                pauseView.setVisibility(View.VISIBLE);
            } else {
                // First-play guide: back leaves the game.
                DialogManager.getInstance().listener.onAttach(this);
            }
        } else if (isPaused) {
            resumeGame();
        } else if (isPlaying) {
            pauseGame();
        } else {
            DialogManager.getInstance().listener.onAttach(this);
        }
    }
}
