/*
 * Runs the memory grid game screen: it inflates the layout, wires the pause, sound, pause-menu,
 * finish, help and game-view listeners, and switches the overlays through showState. showState
 * also notifies stateListener and drives the shared music manager. The field state holds the
 * current screen code, and extraLives counts how many failed levels can still be replayed. On a
 * launch with no stored help time, the help screen appears first, and starting from it records the
 * time so later launches go straight to startGame. restart replays the current level and keeps
 * lives, whereas startGame begins a new game with lives reset to 0.
 */
package com.training.memory.brain.logic.games.memory.memoryGrid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.view.GameFinishView;
import com.training.memory.brain.logic.games.memory.R;
import com.training.memory.brain.logic.games.memory.memoryGrid.view.GameLifeView;
import com.training.memory.brain.logic.games.memory.memoryGrid.view.MemoryGridGameHelpView;
import com.training.memory.brain.logic.games.memory.memoryGrid.view.MemoryGridGamePauseView;
import com.training.memory.brain.logic.games.memory.memoryGrid.view.MemoryGridGameView;

public final class MemoryGridGameFragment extends androidx.fragment.app.Fragment {

	private View gameLayout;
	ImageView soundButton;
	TextView levelText;
	TextView countText;
	View pauseButton;
	GameLifeView lifeView;
	/**
	 * Replays left after a failed level instead of ending the game; within this class it is only
	 * reset to 0 or decremented in onLevelCompleted, and lifeView is updated after each change.
	 */
	int extraLives;
	public MemoryGridGameView gameView;
	private MemoryGridGameHelpView helpView;
	private MemoryGridGamePauseView pauseView;
	GameFinishView finishView;
	private View statusBarHeightView;
	private LinearLayout adLayout;
	/**
	 * May be null; every call in showState checks it first.
	 */
	public MemoryGridStateListener stateListener;
	private int playMode;
	private boolean statusBarVisible;
	/**
	 * Current screen code, using the values listed at showState; it is assigned before each
	 * showState call and checked by pauseGame.
	 */
	int state;
	private boolean paused;
	/**
	 * Passed to onHelpShown so the listener can tell first-launch help from help opened in the
	 * pause menu.
	 */
	private boolean firstHelp;
	/**
	 * Makes onBindGame run once per fragment instance, even though startGame runs again on every
	 * restart or play-again.
	 */
	private boolean adBound;

	/**
	 * showState(0) runs before gameView.startGame, so the game layout is visible and music is
	 * requested before the new game starts; lives then drop back to 0.
	 */
	void startGame() {
		if (!this.adBound) {
			DialogManager.getInstance().listener.onBindGame(this.adLayout,
					GameMode.MEMORY_GRID);
			this.adBound = true;
		}
		this.state = 0;
		showState(this.state);
		this.gameView.startGame(this.playMode);
		this.extraLives = 0;
		this.lifeView.setLifeCount(this.extraLives);
	}

	/**
	 * Replays the current level in the game view and leaves extraLives unchanged.
	 */
	private void restartLevel() {
		this.state = 0;
		showState(this.state);
		this.gameView.restartLevel();
	}

	/**
	 * Stores the play mode under "play_mode"; onViewCreated reads it back and falls back to 1 when
	 * there are no arguments.
	 */
	public static MemoryGridGameFragment newInstance(int playMode) {
		MemoryGridGameFragment memoryGridGameFragment = new MemoryGridGameFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("play_mode", playMode);
		memoryGridGameFragment.setArguments(bundle);
		return memoryGridGameFragment;
	}

