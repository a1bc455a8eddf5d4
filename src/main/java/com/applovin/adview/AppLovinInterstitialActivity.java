/*
 * Interstitial activity subclass that wraps its construction and touch handling with logging and
 * timing. The public constructor passes a static helper's result into a private constructor,
 * because Java allows no statements before this(...). That lets the helper log and start a measure
 * ahead of the super constructor, and the measure is stopped once construction returns. Each touch
 * event is reported to DetectTouchUtils before normal dispatch goes on.
 */
package com.applovin.adview;

import android.view.MotionEvent;

import com.applovin.impl.adview.r;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class AppLovinInterstitialActivity extends r {
    public AppLovinInterstitialActivity() {
        this(beginConstructor());
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialActivity;-><init>()V");
    }

    private AppLovinInterstitialActivity(StartTimeStats stats) {
        // The same super constructor runs whether or not the SDK is enabled.
        super();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The enabled check's result is not used, so touch reporting and dispatch happen whether
        // the SDK is enabled or not.
        DexBridge.isSDKEnabled("com.applovin");
        DetectTouchUtils.activityOnTouch(event);
        return super.dispatchTouchEvent(event);
    }

    // Runs the logging and measurement that has to happen before the super constructor.
    private static StartTimeStats beginConstructor() {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialActivity;-><init>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.applovin|Lcom/applovin/adview/AppLovinInterstitialActivity;-><init>()V");
        return instance;
    }
}
