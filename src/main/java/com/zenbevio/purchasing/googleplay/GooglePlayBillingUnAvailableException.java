/*
 * A checked exception carrying only a message, built like the other instrumented exceptions: the
 * com.zenbevio.purchasing check inside super() chooses between the caller's message and a
 * placeholder. The constructor then logs under a UnityIAP tag and stops the timing.
 */
package com.zenbevio.purchasing.googleplay;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class GooglePlayBillingUnAvailableException extends Exception
{

	/**
	 * Fixed serialization version; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

	public GooglePlayBillingUnAvailableException(String message)
    {
        super(DexBridge.startMeasureIfSDKEnabled("com.zenbevio.purchasing|Lcom/zenbevio/purchasing/googleplay/GooglePlayBillingUnAvailableException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK com.zenbevio.purchasing has been disabled");
        Logger.d("UnityIAP|SafeDK: Execution> Lcom/zenbevio/purchasing/googleplay/GooglePlayBillingUnAvailableException;-><init>(Ljava/lang/String;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/zenbevio/purchasing/googleplay/GooglePlayBillingUnAvailableException;-><init>(Ljava/lang/String;)V");
    }
}
