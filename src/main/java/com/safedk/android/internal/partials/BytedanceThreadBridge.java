/*
 * Static wrappers stand in for thread starts, executor submissions and AsyncTask launches made on
 * behalf of the "com.bytedance.sdk" package. Each wrapper logs its own signature, calls
 * ThreadBridge.sendThreadReport with that package name, and only then performs the original call
 * with the same arguments. The report therefore comes before the work is scheduled. Return values
 * and exceptions from the wrapped call reach the caller unchanged.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class BytedanceThreadBridge {

    public static void threadStart(Thread thread) {
        Logger.d("BytedanceThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/BytedanceThreadBridge;->threadStart(Ljava/lang/Thread;)V");

        ThreadBridge.sendThreadReport("com.bytedance.sdk");
        thread.start();
    }

    public static void executorExecute(Executor executor, Runnable runnable) {
        Logger.d("BytedanceThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/BytedanceThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");

        ThreadBridge.sendThreadReport("com.bytedance.sdk");
        executor.execute(runnable);
    }

    /**
     * The raw AsyncTask parameter accepts a task of any type parameters. AsyncTask.execute returns
     * the same task instance, so callers can keep chaining on the result.
     */
    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask asyncTask, Object... params) {
        Logger.d("BytedanceThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/BytedanceThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");

        ThreadBridge.sendThreadReport("com.bytedance.sdk");
        return asyncTask.execute(params);
    }

    /**
     * Unlike asyncTaskExecute, the caller chooses the executor here, while the report step stays
     * the same.
     */
    public static AsyncTask<Object, Object, Object> asyncTaskExecuteOnExecutor(AsyncTask asyncTask, Executor exec, Object... params) {
        Logger.d("BytedanceThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/BytedanceThreadBridge;->asyncTaskExecuteOnExecutor(Landroid/os/AsyncTask;Ljava/util/concurrent/Executor;[Ljava/lang/Object;)Landroid/os/AsyncTask;");

        ThreadBridge.sendThreadReport("com.bytedance.sdk");
        return asyncTask.executeOnExecutor(exec, params);
    }

}
