/*
 * Gates activity launches for com.verizon.ads on camera use. Each overload starts the intent only
 * when CameraBridge reports the camera enabled for that package or the intent is not a camera
 * action. Otherwise it returns silently.
 */
package com.safedk.android.internal.partials;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.safedk.android.utils.Logger;

public class VerizonAdsCameraBridge {
    /**
     * For example, with the camera disabled, a camera-action intent is dropped, while any other
     * intent still starts.
     */
    public static void activityStartActivity(Context context, Intent intent) {
        Logger.d("VerizonAdsCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/VerizonAdsCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (CameraBridge.isCameraEnabled("com.verizon.ads") ||
                !CameraBridge.isIntentCameraAction(intent)) {
            context.startActivity(intent);
        }
    }
    /**
     * Applies the same rule as the two-argument overload and passes the options Bundle through.
     * TargetApi marks Jelly Bean, the level that Context.startActivity(Intent, Bundle) needs.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void activityStartActivity(Context context, Intent intent, Bundle options) {
        Logger.d("VerizonAdsCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/VerizonAdsCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;Landroid/os/Bundle;)V");
        if (CameraBridge.isCameraEnabled("com.verizon.ads") ||
                !CameraBridge.isIntentCameraAction(intent)) {
            context.startActivity(intent, options);
        }
    }
}
