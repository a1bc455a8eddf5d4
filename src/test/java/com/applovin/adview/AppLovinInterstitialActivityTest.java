/*
 * Checks that AppLovinInterstitialActivity logs a measurement line for its constructor, and logs
 * each touch before the content view's own touch listener runs.
 */
package com.applovin.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppLovinInterstitialActivityTest {
    @Test
    public void constructionIsMeasuredAndTouchIsReportedBeforeTheScreenHandlesIt() {
        AppLovinInterstitialActivity activity = Robolectric.buildActivity(AppLovinInterstitialActivity.class).setup().get();
        // This listener writes "handled" and consumes the event. The position of "handled" in the
        // log is what proves the order of handling.
        activity.findViewById(android.R.id.content).setOnTouchListener((view, event) -> {
            Log.d("Screen", "handled");
            return true;
        });
        long now = SystemClock.uptimeMillis();

        boolean handled = activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 300f, 0));

        assertTrue(handled);
        List<String> lines = ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.toList());
        // Only the prefix is matched, so whatever the measure line adds after the constructor
        // signature may vary.
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("Measure> Lcom/applovin/adview/AppLovinInterstitialActivity;-><init>()V")));
        int touch = lines.indexOf("Touch> activity ACTION_DOWN at 100.0,300.0");
        assertTrue(touch >= 0);
        // The listener's line must come directly after the touch line: the activity logs the down
        // event at 100,300 first, and only then does the event reach the content listener.
        assertEquals(touch + 1, lines.indexOf("handled"));
    }
}
