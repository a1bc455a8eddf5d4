/*
 * Stand-in for SafeDK's bridge (outside code, not in this repository). SafeDK's server may disable
 * an SDK; no such server is here, so every SDK is enabled, as the server answers by default.
 */
package com.safedk.android.internal;

import android.content.ContentProvider;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;

public final class DexBridge {
    private DexBridge() {
    }

    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }

    /** Takes "sdk.package|signature" and starts the signature's measure when that SDK is enabled. */
    public static boolean startMeasureIfSDKEnabled(String key) {
        int bar = key.indexOf('|');
        String sdkPackage = key.substring(0, bar);
        if (!isSDKEnabled(sdkPackage)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdkPackage, key.substring(bar + 1));
        return true;
    }

    /** An empty object of the type that a JVM descriptor such as "Ljava/lang/String;" names, for the types the SDKs return. */
    public static Object generateEmptyObject(String descriptor) {
        switch (descriptor) {
            case "Ljava/lang/String;":
                return "";
            case "Landroid/net/Uri;":
                return Uri.EMPTY;
            case "Landroid/database/Cursor;":
                return new MatrixCursor(new String[0]);
            case "Landroid/os/Bundle;":
                return new Bundle();
            default:
                return null;
        }
    }

    public static void providerOnCreateBefore(ContentProvider provider) {
        Log.d("SafeDK", "Provider> " + provider.getClass().getName() + " is created");
    }
}
