package com.training.memory.brain.logic.games.computing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.view.GameFinishView;
import com.training.memory.brain.logic.games.computing.expression.ExpressionBuilder;
import com.training.memory.brain.logic.games.computing.expression.RandomUtils;
import com.training.memory.brain.logic.games.computing.prefs.Preferences;
import com.training.memory.brain.logic.games.manager.PrefsStore;

/**
 * Calculator game. After a 3, 2, 1 countdown a timed round asks one arithmetic question after
 * another, built by computing.expression, and the player answers each on the digit keypad. Every
 * right answer scores; a wrong one only moves on. When the time runs out the finish screen shows
 * the result, and a round with enough right answers at a high enough rate moves up one level. The
 * level is kept as 1000 plus the shown level (at most 1010), like the pyramid's.
 */
public final class ComputeFragment extends Fragment implements View.OnClickListener {

    /**
     * Seconds in one round.
     */
    private static final int ROUND_TIME = 60;
    /**
     * The first number the countdown shows; it then steps down once a second.
     */
    private static final int COUNTDOWN_FROM = 3;
    /**
     * Answers above this are redrawn, so the keypad never needs more than three digits.
     */
    private static final int MAX_ANSWER = 999;
    /**
     * A round moves up a level with at least this many right answers and this share of right
     * answers among those given.
     */
    private static final int LEVEL_UP_RIGHT = 8;
    private static final double LEVEL_UP_RATE = 0.8;
    private static final int[] DIGIT_IDS = {R.id.btn_digit_0, R.id.btn_digit_1, R.id.btn_digit_2,
            R.id.btn_digit_3, R.id.btn_digit_4, R.id.btn_digit_5, R.id.btn_digit_6,
            R.id.btn_digit_7, R.id.btn_digit_8, R.id.btn_digit_9};

    public StateListener listener;
    /**
     * True once the finish screen shows, until the next round starts.
     */
    public boolean finished = false;
    /**
     * True while the first-play how-to-play dialog shows.
     */
    public boolean dialogShown = false;
    public boolean paused = false;
    /**
     * True from the start of a round until its first question shows.
     */
    public boolean countingDown = false;

    private Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View gameLayout;
    private TextView timeView;
    private TextView pointsView;
    private TextView questionView;
    private TextView answerView;
    private TextView feedbackView;
    private TextView countdownView;
    private View pauseLayout;
    private GameFinishView finishView;
    private LinearLayout adLayout;
    private Dialog howToPlayDialog;
    private boolean adBound = false;

    /**
     * 1000 plus the shown level, read from the stored record when a round starts.
     */
    private int level = 1000;
    private int points = 0;
    private int rightCount = 0;
    private int answerCount = 0;
    private int timeLeft = 0;
    private int countdownValue = 0;
    /**
     * The value of the question shown, and how many operators it has.
     */
    private int answer = 0;
    private int operatorCount = 1;

