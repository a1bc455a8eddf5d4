/*
 * Stand-in for the ad SDK's pause and resume handler type (an ad service, not rebuilt here): the SDK
 * hands an implementation to ActivityLifeCycleListener.
 */
package com.ironsource.sdk.agent;

import android.app.Activity;

public interface OnPauseOnResumeHandler {
    void handleOnResume(Activity activity);

    void handleOnPause(Activity activity);
}
