/*
 * This posts a notification for "com.google.ads" only when
 * NotificationsBridge.isNotificationsEnabled allows it. Otherwise the call is dropped silently,
 * with no exception or return value to tell the caller.
 */
package com.safedk.android.internal.partials;

import android.app.Notification;
import android.app.NotificationManager;

import com.safedk.android.utils.Logger;

public class GoogleMobileAdsAdMobNotificationsBridge {

    public static void notificationManagerNotify(NotificationManager manager, String tag, int id, Notification notification) {
        Logger.d("GoogleMobileAdsAdMobNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/GoogleMobileAdsAdMobNotificationsBridge;->notificationManagerNotify(Landroid/app/NotificationManager;Ljava/lang/String;ILandroid/app/Notification;)V");

        // When skipped, nothing is posted under this tag and id, so a later cancel with the same
        // pair has nothing to remove.
        if(NotificationsBridge.isNotificationsEnabled("com.google.ads")) {
            manager.notify(tag, id, notification);
        }
    }
}
