/*
 * Stand-in for the analytics SDK's device-version check (an analytics service, not rebuilt here).
 */
package com.yandex.metrica.impl.ob;

import android.os.Build;

public final class dl {
    private dl() {
    }

    /** Whether the device's API level is at least the given one. */
    public static boolean a(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
