package com.rendanix.judgmentlib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.judgmentlib.R;
import com.training.memory.brain.logic.games.activity.BaseActivity;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameEnvironment;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.modes.GameMode;

/**
 * Result of a judgment round: the score, the brain score and the right answers, with play again,
 * next game and exit. Started by JudgmentGameFragment with the extras game_score (int),
 * game_brain_score (float) and game_problem_score (int, the right answers).
 */
public class JudgGameOverActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judg_game_over);

        Intent intent = getIntent();
        int score = intent.getIntExtra("game_score", 0);
        float brainScore = intent.getFloatExtra("game_brain_score", 0f);
        int rightAnswers = intent.getIntExtra("game_problem_score", 0);
        ((TextView) findViewById(R.id.tv_judg_over_score))
                .setText(getString(R.string.judg_over_score, score));
        ((TextView) findViewById(R.id.tv_judg_over_brain_score))
                .setText(getString(R.string.judg_over_brain_score, brainScore));
        ((TextView) findViewById(R.id.tv_judg_over_right_answers))
                .setText(getString(R.string.judg_over_right_answers, rightAnswers));

        findViewById(R.id.tv_judg_over_play_again).setOnClickListener(this);
        findViewById(R.id.tv_judg_over_next_game).setOnClickListener(this);
        findViewById(R.id.tv_judg_over_exit).setOnClickListener(this);

        // The game-over native ad; the slot stays hidden until an ad loads.
        DialogManager.getInstance().listener.onBuild((LinearLayout) findViewById(R.id.ll_judg_over_ad));

        // A result has been shown: count it, then let the listener act on the new count.
        GameEnvironment.getInstance().listener.countResultEntry();
        GameEnvironment.getInstance().listener.offerRating(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_judg_over_play_again) {
            startActivity(new Intent(this, JudgmentGameActivity.class));
            finish();
        } else if (id == R.id.tv_judg_over_next_game) {
            // Not skipped: the launcher shows the result interstitial, starts the next game and
            // finishes this screen.
            GameLauncher.getInstance().listener.onLaunch(GameMode.COLORS, this, false);
        } else if (id == R.id.tv_judg_over_exit) {
            DialogManager.getInstance().listener.onAttach(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the same way as the exit button.
        DialogManager.getInstance().listener.onAttach(this);
    }
}
