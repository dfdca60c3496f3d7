package com.training.memory.brain.logic.games.base.util;

import android.app.Activity;
import android.view.WindowManager;

public final class StatusBarUtil {

    /**
     * True unless the window hides the status bar (FLAG_FULLSCREEN).
     */
    public static boolean hasStatusBar(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }
}
