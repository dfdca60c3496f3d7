package com.training.memory.brain.logic.games.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.training.memory.brain.logic.games.R;

/**
 * Status bar styles of the screens. The full screens draw under a transparent status bar and keep
 * a status_bar_height_view spacer at their top; the action bar screens get a solid light bar.
 */
public final class ActivityHelper {

    /**
     * Transparent status bar with the content laid out behind it. Applied again on resume and
     * whenever a game changes the screen under it.
     */
    public static void refresh(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * colorRes is a colour resource id, not a colour value.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /**
     * Solid white status bar above the content, with dark icons where the system offers them.
     */
    public static void applyStatusBarStyle(Activity activity) {
        setStatusBarColor(activity, R.color.white);
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
