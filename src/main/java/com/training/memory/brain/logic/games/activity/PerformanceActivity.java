/*
 * Shows a PerformanceFragment on its own screen under an action bar. Both the system back key and
 * the action bar's back button go to MainActivity and finish this activity.
 */
package com.training.memory.brain.logic.games.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.ActivityHelper;
import com.training.memory.brain.logic.games.base.view.ActionBar;
import com.training.memory.brain.logic.games.screens.PerformanceFragment;

public class PerformanceActivity extends BaseActivity {
    private PerformanceFragment performanceFragment;

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity instead of returning to the previous screen, then
        // finishes this activity.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_performance);
        this.performanceFragment = new PerformanceFragment();
        // The fragment is put fresh into layout_container on each onCreate, replacing the one a
        // recreated activity restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, this.performanceFragment).commit();
        ((ActionBar) findViewById(R.id.action_bar)).setOnBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PerformanceActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar style is applied again on every resume.
        ActivityHelper.applyStatusBarStyle(this);
    }
}
