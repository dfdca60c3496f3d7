/*
 * Runs a round-based counting game: each round takes its correct answer from
 * VisualizationUtils.randomIconCount, rebuilds the 42 grid items from it with initItems, shows the
 * grid for 1.5 seconds, then hides it and offers four numeric answers. startGame begins the first
 * display, and ElapsedTimer's finish posts message 1 to AnswerHandler, which swaps the grid for
 * the answer row. A tap marks the choice and, 400 ms later, either starts the next round or, on a
 * wrong choice, records the result and opens VisGameOverActivity. correctAnswer, maxLevel,
 * roundCounter and correctCount carry state across these steps, and answerPending blocks taps
 * between a choice and its outcome.
 */
package com.rendanix.visualizelib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendanix.visualizelib.R;
import com.rendanix.visualizelib.VisualizeManager;
import com.rendanix.visualizelib.model.RankingVisualization;
import com.rendanix.visualizelib.model.VisualizationDataItem;
import com.rendanix.visualizelib.model.event.GameFinishedEvent;
import com.rendanix.visualizelib.storage.GameStorage;
import com.rendanix.visualizelib.storage.VisualizationUtils;
import com.rendanix.visualizelib.ui.adapter.OptionAdapter;
import com.rendanix.visualizelib.ui.activity.VisGameOverActivity;
import com.rendanix.visualizelib.ui.activity.VisualizationGameActivity;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.base.util.RandomUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the click listener for all four answer views.
 */
public final class GameFragment extends Fragment implements OnClickListener {

    // 计时器是否在运行
    public boolean timerRunning;
    /**
     * Show options[0] to options[3] in that order, as set by updateAnswerTexts.
     */
    private TextView answer1View, answer2View, answer3View, answer4View;

    /**
     * Made visible only when the display timer finishes, and hidden again at the start of each
     * round.
     */
    private LinearLayout answerLayout;

    private RecyclerView gameList;
    private LinearLayout adContainer;

    // 正确答案值
    private int correctAnswer = -1;

    // 预构建的选项列表
    private int[] options = new int[4];
    // 当前回合
    public AtomicInteger roundCounter = new AtomicInteger(0);

    private OptionAdapter optionAdapter = null;

    // 当前列表数据
    private VisualizationDataItem[] questions = null;

    private AnswerHandler handler = null;

    // 正确题数，当做分数
    public AtomicInteger correctCount = new AtomicInteger(0);

    // 用户答对题干展示的极限时间
    public ElapsedTimer countdown = null;

    // 用户退出时记忆游戏剩余未过的时间
    public long remainingTime;

    // 出现过的最大正确答案值
    private int maxLevel;

    // An answer was tapped and its 400 ms result is pending; further taps wait for the next round.
    private boolean answerPending;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater,
                        ViewGroup viewGroup,
                        Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_visualization_game_icon, viewGroup, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new AnswerHandler(this);

        VisualizeManager.getInstance();
        // 42 slots, which the six-column grid below lays out as seven rows.
        questions = new VisualizationDataItem[42];
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        if (v != null) {
            this.gameList = v.findViewById(R.id.rv_game);
            this.answerLayout = v.findViewById(R.id.ll_answer);
            this.answer1View = v.findViewById(R.id.tv_answer_1);
            this.answer2View = v.findViewById(R.id.tv_answer_2);
            this.answer3View = v.findViewById(R.id.tv_answer_3);
            this.answer4View = v.findViewById(R.id.tv_answer_4);
            this.adContainer = v.findViewById(R.id.layout_ad_playing_game);
            // nextRound runs before the adapter exists, so refreshQuestions skips
            // notifyDataSetChanged and the adapter below is built from the already rebuilt
            // questions array.
            nextRound();

            answer1View.setOnClickListener(this);
            answer2View.setOnClickListener(this);
            answer3View.setOnClickListener(this);
            answer4View.setOnClickListener(this);

            optionAdapter = new OptionAdapter(getActivity(), questions);
            gameList.setAdapter(optionAdapter);

            VisualizeManager.getInstance();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
            gameList.setLayoutManager(gridLayoutManager);
            // The options were filled by the nextRound call above, so the buttons show the first
            // round's choices.
            updateAnswerTexts();
            DialogManager.getInstance().listener.onBindGame(this.adContainer, GameMode.COUNTEM_ALL);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A pending answer or flash must not reach a screen that is gone.
        handler.removeCallbacksAndMessages(null);
        if (countdown != null) {
            // Cancelling stops onFinish, so no message 1 arrives after the view is gone.
            countdown.cancel();
        }
    }

