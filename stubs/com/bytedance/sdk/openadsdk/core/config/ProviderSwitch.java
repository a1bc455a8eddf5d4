/*
 * Stand-in for the ad SDK's switch of its multi-process provider (an ad service, not rebuilt
 * here): on unless the SDK's configuration turns it off.
 */
package com.bytedance.sdk.openadsdk.core.config;

public final class ProviderSwitch {
    private static volatile boolean enabled = true;

    private ProviderSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
