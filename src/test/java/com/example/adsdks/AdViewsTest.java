/*
 * Checks that five ad container view groups lay out like a plain wrap-content container. Each gets
 * one 40 by 30 child and an at-most-200 spec on both axes, and both the container and the child
 * must end up exactly 40 by 30.
 */
package com.example.adsdks;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.AdChoicesView;
import com.my.target.nativeads.views.NativeAdContainer;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    @Test
    public void enabledAdViewsLayOutTheirContent() {
        Context context = RuntimeEnvironment.getApplication();
        List<ViewGroup> adViews = List.of(
                new com.bytedance.sdk.openadsdk.adapter.MediaView(context),
                new AdChoicesView(context),
                new NativeAdContainer(context),
                new MediaView(context),
                new NativeAdView(context));
        // AT_MOST 200 lets each container shrink to fit its content. A container that took all the
        // space offered would measure 200 and fail the size checks.
        int atMost200 = MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST);

        for (ViewGroup adView : adViews) {
            View content = new View(context);
            // A fresh child is added to each container, so each one is measured with only that one
            // child.
            adView.addView(content, new ViewGroup.LayoutParams(40, 30));
            adView.measure(atMost200, atMost200);
            adView.layout(0, 0, adView.getMeasuredWidth(), adView.getMeasuredHeight());

            // The class name is used as the assertion message, so a failure says which container
            // broke the rule.
            String name = adView.getClass().getName();
            assertEquals(name, 40, adView.getWidth());
            assertEquals(name, 30, adView.getHeight());
            assertEquals(name, 40, content.getWidth());
            assertEquals(name, 30, content.getHeight());
        }
    }
}
