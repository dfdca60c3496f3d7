package com.rendanix.visualizelib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.visualizelib.R;
import com.training.memory.brain.logic.games.activity.BaseActivity;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameEnvironment;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.base.modes.GameMode;

/**
 * Result of a count game, started by GameFragment when a wrong answer ends the game. Extras:
 * game_score (int), game_brain_score (float, score / 35), game_problem_score (int, right answers).
 */
public class VisGameOverActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vis_game_over);

        Intent intent = getIntent();
        int score = intent.getIntExtra("game_score", 0);
        float brainScore = intent.getFloatExtra("game_brain_score", 0f);
        int rightAnswers = intent.getIntExtra("game_problem_score", 0);

        TextView scoreView = findViewById(R.id.tv_vis_over_score);
        TextView brainScoreView = findViewById(R.id.tv_vis_over_brain_score);
        TextView rightAnswersView = findViewById(R.id.tv_vis_over_right_answers);
        scoreView.setText(getString(R.string.visualize_game_over_score, score));
        brainScoreView.setText(getString(R.string.visualize_game_over_brain_score, brainScore));
        rightAnswersView.setText(getString(R.string.visualize_game_over_right_answers, rightAnswers));

        findViewById(R.id.tv_vis_over_play_again).setOnClickListener(this);
        findViewById(R.id.tv_vis_over_next_game).setOnClickListener(this);
        findViewById(R.id.tv_vis_over_exit).setOnClickListener(this);

        // The game-over native ad goes into this slot, which is shown only once an ad has loaded.
        LinearLayout adContainer = findViewById(R.id.ll_vis_over_ad);
        DialogManager.getInstance().listener.onBuild(adContainer);

        // A result has been shown: the listener counts it and may offer its prompt.
        GameEnvironment.getInstance().listener.countResultEntry();
        GameEnvironment.getInstance().listener.offerRating(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_vis_over_play_again) {
            startActivity(new Intent(this, VisualizationGameActivity.class));
            finish();
        } else if (id == R.id.tv_vis_over_next_game) {
            // The launcher shows the result interstitial, then starts the next game and finishes
            // this screen.
            GameLauncher.getInstance().listener.onLaunch(GameMode.COUNTEM_ALL, this, false);
        } else if (id == R.id.tv_vis_over_exit) {
            DialogManager.getInstance().listener.onAttach(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the same way as the exit button.
        DialogManager.getInstance().listener.onAttach(this);
    }
}
