package com.rendanix.judgmentlib.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rendanix.judgmentlib.R;
import com.rendanix.judgmentlib.ui.game.JudgmentGameFragment;
import com.rendanix.judgmentlib.ui.game.JudgmentGuideFragment;
import com.rendanix.judgmentlib.ui.view.GamePauseView;
import com.rendanix.judgmentlib.util.PrefsStore;
import com.training.memory.brain.logic.games.activity.BaseActivity;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hosts the judgment round: the header with the pause button, the game fragment, the guide overlay
 * (first play and help) and the pause overlay. Game over is handled by the fragment, which starts
 * JudgGameOverActivity and finishes this one.
 *
 * @see JudgmentGameFragment
 * @see JudgmentGuideFragment
 */
public class JudgmentGameActivity extends BaseActivity {
    /** True from the start of a round until its game-over message */
    public final AtomicBoolean isPlaying = new AtomicBoolean();
    public View headerView;
    public ImageView pauseButton;
    public boolean isPaused;
    public boolean isGuideShown;

    private JudgmentGameFragment gameFragment;
    private JudgmentGuideFragment guideFragment;
    private View guideContainer;
    private GamePauseView pauseView;
    /**
     * Set when the guide was seen before, so the first onResume starts the round. The fragment
     * binds its views in onViewCreated, which runs at onStart, so the round cannot start in
     * onCreate.
     */
    private boolean startOnResume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judgment_game);

        headerView = findViewById(R.id.fl_judgment_header);
        pauseButton = (ImageView) findViewById(R.id.iv_judgment_pause);
        guideContainer = findViewById(R.id.fl_judgment_guide_container);
        pauseView = (GamePauseView) findViewById(R.id.judgment_pause_view);

        View.OnClickListener pauseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseGame();
            }
        };
        pauseButton.setOnClickListener(pauseListener);
        findViewById(R.id.tv_judgment_pause).setOnClickListener(pauseListener);

        pauseView.setButtonsListener(new GamePauseView.ButtonListener() {
            @Override
            public void onContinue() {
                resumeGame();
            }

            @Override
            public void onHelp() {
                // The guide ends with removeGuide and startGame, so help leads to a new round.
                pauseView.setVisibility(View.GONE);
                showGuide();
            }

            @Override
            public void onRestart() {
                pauseView.setVisibility(View.GONE);
                isPaused = false;
                startGame();
            }

            @Override
            public void onExit() {
                GameMusicManager.getInstance().stopMusic();
                DialogManager.getInstance().listener.onAttach(JudgmentGameActivity.this);
            }

            @Override
            public void onSkip() {
                GameMusicManager.getInstance().stopMusic();
                GameLauncher.getInstance().listener.onLaunch(GameMode.COLORS, JudgmentGameActivity.this, true);
            }
        });

        // Replacing, not adding: a recreated activity's restored fragment gives way to this one.
        gameFragment = new JudgmentGameFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_judgment_game_container, gameFragment).commit();

        // The guide writes this flag when its last page is left.
        SharedPreferences prefs = PrefsStore.getPrefs();
        if (prefs != null && !prefs.getBoolean("brain_judgment_is_show_game_guide", false)) {
            showGuide();
        } else {
            startOnResume = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (startOnResume) {
            startOnResume = false;
            startGame();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses a running round, as the pause button does.
        pauseGame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Music is stopped when the activity is destroyed.
        GameMusicManager.getInstance().stopMusic();
    }

    /**
     * Starts a new round in a fresh fragment. The replaced fragment's onDestroy cancels its timer,
     * so restart and help begin from zero with a full bar.
     */
    public void startGame() {
        gameFragment = new JudgmentGameFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_judgment_game_container, gameFragment).commitNow();
        isPlaying.set(true);
        gameFragment.controller.pickNextTile();
        gameFragment.controller.startTimer();
        GameMusicManager.getInstance().playMusic();
    }

    private void showGuide() {
        guideFragment = new JudgmentGuideFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_judgment_guide_container, guideFragment).commit();
        guideContainer.setVisibility(View.VISIBLE);
        isGuideShown = true;
    }

    public void removeGuide() {
        if (guideFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(guideFragment).commit();
            guideFragment = null;
        }
        guideContainer.setVisibility(View.GONE);
    }

    /**
     * Pauses a running round and shows the pause overlay. Does nothing while the guide is shown,
     * when already paused, or once the round is over.
     */
    private void pauseGame() {
        if (isPlaying.get() && !isPaused && !isGuideShown) {
            gameFragment.pauseGame();
            pauseView.setVisibility(View.VISIBLE);
            isPaused = true;
        }
    }

    /**
     * Hides the pause overlay and lets the round run on from where it stopped.
     */
    private void resumeGame() {
        pauseView.setVisibility(View.GONE);
        gameFragment.resumeGame();
        isPaused = false;
    }

    @Override
    public void onBackPressed() {
        if (isGuideShown && isPlaying.get()) {
            // The guide opened from the pause overlay goes back to that overlay.
            removeGuide();
            isGuideShown = false;
            pauseView.setVisibility(View.VISIBLE);
        } else if (isPlaying.get() && !isPaused) {
            pauseGame();
        } else if (isPlaying.get()) {
            resumeGame();
        } else {
            // The guide on first play, or a finished round: hand over to the main screen.
            DialogManager.getInstance().listener.onAttach(this);
        }
    }
}
