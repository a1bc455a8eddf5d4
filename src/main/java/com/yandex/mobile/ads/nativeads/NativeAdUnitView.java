/*
 * A native ad unit view built on v that keeps a "Sponsored" text view and a touch listener, with
 * each constructor and method wrapped in SafeDK logging and start-time measurement. Each method
 * first logs and then asks DexBridge whether the ad SDK is enabled; if it is not, it returns a
 * fallback result (a fresh TextView, a generated object, null or false) or does nothing. Otherwise
 * the real work runs between startMeasure and stopMeasure on the same signature. setSponsoredView
 * and a(listener) store the state that a() and onInterceptTouchEvent read. getNativeAd delegates
 * to getNativeAd_2, which reads the ad from the superclass.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * View hierarchy of a native ad unit.
 */
public class NativeAdUnitView extends v {

    /**
     * Stays null until setSponsoredView runs with the SDK enabled, so a() can return null.
     */
    private TextView b;
    /**
     * Set through a(listener); while it is null, onInterceptTouchEvent forwards nothing.
     */
    @Nullable private View.OnTouchListener a;

    /**
     * @param context view context
     */
    public NativeAdUnitView(final Context context) {
        // The helper runs inside the super arguments so that logging and the start of measurement
        // come before v's constructor.
        super(startConstructor(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;-><init>(Landroid/content/Context;)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * @param context view context
     * @param attrs attribute set for view
     * @param defStyleAttr default style attribute
     */
    public NativeAdUnitView(final Context context, final AttributeSet attrs,
                            final int defStyleAttr) {
        super(startConstructor(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"),
                attrs, defStyleAttr);
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * @param context view context
     * @param attrs attribute set for view
     */
    public NativeAdUnitView(final Context context, final AttributeSet attrs) {
        super(startConstructor(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                attrs);
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    // Logs the constructor call and starts its SafeDK measuring before the view is created
    private static Context startConstructor(final Context context, final String logMessage,
                                            final String measureKey) {
        Logger.d(logMessage);
        Logger.d(logMessage);
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    /**
     * Returns the "Sponsored" text view set by {@link #setSponsoredView(TextView)}.
     */
    final TextView a() {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->a()Landroid/widget/TextView;");
        // With the SDK disabled, a new TextView on the application context is returned instead of
        // b, so callers get a non-null view that has no parent.
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.yandex.mobile.ads",
                "Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->a()Landroid/widget/TextView;");
        // Only this field read falls between startMeasure and stopMeasure.
        TextView view = b;
        stats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->a()Landroid/widget/TextView;");
        return view;
    }

    /**
     * Sets the "Sponsored" text view of this ad unit view.
     */
    public void setSponsoredView(final TextView sponsoredView) {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->setSponsoredView(Landroid/widget/TextView;)V");
        // With the SDK disabled, the given view is dropped and b keeps its previous value.
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.yandex.mobile.ads",
                "Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->setSponsoredView(Landroid/widget/TextView;)V");
        this.b = sponsoredView;
        stats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->setSponsoredView(Landroid/widget/TextView;)V");
    }

    /**
     * Return the nativeAd that has been bound to this view.
     */
    public ag getNativeAd_2() {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->getNativeAd()Lcom/yandex/mobile/ads/nativeads/ag;");
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            // The superclass getter is still called here, but its result is discarded in favour of
            // the object DexBridge generates for the ag descriptor.
            super.getNativeAd();
            return (ag) DexBridge.generateEmptyObject("Lcom/yandex/mobile/ads/nativeads/ag;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.yandex.mobile.ads",
                "Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->getNativeAd()Lcom/yandex/mobile/ads/nativeads/ag;");
        // The cast throws ClassCastException if the superclass holds an ad that is not an ag.
        ag nativeAd = (ag) super.getNativeAd();
        stats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->getNativeAd()Lcom/yandex/mobile/ads/nativeads/ag;");
        return nativeAd;
    }

    /**
     * The getter's return type is narrowed to bf, and the work is delegated to getNativeAd_2; the
     * assignment there compiles only because ag is assignable to bf.
     */
    @Override
    public bf getNativeAd() {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->getNativeAd()Lcom/yandex/mobile/ads/nativeads/bf;");
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            super.getNativeAd();
            // The disabled case returns null here, whereas getNativeAd_2 returns a generated
            // object.
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.yandex.mobile.ads",
                "Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->getNativeAd()Lcom/yandex/mobile/ads/nativeads/bf;");
        // getNativeAd_2 opens its own measurement, which nests inside this one.
        bf nativeAd = this.getNativeAd_2();
        stats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->getNativeAd()Lcom/yandex/mobile/ads/nativeads/bf;");
        return nativeAd;
    }

    /**
     * Sets the listener that is told of the touch events intercepted by this view.
     * @param listener listener to handle touches on the native ad
     */
    final void a(@NonNull final View.OnTouchListener listener) {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->a(Landroid/view/View$OnTouchListener;)V");
        // With the SDK disabled, the previous listener stays in place.
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.yandex.mobile.ads",
                "Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->a(Landroid/view/View$OnTouchListener;)V");
        a = listener;
        stats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->a(Landroid/view/View$OnTouchListener;)V");
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull final MotionEvent event) {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            // The superclass still sees the event, but false is returned regardless, so touches go
            // on to the children.
            super.onInterceptTouchEvent(event);
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.yandex.mobile.ads",
                "Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
        // While the SDK is enabled, the listener sees each event that reaches interception before
        // the superclass decides. Its return value is ignored, so it cannot consume or claim the
        // gesture.
        if (a != null) {
            a.onTouch(this, event);
        }
        boolean intercepted = super.onInterceptTouchEvent(event);
        stats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdUnitView;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
        return intercepted;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // As in MediaView, a disabled SDK collapses the view to 0 by 0 without measuring its
        // children.
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
