/*
 * Stand-in for the ad SDK's utilities (an ad service, not rebuilt here): the SDK's own activities
 * are those of its packages.
 */
package com.ironsource.sdk.utils;

import android.app.Activity;

public final class SDKUtils {
    private SDKUtils() {
    }

    public static boolean isIronSourceActivity(Activity activity) {
        return activity.getClass().getName().startsWith("com.ironsource.");
    }
}
