/*
 * Checks that the purchase activity, once created, ends with a cancelled result and is finishing,
 * and that a touch dispatched to it shows up as a log line.
 */
package com.zenbevio.purchasing.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VRPurchaseActivityTest {
    @Test
    public void purchaseFinishesUnpaidAndTouchIsReported() {
        // setup() takes the activity through create, start, resume and visible, so anything it
        // does while starting has already happened before the touch.
        VRPurchaseActivity activity = Robolectric.buildActivity(VRPurchaseActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();

        // Down time and event time are the same instant, and a metaState of 0 means no modifier
        // keys.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 6f, 0));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The match is on the whole message. Java prints 5f and 6f as 5.0 and 6.0, so any change
        // to the wording or number format fails here.
        assertTrue(ShadowLog.getLogsForTag("SafeDK").stream().anyMatch(item -> item.msg.equals("Touch> activity ACTION_UP at 5.0,6.0")));
    }
}
