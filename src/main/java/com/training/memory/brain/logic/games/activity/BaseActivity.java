package com.training.memory.brain.logic.games.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: a FragmentActivity, so subclasses host fragments and view models.
 * The status bar work sits in the subclasses (ActivityHelper calls).
 */
public class BaseActivity extends FragmentActivity {
}
