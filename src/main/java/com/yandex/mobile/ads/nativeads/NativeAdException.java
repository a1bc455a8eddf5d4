/*
 * Exception raised by the native ad code with a message, its package-private constructor wrapped
 * in start-time measurement: beginExecution runs as an argument to this(...), messageIfEnabled
 * picks the message passed to the superclass, and stopMeasure runs once construction is done.
 */
package com.yandex.mobile.ads.nativeads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class NativeAdException extends Exception {
    /**
     * Fixed version id, so serialized instances don't depend on a compiler-computed default.
     */
    private static final long serialVersionUID = -9186714090485533629L;

    NativeAdException(String message) {
        this(message, beginExecution());
        // Runs after the superclass constructor, whether or not messageIfEnabled started a
        // measurement.
        StartTimeStats.getInstance().stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdException;-><init>(Ljava/lang/String;)V");
    }

    private NativeAdException(String message, StartTimeStats stats) {
        super(messageIfEnabled(message));
    }

    // Logs the call and returns the measuring stats before the delegated constructor runs
    private static StartTimeStats beginExecution() {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    // Replaces the message when the SDK has been disabled
    private static String messageIfEnabled(String message) {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeAdException;-><init>(Ljava/lang/String;)V");
        return (DexBridge.startMeasureIfSDKEnabled("com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeAdException;-><init>(Ljava/lang/String;)V"))?(message):"SafeDK: SDK com.yandex.mobile.ads has been disabled";
    }
}