    /**
     * Shows 3, 2, 1 a second apart, then the first question, and starts the round clock.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownValue--;
            if (countdownValue > 0) {
                countdownView.setText(String.valueOf(countdownValue));
                handler.postDelayed(this, 1000L);
                return;
            }
            countingDown = false;
            countdownView.setVisibility(View.GONE);
            nextQuestion();
            handler.postDelayed(tickTask, 1000L);
            GameMusicManager.getInstance().playMusic();
        }
    };

    /**
     * Takes one second off the round clock; at zero the round ends. Removed while paused.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            timeLeft--;
            timeView.setText(getString(R.string.compute_time, timeLeft));
            if (timeLeft <= 0) {
                finishRound();
                return;
            }
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compute, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gameLayout = view.findViewById(R.id.layout_game);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        pointsView = (TextView) view.findViewById(R.id.tv_points);
        questionView = (TextView) view.findViewById(R.id.tv_question);
        answerView = (TextView) view.findViewById(R.id.tv_answer);
        feedbackView = (TextView) view.findViewById(R.id.tv_feedback);
        countdownView = (TextView) view.findViewById(R.id.tv_countdown);
        pauseLayout = view.findViewById(R.id.layout_pause);
        finishView = (GameFinishView) view.findViewById(R.id.compute_finish_view);
        adLayout = (LinearLayout) view.findViewById(R.id.layout_ad_playing_game);
        for (int id : DIGIT_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.btn_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        view.findViewById(R.id.tv_pause).setOnClickListener(this);
        view.findViewById(R.id.tv_continue).setOnClickListener(this);
        view.findViewById(R.id.tv_restart).setOnClickListener(this);
        view.findViewById(R.id.tv_exit).setOnClickListener(this);
        view.findViewById(R.id.tv_skip).setOnClickListener(this);
        finishView.setButtonsListener(new GameFinishView.FinishButtonsListener() {
            @Override
            public void onExit() {
                DialogManager.getInstance().listener.onAttach(activity);
            }

            @Override
            public void onOpenGame() {
                if (listener != null) {
                    listener.onShowAdRequested();
                }
            }

            @Override
            public void onPlayAgain() {
                startGame();
            }
        });

        // The how-to-play dialog shows on the first play only; its flag is read from PrefsStore's
        // file directly, since PrefsStore has no boolean getter.
        boolean shownBefore = activity.getSharedPreferences("android_brain_memory_logic_training_mind_games", Context.MODE_PRIVATE)
                .getBoolean("pref_key_computer_first_show_how_to_play_dialog", false);
        if (shownBefore) {
            startGame();
        } else {
            showHowToPlay();
        }
        DialogManager.getInstance().listener.onDismiss();
    }

    /**
     * Its play button starts the first round. Back (cancel) leaves the game, as the first help of
     * the other games does. The flag is stored as soon as the dialog shows.
     */
    private void showHowToPlay() {
        dialogShown = true;
        PrefsStore.putBoolean("pref_key_computer_first_show_how_to_play_dialog", true);
        howToPlayDialog = new Dialog(activity);
        howToPlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        howToPlayDialog.setContentView(R.layout.dialog_compute_how_to_play);
        howToPlayDialog.setCanceledOnTouchOutside(false);
        howToPlayDialog.findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShown = false;
                howToPlayDialog.dismiss();
                startGame();
            }
        });
        howToPlayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().listener.onAttach(activity);
            }
        });
        howToPlayDialog.show();
        // As wide as the screen, so the whole message is laid out.
        howToPlayDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Starts a fresh round at the stored level: zero points, the full time, and the countdown. The
     * ad slot is bound once per fragment, however often a round starts.
     */
    private void startGame() {
        if (!adBound) {
            DialogManager.getInstance().listener.onBindGame(adLayout, GameMode.CALCULATOR);
            adBound = true;
        }
        handler.removeCallbacks(countdownTask);
        handler.removeCallbacks(tickTask);
        level = Preferences.getInt(activity, "brain_pref_key_compute_calculator_game_all_level_records", 1000);
        // Marks the calculator as played today for DailyGames.
        Preferences.getEditor(activity)
                .putLong("brain_pref_key_compute_calculator_game_last_show_help_time", System.currentTimeMillis())
                .commit();
        finished = false;
        paused = false;
        points = 0;
        rightCount = 0;
        answerCount = 0;
        timeLeft = ROUND_TIME;
        timeView.setText(getString(R.string.compute_time, timeLeft));
        pointsView.setText(getString(R.string.compute_points, points));
        questionView.setText("");
        answerView.setText("");
        feedbackView.setText("");
        gameLayout.setVisibility(View.VISIBLE);
        pauseLayout.setVisibility(View.GONE);
        finishView.setVisibility(View.GONE);
        countingDown = true;
        countdownValue = COUNTDOWN_FROM;
        countdownView.setText(String.valueOf(countdownValue));
        countdownView.setVisibility(View.VISIBLE);
        handler.postDelayed(countdownTask, 1000L);
    }

    /**
     * Builds the next question. Levels 0-2 ask one operator, and each three levels add one, up to
     * four at levels 9 and 10; from level 5 the operands are 10 to 20 instead of 1 to 10. A builder
     * serves one question only, and a value below 0 or above MAX_ANSWER is drawn again.
     */
    private void nextQuestion() {
        int shownLevel = level - 1000;
        operatorCount = 1 + shownLevel / 3;
        ExpressionBuilder builder;
        int value;
        do {
            builder = new ExpressionBuilder(MAX_ANSWER);
            builder.size = operatorCount;
            int[] values = new int[operatorCount + 1];
            for (int i = 0; i < values.length; i++) {
                values[i] = shownLevel < 5 ? RandomUtils.randomNonZeroDigit() : RandomUtils.randomOperand();
            }
            // buildTree needs at least two operators; with one it leaves the right side empty.
            if (operatorCount == 1) {
                builder.buildSimple(values);
            } else {
                builder.buildTree(values);
            }
            // evaluate may redraw operators, so the text is taken after it.
            value = Integer.parseInt(builder.root.evaluate());
        } while (value < 0 || value > builder.maxValue);
        answer = value;
        questionView.setText(builder.toString());
        answerView.setText("");
    }

    /**
     * Scores a right answer with 10 points per operator; a wrong one scores nothing. Either way the
     * next question follows.
     */
    private void submitAnswer() {
        String typed = answerView.getText().toString();
        if (typed.isEmpty()) {
            return;
        }
        answerCount++;
        if (Integer.parseInt(typed) == answer) {
            rightCount++;
            points += 10 * operatorCount;
            pointsView.setText(getString(R.string.compute_points, points));
            feedbackView.setTextColor(getResources().getColor(R.color.compute_right));
            feedbackView.setText(R.string.compute_right);
        } else {
            feedbackView.setTextColor(getResources().getColor(R.color.compute_wrong));
            feedbackView.setText(getString(R.string.compute_wrong, answer));
        }
        nextQuestion();
    }

    /**
     * Ends the round: the level may go up, the finish screen shows, and the host stores the record
     * (points, rate of right answers, level).
     */
    private void finishRound() {
        finished = true;
        handler.removeCallbacks(tickTask);
        GameMusicManager.getInstance().stopMusic();
        double rate = answerCount == 0 ? 0 : (double) rightCount / answerCount;
        boolean levelUp = rightCount >= LEVEL_UP_RIGHT && rate >= LEVEL_UP_RATE;
        if (levelUp && level < 1010) {
            level++;
        }
        gameLayout.setVisibility(View.GONE);
        finishView.setVisibility(View.VISIBLE);
        finishView.showResult(GameMode.CALCULATOR, levelUp ? 1 : 0, level - 1000);
        if (listener != null) {
            listener.onRecordSaved(points, rate, level);
            listener.onGameComplete();
        }
    }

    /**
     * Only a running round can be paused: not during the countdown or the dialog, nor once
     * finished. The round clock stops until resumeGame.
     */
    public void pauseGame() {
        if (finished || countingDown || dialogShown || paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(tickTask);
        pauseLayout.setVisibility(View.VISIBLE);
        GameMusicManager.getInstance().pauseMusic();
    }

    public void resumeGame() {
        if (!paused) {
            return;
        }
        paused = false;
        pauseLayout.setVisibility(View.GONE);
        handler.postDelayed(tickTask, 1000L);
        GameMusicManager.getInstance().playMusic();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pause) {
            pauseGame();
        } else if (id == R.id.tv_continue) {
            resumeGame();
        } else if (id == R.id.tv_restart) {
            startGame();
        } else if (id == R.id.tv_exit) {
            GameMusicManager.getInstance().stopMusic();
            DialogManager.getInstance().listener.onAttach(activity);
        } else if (id == R.id.tv_skip) {
            GameMusicManager.getInstance().stopMusic();
            if (listener != null) {
                listener.onShowAdWithRewardRequested();
            }
        } else if (finished || paused || countingDown) {
            // The keypad works only while a question is shown.
            return;
        } else if (id == R.id.btn_clear) {
            answerView.setText("");
        } else if (id == R.id.btn_submit) {
            submitAnswer();
        } else {
            for (int digit = 0; digit < DIGIT_IDS.length; digit++) {
                if (DIGIT_IDS[digit] == id && answerView.length() < String.valueOf(MAX_ANSWER).length()) {
                    answerView.append(String.valueOf(digit));
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses a running round.
        pauseGame();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(countdownTask);
        handler.removeCallbacks(tickTask);
        GameMusicManager.getInstance().stopMusic();
        if (howToPlayDialog != null && howToPlayDialog.isShowing()) {
            howToPlayDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Implemented by the host. The two ad requests lead on to the next game, the reward one when
     * the round was skipped from the pause menu.
     */
    public interface StateListener {
        void onShowAdRequested();

        void onShowAdWithRewardRequested();

        void onGameComplete();

        /**
         * points is the round's points, rate the rate of right answers (0 to 1), and level the
         * level as 1000 plus the shown level, at most 1010.
         */
        void onRecordSaved(int points, double rate, int level);
    }
}
