/*
 * Runs one timed round built from tiles and colours. pickNextTile draws a tile and a candidate
 * from GameTracker and posts both to the fragment's uiHandler, while RoundTimer counts down and
 * reports progress on a 0 to 1000 scale. When the countdown ends, onFinish calls finishRound,
 * which turns correctCount into a score. finishRound merges that score into a top-ten ranking and
 * an all-scores list in shared preferences, reports it to GameTracker, posts ScoresUpdatedEvent
 * and sends the result to the fragment. pauseGame and resumeGame share remainingMillis and
 * timerPaused so that a resumed round continues from the last tick.
 */
package com.rendanix.judgmentlib.presenter;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.rendanix.judgmentlib.GameTracker;
import com.rendanix.judgmentlib.model.GameOverInfo;
import com.rendanix.judgmentlib.model.Tile;
import com.rendanix.judgmentlib.model.event.ScoresUpdatedEvent;
import com.rendanix.judgmentlib.ui.game.JudgmentGameFragment;
import com.rendanix.judgmentlib.util.JudgmentColors;
import com.rendanix.judgmentlib.util.PrefsStore;
import com.rendanix.judgmentlib.util.RankingListToken;
import com.training.memory.brain.logic.games.base.GameMusicManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public final class JudgmentPresenter extends BasePresenter<JudgmentGameFragment> {
    /**
     * pauseGame sets this to null so that the next startTimer builds a fresh countdown.
     */
    public RoundTimer timer = null;
    public List<Tile> tiles = new ArrayList<Tile>();
    public Tile currentTile;
    public AtomicBoolean running = new AtomicBoolean();
    public AtomicInteger correctCount = new AtomicInteger(0);
    public AtomicInteger wrongCount = new AtomicInteger(0);
    public AtomicInteger level = new AtomicInteger(1);
    public AtomicInteger step = new AtomicInteger(1);
    public AtomicInteger streak = new AtomicInteger(0);
    /**
     * Starts at -1; pauseGame fills it with the last tick value, which is 0 if no tick arrived
     * before the pause.
     */
    public long remainingMillis = -1;
    /**
     * Read by startTimer to choose between the saved remaining time and a full 30 seconds.
     */
    private boolean timerPaused = false;

    @Override
    public final void setView(JudgmentGameFragment view) {
        super.setView(view);
    }

    /**
     * @param running the running to set
     */
    public final void setRunning(boolean running) {
        this.running.set(running);
    }

    @Override
    public final void clearView() {
        super.clearView();
        // Cancelling stops further ticks and the onFinish call that would run finishRound after
        // the view is gone.
        if (null != timer) {
            timer.cancel();
        }
    }

    public final void startTimer() {
        // After a pause, a saved 12000 ms resumes with 12000 ms; 0 or -1 falls back to a full
        // 30000 ms.
        if (timerPaused) {
            timer = (remainingMillis > 0) ? new RoundTimer(remainingMillis)
                    : new RoundTimer(30000L);
        } else {
            // When not paused, an existing timer is reused rather than replaced.
            if (timer == null)
                timer = new RoundTimer(30000L);
        }
        timer.start();
    }

    public final void pickNextTile() {
        Tile next;

        // Draws again while the draw equals the current tile; a null draw ends the loop and keeps
        // the previous tile.
        do {
            next = GameTracker.getInstance().nextTile(getContext());
            if (next == null) {
                break;
            }
        } while (currentTile != null && currentTile.equals(next));
        if (next != null) {
            currentTile = next;
        }
        // With no tile drawn yet there is nothing to show.
        if (currentTile == null) {
            return;
        }

        Tile candidate;
        // About 35% of calls take this branch.
        if (Math.random() < 0.35) {
            int colorCode = JudgmentColors.pickOtherColor(JudgmentColors.colorAt(currentTile.colorIndex));
            // The current tile gets a colour different from the palette colour at its colorIndex.
            currentTile.color = colorCode;
            candidate = currentTile.copy();
            candidate.baseColorIndex = currentTile.colorIndex;
            // The candidate's colour is picked to differ from whatever colour it carries after
            // copy(), and its icon matches the current tile's palette colour.
            candidate.color = JudgmentColors.pickOtherColor(candidate.color);
            candidate.iconRes = JudgmentColors.randomIconForColor(JudgmentColors.colorAt(currentTile.colorIndex));
        } else {
            // Otherwise the candidate is a fresh draw tinted with the current tile's palette
            // colour.
            int code = JudgmentColors.colorAt(currentTile.colorIndex);
            candidate = GameTracker.getInstance().nextTile(getContext());
            if (candidate != null) candidate.color = code;
        }

        // A null draw keeps the last candidate, as the draw above keeps the current tile.
        if (candidate != null) {
            tiles.clear();
            tiles.add(candidate);
        }

        JudgmentGameFragment fragment = getView();
        if (fragment != null && !tiles.isEmpty()) {
            // Message 2 carries the current tile and message 3 the candidate, which is posted only
            // while the tiles list holds one.
            Message tileMessage = fragment.uiHandler.obtainMessage(2);
            tileMessage.obj = currentTile;
            fragment.uiHandler.sendMessage(tileMessage);
            Message candidateMessage = fragment.uiHandler.obtainMessage(3);
            candidateMessage.obj = tiles.get(0);
            fragment.uiHandler.sendMessage(candidateMessage);
        }
    }

    /**
     * Saves the round result and reports it. For example, 7 correct answers give 7 * 50 = 350.
     */
    public final void finishRound() {
        int correctAnswers = correctCount.get(), wrongAnswers = wrongCount.get(), step = this.step.get();

        // 50 points per correct answer, never negative
        int overallScore = correctAnswers * 50;
        // Only a zero or negative correctCount reaches this clamp.
        if (overallScore <= 0) {
            overallScore = 0;
        }

        GameOverInfo gameOverInfo = new GameOverInfo();
        gameOverInfo.step = step;
        gameOverInfo.correctCount = correctAnswers;
        gameOverInfo.wrongCount = wrongAnswers;
        gameOverInfo.score = overallScore;

        List<GameOverInfo> list = null;
        SharedPreferences sp = PrefsStore.getPrefs();
        if (sp != null) {
            String rankingStr = sp.getString("brain_judgment_data_list_of_ranking", "");
            if (!TextUtils.isEmpty(rankingStr)) {
                list = PrefsStore.gson.fromJson(rankingStr, new RankingListToken().getType());
            }
        }
        if (list == null) {
            list = new ArrayList<GameOverInfo>();
        }

        boolean added = false;
        // The stored list is kept highest first, so its last entry is the lowest. A score is added
        // only if the list is empty or the score beats that entry; an equal or lower score is
        // dropped even when fewer than ten entries exist.
        if (list.size() == 0 || list.get(list.size() - 1).score < gameOverInfo.score) {
            list.add(gameOverInfo);
            added = true;
        }

        // Entries with equal scores keep their relative order, because Collections.sort is stable.
        if (list.size() > 1 && added) {
            // highest score first
            Collections.sort(list, new Comparator<GameOverInfo>() {
                @Override
                public int compare(GameOverInfo first, GameOverInfo second) {
                    if (first.score > second.score) {
                        return -1;
                    } else if (first.score < second.score) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        final int MAX_SIZE = 10;
        if (list.size() > MAX_SIZE) {
            // With ten entries whose lowest is 300, a 350 becomes the eleventh entry, is sorted
            // in, and the 300 is cut here.
            list = list.subList(0, MAX_SIZE);
        }

        SharedPreferences rankingPrefs = PrefsStore.getPrefs();
        if (rankingPrefs != null) {
            String rankingJson = list != null && list.size() > 0 ? PrefsStore.gson.toJson(list) : "";
            rankingPrefs.edit().putString("brain_judgment_data_list_of_ranking", rankingJson).commit();
        }

        SharedPreferences scorePrefs = PrefsStore.getPrefs();
        if (scorePrefs != null) {
            List<Integer> scores = PrefsStore.getAllScores();
            if (scores == null) {
                scores = new ArrayList<Integer>();
            }
            // Every round's score is appended, whatever happened to the ranking.
            scores.add(overallScore);
            SharedPreferences timePrefs = PrefsStore.getPrefs();
            if (timePrefs != null) {
                timePrefs.edit().putLong("brain_judgment_last_play_game_time", System.currentTimeMillis()).commit();
            }
            String scoresJson = PrefsStore.gson.toJson(scores);
            if (!TextUtils.isEmpty(scoresJson)) {
                scorePrefs.edit().putString("brain_judgment_all_score_list", scoresJson).commit();
            }
        }

        // Reporting happens after both lists are written, so listeners of ScoresUpdatedEvent read
        // the new data.
        GameTracker.getInstance().submitScore(overallScore);
        EventBus.getDefault().post(new ScoresUpdatedEvent());

        JudgmentGameFragment view = getView();
        if (view != null) {
            // Message 5 hands the result to the fragment, then the music stops and the progress
            // bar resets to 0.
            Message message = view.uiHandler.obtainMessage(5);
            message.obj = gameOverInfo;
            view.uiHandler.sendMessage(message);
            GameMusicManager.getInstance().stopMusic();
            view.updateProgress(0);
        }
    }

    /**
     * Setting timerPaused first makes the following startTimer resume from remainingMillis.
     */
    public final void pauseGame() {
        timerPaused = true;
        if (null != timer) {
            remainingMillis = timer.cancelAndGetRemaining();
            timer = null;
        }
        GameMusicManager.getInstance().pauseMusic();
    }

    /**
     * startTimer runs before timerPaused is cleared, because it reads the flag to pick the saved
     * time.
     */
    public final void resumeGame() {
        GameMusicManager.getInstance().playMusic();
        startTimer();
        timerPaused = false;
    }

    /**
     * A countdown that feeds the fragment's progress bar and ends the round through finishRound.
     */
    public final class RoundTimer extends CountDownTimer {
        private long lastMillis;
        private AtomicBoolean stopped = new AtomicBoolean();
        private long durationMillis;

        public RoundTimer(long time) {
            // Ticks are requested every 1 ms.
            super(time, 1);
            // Progress is always measured against 30 seconds, even for a resumed timer built with
            // less time.
            durationMillis = 30000L;
            // running turns true when the timer is built, before start is called.
            JudgmentPresenter.this.setRunning(true);
        }

        /**
         * Cancels only once and returns the last ticked value rather than a fresh reading.
         */
        public final long cancelAndGetRemaining() {
            if (!stopped.get()) {
                cancel();
                stopped.set(true);
            }
            return lastMillis;
        }

        @Override
        public final void onFinish() {
            setRunning(false);
            finishRound();
        }

        @Override
        public final void onTick(long ms) {
            // Ticks that arrive after cancelAndGetRemaining are ignored, so lastMillis and the
            // progress bar stay fixed.
            if (stopped.get()) {
                return;
            }

            lastMillis = ms;

            // For example, 15000 ms left gives 0.5, shown as progress 500.
            final float t = ms * 1.f / durationMillis;

            JudgmentGameFragment fragment = getView();
            if (fragment != null) {
                fragment.updateProgress((int) (t * 1000));
            }
        }
    }
}
