/*
 * Wraps AsyncTask, Executor and Thread starts issued by com.verizon.ads. Each wrapper calls
 * ThreadBridge.sendThreadReport for that package and then starts the work without looking at any
 * result of that report.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class VerizonAdsThreadBridge {

    /**
     * The report is sent before execute. It is therefore recorded even when execute throws, as
     * AsyncTask does for a task that is already running or finished.
     */
    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask myAsyncTask, Object... params) {
        Logger.d("VerizonAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/VerizonAdsThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport("com.verizon.ads");
        return myAsyncTask.execute(params);
    }

    /**
     * The runnable goes to the caller's executor unchanged, so where and when it runs is still
     * decided by that executor.
     */
    public static void executorExecute(Executor executor, Runnable runnable) {
        Logger.d("VerizonAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/VerizonAdsThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
        ThreadBridge.sendThreadReport("com.verizon.ads");
        executor.execute(runnable);
    }

    /**
     * The report precedes start. A second start on the same Thread still sends a report before
     * start throws IllegalThreadStateException.
     */
    public static void threadStart(Thread thread) {
        Logger.d("VerizonAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/VerizonAdsThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        ThreadBridge.sendThreadReport("com.verizon.ads");
        thread.start();
    }
}
