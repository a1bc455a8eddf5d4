/*
 * Carries a PersistingStrategy.Error and the exception behind a persisting failure as an
 * IOException that also implements SdkComponentException. getErrorType, getReason, equals and
 * hashCode each log the call and return a fallback when DexBridge reports the com.smaato SDK
 * disabled. Otherwise they time a call to the matching *Internal method with StartTimeStats, and
 * that method holds the real logic. toString times its call without the enabled check. The
 * constructor reads the same enabled flag and uses it to decide whether the fields get filled, so
 * readers must cope with null fields on a disabled SDK.
 */
package com.smaato.sdk.core.resourceloader;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.SdkComponentException;

import java.io.IOException;

/**
 * Signals that an operation inside a persisting strategy failed
 */
public class PersistingStrategyException extends IOException implements SdkComponentException {

    /**
     * Compared with == in equalsInternal, so two exceptions match only when they hold the very
     * same error value.
     */
    @NonNull
    private PersistingStrategy.Error errorType;
    /**
     * The underlying failure is kept in this field rather than passed to super, so getCause()
     * returns null and callers must go through getReason() to reach it.
     */
    @NonNull
    private Exception reason;

    /**
     * startConstructorMeasure() runs as an argument of this(...), so its log lines and the start
     * of timing happen before any superclass constructor, and its boolean result picks the branch
     * in the private constructor.
     */
    public PersistingStrategyException(@NonNull PersistingStrategy.Error errorType,
                                       @NonNull Exception reason) {
        this(errorType, reason, startConstructorMeasure());
        // Closes the timing after the delegated constructor returns; this line has no enabled
        // check of its own, so it runs on the disabled path as well.
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;-><init>(Lcom/smaato/sdk/core/resourceloader/PersistingStrategy$Error;Ljava/lang/Exception;)V");
    }

    // When the SDK is disabled only the message is set and both fields stay null
    private PersistingStrategyException(PersistingStrategy.Error errorType, Exception reason, boolean sdkEnabled) {
        // With the SDK enabled the message passed up is null, so getMessage() yields null and the
        // details of the failure live only in errorType and reason.
        super(sdkEnabled ? null : "SafeDK: SDK com.smaato has been disabled");
        if (!sdkEnabled) {
            return;
        }
        this.errorType = Objects.requireNonNull(errorType);
        this.reason = Objects.requireNonNull(reason);
    }

    /**
     * Static because arguments to this(...) cannot use instance state; the boolean from
     * DexBridge.startMeasureIfSDKEnabled becomes the constructor's enabled flag.
     */
    private static boolean startConstructorMeasure() {
        // Logged once for each constructor in the chain
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;-><init>(Lcom/smaato/sdk/core/resourceloader/PersistingStrategy$Error;Ljava/lang/Exception;)V");
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;-><init>(Lcom/smaato/sdk/core/resourceloader/PersistingStrategy$Error;Ljava/lang/Exception;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;-><init>(Lcom/smaato/sdk/core/resourceloader/PersistingStrategy$Error;Ljava/lang/Exception;)V");
    }

    /**
     * Get the error type which specifies the reason why the operation failed
     * @return an error type which specifies a persisting error reason
     */
    @Override
    @NonNull
    public PersistingStrategy.Error getErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->getErrorType()Lcom/smaato/sdk/core/resourceloader/PersistingStrategy$Error;");
        // A disabled SDK may have left the fields null, so a placeholder from
        // DexBridge.generateEmptyObject is returned instead and no timing is started.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (PersistingStrategy.Error) DexBridge.generateEmptyObject("Lcom/smaato/sdk/core/resourceloader/PersistingStrategy$Error;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->getErrorType()Lcom/smaato/sdk/core/resourceloader/PersistingStrategy$Error;");
        PersistingStrategy.Error result = getErrorTypeInternal();
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->getErrorType()Lcom/smaato/sdk/core/resourceloader/PersistingStrategy$Error;");
        return result;
    }

    /**
     * Plain getter with no logging, timing or enabled check; it returns null for an instance built
     * while the SDK was disabled.
     */
    @NonNull
    public PersistingStrategy.Error getErrorTypeInternal() {
        return errorType;
    }

    /**
     * Returns a reason of why the operation failed
     * @return the reason why the operation failed
     */
    @Override
    @NonNull
    public Exception getReason() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->getReason()Ljava/lang/Exception;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Exception) DexBridge.generateEmptyObject("Ljava/lang/Exception;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->getReason()Ljava/lang/Exception;");
        Exception result = getReasonInternal();
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->getReason()Ljava/lang/Exception;");
        return result;
    }

    @NonNull
    public Exception getReasonInternal() {
        return reason;
    }

    @Override
    public boolean equals(Object o) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->equals(Ljava/lang/Object;)Z");
        // While disabled every comparison is false, even x.equals(x), because the identity check
        // in equalsInternal is never reached.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->equals(Ljava/lang/Object;)Z");
        boolean result = equalsInternal(o);
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->equals(Ljava/lang/Object;)Z");
        return result;
    }

    public boolean equalsInternal(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals a
        // PersistingStrategyException, and the relation stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PersistingStrategyException that = (PersistingStrategyException) o;
        return errorType == that.errorType &&
                Objects.equals(reason, that.reason);
    }

    @Override
    public int hashCode() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->hashCode()I");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // Every instance hashes to 0 while disabled, which stays consistent with equals
            // returning false there.
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->hashCode()I");
        int result = hashCodeInternal();
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->hashCode()I");
        return result;
    }

    public int hashCodeInternal() {
        // Hashes the same two fields that equalsInternal compares, so instances that are equal
        // there also get equal hash codes.
        return Objects.hash(errorType, reason);
    }

    @Override
    public String toString() {
        // Unlike the other public methods there is no enabled check: timing starts unconditionally
        // and toStringInternal runs even for an instance built while disabled.
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->toString()Ljava/lang/String;");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->toString()Ljava/lang/String;");
        String result = toStringInternal();
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/PersistingStrategyException;->toString()Ljava/lang/String;");
        return result;
    }

    /**
     * For an instance built while disabled both fields are null, giving
     * "PersistingStrategyException { errorType = null, reason = null }"; otherwise each field is
     * printed through its own toString.
     */
    public String toStringInternal() {
        return "PersistingStrategyException { " +
                "errorType = " + errorType +
                ", reason = " + reason +
                " }";
    }
}
