package tracking;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the analytics tracker SDK, which cannot be had here: its syncs write a line to
 * Logcat, and the channel is the package that installed the app.
 */
public final class Tracker {
    private static final String TAG = "Tracker";

    public static void syncDaily() {
        Log.i(TAG, "syncDaily");
    }

    public static void maybeSync() {
        Log.i(TAG, "maybeSync");
    }

    /**
     * The installer's package name, or null when it is unknown (for example a side-loaded app).
     */
    public static String getChannelId() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        try {
            return app.getPackageManager().getInstallerPackageName(app.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
