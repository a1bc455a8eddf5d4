/*
 * Stand-in for the ad SDK's logger (an ad service, not rebuilt here): lines go to android.util.Log.
 */
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class SDKLog {
    private SDKLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
