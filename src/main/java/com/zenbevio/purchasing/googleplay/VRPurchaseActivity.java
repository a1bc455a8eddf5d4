/*
 * An activity subclass of PurchaseActivity that adds constructor logging and timing, and passes
 * each touch event to DetectTouchUtils before normal dispatch.
 */
package com.zenbevio.purchasing.googleplay;

import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class VRPurchaseActivity extends PurchaseActivity {

	public VRPurchaseActivity() {
		super();
		Logger.d("UnityIAP|SafeDK: Execution> Lcom/zenbevio/purchasing/googleplay/VRPurchaseActivity;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.zenbevio.purchasing|Lcom/zenbevio/purchasing/googleplay/VRPurchaseActivity;-><init>()V");
		StartTimeStats.getInstance().stopMeasure("Lcom/zenbevio/purchasing/googleplay/VRPurchaseActivity;-><init>()V");
	}

	//detect touch
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// This check's result is discarded, so touch detection and dispatch run whether or not the
		// SDK is enabled.
		DexBridge.isSDKEnabled("com.zenbevio.purchasing");
		DetectTouchUtils.activityOnTouch(event);
		// Returning super's result leaves the activity's normal touch handling unchanged.
		return super.dispatchTouchEvent(event);
	}

}
