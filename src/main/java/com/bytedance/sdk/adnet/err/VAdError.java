/*
 * Network-layer exception whose construction and network-time accessors depend on whether the
 * com.bytedance.sdk SDK is enabled, and each of these steps is logged and timed. Every public
 * constructor passes beginConstructor's result to a private constructor, so logging and the start
 * of a measure run before Exception's constructor. The returned flag chooses between the caller's
 * message and cause or a fixed disabled message, and the measure is stopped afterwards. The
 * get/set pair delegate to readNetworkTimeMs and writeNetworkTimeMs only while enabled, but those
 * raw accessors are public and skip the check.
 */
package com.bytedance.sdk.adnet.err;

import com.bytedance.sdk.adnet.core.i;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class VAdError extends Exception {
    /**
     * Becomes the exception message in place of the caller's message whenever the SDK is disabled
     * at construction.
     */
    private static final String DISABLED_MESSAGE = "SafeDK: SDK com.bytedance.sdk has been disabled";

    /**
     * Stays 0 unless written by setNetworkTimeMs while enabled, or by writeNetworkTimeMs directly.
     */
    private long networkTimeMs;

    /**
     * Only the i-taking constructor assigns a value here, and only while enabled; every other path
     * leaves it null.
     */
    public i networkResponse;

    public VAdError() {
        this(beginConstructor("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>()V");
    }

    private VAdError(boolean sdkEnabled) {
        super(sdkEnabled ? null : DISABLED_MESSAGE);
        this.networkResponse = null;
    }

    public long getNetworkTimeMs() {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/adnet/err/VAdError;->getNetworkTimeMs()J");
        if (DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/adnet/err/VAdError;->getNetworkTimeMs()J");
            long readNetworkTimeMs = readNetworkTimeMs();
            instance.stopMeasure("Lcom/bytedance/sdk/adnet/err/VAdError;->getNetworkTimeMs()J");
            return readNetworkTimeMs;
        }
        // A disabled SDK yields 0 rather than the stored value, so a disabled read looks the same
        // as a zero time.
        return 0L;
    }

    public void setNetworkTimeMs(long timeMs) {
        Logger.d("Bytedance|SafeDK: Execution> Lcom/bytedance/sdk/adnet/err/VAdError;->setNetworkTimeMs(J)V");
        if (DexBridge.isSDKEnabled("com.bytedance.sdk")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.bytedance.sdk", "Lcom/bytedance/sdk/adnet/err/VAdError;->setNetworkTimeMs(J)V");
            // When disabled the whole call does nothing and the stored time is unchanged.
            writeNetworkTimeMs(timeMs);
            instance.stopMeasure("Lcom/bytedance/sdk/adnet/err/VAdError;->setNetworkTimeMs(J)V");
        }
    }

    public long readNetworkTimeMs() {
        return this.networkTimeMs;
    }

    public void writeNetworkTimeMs(long timeMs) {
        this.networkTimeMs = timeMs;
    }

    public VAdError(String message) {
        this(message, beginConstructor("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>(Ljava/lang/String;)V");
    }

    private VAdError(String message, boolean sdkEnabled) {
        super(sdkEnabled ? message : DISABLED_MESSAGE);
        this.networkResponse = null;
    }

    public VAdError(Throwable cause) {
        this(cause, beginConstructor("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>(Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>(Ljava/lang/Throwable;)V");
    }

    private VAdError(Throwable cause, boolean sdkEnabled) {
        // When enabled, message and cause are set as Exception(Throwable) sets them.
        super(sdkEnabled ? (cause == null ? null : cause.toString()) : DISABLED_MESSAGE);
        if (sdkEnabled) {
            // initCause is allowed here because the String super constructor leaves the cause
            // unset; a second call would throw IllegalStateException.
            initCause(cause);
        }
        this.networkResponse = null;
    }

    public VAdError(i networkResponse) {
        this(networkResponse, beginConstructor("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>(Lcom/bytedance/sdk/adnet/core/i;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>(Lcom/bytedance/sdk/adnet/core/i;)V");
    }

    private VAdError(i networkResponse, boolean sdkEnabled) {
        // When disabled, networkResponse stays at its default null and the disabled message is
        // used.
        super(sdkEnabled ? null : DISABLED_MESSAGE);
        if (sdkEnabled) {
            this.networkResponse = networkResponse;
        }
    }

    public VAdError(String message, Throwable cause) {
        this(message, cause, beginConstructor("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/bytedance/sdk/adnet/err/VAdError;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    private VAdError(String message, Throwable cause, boolean sdkEnabled) {
        super(sdkEnabled ? message : DISABLED_MESSAGE);
        if (sdkEnabled) {
            // A disabled SDK drops the cause as well as the message.
            initCause(cause);
        }
        this.networkResponse = null;
    }

    // Runs the logging and measurement that has to happen before the super constructor;
    // returns whether the SDK is enabled.
    private static boolean beginConstructor(String signature) {
        Logger.d("Bytedance|SafeDK: Execution> " + signature);
        StartTimeStats.getInstance();
        Logger.d("Bytedance|SafeDK: Execution> " + signature);
        // The measure key is the SDK name and the signature joined by "|", while the public
        // constructors stop the measure by the signature alone.
        return DexBridge.startMeasureIfSDKEnabled("com.bytedance.sdk|" + signature);
    }
}