	// 0 = playing, 1 = paused, 2 = finished, 3 = help
	private void showState(int state) {
		// Only state 0 makes gameLayout visible; state 1 leaves it as it is, so the pause view
		// lies over the game. State 3 leaves the music untouched, and any other value changes
		// nothing.
		if (state == 0) {
			this.gameLayout.setVisibility(View.VISIBLE);
			this.pauseView.setVisibility(View.GONE);
			this.finishView.setVisibility(View.GONE);
			this.helpView.setVisibility(View.GONE);
			if (this.stateListener != null) {
				this.stateListener.onPlaying();
			}
			GameMusicManager.getInstance().playMusic();
		} else if (state == 1) {
			this.pauseView.setVisibility(View.VISIBLE);
			this.finishView.setVisibility(View.GONE);
			this.helpView.setVisibility(View.GONE);
			if (this.stateListener != null) {
				this.stateListener.onPaused();
			}
			GameMusicManager.getInstance().pauseMusic();
		} else if (state == 2) {
			this.gameLayout.setVisibility(View.GONE);
			this.pauseView.setVisibility(View.GONE);
			this.finishView.setVisibility(View.VISIBLE);
			this.helpView.setVisibility(View.GONE);
			if (this.stateListener != null) {
				this.stateListener.onFinished();
			}
			GameMusicManager.getInstance().stopMusic();
		} else if (state == 3) {
			this.gameLayout.setVisibility(View.GONE);
			this.pauseView.setVisibility(View.GONE);
			this.finishView.setVisibility(View.GONE);
			this.helpView.setVisibility(View.VISIBLE);
			if (this.stateListener != null) {
				this.stateListener.onHelpShown(this.firstHelp);
			}
		}
	}

	/**
	 * The mode set here comes back through the help view's onDismiss and onStart: 0 leads to
	 * startGame or exit, and 1 leads to restart.
	 */
	private void showHelp(boolean firstHelp) {
		this.firstHelp = firstHelp;
		this.state = 3;
		showState(this.state);
		if (firstHelp) {
			this.helpView.setMode(0);
		} else {
			this.helpView.setMode(1);
		}
	}