    public final void nextRound() {
        // The round index is read before the increment, so the first round passes 0 to
        // randomIconCount. maxLevel keeps the largest correct answer of the game and is reported as
        // maxIconNum.
        int level = roundCounter.get();
        // randomIconCount receives the round index, starting at 0.
        this.correctAnswer = VisualizationUtils.randomIconCount(level);
        roundCounter.set(level + 1);
        if (maxLevel < this.correctAnswer) {
            maxLevel = correctAnswer;
        }

        // 刷新列表
        refreshQuestions();
        generateOptions();
    }

    public final void startGame() {
        GameMusicManager.getInstance().playMusic();
        startTimer();
        showGameList();
    }

    /**
     * Freezes the current display time into remainingTime and drops the timer; getRemainingTime
     * also cancels it, so onFinish will not fire. timerRunning is left as it was.
     */
    public final void pauseGame() {
        if (timerRunning) {
            if (countdown != null) {
                remainingTime = countdown.getRemainingTime();
                countdown = null;
            }
        }
        GameMusicManager.getInstance().pauseMusic();
    }

    private void refreshQuestions() {
        // The returned array replaces questions; the adapter is only notified once it exists.
        questions = VisualizationUtils.initItems(questions, this.correctAnswer);
        if (optionAdapter != null) {
            optionAdapter.notifyDataSetChanged();
        }
    }

    // 生成选项
    private void generateOptions() {
        // 设置第一个数
        options[0] = this.correctAnswer;
        // 随机生成3个数
        int low = correctAnswer - 3 > 1 ? correctAnswer - 3 : 2;
        // The range runs from low to high, seven values in all. Example: correctAnswer 10
        // gives 7..13 and six candidates. correctAnswer 3 gives 3-3=0, so the bound is clamped to
        // 2 and the range is 2..8. At most one value is excluded, so the three draws always have
        // at least six candidates.
        int high = low + 6;

        // Candidates are the values from low to high, with the correct answer left out.
        List<Long> array = new ArrayList<>();
        for (int i = low; i <= high; i++) {
            if (i != this.correctAnswer) {
                array.add(Long.valueOf(i));
            }
        }

        // Each draw removes its pick, so the three wrong options are distinct. Example:
        // correctAnswer 10 leaves 7, 8, 9, 11, 12, 13, and drawing 12 leaves five for the next
        // draw.
        for (int i = 1; i < options.length; i++) {
            int index = RandomUtils.nextRandom(array.size());
            Long number = array.get(index);
            // Turns the boxed Long back into an int by way of its string form.
            options[i] = Integer.parseInt(String.valueOf(number));
            array.remove(index);
        }

        // Boxed copy for shuffle, whose result is copied back into options; updateAnswerTexts then
        // shows them in that order.
        Integer[] nums = new Integer[4];
        for (int i = 0; i < 4; i++) {
            nums[i] = options[i];
        }
        nums = (Integer[]) VisualizationUtils.shuffle(nums);

        for (int i = 0; i < nums.length; i++) options[i] = nums[i];
    }

    public final void updateAnswerTexts() {
        answer1View.setText(String.valueOf(options[0]));
        answer2View.setText(String.valueOf(options[1]));
        answer3View.setText(String.valueOf(options[2]));
        answer4View.setText(String.valueOf(options[3]));
    }

    private void startTimer() {
        // The grid stays up for 1500 ms, and onTick records the time left every 100 ms.
        countdown = new ElapsedTimer(1500);
        countdown.start();
        // Stays true until AnswerHandler receives message 1.
        timerRunning = true;
    }

