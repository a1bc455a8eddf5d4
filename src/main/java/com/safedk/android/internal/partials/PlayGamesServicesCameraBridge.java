/*
 * Gates activity launches made for com.google.android.gms.games. The intent starts when
 * CameraBridge reports the camera enabled for that package, or when the intent is not a camera
 * action. Otherwise it is dropped without any error.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class PlayGamesServicesCameraBridge {

    public static void activityStartActivity(Context context, Intent intent) {
        Logger.d("PlayGamesServicesCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/PlayGamesServicesCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (CameraBridge.isCameraEnabled("com.google.android.gms.games") ||
                !CameraBridge.isIntentCameraAction(intent)) {
            context.startActivity(intent);
        }
    }
}
