package com.tracking.core;

import android.util.Log;

/**
 * Stand-in for the event tracking SDK, which cannot be had here: events and the session start are
 * written to Logcat; the debug mode and level are kept as set.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    public static boolean debugMode;
    public static int level;

    public static void track(String event) {
        Log.i(TAG, event);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setLevel(int value) {
        level = value;
    }

    public static void start() {
        Log.i(TAG, "session start");
    }
}
