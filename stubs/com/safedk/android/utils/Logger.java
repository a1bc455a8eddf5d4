/*
 * Stand-in for SafeDK's runtime logger (outside code that the app links, not in this repository).
 * The SafeDK-wrapped SDK classes report each execution through it; the line goes to android.util.Log.
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
