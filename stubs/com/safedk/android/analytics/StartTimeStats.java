/*
 * Stand-in for SafeDK's start-time statistics (outside code, not in this repository): a measure
 * started for a signature is closed by the stop for the same signature, and its time is logged.
 */
package com.safedk.android.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class StartTimeStats {
    private static final StartTimeStats INSTANCE = new StartTimeStats();

    private final Map<String, Long> startedAt = new HashMap<>();

    private StartTimeStats() {
    }

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public synchronized void startMeasure(String sdkPackage, String signature) {
        startedAt.put(signature, System.nanoTime());
    }

    public synchronized void stopMeasure(String signature) {
        Long start = startedAt.remove(signature);
        if (start != null) {
            Log.d("SafeDK", "Measure> " + signature + " took " + (System.nanoTime() - start) / 1000 + " us");
        }
    }
}
