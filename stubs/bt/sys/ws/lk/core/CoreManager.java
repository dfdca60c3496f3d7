package bt.sys.ws.lk.core;

import android.util.Log;

/**
 * Stand-in for the core SDK's manager, which cannot be had here: it records that the app's
 * foreground notification has started.
 */
public final class CoreManager {
    private static final String TAG = "CoreManager";

    public static boolean foregroundStarted;

    public static void onForegroundStarted() {
        foregroundStarted = true;
        Log.i(TAG, "onForegroundStarted");
    }
}
