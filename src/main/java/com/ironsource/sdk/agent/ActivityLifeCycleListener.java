/*
 * Forwards activity pause and resume events from the Application lifecycle callbacks to an
 * OnPauseOnResumeHandler, skipping activities for which SDKUtils.isIronSourceActivity returns
 * true. Each callback writes a log line. Then, only while DexBridge reports "com.supersonicads"
 * enabled, it wraps a matching public worker method in StartTimeStats startMeasure and stopMeasure
 * calls keyed by that callback's signature string. Only the resume and pause workers do anything;
 * the created, started, stopped, save-state and destroyed workers have empty bodies. The handler,
 * set once at construction, is the only state the callbacks share.
 */
package com.ironsource.sdk.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ironsource.sdk.utils.SDKUtils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Assigned only in the private constructor, and only when the key is enabled at that moment;
     * otherwise it stays null for the listener's lifetime.
     */
    private OnPauseOnResumeHandler handler;

    /**
     * The StartTimeStats argument only selects the private overload, which never reads its value.
     * The private body runs first, then this constructor logs and stops the measure under the same
     * signature string.
     */
    public ActivityLifeCycleListener(OnPauseOnResumeHandler handler) {
        this(handler, StartTimeStats.getInstance());
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;-><init>(Lcom/ironsource/sdk/agent/OnPauseOnResumeHandler;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;-><init>(Lcom/ironsource/sdk/agent/OnPauseOnResumeHandler;)V");
    }
/**
 * With no explicit super call, Object's constructor runs. The handler is stored only after
 * startMeasureIfSDKEnabled returns true.
 */
private ActivityLifeCycleListener(OnPauseOnResumeHandler handler, StartTimeStats startTimeStats) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;-><init>(Lcom/ironsource/sdk/agent/OnPauseOnResumeHandler;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.supersonicads|Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;-><init>(Lcom/ironsource/sdk/agent/OnPauseOnResumeHandler;)V")) {
            return;
        }

        this.handler = handler;
    }

    /**
     * The log line is written in every case. Timing and the worker call happen only when the key
     * is enabled, and since this worker is empty, an enabled key adds just a timing record.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
            safedk_ActivityLifeCycleListener_onActivityCreated_be91a4c00361931b392f85bee56988ce(activity, savedInstanceState);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
        }
    }

    /**
     * Same shape as onActivityCreated; a started activity never reaches the handler.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStarted(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStarted(Landroid/app/Activity;)V");
            safedk_ActivityLifeCycleListener_onActivityStarted_1b5b05c5acfcacbe823520e4db760ffd(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStarted(Landroid/app/Activity;)V");
        }
    }

    /**
     * Activities for which SDKUtils.isIronSourceActivity returns true never reach handleOnResume;
     * every other activity is passed through as-is.
     */
    public void safedk_ActivityLifeCycleListener_onActivityResumed_1095042acb1ac507bfb3793d4d664cb4(Activity activity) {
        if (!SDKUtils.isIronSourceActivity(activity)) {
            handler.handleOnResume(activity);
        }
    }

    /**
     * startMeasure precedes the worker and stopMeasure follows it, both with the identical
     * signature string, so the two timing calls pair up. The filtering happens inside the worker,
     * so filtered activities are still timed.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityResumed(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityResumed(Landroid/app/Activity;)V");
            safedk_ActivityLifeCycleListener_onActivityResumed_1095042acb1ac507bfb3793d4d664cb4(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityResumed(Landroid/app/Activity;)V");
        }
    }

    /**
     * Mirrors the resume worker: the same SDKUtils filter, then handleOnPause, so the handler sees
     * pause and resume for the same set of activities.
     */
    public void safedk_ActivityLifeCycleListener_onActivityPaused_d2518b5b29bce976296bcc776494c58a(Activity activity) {
        if (!SDKUtils.isIronSourceActivity(activity)) {
            handler.handleOnPause(activity);
        }
    }

    /**
     * Gated and timed like onActivityResumed; a disabled key drops the pause event before the
     * filter runs.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityPaused(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityPaused(Landroid/app/Activity;)V");
            safedk_ActivityLifeCycleListener_onActivityPaused_d2518b5b29bce976296bcc776494c58a(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityPaused(Landroid/app/Activity;)V");
        }
    }

    /**
     * Stop events are logged and possibly timed, but the empty worker means the handler is not
     * told.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStopped(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStopped(Landroid/app/Activity;)V");
            safedk_ActivityLifeCycleListener_onActivityStopped_db30e8d4809a6cae143be1e42ce48b9f(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStopped(Landroid/app/Activity;)V");
        }
    }

    /**
     * outState is passed to the worker but left untouched, so this listener adds nothing to saved
     * instance state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
            safedk_ActivityLifeCycleListener_onActivitySaveInstanceState_b784295a8c7e96e689d5d05c2df0eefd(activity, outState);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
        }
    }

    /**
     * The handler gets no destroy signal from this listener; only pause and resume are forwarded.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityDestroyed(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityDestroyed(Landroid/app/Activity;)V");
            safedk_ActivityLifeCycleListener_onActivityDestroyed_50397bad115826758a5fc76e9fb2f36b(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityDestroyed(Landroid/app/Activity;)V");
        }
    }

    /**
     * Each empty worker keeps the public-worker shape that its callback calls between startMeasure
     * and stopMeasure.
     */
    public void safedk_ActivityLifeCycleListener_onActivitySaveInstanceState_b784295a8c7e96e689d5d05c2df0eefd(Activity activity, Bundle outState) {
        // do nothing
    }

    public void safedk_ActivityLifeCycleListener_onActivityDestroyed_50397bad115826758a5fc76e9fb2f36b(Activity activity) {
        // do nothing
    }

    public void safedk_ActivityLifeCycleListener_onActivityCreated_be91a4c00361931b392f85bee56988ce(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    public void safedk_ActivityLifeCycleListener_onActivityStopped_db30e8d4809a6cae143be1e42ce48b9f(Activity activity) {
        // do nothing
    }

    /**
     * Empty, so onActivityStarted produces only its log line and, when enabled, a timing record.
     */
    public void safedk_ActivityLifeCycleListener_onActivityStarted_1b5b05c5acfcacbe823520e4db760ffd(Activity activity) {
        // do nothing
    }

}
