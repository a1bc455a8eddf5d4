/*
 * Checks that a touch dispatched to InteractiveWebView is written to the log. A down event at 7,8
 * must produce a line that names the full class, the action, and the coordinates printed as
 * floats.
 */
package com.mintegral.msdk.interactiveads.activity;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InteractiveWebViewTest {
    @Test
    public void touchesAreReported() {
        InteractiveWebView webView = new InteractiveWebView(RuntimeEnvironment.getApplication());
        long now = SystemClock.uptimeMillis();

        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 7f, 8f, 0));

        // anyMatch is used because other lines may be logged under the same tag before or after
        // the touch line.
        assertTrue(ShadowLog.getLogsForTag("SafeDK").stream().anyMatch(item ->
                item.msg.equals("Touch> " + InteractiveWebView.class.getName() + " ACTION_DOWN at 7.0,8.0")));
    }
}
