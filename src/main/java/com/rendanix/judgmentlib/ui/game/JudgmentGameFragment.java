/*
 * Drives the play screen of a tile-judgment game on behalf of a JudgmentPresenter. onCreate builds
 * a message handler and the presenter. onViewCreated binds the views and then registers the
 * fragment with the presenter through setView. Each tap on one of the two answer panels changes
 * the presenter's shared counters in place, then posts feedback. Every view change goes through
 * GameHandler, keyed by message code: 1 progress, 2 title, 3 selection image, 4 guess feedback and
 * 5 game over. onDestroy detaches the presenter and drops queued messages.
 */
package com.rendanix.judgmentlib.ui.game;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rendanix.judgmentlib.R;
import com.rendanix.judgmentlib.listener.ActionCallback;
import com.rendanix.judgmentlib.listener.StateListener;
import com.rendanix.judgmentlib.model.GameOverInfo;
import com.rendanix.judgmentlib.model.Tile;
import com.rendanix.judgmentlib.presenter.JudgmentPresenter;
import com.rendanix.judgmentlib.ui.activity.JudgGameOverActivity;
import com.rendanix.judgmentlib.ui.activity.JudgmentGameActivity;
import com.rendanix.judgmentlib.ui.view.HorizontalProgressBar;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;

import java.lang.ref.WeakReference;