    @Override
    public final void onClick(View v) {
        // Taps are ignored while an earlier answer waits out its 400 ms.
        if (v != null && v instanceof TextView && !answerPending) {
            answerPending = true;
            final TextView answerTextView = (TextView) v;
            String answerStr = (String) answerTextView.getText();
            // Compares the shown text with the answer as strings, so a correctAnswer of 9 matches
            // the text "9".
            final boolean correct = (!TextUtils.isEmpty(answerStr)) && answerStr.equals(String.valueOf(correctAnswer));

            answerTextView.setTextColor(getResources().getColor(R.color.white));
            // Gives feedback at once; the outcome follows 400 ms later.
            answerTextView.setBackground(correct ? getResources().getDrawable(R.drawable.bg_visualize_game_answer_option_correct) : getResources().getDrawable(R.drawable.bg_visualize_game_answer_option_error));

            // Posted on AnswerHandler, so onDestroyView's removeCallbacksAndMessages drops it if
            // the view goes away first.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // On a wrong answer, answerPending stays true, so no later tap registers while
                    // the game ends.
                    if (!correct) {
                        // 记录分数
                        RankingVisualization ranking = buildResult();
                        VisualizationGameActivity activity = (VisualizationGameActivity) getActivity();
                        if (activity != null) {
                            GameMusicManager.getInstance().stopMusic();
                            Intent intent = new Intent();
                            intent.setClass(activity, VisGameOverActivity.class);
                            intent.putExtra("game_score", ranking.calculateScore());
                            intent.putExtra("game_problem_score", ranking.maxCorrect);
                            // Score divided by 35: a score of 70 gives 2.0.
                            intent.putExtra("game_brain_score", ranking.calculateScore() * 1.0f / 35.0f);
                            // buildResult always sets enabled to false.
                            intent.putExtra("game_brain_level_up", ranking.enabled);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        // Clearing the flag here lets the next round take taps.
                        answerPending = false;
                        correctCount.set(correctCount.get() + 1);
                        VisualizeManager.getInstance();

                        // Puts the tapped option back to its normal look before the new round
                        // reuses it.
                        answerTextView.setTextColor(getResources().getColor(R.color.color_FF34426F));
                        answerTextView.setBackground(getResources().getDrawable(R.drawable.bg_visualize_game_answer_option_normal));
                        // Order matters: nextRound picks the answer and options, startTimer begins
                        // the 1.5 s display, and updateAnswerTexts writes the new choices while
                        // the answer row is hidden.
                        nextRound();
                        startTimer();
                        updateAnswerTexts();
                        if (gameList != null) gameList.setVisibility(View.VISIBLE);
                        if (answerLayout != null) answerLayout.setVisibility(View.GONE);
                    }
                }
            }, 400);
        }
    }

    /**
     * Has side effects: it appends the score to GameStorage, updates the level in VisualizeManager
     * and posts GameFinishedEvent. maxCorrect is the count of correct answers, and maxIconNum is
     * the largest correct answer of the game.
     */
    private RankingVisualization buildResult() {
        RankingVisualization ranking = new RankingVisualization();
        ranking.maxCorrect = correctCount.get();
        ranking.maxIconNum = maxLevel;
        GameStorage.appendScore(ranking.calculateScore());
        VisualizeManager.getInstance();
        VisualizeManager.updateLevel(ranking.calculateScore());
        ranking.enabled = false;
        org.greenrobot.eventbus.EventBus.getDefault().post(new GameFinishedEvent());
        return ranking;
    }

    private void showGameList() {
        if (answerLayout != null) {
            answerLayout.setVisibility(View.GONE);
        }
        if (gameList != null) {
            gameList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles message 1, the end of a display, by hiding the grid and showing the answer row. It
     * reaches the views through a weak reference and skips them once the fragment has been
     * collected.
     */
    final class AnswerHandler extends Handler {
        private WeakReference<GameFragment> fragmentRef;

        public AnswerHandler(GameFragment fragment) {
            fragmentRef = new WeakReference<GameFragment>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Cleared even if the fragment reference is already gone.
                timerRunning = false;
                GameFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    if (fragment.answerLayout != null) {
                        fragment.answerLayout.setVisibility(View.VISIBLE);
                    }
                    if (fragment.gameList != null) {
                        fragment.gameList.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * A CountDownTimer that keeps the last time left it saw, so that a pause can read it.
     */
    public final class ElapsedTimer extends CountDownTimer {
        private long millisLeft;
        private boolean finished;

        public ElapsedTimer(long duration) {
            super(duration, 100);
        }

        /**
         * The first call cancels the timer and freezes millisLeft; later calls return the same
         * value. If no tick has arrived yet, the value is 0.
         */
        public final long getRemainingTime() {
            if (!finished) {
                cancel();
                finished = true;
            }
            return millisLeft;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // After the freeze, ticks that are still queued do not change the saved value.
            if (finished) {
                return;
            }
            millisLeft = millisUntilFinished;
        }

        @Override
        public final void onFinish() {
            // Message 1 is the only what value AnswerHandler acts on.
            handler.sendEmptyMessage(1);
        }
    }
}
