/*
 * This starts a thread for "com.google.android.gms.auth" after calling
 * ThreadBridge.sendThreadReport, in the same report-then-run order as the Bytedance thread
 * wrapper.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class GoogleAccountLoginThreadBridge {

    public static void threadStart(Thread thread) {
        Logger.d("GoogleAccountLoginThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/GoogleAccountLoginThreadBridge;->threadStart(Ljava/lang/Thread;)V");

        ThreadBridge.sendThreadReport("com.google.android.gms.auth");
        thread.start();
    }

}
