/*
 * Loads a privacy page from the app's assets into a WebView under a title bar whose back control
 * closes the screen, and sets a solid white status bar each time the screen resumes.
 */
package com.training.memory.brain.logic.games.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.ActivityHelper;
import com.training.memory.brain.logic.games.base.view.ActionBar;

/**
 * Shows the privacy policy, a page kept in the app's assets.
 */
public class BrowserActivity extends BaseActivity {

    private static final String PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ((ActionBar) findViewById(R.id.action_bar)).setOnBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closing the activity returns to whichever screen started it.
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(PRIVACY_POLICY_URL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only on creation, so the style is put back whenever this screen
        // returns to the front.
        ActivityHelper.applyStatusBarStyle(this);
    }
}
