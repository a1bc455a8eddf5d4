/*
 * Wraps an IabResult, and optionally a cause, in a checked exception. Every public constructor
 * funnels into the private three-argument one: the (IabResult, Exception) constructor performs the
 * enabled check and passes its boolean down, and the others reach it through this(...) chains.
 * Each constructor in a chain logs and calls stopMeasure under its own key after delegating, so
 * one (int, String) construction emits three log lines. getResult reads mResult through
 * getResultInternal under measurement and returns null when the SDK is disabled.
 */
package com.zenbevio.purchasing.googleplay;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception
{
    /**
     * Package-private; left null when the SDK was disabled at construction.
     */
    IabResult mResult;

    public IabException(IabResult r, Exception cause)
    {
        // The check result is passed as an argument because no statement may precede this(...); it
        // decides what the private constructor keeps.
        this(r, cause, DexBridge.startMeasureIfSDKEnabled("com.zenbevio.purchasing|Lcom/zenbevio/purchasing/googleplay/IabException;-><init>(Lcom/zenbevio/purchasing/googleplay/IabResult;Ljava/lang/Exception;)V"));
        Logger.d("UnityIAP|SafeDK: Execution> Lcom/zenbevio/purchasing/googleplay/IabException;-><init>(Lcom/zenbevio/purchasing/googleplay/IabResult;Ljava/lang/Exception;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/zenbevio/purchasing/googleplay/IabException;-><init>(Lcom/zenbevio/purchasing/googleplay/IabResult;Ljava/lang/Exception;)V");
    }

    // With the SDK disabled only a placeholder message is kept, without result or cause
    private IabException(IabResult r, Exception cause, boolean sdkEnabled)
    {
        // r.getMessage() is called only when enabled, so a null r throws NullPointerException here
        // only in that case.
        super(sdkEnabled ? r.getMessage() : "SafeDK: SDK com.zenbevio.purchasing has been disabled", sdkEnabled ? cause : null);
        if (sdkEnabled)
        {
            mResult = r;
        }
    }

    public IabException(IabResult r)
    {
        // Delegates with a null cause so the enabled check and the start of measurement happen in
        // the two-argument constructor.
        this(r, (Exception) null);
        Logger.d("UnityIAP|SafeDK: Execution> Lcom/zenbevio/purchasing/googleplay/IabException;-><init>(Lcom/zenbevio/purchasing/googleplay/IabResult;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/zenbevio/purchasing/googleplay/IabException;-><init>(Lcom/zenbevio/purchasing/googleplay/IabResult;)V");
    }

    public IabException(int response, String message)
    {
        // Builds the result from the response code and message, so the exception message becomes
        // that result's getMessage().
        this(new IabResult(response, message));
        Logger.d("UnityIAP|SafeDK: Execution> Lcom/zenbevio/purchasing/googleplay/IabException;-><init>(ILjava/lang/String;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/zenbevio/purchasing/googleplay/IabException;-><init>(ILjava/lang/String;)V");
    }

    public IabException(int response, String message, Exception cause)
    {
        this(new IabResult(response, message), cause);
        Logger.d("UnityIAP|SafeDK: Execution> Lcom/zenbevio/purchasing/googleplay/IabException;-><init>(ILjava/lang/String;Ljava/lang/Exception;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/zenbevio/purchasing/googleplay/IabException;-><init>(ILjava/lang/String;Ljava/lang/Exception;)V");
    }

    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() {
    	Logger.d("UnityIAP|SafeDK: Execution> Lcom/zenbevio/purchasing/googleplay/IabException;->getResult()Lcom/zenbevio/purchasing/googleplay/IabResult;");
    	// The flag is read again on each call, so this returns null while disabled even if mResult
    	// was stored when enabled.
    	if(!DexBridge.isSDKEnabled("com.zenbevio.purchasing")){
    		return null;
    	}

		StartTimeStats.getInstance().startMeasure("com.zenbevio.purchasing", "Lcom/zenbevio/purchasing/googleplay/IabException;->getResult()Lcom/zenbevio/purchasing/googleplay/IabResult;");IabResult result_slice;
		result_slice = this.getResultInternal();
		StartTimeStats.getInstance().stopMeasure("Lcom/zenbevio/purchasing/googleplay/IabException;->getResult()Lcom/zenbevio/purchasing/googleplay/IabResult;");return result_slice;}

	/**
	 * Returns mResult with no enabled check or measurement; may be null.
	 */
	public IabResult getResultInternal() { return mResult; }
}
