/*
 * Static pass-throughs that log the call and send a thread report for a fixed package name before
 * running work on an executor or starting a thread.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class YandexMobileAdsThreadBridge {
    public static void executorExecute(Executor executor, Runnable command) {
        Logger.d("YandexMobileAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/YandexMobileAdsThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
        // The report is sent before the real call, so it goes out even when execute or start then
        // throws.
        ThreadBridge.sendThreadReport("com.yandex.mobile.ads");
        executor.execute(command);
    }
    public static void threadStart(Thread handler) {
        Logger.d("YandexMobileAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/YandexMobileAdsThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        ThreadBridge.sendThreadReport("com.yandex.mobile.ads");
        handler.start();
    }
}
