/*
 * Provides a playable end-card view whose constructors and overridden lifecycle methods are
 * wrapped in logging, timing and an SDK-enabled check around MintegralH5EndCardView. Each public
 * constructor logs, delegates to a private one that requests measurement while the superclass is
 * built, and stops it afterwards. For init, preLoadData and onBackPress, the disabled path calls
 * the superclass directly and untimed, while the enabled path times an Impl method that calls the
 * same superclass method. getEndCardUrl and preLoadData behave differently on the two paths, and
 * the view measures to zero size when the SDK is disabled.
 */
package com.mintegral.msdk.video.module;

import android.content.Context;
import android.util.AttributeSet;

import com.mintegral.msdk.video.signal.factory.PreLoadSignal;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MintegralPlayableView extends MintegralH5EndCardView {
    public MintegralPlayableView(Context context) {
        // The argument is evaluated before delegating, so logging happens before the superclass
        // constructor; the stats value only picks the private overload, and stopMeasure runs once
        // construction is complete.
        this(context, logAndGetStats("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralPlayableView;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/video/module/MintegralPlayableView;-><init>(Landroid/content/Context;)V");
    }

    public MintegralPlayableView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, logAndGetStats("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralPlayableView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/video/module/MintegralPlayableView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    private MintegralPlayableView(Context context, AttributeSet attributeSet, StartTimeStats stats) {
        // startMeasure runs as the super argument, so timing begins right before
        // MintegralH5EndCardView's constructor runs, and that constructor receives the unchanged
        // Context.
        super(startMeasure(context,
                "Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralPlayableView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.mintegral.msdk|Lcom/mintegral/msdk/video/module/MintegralPlayableView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                attributeSet);
    }

    private MintegralPlayableView(Context context, StartTimeStats stats) {
        super(startMeasure(context,
                "Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralPlayableView;-><init>(Landroid/content/Context;)V",
                "com.mintegral.msdk|Lcom/mintegral/msdk/video/module/MintegralPlayableView;-><init>(Landroid/content/Context;)V"));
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
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralPlayableView;->init(Landroid/content/Context;)V");
        // With the SDK disabled, the superclass init still runs, just without timing.
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            super.init(context);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralPlayableView;->init(Landroid/content/Context;)V");
        // initImpl only calls super.init, so both paths do the same initialization.
        initImpl(context);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralPlayableView;->init(Landroid/content/Context;)V");
    }

    @Override
    public void preLoadData(PreLoadSignal preLoadSignal) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralPlayableView;->preLoadData(Lcom/mintegral/msdk/video/signal/factory/b;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            // The disabled path only preloads; it never sets the load-playable flag that
            // preLoadDataImpl sets.
            super.preLoadData(preLoadSignal);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralPlayableView;->preLoadData(Lcom/mintegral/msdk/video/signal/factory/b;)V");
        preLoadDataImpl(preLoadSignal);
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralPlayableView;->preLoadData(Lcom/mintegral/msdk/video/signal/factory/b;)V");
    }

    @Override
    protected final String getEndCardUrl() {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralPlayableView;->a()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            // With the SDK disabled, the superclass URL is still computed but discarded, and the
            // caller gets whatever object the bridge generates for the String type.
            super.getEndCardUrl();
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralPlayableView;->a()Ljava/lang/String;");
        // The enabled path returns the superclass URL through getEndCardUrlImpl, with timing
        // around it.
        String url = getEndCardUrlImpl();
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralPlayableView;->a()Ljava/lang/String;");
        return url;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A disabled SDK makes the view measure as 0 by 0; otherwise the superclass measures
        // normally.
        if (DexBridge.isSDKEnabled("com.mintegral.msdk"))
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
            setMeasuredDimension(0, 0);
    }

    @Override
    public void onBackPress() {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/video/module/MintegralPlayableView;->onBackPress()V");
        // Back presses are still handled by the superclass when the SDK is disabled.
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            super.onBackPress();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/video/module/MintegralPlayableView;->onBackPress()V");
        onBackPressImpl();
        instance.stopMeasure("Lcom/mintegral/msdk/video/module/MintegralPlayableView;->onBackPress()V");
    }

    /**
     * getEndCardUrl is final here, so subclasses change the URL returned on the enabled path by
     * overriding this method.
     */
    protected String getEndCardUrlImpl() {
        return super.getEndCardUrl();
    }

    public void initImpl(Context context) {
        super.init(context);
    }

    public void onBackPressImpl() {
        super.onBackPress();
    }

    public void preLoadDataImpl(PreLoadSignal preLoadSignal) {
        // Preloading runs before the flag is set, so setLoadPlayable(true) is applied only after
        // super.preLoadData returns normally.
        super.preLoadData(preLoadSignal);
        super.setLoadPlayable(true);
    }
}
