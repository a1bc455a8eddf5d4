/*
 * Defines a checked exception carrying a caller-supplied message, with its constructor wrapped in
 * a timing check, a log line and a stopMeasure call keyed to the com.smaato SDK.
 */
package com.smaato.sdk.video.vast.exceptions.wrapper;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class WrapperRequestTimeoutException extends Exception {

    public WrapperRequestTimeoutException(@NonNull String message) {
        // A disabled SDK replaces the message with a placeholder
        super(DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/video/vast/exceptions/wrapper/WrapperRequestTimeoutException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK com.smaato has been disabled");
        // The check inside the super() argument is the only place code can run before super(), so
        // timing starts there and is closed by stopMeasure after this log line.
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/exceptions/wrapper/WrapperRequestTimeoutException;-><init>(Ljava/lang/String;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/video/vast/exceptions/wrapper/WrapperRequestTimeoutException;-><init>(Ljava/lang/String;)V");
    }
}
