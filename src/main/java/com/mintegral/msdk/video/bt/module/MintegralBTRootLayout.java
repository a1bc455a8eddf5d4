/*
 * Provides a root layout view whose constructors and lifecycle calls are wrapped in logging,
 * timing and an SDK-enabled check. Each public constructor logs, delegates to a private
 * constructor that requests measurement while building the BTBaseView superclass, then stops the
 * measurement, so the start request for a key comes before its stop. init and onDestory run their
 * empty Impl hooks, timed, only when the SDK is enabled, and the view measures to zero size when
 * it is disabled.
 */
package com.mintegral.msdk.video.bt.module;

import android.content.Context;
import android.util.AttributeSet;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MintegralBTRootLayout extends BTBaseView {
    public MintegralBTRootLayout(Context context) {
        // The logAndGetStats argument is evaluated before delegating, so the log line is written
        // before the superclass constructor runs; the returned stats value only selects the
        // private overload.
        this(context, logAndGetStats("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;-><init>(Landroid/content/Context;)V");
    }

    public MintegralBTRootLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, logAndGetStats("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    private MintegralBTRootLayout(Context context, AttributeSet attributeSet, StartTimeStats stats) {
        // startMeasure is evaluated as the super argument, so timing begins just before
        // BTBaseView's constructor runs, and that constructor receives the same Context.
        super(startMeasure(context,
                "Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.mintegral.msdk|Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                attributeSet);
    }

    private MintegralBTRootLayout(Context context, StartTimeStats stats) {
        super(startMeasure(context,
                "Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;-><init>(Landroid/content/Context;)V",
                "com.mintegral.msdk|Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;-><init>(Landroid/content/Context;)V"));
    }

    // Logs the constructor call and returns the shared timing stats.
    private static StartTimeStats logAndGetStats(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // Logs the call and starts timing if the SDK is enabled; the context is passed through unchanged.
    private static Context startMeasure(Context context, String message, String measureKey) {
        Logger.d(message);
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    @Override
    public void init(Context context) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;->init(Landroid/content/Context;)V");
        // When the SDK is disabled, init returns at once: initImpl is not called and no timing
        // starts.
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;->init(Landroid/content/Context;)V");
        // Neither path calls super.init; the only work here is initImpl, which is empty in this
        // class.
        initImpl(context);
        instance.stopMeasure("Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;->init(Landroid/content/Context;)V");
    }

    @Override
    public void onDestory() {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;->onDestory()V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;->onDestory()V");
        // As in init, the disabled path skips onDestoryImpl entirely, and the enabled path times
        // an empty hook.
        onDestoryImpl();
        instance.stopMeasure("Lcom/mintegral/msdk/video/bt/module/MintegralBTRootLayout;->onDestory()V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A disabled SDK makes the view measure as 0 by 0 so it takes no layout space; otherwise
        // BTBaseView measures normally.
        if (DexBridge.isSDKEnabled("com.mintegral.msdk"))
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
            setMeasuredDimension(0, 0);
    }

    /**
     * Empty hook called only from init's enabled path.
     */
    public void initImpl(Context context) {}

    /**
     * Empty hook called only from onDestory's enabled path.
     */
    public void onDestoryImpl() {}
}
