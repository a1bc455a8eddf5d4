/*
 * FrameLayout for native ads whose constructors and measuring are wrapped in start-time
 * instrumentation. Each public constructor passes a StartTimeStats from beginExecution to a
 * private overload, which runs startMeasure inside its super(...) call and hands the context
 * through unchanged; the public constructor then stops the measurement. onMeasure collapses the
 * view to zero size when the SDK is disabled.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class NativeAdView extends FrameLayout {
    public NativeAdView(@NonNull Context context) {
        // Order for this constructor: beginExecution logs, startMeasure logs and may start
        // measuring, FrameLayout is constructed, then stopMeasure runs.
        this(context, beginExecution("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;)V");
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, beginExecution("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, beginExecution("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * FrameLayout's four-argument constructor exists only from API 21, so this overload and the
     * private one it calls need that level.
     */
    @RequiresApi(api = 21)
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, beginExecution("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * The trailing StartTimeStats keeps each private overload apart from the public ones: for
     * example (Context, AttributeSet, int, int) is public while (Context, AttributeSet, int,
     * StartTimeStats) is private, so this(...) with a StartTimeStats argument always lands here.
     */
    private NativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats stats) {
        super(startMeasure(context, "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V", "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"), attrs, defStyleAttr, defStyleRes);
    }

    private NativeAdView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats stats) {
        super(startMeasure(context, "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attrs, defStyleAttr);
    }

    private NativeAdView(Context context, AttributeSet attrs, StartTimeStats stats) {
        super(startMeasure(context, "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V", "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
    }

    /**
     * Differs from the public (Context, AttributeSet) constructor only in its second type, so
     * this(context, beginExecution(...)) resolves here.
     */
    private NativeAdView(Context context, StartTimeStats stats) {
        super(startMeasure(context, "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;)V", "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;)V"));
    }

    // Logs the call and returns the measuring stats before the delegated constructor runs
    private static StartTimeStats beginExecution(String logMessage) {
        Logger.d(logMessage);
        return StartTimeStats.getInstance();
    }

    // Logs the call and starts measuring if the SDK is enabled; the view is built the same way either way
    private static Context startMeasure(Context context, String logMessage, String measureKey) {
        Logger.d(logMessage);
        // Returning the context lets this run inside the super(...) argument, the only place code
        // can go before the superclass constructor.
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the SDK is disabled the view reports 0 by 0 and super.onMeasure is skipped, so
        // FrameLayout does not measure its children; for example, any width or height spec yields
        // a measured size of 0 x 0.
        if(!DexBridge.isSDKEnabled("com.yandex.mobile.ads")){
            this.setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
