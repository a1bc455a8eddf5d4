/*
 * Stand-in for SafeDK's brand-safety touch detection (outside code, not in this repository):
 * each touch that an SDK's activity or web view receives is logged.
 */
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void activityOnTouch(MotionEvent event) {
        Log.d("SafeDK", "Touch> activity " + MotionEvent.actionToString(event.getAction()) + " at " + event.getX() + "," + event.getY());
    }

    public static void webViewOnTouch(WebView view, MotionEvent event) {
        Log.d("SafeDK", "Touch> " + view.getClass().getName() + " " + MotionEvent.actionToString(event.getAction()) + " at " + event.getX() + "," + event.getY());
    }
}
