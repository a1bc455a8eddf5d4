/*
 * Registers an ActivityLifeCycleListener with a recording handler, runs two activities through
 * their lifecycles, and checks which callbacks reach the handler and in what order.
 */
package com.ironsource.sdk.agent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifeCycleListenerTest {
    /** An activity of the SDK's own, which the listener leaves alone. */
    public static class SdkActivity extends Activity {
    }

    @Test
    public void resumeAndPauseOfAppActivitiesReachTheHandler() {
        List<String> calls = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifeCycleListener(new OnPauseOnResumeHandler() {
            @Override
            public void handleOnResume(Activity activity) {
                calls.add("resume " + activity.getClass().getSimpleName());
            }

            @Override
            public void handleOnPause(Activity activity) {
                calls.add("pause " + activity.getClass().getSimpleName());
            }
        }));

        // The nested activity is resumed and paused first. The expected list has no entry for it,
        // so any call made for it would fail the test.
        Robolectric.buildActivity(SdkActivity.class).setup().pause();
        ActivityController<AppLovinInterstitialActivity> app = Robolectric.buildActivity(AppLovinInterstitialActivity.class).setup();
        // The full pause, stop and destroy sequence runs, yet only one resume and one pause are
        // expected. Stop and destroy must therefore not reach the handler.
        app.pause().stop().destroy();

        assertEquals(List.of("resume AppLovinInterstitialActivity", "pause AppLovinInterstitialActivity"), calls);
    }
}
