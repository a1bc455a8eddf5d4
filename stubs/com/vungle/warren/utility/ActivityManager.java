/*
 * Stand-in for the ad SDK's activity tracker (an ad service, not rebuilt here): init logs the
 * application context that the SDK's provider hands it at process start.
 */
package com.vungle.warren.utility;

import android.content.Context;
import android.util.Log;

public final class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d("ActivityManager", "init with " + context.getApplicationContext());
    }
}
