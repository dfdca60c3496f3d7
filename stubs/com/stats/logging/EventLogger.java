package com.stats.logging;

import android.util.Log;

/**
 * Stand-in for the statistics SDK's event logger, which cannot be had here: events and the session
 * start are written to Logcat. The enabled flag and level are the SDK's own debug output settings,
 * kept as set; they never silence events.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    public static boolean logEnabled;
    public static int logLevel;

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void onStart() {
        Log.i(TAG, "session start");
    }
}
