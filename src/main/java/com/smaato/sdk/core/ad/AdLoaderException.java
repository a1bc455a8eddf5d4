/*
 * Checked exception that pairs an AdLoader.Error with an underlying Exception, which also serves
 * as its cause and message. getErrorType, getErrorType_2, equals, hashCode and getReason each log
 * a call line and then ask DexBridge whether the SDK is enabled. If it is not, they return a
 * fallback: an object from generateEmptyObject, false or 0. If it is, they wrap a public worker
 * method with a long suffixed name in startMeasure and stopMeasure on
 * StartTimeStats.getInstance(). toString logs and times without the check, the constructor follows
 * the same shape through static helpers, and reading the error type passes through two timed
 * layers.
 */
package com.smaato.sdk.core.ad;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.SdkComponentException;

public final class AdLoaderException extends Exception implements SdkComponentException {

    @NonNull
    private AdLoader.Error errorType;
    @NonNull
    private Exception reason;

    public AdLoaderException(@NonNull AdLoader.Error errorType, @NonNull Exception reason) {
        // The helpers must be static because no instance member is usable before super(...). As
        // arguments of this(...) they run left to right before any constructor body, so logging,
        // the instance lookup and the enabled check all happen before super.
        this(errorType, reason, startConstructorMeasure(), checkSdkEnabled());
    }

    // When the SDK is disabled only the message is set and the fields stay unset.
    private AdLoaderException(AdLoader.Error errorType, Exception reason, StartTimeStats startTimeStats, boolean sdkEnabled) {
        // When enabled, the message is reason.toString(): new IOException("timeout") gives
        // "java.io.IOException: timeout", and a null reason gives a null message. When disabled,
        // the message is a fixed text.
        super(sdkEnabled ? (reason == null ? null : reason.toString()) : "SafeDK: SDK com.smaato has been disabled");
        if (sdkEnabled) {
            // initCause succeeds here because super(String) leaves the cause unset; a second call
            // would throw IllegalStateException.
            initCause(reason);
            this.errorType = Objects.requireNonNull(errorType);
            this.reason = Objects.requireNonNull(reason);
        }
        // Runs on both branches, closing the timing for enabled and disabled construction alike.
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;-><init>(Lcom/smaato/sdk/core/ad/AdLoader$Error;Ljava/lang/Exception;)V");
    }

