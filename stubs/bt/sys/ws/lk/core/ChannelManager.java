package bt.sys.ws.lk.core;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the core SDK's channel manager, which cannot be had here: the channel is the
 * package that installed the app, read once by init; null when it is unknown.
 */
public final class ChannelManager {
    private static final String TAG = "ChannelManager";

    private static String channel;

    public static void init() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return;
        }
        try {
            channel = app.getPackageManager().getInstallerPackageName(app.getPackageName());
        } catch (Exception e) {
            channel = null;
        }
        Log.i(TAG, "channel " + channel);
    }

    public static String getChannel() {
        return channel;
    }
}
