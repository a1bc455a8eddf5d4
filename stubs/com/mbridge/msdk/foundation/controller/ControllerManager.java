/*
 * Stand-in for the ad SDK's controller (an ad service, not rebuilt here): it holds the application
 * context that the SDK was started with.
 */
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public final class ControllerManager {
    private static final ControllerManager INSTANCE = new ControllerManager();

    private volatile Context context;

    private ControllerManager() {
    }

    public static ControllerManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /** Called by the SDK's start-up with the application context. */
    public void setContext(Context context) {
        this.context = context;
    }
}
