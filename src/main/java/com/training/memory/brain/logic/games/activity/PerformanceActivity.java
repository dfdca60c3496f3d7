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
        // Back always starts MainActivity and finishes this one, rather than returning to whatever
        // was below.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_performance);
        // A recreated activity keeps the fragment it restored; only a fresh one adds it.
        this.performanceFragment = (PerformanceFragment) getSupportFragmentManager().findFragmentById(R.id.layout_container);
        if (this.performanceFragment == null) {
            this.performanceFragment = new PerformanceFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.layout_container, this.performanceFragment).commit();
        }
        ((ActionBar) findViewById(R.id.action_bar)).setOnBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The action bar arrow goes through onBackPressed, so both back paths behave the
                // same.
                PerformanceActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.applyStatusBarStyle(this);
    }
}
