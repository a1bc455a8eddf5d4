/*
 * Gates Context.startActivity for the "com.yandex.mobile.ads" key: the launch is dropped silently
 * only when camera use is disabled for that key and CameraBridge.isIntentCameraAction flags the
 * intent, and every other intent starts as usual.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class YandexMobileAdsCameraBridge {
    public static void activityStartActivity(Context context, Intent intent) {
        Logger.d("YandexMobileAdsCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/YandexMobileAdsCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");

        if (!CameraBridge.isCameraEnabled("com.yandex.mobile.ads") && CameraBridge.isIntentCameraAction(intent)) {
            return;
        }
        context.startActivity(intent);
    }
}
