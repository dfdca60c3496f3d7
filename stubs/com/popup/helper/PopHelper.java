package com.popup.helper;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the pop-up helper SDK, which cannot be had here: it keeps whether one of the app's
 * own pop-ups is showing and writes its log lines to Logcat.
 */
public final class PopHelper {
    private static final String TAG = "PopHelper";

    /**
     * True between setShow and close.
     */
    public static boolean showing;

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void setShow(Context context) {
        showing = true;
    }

    public static void close(Context context) {
        showing = false;
    }
}
