/*
 * Checked exception holding an AdPresenterBuilder.Error plus an underlying Exception, which is
 * also installed as the cause and used for the message. getErrorType, getErrorType_2, equals,
 * hashCode and getReason each log a line and then consult DexBridge. With the SDK disabled they
 * answer with a fallback: a generateEmptyObject result, false or 0. Otherwise they time a call to
 * a public long-suffixed worker through startMeasure and stopMeasure on the instance from
 * StartTimeStats.getInstance(). toString logs and times without the check, and the constructor
 * uses static argument helpers for the same log, check and timing.
 */
package com.smaato.sdk.core.ad;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.SdkComponentException;

public final class AdPresenterBuilderException extends Exception implements SdkComponentException {

    @NonNull
    private AdPresenterBuilder.Error errorType;
    @NonNull
    private Exception reason;

    public AdPresenterBuilderException(@NonNull AdPresenterBuilder.Error errorType, @NonNull Exception reason) {
        // Both helpers run, in argument order, before super(...) and before the private
        // constructor's body. They must be static because no instance member is usable that early.
        this(errorType, reason, startConstructorMeasure(), checkSdkEnabled());
    }

    // When the SDK is disabled only the message is set and the fields stay unset.
    private AdPresenterBuilderException(AdPresenterBuilder.Error errorType, Exception reason, StartTimeStats startTimeStats, boolean sdkEnabled) {
        // For an enabled SDK the message copies reason.toString(); for example, new
        // IllegalStateException("no creative") gives "java.lang.IllegalStateException: no
        // creative". Otherwise the message is a fixed text.
        super(sdkEnabled ? (reason == null ? null : reason.toString()) : "SafeDK: SDK com.smaato has been disabled");
        if (sdkEnabled) {
            // super(String) leaves the cause unset, so this first initCause succeeds; calling it
            // again would throw IllegalStateException.
            initCause(reason);
            this.errorType = Objects.requireNonNull(errorType);
            this.reason = Objects.requireNonNull(reason);
        }
        // Closes the constructor timing on either branch.
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;-><init>(Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;Ljava/lang/Exception;)V");
    }