public final class JudgmentGameFragment extends Fragment implements
        View.OnClickListener, View.OnKeyListener {
    /**
     * Public. onClick and onKey read its running flag, tile list and counters directly, and
     * onClick changes the counters in place.
     */
    public JudgmentPresenter controller;
    private LinearLayout adContainer;
    private TextView titleView;
    private ImageView selectIcon;
    private FrameLayout correctLayout;
    private FrameLayout errorLayout;
    private ImageView answerStateIcon;
    /**
     * Applies every view change for this fragment. It is null after onDestroy.
     */
    public Handler uiHandler;
    private HorizontalProgressBar countDownTimeProgress;
    /**
     * Optional hook, called once per judged guess after message 4 has been queued.
     */
    public ActionCallback resultListener;

    /**
     * Pauses the presenter when one exists and always pauses the shared music player. resumeGame
     * below does the reverse with resumeGame and playMusic.
     */
    public final void pauseGame() {
        if (this.controller != null) {
            this.controller.pauseGame();
        }
        GameMusicManager.getInstance().pauseMusic();
    }

    public final void resumeGame() {
        if (this.controller != null) {
            this.controller.resumeGame();
        }
        GameMusicManager.getInstance().playMusic();
    }

    /**
     * uiHandler is used without a null check, so this must not run before onCreate creates it or
     * after onDestroy sets it to null.
     */
    public final void updateProgress(int progress) {
        // The value is sent as message code 1 rather than applied directly, so the bar is changed
        // on the handler's thread whatever thread calls this.
        Message message = this.uiHandler.obtainMessage(1);
        message.arg1 = progress;
        this.uiHandler.sendMessage(message);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_judgment_game, viewGroup, false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The handler and presenter are created here, so both exist before the view-binding method
        // below calls setView.
        this.uiHandler = new GameHandler(this);
        this.controller = new JudgmentPresenter();
        // The presenter gets the host activity as its context; the fragment is attached by the
        // time onCreate runs.
        this.controller.setContext(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // With no view, nothing is bound and setView is never called. The handler's null checks
        // then turn view updates into no-ops.
        if (view != null) {
            this.countDownTimeProgress = (HorizontalProgressBar) view.findViewById(R.id.hpb_count_down_time);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.correctLayout = (FrameLayout) view.findViewById(R.id.fl_correct);
            this.errorLayout = (FrameLayout) view.findViewById(R.id.fl_error);
            this.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            this.answerStateIcon = (ImageView) view.findViewById(R.id.iv_answer_state);
            this.adContainer = (LinearLayout) view.findViewById(R.id.layout_ad_playing_game);
            this.correctLayout.setOnClickListener(this);
            this.errorLayout.setOnClickListener(this);
            // Progress values passed through updateProgress are measured against this maximum of
            // 1000.
            this.countDownTimeProgress.setMaxProgress(1000.0f);

            if (this.controller != null) {
                // setView runs only after every view field is set, so work the presenter starts
                // from here finds them bound.
                this.controller.setView(this);
            }

            // Hands the ad container to the shared DialogManager listener, tagged with the COLORS
            // game mode.
            DialogManager.getInstance().listener.onBindGame(this.adContainer, GameMode.COLORS);
        }
    }

    @Override
    public final void onClick(View view) {
        if (this.controller == null) {
            return;
        }
        // Pressing the correct panel claims the shown tile matches the expected one, and pressing
        // the error panel claims it does not. The guess is right when that claim equals the real
        // match.
        boolean pressedMatch = view.getId() == R.id.fl_correct;
        // Posts message 4 with arg1 = 1 for a right guess and arg2 = 1 when the correct panel was
        // pressed, then calls resultListener if one is set.
        StateListener guessListener = new StateListener() {
            @Override
            public final void onStateChanged(boolean result) {
                Message message = JudgmentGameFragment.this.uiHandler.obtainMessage(4);
                message.arg1 = result ? 1 : 0;
                message.arg2 = view.getId() == R.id.fl_correct ? 1 : 0;
                JudgmentGameFragment.this.uiHandler.sendMessage(message);

                if (JudgmentGameFragment.this.resultListener != null) {
                    JudgmentGameFragment.this.resultListener.onAction();
                }
            }
        };

        // Taps while the presenter is not running, or before a tile pair was drawn, leave every
        // counter unchanged.
        if (!this.controller.running.get() || this.controller.tiles.isEmpty()) {
            return;
        }

        // Whether the shown tile matches the expected one.
        boolean tilesMatch = this.controller.currentTile.value == this.controller.tiles
                .get(0).targetValue;
        if (tilesMatch == pressedMatch) {
            // For a right guess, level rises only when the previous guess was also right (streak
            // 1), and step tracks the highest level reached. For example, streak 1, level 3 and
            // step 3 become level 4 and step 4. The first right guess after a miss only sets
            // streak back to 1.
            int newCorrectCount = this.controller.correctCount.get() + 1;
            this.controller.correctCount.set(newCorrectCount);

            if (this.controller.streak.get() == 1) {
                int newLevel = this.controller.level.get() + 1;
                this.controller.level.set(newLevel);
                if (newLevel > this.controller.step.get()) {
                    this.controller.step.set(newLevel);
                }
            }
            this.controller.streak.set(1);
        } else {
            // For a wrong guess, a running streak first records its level into step. Then level
            // resets to 1, streak becomes -1 and the presenter ends the round. For example, level
            // 4 and step 4 leave step 4 and level 1.
            int newWrongCount = this.controller.wrongCount.get() + 1;
            this.controller.wrongCount.set(newWrongCount);

            if (this.controller.streak.get() == 1) {
                int maxSteps = Math.max(this.controller.step.get(), this.controller.level.get());
                this.controller.step.set(maxSteps);
            }

            this.controller.level.set(1);
            this.controller.streak.set(-1);
            this.controller.finishRound();
        }

        // Report whether the guess was correct.
        boolean guessIsCorrect = pressedMatch == tilesMatch;
        // The listener posts message 4 either way: the tile lock, the highlight and the icon
        // follow every guess.
        guessListener.onStateChanged(guessIsCorrect);
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Return true to consume the key event when the game is active.
        return keyCode == KeyEvent.KEYCODE_BACK && this.controller.running.get();
    }

    /**
     * Inner class: GameHandler
     */
    final class GameHandler extends Handler {
        private WeakReference<JudgmentGameFragment> activityRef = null;

        public GameHandler(JudgmentGameFragment judgmentGameFragment) {
            this.activityRef = new WeakReference<>(judgmentGameFragment);
        }

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1: // Update the countdown time progress bar
                    if (JudgmentGameFragment.this.countDownTimeProgress != null) {
                        JudgmentGameFragment.this.countDownTimeProgress.setProgress(message.arg1);
                    }
                    break;

                case 2: // Update the status title
                    // Code 2 sets the title to the tile's text in the tile's colour. A null tile
                    // leaves the title as it was.
                    Tile tile = (Tile) message.obj;
                    if (tile != null) {
                        if (JudgmentGameFragment.this.titleView != null) {
                            JudgmentGameFragment.this.titleView.setText(tile.text);
                            JudgmentGameFragment.this.titleView.setTextColor(tile.color);
                        }
                    }
                    break;

                case 4: // Update the game UI based on a guess
                    boolean pressedMatch;
                    // arg1 tells whether the guess was right, and arg2 tells which panel was
                    // pressed (1 means the correct panel).
                    boolean isCorrectGuess = message.arg1 == 1;
                    pressedMatch = message.arg2 == 1;

                    // Disable guesses until the next tile is shown
                    if (JudgmentGameFragment.this.correctLayout != null) {
                        JudgmentGameFragment.this.correctLayout.setClickable(false);
                    }
                    if (JudgmentGameFragment.this.errorLayout != null) {
                        JudgmentGameFragment.this.errorLayout.setClickable(false);

                    }
                    // Highlight the pressed button according to the result
                    if (pressedMatch) {
                        if (JudgmentGameFragment.this.correctLayout != null) {
                            Resources resources =
                                    JudgmentGameFragment.this.getResources();
                            int resourceId = isCorrectGuess
                                    ? R.drawable.bg_click_correct
                                    : R.drawable.bg_click_error;
                            JudgmentGameFragment.this.correctLayout.setBackground(resources
                                    .getDrawable(resourceId));
                        }

                    } else if (JudgmentGameFragment.this.errorLayout != null) {
                        Resources resources =
                                JudgmentGameFragment.this.getResources();
                        int rId = isCorrectGuess
                                ? R.drawable.bg_click_correct
                                : R.drawable.bg_click_error;
                        JudgmentGameFragment.this.errorLayout.setBackground(resources
                                .getDrawable(rId));
                    }

                    // Show the correct or error icon based on the user's guess
                    if (JudgmentGameFragment.this.answerStateIcon != null) {
                        JudgmentGameFragment.this.answerStateIcon.setImageResource(isCorrectGuess
                                ? R.drawable.ic_correct
                                : R.drawable.ic_error);
                        JudgmentGameFragment.this.answerStateIcon.setVisibility(View.VISIBLE);
                    }

                    // Wait 200 milliseconds, reset the UI, and pick a new tile
                    JudgmentGameFragment.this.uiHandler.postDelayed(new Runnable() {
                        public final void run() {
                            if (JudgmentGameFragment.this.correctLayout != null) {
                                JudgmentGameFragment.this.correctLayout.setBackgroundColor(Color.WHITE);
                                JudgmentGameFragment.this.correctLayout.setClickable(true);
                            }

                            if (JudgmentGameFragment.this.errorLayout != null) {
                                JudgmentGameFragment.this.errorLayout.setBackgroundColor(Color.WHITE);
                                JudgmentGameFragment.this.errorLayout.setClickable(true);
                            }

                            if (JudgmentGameFragment.this.answerStateIcon != null) {
                                JudgmentGameFragment.this.answerStateIcon
                                        .setVisibility(View.GONE);
                            }

                            if (JudgmentGameFragment.this.controller != null) {
                                JudgmentGameFragment.this.controller.pickNextTile();
                            }
                        }
                    }, 200);
                    break;

                case 5: // Show the game over screen
                    // obj must be a GameOverInfo; its score and correctCount fill the result
                    // screen's extras.
                    GameOverInfo statistics = (GameOverInfo) message.obj;
                    JudgmentGameActivity judgmentGameActivity =
                            (JudgmentGameActivity) getActivity();
                    if (judgmentGameActivity != null) {
                        // The host is marked as not playing before the result screen starts and
                        // the host finishes.
                        judgmentGameActivity.isPlaying.set(false);
                        Intent intent = new Intent();
                        intent.setClass(judgmentGameActivity,
                                JudgGameOverActivity.class);
                        intent.putExtra("game_score", statistics.score);
                        // The brain score is the score divided by 35 as a float. For example, a
                        // score of 70 gives 2.0.
                        intent.putExtra("game_brain_score", statistics.score * 1.0f / 35.0f);
                        intent.putExtra("game_problem_score", statistics.correctCount);
                        judgmentGameActivity.startActivity(intent);
                        judgmentGameActivity.finish();
                    }
                    break;

                case 3: // Update the selection image
                    // Code 3 shows the tile's icon in the selection image. A null tile or an
                    // unbound view leaves the image unchanged.
                    Tile iconTile = (Tile) message.obj;
                    if (iconTile != null) {
                        if (JudgmentGameFragment.this.selectIcon != null) {
                            JudgmentGameFragment.this.selectIcon.setImageResource(iconTile.iconRes);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Detaches the presenter from this view, then removes any queued messages with codes 1 to
        // 5 before dropping the handler.
        super.onDestroy();
        if (this.controller != null) {
            this.controller.clearView();
        }
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(1);
            this.uiHandler.removeMessages(2);
            this.uiHandler.removeMessages(3);
            this.uiHandler.removeMessages(4);
            this.uiHandler.removeMessages(5);
            this.uiHandler = null;
        }
    }
}
