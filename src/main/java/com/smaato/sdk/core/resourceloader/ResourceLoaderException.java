/*
 * Wraps a ResourceLoader.Error and the exception behind a failed resource load in a checked
 * Exception that also implements SdkComponentException. It follows the same layout as
 * PersistingStrategyException. getErrorType, getReason, equals and hashCode fall back to a
 * placeholder, false or 0 when DexBridge reports com.smaato disabled. Otherwise they time the
 * matching *Internal method through StartTimeStats, and toString times its call without that
 * check. The enabled flag is read only once, at construction, so an instance built while disabled
 * keeps null fields for its whole life.
 */
package com.smaato.sdk.core.resourceloader;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.SdkComponentException;

public class ResourceLoaderException extends Exception implements SdkComponentException {

    /**
     * Only assigned in the private constructor, so its value never changes after construction;
     * equalsInternal compares it by reference.
     */
    @NonNull
    private ResourceLoader.Error errorType;
    /**
     * Held here instead of being given to super as a cause, so getCause() stays null and
     * getReason() is the only way to reach the underlying failure.
     */
    @NonNull
    private Exception reason;

    /**
     * The call to startConstructorMeasure() is evaluated as an argument of this(...), so logging
     * and the start of timing come before the Exception constructor runs.
     */
    public ResourceLoaderException(@NonNull ResourceLoader.Error errorType, @NonNull Exception reason) {
        this(errorType, reason, startConstructorMeasure());
        // Runs after the private constructor returns on both paths, enabled or not, ending the
        // timing that startConstructorMeasure may have begun.
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;-><init>(Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;Ljava/lang/Exception;)V");
    }

    // When the SDK is disabled only the message is set and both fields stay null
    private ResourceLoaderException(ResourceLoader.Error errorType, Exception reason, boolean sdkEnabled) {
        // A null message when enabled means getMessage() returns null; only the disabled path gets
        // a text message.
        super(sdkEnabled ? null : "SafeDK: SDK com.smaato has been disabled");
        if (!sdkEnabled) {
            return;
        }
        this.errorType = Objects.requireNonNull(errorType);
        this.reason = Objects.requireNonNull(reason);
    }

    /**
     * Must be static to be callable inside the this(...) argument list; its return value decides
     * whether the fields are filled.
     */
    private static boolean startConstructorMeasure() {
        // Logged once for each constructor in the chain
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;-><init>(Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;Ljava/lang/Exception;)V");
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;-><init>(Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;Ljava/lang/Exception;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;-><init>(Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;Ljava/lang/Exception;)V");
    }

    /**
     * Get the error type which specifies the reason why the loading failed
     * @return an error type which specifies a loading error reason
     */
    @Override
    @NonNull
    public ResourceLoader.Error getErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getErrorType()Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;");
        // Skips timing and hands back a DexBridge placeholder, since the stored field may be null
        // for an instance built while disabled.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (ResourceLoader.Error) DexBridge.generateEmptyObject("Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getErrorType()Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;");
        ResourceLoader.Error result = getErrorTypeInternal();
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getErrorType()Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;");
        return result;
    }

    /**
     * Bypasses logging, timing and the enabled check, so it exposes the raw field, null if the
     * instance was built while disabled.
     */
    @NonNull
    public ResourceLoader.Error getErrorTypeInternal() {
        return errorType;
    }


    /**
     * Returns a reason of why the resource loading failed
     * @return the reason why the resource loading failed
     */
    @Override
    @NonNull
    public Exception getReason() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getReason()Ljava/lang/Exception;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Exception) DexBridge.generateEmptyObject("Ljava/lang/Exception;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getReason()Ljava/lang/Exception;");
        Exception result = getReasonInternal();
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getReason()Ljava/lang/Exception;");
        return result;
    }

    @NonNull
    public Exception getReasonInternal() {
        return reason;
    }

    @Override
    public boolean equals(Object o) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->equals(Ljava/lang/Object;)Z");
        // Returns false for every argument while disabled, the same object included, because
        // equalsInternal is not consulted.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->equals(Ljava/lang/Object;)Z");
        boolean result = equalsInternal(o);
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->equals(Ljava/lang/Object;)Z");
        return result;
    }

    public boolean equalsInternal(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so a subclass instance and a ResourceLoaderException are never equal
        // to each other in either direction.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResourceLoaderException that = (ResourceLoaderException) o;
        // errorType by reference and reason through Objects.equals; these are the same two fields
        // hashCodeInternal combines.
        return errorType == that.errorType &&
                Objects.equals(reason, that.reason);
    }

    @Override
    public int hashCode() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->hashCode()I");
        // A constant 0 while disabled keeps hashCode consistent with equals, which never reports a
        // match in that state.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->hashCode()I");
        int result = hashCodeInternal();
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->hashCode()I");
        return result;
    }

    public int hashCodeInternal() {
        // Built from errorType and reason only, matching equalsInternal so equal instances share a
        // hash code.
        return Objects.hash(errorType, reason);
    }

    @Override
    public String toString() {
        // No enabled check here, so the timing wraps toStringInternal even when the instance
        // carries null fields.
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->toString()Ljava/lang/String;");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->toString()Ljava/lang/String;");
        String result = toStringInternal();
        instance.stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->toString()Ljava/lang/String;");
        return result;
    }

    /**
     * Example: a disabled-time instance prints "ResourceLoaderException { errorType = null, reason
     * = null }"; otherwise both fields appear via their own toString.
     */
    public String toStringInternal() {
        return "ResourceLoaderException { " +
                "errorType = " + errorType +
                ", reason = " + reason +
                " }";
    }
}
