/*
 * An IOException that carries an HTTP response code and can only be created from within its
 * package. Whether the SDK is enabled decides what the instance holds. When enabled, it keeps the
 * cause, a message built from the cause, and the code. When disabled, it has a fixed message, no
 * cause, and a code of 0. getResponseCode checks again on each call.
 */
package com.smaato.sdk.net;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

public class HttpException extends IOException {
    /**
     * Remains 0 if the object was built while the SDK was disabled.
     */
    private int responseCode;

    HttpException(Throwable throwable, int responseCode) {
        // beginConstruction runs as an argument so its check and measure start come before the
        // super call.
        this(throwable, responseCode, beginConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/net/HttpException;-><init>(Ljava/lang/Throwable;I)V");
    }

    private HttpException(Throwable throwable, int responseCode, boolean sdkEnabled) {
        // With the SDK disabled only a fixed message is kept; otherwise this acts like IOException(Throwable)
        super(sdkEnabled ? (throwable == null ? null : throwable.toString()) : "SafeDK: SDK com.smaato has been disabled",
                sdkEnabled ? throwable : null);
        // The code is stored only on the enabled path. For example, an exception built with 503
        // while disabled keeps 0.
        if (sdkEnabled) {
            this.responseCode = responseCode;
        }
    }

    /**
     * Logs the constructor call and starts its time measurement before the super constructor runs.
     *
     * @return whether the SDK is enabled
     */
    private static boolean beginConstruction() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/net/HttpException;-><init>(Ljava/lang/Throwable;I)V");
        StartTimeStats.getInstance();
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/net/HttpException;-><init>(Ljava/lang/Throwable;I)V");
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/net/HttpException;-><init>(Ljava/lang/Throwable;I)V");
    }

    public int getResponseCode() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/net/HttpException;->getResponseCode()I");
        // Returns 0 when the SDK is disabled now, even if a code such as 404 was stored while it
        // was enabled.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/net/HttpException;->getResponseCode()I");
        int code = safedk_HttpException_getResponseCode_2866f6b3285f0c8258103e9816b02ccd();
        instance.stopMeasure("Lcom/smaato/sdk/net/HttpException;->getResponseCode()I");
        return code;
    }

    /**
     * Reads the field directly, with no enabled check or measure.
     */
    public int safedk_HttpException_getResponseCode_2866f6b3285f0c8258103e9816b02ccd() {
        return responseCode;
    }
}
