/*
 * Subclass of TapjoyException whose constructor runs its own com.tapjoy check before delegating,
 * so the superclass constructor runs a second check and logs and measures under its own key too;
 * when disabled, the placeholder text passes through both.
 */
package com.tapjoy;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Tapjoy Integration Exception.
 */
public class TapjoyIntegrationException extends TapjoyException
{
	public TapjoyIntegrationException(String message)
    {
        super(DexBridge.startMeasureIfSDKEnabled("com.tapjoy|Lcom/tapjoy/TapjoyIntegrationException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK com.tapjoy has been disabled");
        Logger.d("TapJoy|SafeDK: Execution> Lcom/tapjoy/TapjoyIntegrationException;-><init>(Ljava/lang/String;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/tapjoy/TapjoyIntegrationException;-><init>(Ljava/lang/String;)V");
    }
}
