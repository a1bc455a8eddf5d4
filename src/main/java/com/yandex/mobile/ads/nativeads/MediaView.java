/*
 * A frame layout that holds native ad media, with each constructor wrapped in SafeDK logging and
 * start-time measurement, and with its measuring depending on whether SafeDK reports the ad SDK as
 * enabled. Every constructor passes its context through startConstructor inside the super call, so
 * logging and the start of measurement happen before FrameLayout runs. The matching stopMeasure
 * runs afterwards with the part of the measure key after the "|". When the SDK is disabled the
 * view measures to zero size, so it takes no space in its parent.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * {@code MediaView} is a {@code ViewGroup} subclass that holds the media of a native ad.
 */
public final class MediaView extends FrameLayout {

    public MediaView(final Context context) {
        // The helper is called inside the super(...) arguments because Java allows no statements
        // before the superclass constructor call.
        super(startConstructor(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;)V"));
        // Ends the measurement that startConstructor began, using the signature that follows "|"
        // in its measure key.
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * FrameLayout's four-argument constructor with defStyleRes exists only from API level 21,
     * hence the annotation.
     */
    @RequiresApi(api = 21)
    public MediaView(final Context context, final AttributeSet attrs,
           final int defStyleAttr, final int defStyleRes) {
        super(startConstructor(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"),
                attrs, defStyleAttr, defStyleRes);
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    public MediaView(final Context context, final AttributeSet attrs,
           final int defStyleAttr) {
        super(startConstructor(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"),
                attrs, defStyleAttr);
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    public MediaView(final Context context, final AttributeSet attrs) {
        super(startConstructor(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                attrs);
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    // Logs the constructor call and starts its SafeDK measuring before the view is created
    private static Context startConstructor(final Context context, final String logMessage,
           final String measureKey) {
        Logger.d(logMessage);
        Logger.d(logMessage);
        // The context is returned unchanged so the call can sit in a super argument list; whether
        // measuring actually starts is left to DexBridge.
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With the SDK disabled the view records 0 by 0 and skips FrameLayout's measuring, so its
        // children are not measured; setMeasuredDimension still satisfies onMeasure's duty to
        // record a size.
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
