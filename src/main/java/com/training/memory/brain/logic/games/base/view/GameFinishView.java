package com.training.memory.brain.logic.games.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameEnvironment;
import com.training.memory.brain.logic.games.base.R;
import com.training.memory.brain.logic.games.base.modes.GameMode;

/**
 * The result screen the games place over their board: a pass or fail line with the level, the
 * level as stars, an ad slot and three buttons that forward to FinishButtonsListener. Showing
 * and hiding it is left to the game.
 */
public class GameFinishView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private View statusBarHeightView;
    private TextView resultText;
    private StarViewForAnim starView;
    private LinearLayout adLayout;

    private FinishButtonsListener buttonsListener;

    public GameFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.layout_game_finish_view, this);

        statusBarHeightView = view.findViewById(R.id.status_bar_height_view);
        resultText = (TextView) view.findViewById(R.id.tv_finish_result);
        starView = (StarViewForAnim) view.findViewById(R.id.finish_star_view);
        adLayout = (LinearLayout) view.findViewById(R.id.layout_finish_ad);
        view.findViewById(R.id.btn_finish_exit).setOnClickListener(this);
        view.findViewById(R.id.btn_finish_play_again).setOnClickListener(this);
        view.findViewById(R.id.btn_finish_next_game).setOnClickListener(this);
    }

    public void setButtonsListener(FinishButtonsListener listener) {
        this.buttonsListener = listener;
    }

    /**
     * status is 1 when the level was passed and 0 when it failed; level is the shown level, which
     * the games cap at 10, as many as the star view holds. For example level 3 shows stars 1 and 2
     * at once, then star 3 pops in. Level 0 shows no stars.
     */
    public void showResult(GameMode game, int status, int level) {
        resultText.setTextColor(game.accentColor);
        resultText.setText(context.getString(
                status == 1 ? R.string.game_finish_passed : R.string.game_finish_failed,
                game.title, level));
        if (level > 0) {
            starView.setVisibility(VISIBLE);
            starView.startAnim(level - 1, level);
        } else {
            starView.setVisibility(INVISIBLE);
        }

        // The slot is emptied first, so a game shown again holds one ad, not one per result.
        adLayout.removeAllViews();
        DialogManager.getInstance().listener.onBuild(adLayout);

        // Each result counts once towards the rating prompt, which offerRating may then show.
        GameEnvironment.getInstance().listener.countResultEntry();
        GameEnvironment.getInstance().listener.offerRating(context);
    }

    /**
     * The memory grid's form: playMode tells its modes apart and does not change what is shown.
     */
    public void showResult(GameMode game, int status, int playMode, int level) {
        showResult(game, status, level);
    }

    public final void setStatusBarVisible(boolean isVisible) {
        statusBarHeightView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks with no listener set are dropped.
        if (buttonsListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_finish_exit) {
            buttonsListener.onExit();
        } else if (id == R.id.btn_finish_play_again) {
            buttonsListener.onPlayAgain();
        } else if (id == R.id.btn_finish_next_game) {
            buttonsListener.onOpenGame();
        }
    }

    public interface FinishButtonsListener {
        void onExit();

        void onOpenGame();

        void onPlayAgain();
    }
}
