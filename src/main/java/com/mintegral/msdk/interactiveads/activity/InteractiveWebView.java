/*
 * Extends WebView so that its public constructors log their calls and time themselves through
 * StartTimeStats, while touch and measure callbacks check DexBridge.isSDKEnabled for
 * "com.mintegral.msdk". Each public constructor delegates to a private one that takes an ignored
 * StartTimeStats argument, which only selects the overload. The private constructor starts the
 * measurement before the super call, and the public one stops it after the chain returns.
 */
package com.mintegral.msdk.interactiveads.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class InteractiveWebView extends WebView {

    public InteractiveWebView(Context context) {
        // logExecution runs as an argument expression because Java allows no statements before
        // this(...); its return value only selects the private overload.
        this(context, logExecution("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;)V"));
        // Stopping here, after the whole chain has returned, makes the timed span include
        // WebView's own constructor.
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;)V");
    }

    public InteractiveWebView(Context context, AttributeSet attrs) {
        this(context, attrs, logExecution("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    private InteractiveWebView(Context context, AttributeSet attrs, StartTimeStats stats) {
        // startMeasure returns the context unchanged, so logging and the start of timing happen
        // before WebView's constructor; its key is the SDK prefix, "|", and the signature used by
        // stopMeasure.
        super(startMeasure(context,
                "Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.mintegral.msdk|Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
    }

    private InteractiveWebView(Context context, StartTimeStats stats) {
        super(startMeasure(context,
                "Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;)V",
                "com.mintegral.msdk|Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;-><init>(Landroid/content/Context;)V"));
    }

    // Logs the execution before the delegated constructor runs.
    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // Logs and starts measuring before the superclass constructor runs.
    private static Context startMeasure(Context context, String message, String measureKey) {
        Logger.d(message);
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        // When the key is disabled, WebView still handles the event, but its result is discarded
        // and false is returned.
        if(!DexBridge.isSDKEnabled("com.mintegral.msdk")){
            super.onTouchEvent(event);
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        boolean result = safedk_InteractiveWebView_onTouchEvent_b6d9574da1d4798461af749bf7683dc7(event);
        instance.stopMeasure("Lcom/mintegral/msdk/interactiveads/activity/InteractiveWebView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        return result;
    }

    public boolean safedk_InteractiveWebView_onTouchEvent_b6d9574da1d4798461af749bf7683dc7(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DexBridge.isSDKEnabled("com.mintegral.msdk");
        // Every dispatched event is reported to DetectTouchUtils with this view before normal
        // dispatch.
        DetectTouchUtils.webViewOnTouch(this,event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!DexBridge.isSDKEnabled("com.mintegral.msdk")){
            // A disabled key sizes the view to 0 by 0; onMeasure must set a measured dimension
            // before returning.
            this.setMeasuredDimension(0,0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
