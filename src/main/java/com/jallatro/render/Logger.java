package com.jallatro.render;

import android.util.Log;

/**
 * Verbose logging for the engine layer.
 */
public final class Logger {
    private static final String TAG = "render";

    public static void logVerbose(String message) {
        // Every engine message shares the tag "render", so one filter shows them all.
        Log.v(TAG, message);
    }
}
