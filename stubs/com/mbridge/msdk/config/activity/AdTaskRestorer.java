/*
 * Stand-in for the ad SDK's restorer of an ad's display after its task returns (an ad service,
 * not rebuilt here): cancelling is logged.
 */
package com.mbridge.msdk.config.activity;

import android.util.Log;

final class AdTaskRestorer {
    private AdTaskRestorer() {
    }

    static void cancelRestore() {
        Log.d("AdTaskRestorer", "ad restore cancelled");
    }
}