    private static StartTimeStats startConstructorMeasure() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;-><init>(Lcom/smaato/sdk/core/ad/AdLoader$Error;Ljava/lang/Exception;)V");
        return StartTimeStats.getInstance();
    }

    private static boolean checkSdkEnabled() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;-><init>(Lcom/smaato/sdk/core/ad/AdLoader$Error;Ljava/lang/Exception;)V");
        // The returned flag becomes sdkEnabled and selects the constructor branch.
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/ad/AdLoaderException;-><init>(Lcom/smaato/sdk/core/ad/AdLoader$Error;Ljava/lang/Exception;)V");
    }

    /**
     * Returns Enum because it overrides the interface's method; getErrorType_2 gives the
     * AdLoader.Error-typed read.
     */
    @NonNull
    @Override
    public final Enum getErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Ljava/lang/Enum;");
        // When disabled, returns what generateEmptyObject builds for the Enum descriptor, not the
        // field.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Enum) DexBridge.generateEmptyObject("Ljava/lang/Enum;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Ljava/lang/Enum;");
        // This worker delegates to getErrorType_2. An enabled call therefore logs twice and
        // records two nested timings, the Enum-typed one enclosing the AdLoader.Error-typed one.
        Enum safedk_AdLoaderException_getErrorType_0308a9f90163ae7b7449bbbaf75d9e53 = safedk_AdLoaderException_getErrorType_0308a9f90163ae7b7449bbbaf75d9e53();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Ljava/lang/Enum;");
        return safedk_AdLoaderException_getErrorType_0308a9f90163ae7b7449bbbaf75d9e53;
    }

    /**
     * Bare field read with no check or timing; it is the innermost step of the getErrorType chain.
     */
    @NonNull
    public AdLoader.Error safedk_AdLoaderException_getErrorType_8c10d90f5734709a60a94f2f052b0efd() {
        return this.errorType;
    }

    @NonNull
    public Enum safedk_AdLoaderException_getErrorType_0308a9f90163ae7b7449bbbaf75d9e53() {
        return getErrorType_2();
    }

    /**
     * Callable directly for the typed error, and it repeats the enabled check. With the SDK
     * disabled it yields an empty AdLoader.Error object rather than the field.
     */
    @NonNull
    public final AdLoader.Error getErrorType_2() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdLoader$Error;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (AdLoader.Error) DexBridge.generateEmptyObject("Lcom/smaato/sdk/core/ad/AdLoader$Error;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdLoader$Error;");
        AdLoader.Error safedk_AdLoaderException_getErrorType_8c10d90f5734709a60a94f2f052b0efd = safedk_AdLoaderException_getErrorType_8c10d90f5734709a60a94f2f052b0efd();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdLoader$Error;");
        return safedk_AdLoaderException_getErrorType_8c10d90f5734709a60a94f2f052b0efd;
    }

    @Override
    public final boolean equals(Object o) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->equals(Ljava/lang/Object;)Z");
        // When disabled, equality is false even for the same instance, and hashCode returns 0.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->equals(Ljava/lang/Object;)Z");
        boolean safedk_AdLoaderException_equals_d9c826b1e9a8fa9593f398a571cb6e40 = safedk_AdLoaderException_equals_d9c826b1e9a8fa9593f398a571cb6e40(o);
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->equals(Ljava/lang/Object;)Z");
        return safedk_AdLoaderException_equals_d9c826b1e9a8fa9593f398a571cb6e40;
    }

    public boolean safedk_AdLoaderException_equals_d9c826b1e9a8fa9593f398a571cb6e40(Object o) {
        if (this == o) return true;
        // The getClass comparison rules out any other class, and a null argument gives false.
        if (o == null || getClass() != o.getClass()) return false;
        AdLoaderException oom = (AdLoaderException) o;
        // errorType is compared by identity, which suffices for enum constants.
        return this.errorType == oom.errorType && Objects.equals(this.reason, oom.reason);
    }

    @Override
    public final int hashCode() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->hashCode()I");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return 0;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->hashCode()I");
        int safedk_AdLoaderException_hashCode_6183bccff2b8bbd87cd80808140eeb24 = safedk_AdLoaderException_hashCode_6183bccff2b8bbd87cd80808140eeb24();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->hashCode()I");
        return safedk_AdLoaderException_hashCode_6183bccff2b8bbd87cd80808140eeb24;
    }

    public int safedk_AdLoaderException_hashCode_6183bccff2b8bbd87cd80808140eeb24() {
        // Hashes the same two fields that equals compares, so equal exceptions get equal hashes.
        return Objects.hash(errorType, reason);
    }

    @NonNull
    public Exception safedk_AdLoaderException_getReason_62911d44d49924e1dff4ad82817ec7a9() {
        return this.reason;
    }

    @Override
    public final String toString() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->toString()Ljava/lang/String;");
        // No enabled check here, so toString is timed even when disabled, and the unset fields
        // then print as null.
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->toString()Ljava/lang/String;");
        String safedk_AdLoaderException_toString_238ea6e94a5d60d38f0860224adfffd6 = safedk_AdLoaderException_toString_238ea6e94a5d60d38f0860224adfffd6();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->toString()Ljava/lang/String;");
        return safedk_AdLoaderException_toString_238ea6e94a5d60d38f0860224adfffd6;
    }

    /**
     * With reason new IOException("timeout"), the text ends "reason = java.io.IOException: timeout
     * }".
     */
    public String safedk_AdLoaderException_toString_238ea6e94a5d60d38f0860224adfffd6() {
        return "AdLoaderException { " +
                "errorType = " + errorType +
                ", reason = " + reason +
                " }";
    }

    @Override
    @NonNull
    public final Exception getReason() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdLoaderException;->getReason()Ljava/lang/Exception;");
        // When disabled, returns an object from generateEmptyObject for the Exception descriptor
        // instead of the stored reason.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Exception) DexBridge.generateEmptyObject("Ljava/lang/Exception;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdLoaderException;->getReason()Ljava/lang/Exception;");
        Exception safedk_AdLoaderException_getReason_62911d44d49924e1dff4ad82817ec7a9 = safedk_AdLoaderException_getReason_62911d44d49924e1dff4ad82817ec7a9();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdLoaderException;->getReason()Ljava/lang/Exception;");
        return safedk_AdLoaderException_getReason_62911d44d49924e1dff4ad82817ec7a9;
    }
}
