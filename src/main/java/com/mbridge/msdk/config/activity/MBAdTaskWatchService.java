/*
 * Runs a started service that has no binding and does nothing until the user removes the app's
 * task. When that happens, it cancels the pending ad restore through AdTaskRestorer and stops
 * itself. startWatchService and stopWatchService start and stop it through the application context
 * from ControllerManager, and do nothing while that context is null.
 */
package com.mbridge.msdk.config.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.mbridge.msdk.foundation.tools.SDKLog;
import com.mbridge.msdk.foundation.controller.ControllerManager;
import com.ironsource.adapters.ironsource.a_2;

/**
 * 监听广告任务是否被移除，被移除时取消恢复广告展示。
 */
public class MBAdTaskWatchService extends Service {

    private static final String TAG = "MBAdTaskWatchService";

    public MBAdTaskWatchService() {
    }

    public static void startWatchService() {
        try {
            Context context = ControllerManager.getInstance().getContext();
            if (context != null) {
                // Any Throwable from starting the service is caught and handed to a_2.y with a
                // "start: " prefix, so callers never see the failure.
                context.getApplicationContext().startService(new Intent(context, MBAdTaskWatchService.class));
            }
        } catch (Throwable e) {
            a_2.y(e, new StringBuilder("start: "), TAG);
        }
    }

    public static void stopWatchService() {
        try {
            Context context = ControllerManager.getInstance().getContext();
            if (context != null) {
                context.getApplicationContext().stopService(new Intent(context, MBAdTaskWatchService.class));
            }
        } catch (Throwable e) {
            a_2.y(e, new StringBuilder("stop: "), TAG);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing the
        // process, so watching resumes only after another startWatchService call.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        //任务被移除，取消恢复广告展示
        SDKLog.log(TAG, "onTaskRemoved: ad task removed, cancel restore");
        AdTaskRestorer.cancelRestore();
        // One task removal is the service's whole job, so it ends itself right after cancelling.
        stopSelf();
    }

}