    private static StartTimeStats startConstructorMeasure() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;-><init>(Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;Ljava/lang/Exception;)V");
        // Evaluated first, so its log line comes before the identical one from checkSdkEnabled.
        return StartTimeStats.getInstance();
    }

    private static boolean checkSdkEnabled() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;-><init>(Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;Ljava/lang/Exception;)V");
        // Its result is passed as sdkEnabled and picks the constructor branch.
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;-><init>(Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;Ljava/lang/Exception;)V");
    }

    /**
     * Enum is the type the overridden interface method requires; getErrorType_2 gives the
     * AdPresenterBuilder.Error-typed result.
     */
    @NonNull
    @Override
    public final Enum getErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Ljava/lang/Enum;");
        // With the SDK disabled, returns the generateEmptyObject result for the Enum descriptor.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Enum) DexBridge.generateEmptyObject("Ljava/lang/Enum;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Ljava/lang/Enum;");
        // This worker calls getErrorType_2, which checks, logs and times again before the raw
        // field read. One enabled call therefore yields two log lines and two nested measurements.
        Enum safedk_AdPresenterBuilderException_getErrorType_5b3e3eda396255361304eed26ee09111 = safedk_AdPresenterBuilderException_getErrorType_5b3e3eda396255361304eed26ee09111();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Ljava/lang/Enum;");
        return safedk_AdPresenterBuilderException_getErrorType_5b3e3eda396255361304eed26ee09111;
    }

    /**
     * Innermost raw read of errorType, with no enabled check or timing.
     */
    @NonNull
    public AdPresenterBuilder.Error safedk_AdPresenterBuilderException_getErrorType_ab4a446b286c9c735a37b9a48f901027() {
        return this.errorType;
    }

    @NonNull
    public Enum safedk_AdPresenterBuilderException_getErrorType_5b3e3eda396255361304eed26ee09111() {
        return getErrorType_2();
    }

    @NonNull
    public final AdPresenterBuilder.Error getErrorType_2() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;");
        // A direct caller gets the same enabled check: when disabled, an empty
        // AdPresenterBuilder.Error object comes back instead of the field.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (AdPresenterBuilder.Error) DexBridge.generateEmptyObject("Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;");
        AdPresenterBuilder.Error safedk_AdPresenterBuilderException_getErrorType_ab4a446b286c9c735a37b9a48f901027 = safedk_AdPresenterBuilderException_getErrorType_ab4a446b286c9c735a37b9a48f901027();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getErrorType()Lcom/smaato/sdk/core/ad/AdPresenterBuilder$Error;");
        return safedk_AdPresenterBuilderException_getErrorType_ab4a446b286c9c735a37b9a48f901027;
    }

    @Override
    public final boolean equals(Object o) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->equals(Ljava/lang/Object;)Z");
        // When disabled, even x.equals(x) is false.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->equals(Ljava/lang/Object;)Z");
        boolean safedk_AdPresenterBuilderException_equals_80298471a2c9455f95cd3a1a832b6e98 = safedk_AdPresenterBuilderException_equals_80298471a2c9455f95cd3a1a832b6e98(o);
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->equals(Ljava/lang/Object;)Z");
        return safedk_AdPresenterBuilderException_equals_80298471a2c9455f95cd3a1a832b6e98;
    }

    public boolean safedk_AdPresenterBuilderException_equals_80298471a2c9455f95cd3a1a832b6e98(Object o) {
        // Same-instance shortcut first, then null and exact-class checks before the cast.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdPresenterBuilderException oom = (AdPresenterBuilderException) o;
        // Enum constants are unique, so an identity comparison of errorType is sufficient.
        return this.errorType == oom.errorType && Objects.equals(this.reason, oom.reason);
    }

    @Override
    public final int hashCode() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->hashCode()I");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // The 0 fallback matches the disabled equals, which never reports equality.
            return 0;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->hashCode()I");
        int safedk_AdPresenterBuilderException_hashCode_1d61abb438aa92fe16e6cba9be4837bf = safedk_AdPresenterBuilderException_hashCode_1d61abb438aa92fe16e6cba9be4837bf();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->hashCode()I");
        return safedk_AdPresenterBuilderException_hashCode_1d61abb438aa92fe16e6cba9be4837bf;
    }

    public int safedk_AdPresenterBuilderException_hashCode_1d61abb438aa92fe16e6cba9be4837bf() {
        // Combines exactly the fields that equals compares, so equal exceptions hash alike.
        return Objects.hash(errorType, reason);
    }

    @NonNull
    public Exception safedk_AdPresenterBuilderException_getReason_dcc080370818b809ea879651c63c33fc() {
        // Plain read of reason used by getReason, without a check or timing.
        return this.reason;
    }

    @Override
    public final String toString() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->toString()Ljava/lang/String;");
        // Of the logging methods, toString alone skips the enabled check. It still times and
        // builds text when disabled, with the unset fields printing as null.
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->toString()Ljava/lang/String;");
        String safedk_AdPresenterBuilderException_toString_d338789cf6d46807d213a5b967de01e0 = safedk_AdPresenterBuilderException_toString_d338789cf6d46807d213a5b967de01e0();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->toString()Ljava/lang/String;");
        return safedk_AdPresenterBuilderException_toString_d338789cf6d46807d213a5b967de01e0;
    }

    /**
     * For example, reason new IllegalStateException("no creative") appears as "reason =
     * java.lang.IllegalStateException: no creative".
     */
    public String safedk_AdPresenterBuilderException_toString_d338789cf6d46807d213a5b967de01e0() {
        return "AdPresenterBuilderException { " +
                "errorType = " + errorType +
                ", reason = " + reason +
                " }";
    }

    @Override
    @NonNull
    public final Exception getReason() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getReason()Ljava/lang/Exception;");
        // When disabled, yields the generateEmptyObject result for the Exception descriptor rather
        // than the stored reason.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Exception) DexBridge.generateEmptyObject("Ljava/lang/Exception;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getReason()Ljava/lang/Exception;");
        Exception safedk_AdPresenterBuilderException_getReason_dcc080370818b809ea879651c63c33fc = safedk_AdPresenterBuilderException_getReason_dcc080370818b809ea879651c63c33fc();
        startTimeStats.stopMeasure("Lcom/smaato/sdk/core/ad/AdPresenterBuilderException;->getReason()Ljava/lang/Exception;");
        return safedk_AdPresenterBuilderException_getReason_dcc080370818b809ea879651c63c33fc;
    }
}
