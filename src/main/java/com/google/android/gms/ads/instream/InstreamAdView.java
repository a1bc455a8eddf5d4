/*
 * A FrameLayout that hosts an InstreamAd, with each public constructor and setInstreamAd gated by
 * DexBridge checks keyed on "com.google.ads". Each public constructor delegates to a private twin
 * that takes a StartTimeStats. That twin calls the FrameLayout constructor, logs, and asks
 * DexBridge to start a timing measure; the public constructor then logs and stops a measure under
 * the same signature string. setInstreamAd follows the same pattern: log, check, start the
 * measure, delegate, stop it. onMeasure collapses the view to zero size whenever the key is
 * disabled.
 */
package com.google.android.gms.ads.instream;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.common.internal.Preconditions;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Declared final, so no subclass can override onMeasure or the gated setter and sidestep the
 * DexBridge checks.
 */
final public class InstreamAdView
        extends FrameLayout {


    
    /**
     * Code-only constructor. The StartTimeStats argument only selects the private overload, which
     * never reads its value; that body runs before the logging and stopMeasure here.
     */
    public InstreamAdView(Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;)V");
    }
/**
 * super(context) must come first, as Java requires. The null check on context runs only when
 * DexBridge reports the key enabled and starts the measure, so a disabled key skips it.
 */
private InstreamAdView(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.google.ads|Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;)V")) {
            Preconditions.checkNotNull(context, "Context cannot be null");
        }
    }

/**
 * XML inflation constructor, split the same way as the one-argument form, with the AttributeSet
 * passed through to FrameLayout.
 */
public InstreamAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, StartTimeStats.getInstance());
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }
/**
 * The early return skips nothing, since no statement follows the check; calling
 * startMeasureIfSDKEnabled is the only effect.
 */
private InstreamAdView(Context context, AttributeSet attributeSet, StartTimeStats startTimeStats) {
        super(context, attributeSet);
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.google.ads|Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            return;
        }
    }

/**
 * Style-aware constructor; defStyleAttr reaches FrameLayout unchanged.
 */
public InstreamAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, StartTimeStats.getInstance());
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }
private InstreamAdView(Context context, AttributeSet attributeSet, int defStyleAttr, StartTimeStats startTimeStats) {
        super(context, attributeSet, defStyleAttr);
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.google.ads|Lcom/google/android/gms/ads/instream/InstreamAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
    }

/**
 * With the key disabled, the view reports 0 by 0 whatever the specs say, so an EXACTLY 300px width
 * spec still yields width 0 and the view takes no layout space. With the key enabled, FrameLayout
 * measures its children normally. Both branches store a size, as the View contract requires of
 * onMeasure.
 */
@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DexBridge.isSDKEnabled("com.google.ads")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

/**
 * Logs unconditionally, then brackets the real work between startMeasure and stopMeasure with one
 * signature string, but only when the key is enabled; when it is disabled, the ad is never handed
 * this view.
 */
public final void setInstreamAd(InstreamAd instreamAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/instream/InstreamAdView;->setInstreamAd(Lcom/google/android/gms/ads/instream/InstreamAd;)V");
        if (DexBridge.isSDKEnabled("com.google.ads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/instream/InstreamAdView;->setInstreamAd(Lcom/google/android/gms/ads/instream/InstreamAd;)V");
            safedk_InstreamAdView_setInstreamAd_e8f1c7cabd93fc293a121764e1dc6ebf(instreamAd);
            startTimeStats.stopMeasure("Lcom/google/android/gms/ads/instream/InstreamAdView;->setInstreamAd(Lcom/google/android/gms/ads/instream/InstreamAd;)V");
        }
    }

    /**
     * A null ad is ignored; otherwise the ad receives this view through its zza method.
     */
    public void safedk_InstreamAdView_setInstreamAd_e8f1c7cabd93fc293a121764e1dc6ebf(InstreamAd instreamAd) {
        if (instreamAd != null) {
            instreamAd.zza(this);
        }
    }
}
