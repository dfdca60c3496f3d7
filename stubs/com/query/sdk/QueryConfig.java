package com.query.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the query SDK, which cannot be had here: it keeps the context it is attached to and
 * logs each attach and detach.
 */
public final class QueryConfig {
    private static final String TAG = "QueryConfig";

    public static Context context;

    public static void attach(Context attached) {
        context = attached;
        Log.i(TAG, "attach " + attached);
    }

    public static void detach(Context detached) {
        context = null;
        Log.i(TAG, "detach " + detached);
    }
}