	/**
	 * Acts only while playing, so onPause during help or the finish screen does not replace those
	 * states with the pause screen.
	 */
	public void pauseGame() {
		if (this.state == 0) {
			this.paused = true;
			this.state = 1;
			showState(this.state);
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle bundle) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_memory_grid,
				viewGroup, false);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		this.extraLives = 0;
		if (getArguments() != null) {
			this.playMode = getArguments().getInt("play_mode");
		} else {
			this.playMode = 1;
		}
		this.helpView = view.findViewById(
				R.id.memory_grid_game_help_view);
		this.gameLayout = view.findViewById(R.id.layout_game);
		this.levelText = view.findViewById(
				R.id.game_level);
		this.pauseButton = view.findViewById(R.id.iv_pause);
		this.lifeView = view.findViewById(
				R.id.game_extra_life_view);
		this.countText = view.findViewById(
				R.id.tv_count);
		this.gameView = view.findViewById(
				R.id.memory_grid_game_view);
		this.finishView = view
				.findViewById(R.id.memory_grid_game_finish_view);
		this.pauseView = view.findViewById(
				R.id.memory_grid_game_pause_view);
		this.statusBarHeightView = view.findViewById(
				R.id.status_bar_height_view);
		this.adLayout = view.findViewById(
				R.id.layout_ad_playing_game);
		this.soundButton = view.findViewById(
				R.id.iv_sound);
		// The sound icon starts out matching the music manager's stored setting.
		if (GameMusicManager.getInstance().isMusicEnabled()) {
			this.soundButton
					.setImageResource(R.drawable.icon_sound_on);
		} else {
			this.soundButton
					.setImageResource(R.drawable.icon_sound_off);
		}
		this.lifeView.setLifeCount(this.extraLives);
		// Applies a visibility set through setStatusBarVisible before these views existed, when
		// they were still null.
		setStatusBarVisible(this.statusBarVisible);
		this.pauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View view2) {
				// Sets the pause state directly, without pauseGame's state check; onStateChanged
				// and onLevelCompleted make this button unclickable in the states where pausing is
				// blocked.
				MemoryGridGameFragment.this.state = 1;
				MemoryGridGameFragment.this.showState(MemoryGridGameFragment.this.state);
			}
		});
		this.soundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View view2) {
				// Turning sound on also starts music; the return keeps control out of the
				// turning-off branch below.
				if (!GameMusicManager.getInstance().isMusicEnabled()) {
					MemoryGridGameFragment.this.soundButton
							.setImageResource(R.drawable.icon_sound_on);
					GameMusicManager.getInstance().setMusicEnabled(true);
					GameMusicManager.getInstance().playMusic();
					return;
				}
				MemoryGridGameFragment.this.soundButton
						.setImageResource(R.drawable.icon_sound_off);
				GameMusicManager.getInstance().setMusicEnabled(false);
				GameMusicManager.getInstance().pauseMusic();
			}
		});
		this.pauseView.setButtonsListener(new MemoryGridGamePauseView.PauseListener() {

			@Override
			public final void onContinue() {
				GameMusicManager.getInstance().playMusic();
				// Continue replays the current level from its start rather than resuming partway,
				// and extra lives are kept.
				MemoryGridGameFragment.this.restart();
			}

			@Override
			public final void onHelp() {
				MemoryGridGameFragment.this.showHelp(false);
			}

			@Override
			public final void onRestart() {
				// Restart from the pause menu begins a whole new game, so lives return to 0.
				MemoryGridGameFragment.this.startGame();
			}

			@Override
			public final void onExit() {
				GameMusicManager.getInstance().stopMusic();
				if (MemoryGridGameFragment.this.getActivity() != null) {
					DialogManager
							.getInstance()
							.listener
							.onAttach(MemoryGridGameFragment.this.getActivity());
				}
			}

			@Override
			public final void onSkip() {
				GameMusicManager.getInstance().stopMusic();
				// Skip passes true to the launcher, while the finish view's onOpenGame passes
				// false.
				GameLauncher.getInstance().listener.onLaunch(
						GameMode.MEMORY_GRID,
						MemoryGridGameFragment.this.getActivity(), true);
			}
		});
		this.finishView.setButtonsListener(new GameFinishView.FinishButtonsListener() {

			@Override
			public final void onExit() {
				DialogManager
						.getInstance()
						.listener
						.onAttach(MemoryGridGameFragment.this.getActivity());
			}

			@Override
			public final void onOpenGame() {
				GameLauncher.getInstance().listener.onLaunch(
						GameMode.MEMORY_GRID,
						MemoryGridGameFragment.this.getActivity(), false);
			}

			@Override
			public final void onPlayAgain() {
				MemoryGridGameFragment.this.startGame();
			}
		});
		this.helpView.setButtonsListener(new MemoryGridGameHelpView.ButtonsListener() {

			@Override
			public final void onDismiss(int mode) {
				// mode is the help view state chosen in showHelp: 0 for first-time help, 1 from the
				// pause menu. Other values are ignored.
				if (mode != 0) {
					if (mode != 1) {
						return;
					}
					MemoryGridGameFragment.this.restart();
				} else if (MemoryGridGameFragment.this.getActivity() != null) {
					DialogManager
							.getInstance()
							.listener
							.onAttach(MemoryGridGameFragment.this.getActivity());
				}
			}

			@Override
			public final void onStart(int mode) {
				// Mode 0 (first launch) starts the game and stores the current time, so the check
				// in onViewCreated finds a positive value and skips help next time. Mode 1 replays
				// the current level.
				if (mode != 0) {
					if (mode != 1) {
						return;
					}
					MemoryGridGameFragment.this.restart();
				} else {
					MemoryGridGameFragment.this.startGame();
					PrefsHelper.putLong(
							MemoryGridGameFragment.this.getActivity(),
							"brain_pref_key_memory_grid_game_last_show_help_time",
							System.currentTimeMillis());
				}
			}
		});
		this.gameView
				.setMemoryGridGameListener(new MemoryGridGameView.GameListener() {

					@Override
					public final void onLevelPrepared(int level, int total, int current) {
						// Updates are dropped when getActivity() is null or finishing.
						if (MemoryGridGameFragment.this.getActivity() == null
								|| MemoryGridGameFragment.this.getActivity()
										.isFinishing()) {
							return;
						}
						// The level label is capped at 10; for example, level 12 displays "10".
						// The count label shows current and total through game_level_count.
						if (level > 10) {
							level = 10;
						}
						MemoryGridGameFragment.this.levelText.setText(String.valueOf(level));
						MemoryGridGameFragment.this.countText.setText(MemoryGridGameFragment.this.getResources().getString(
								R.string.game_level_count, String.valueOf(current), String.valueOf(total)));
					}

					@Override
					public final void onLevelCompleted(int level, int mode, int status) {
						// The game ends when no extra lives remain or the play mode is 0.
						// Otherwise the level replays and one life is spent. For example, with
						// 2 lives in mode 1, the level restarts and 1 life remains.
						if (MemoryGridGameFragment.this.extraLives <= 0
								|| mode == 0) {
							// On game over the pause button is dimmed and disabled, and finishView
							// receives the result before showState makes it visible.
							MemoryGridGameFragment.this.pauseButton
									.setAlpha(0.3f);
							MemoryGridGameFragment.this.pauseButton.setClickable(false);
							MemoryGridGameFragment.this.state = 2;
							MemoryGridGameFragment.this.finishView
									.showResult(
											GameMode.MEMORY_GRID,
											status, mode, level);
							MemoryGridGameFragment.this
									.showState(MemoryGridGameFragment.this.state);
							return;
						}
						// The level replays without a showState call, so the screen stays in its
						// current state while one life is spent.
						MemoryGridGameFragment.this.gameView.restartLevel();
						MemoryGridGameFragment.this.extraLives--;
						MemoryGridGameFragment.this.lifeView
								.setLifeCount(MemoryGridGameFragment.this.extraLives);
					}

					@Override
					public final void onStateChanged(int state) {
						// The countdown, remember and hide states disable the pause button; any
						// other state enables it.
						if (state == MemoryGridGameView.STATE_DEFAULT || state == MemoryGridGameView.STATE_CLICK_TO_MATCH || state == MemoryGridGameView.STATE_REMEMBER) {
							MemoryGridGameFragment.this.pauseButton
									.setAlpha(0.3f);
							MemoryGridGameFragment.this.pauseButton.setClickable(false);
							return;
						}
						MemoryGridGameFragment.this.pauseButton
								.setAlpha(1.0f);
						MemoryGridGameFragment.this.pauseButton.setClickable(true);
					}
				});
		// Help appears when no time is stored; getLong also returns 0 for a null context.
		if (PrefsHelper.getLong(getActivity(),
				"brain_pref_key_memory_grid_game_last_show_help_time") <= 0) {
			showHelp(true);
		} else {
			this.paused = false;
			startGame();
		}
		DialogManager.getInstance().listener.onDismiss();
	}

	/**
	 * Clears the paused flag and replays the current level; used by Continue and by help in mode
	 * 1.
	 */
	public void restart() {
		this.paused = false;
		restartLevel();
	}

	/**
	 * Leaving the screen pauses the game only while it is playing, per pauseGame.
	 */
	@Override
	public void onPause() {
		super.onPause();
		pauseGame();
	}

	/**
	 * May be called before the view exists: the value is kept for onViewCreated and applied now to
	 * whichever views are already non-null.
	 */
	public void setStatusBarVisible(boolean visible) {
		this.statusBarVisible = visible;
		if (this.statusBarHeightView != null) {
			this.statusBarHeightView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		if (this.finishView != null) {
			this.finishView.setStatusBarVisible(visible);
		}
		if (this.pauseView != null) {
			this.pauseView.setStatusBarVisible(visible);
		}
		if (this.helpView != null) {
			this.helpView.setStatusBarVisible(visible);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending countdownTask from the game view's handler so it does not run after
		// the fragment is destroyed.
		if (this.gameView != null && this.gameView.handler != null) {
			this.gameView.handler.removeCallbacks(this.gameView.countdownTask);
		}
	}

	/**
	 * showState calls the matching method on each change to playing, paused, finished or help.
	 */
	public interface MemoryGridStateListener {
		void onPlaying();

		void onHelpShown(boolean firstHelp);

		void onPaused();

		void onFinished();
	}
}
