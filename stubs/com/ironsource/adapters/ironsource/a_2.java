/*
 * Stand-in for the ad SDK's error-logging helper (an ad service, not rebuilt here): it logs the
 * given text, then the error's message, with the error under the tag.
 */
package com.ironsource.adapters.ironsource;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    public static void y(Throwable error, StringBuilder text, String tag) {
        Log.e(tag, text.append(error.getMessage()).toString(), error);
    }
}
