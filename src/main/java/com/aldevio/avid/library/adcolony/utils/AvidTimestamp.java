/*
 * Supplies a monotonic clock reading in fractional milliseconds; loading the class logs a message
 * and, when the check passes, times an empty hook.
 */
package com.aldevio.avid.library.adcolony.utils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AvidTimestamp {
    private static double nanosPerMilli = 1000000.0d;

    static {
        Logger.d("IntegralAdScience|SafeDK: Execution> Lcom/aldevio/avid/library/adcolony/utils/AvidTimestamp;-><clinit>()V");
        // The start and stop measurement brackets only the empty hook call.
        if (DexBridge.isSDKEnabled("com.aldevio")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/adcolony/utils/AvidTimestamp;-><clinit>()V");
            safedk_AvidTimestamp_clinit_7ffdbe178988e07525262fe2ad44bd03();
            instance.stopMeasure("Lcom/aldevio/avid/library/adcolony/utils/AvidTimestamp;-><clinit>()V");
        }
    }

    public static double getCurrentTime() {
        // System.nanoTime has no fixed origin, so results only mean something as differences
        // between calls; for example, 2,500,000 ns divided by 1,000,000 gives 2.5 ms.
        return System.nanoTime() / nanosPerMilli;
    }
    static void safedk_AvidTimestamp_clinit_7ffdbe178988e07525262fe2ad44bd03() {
    }
}
