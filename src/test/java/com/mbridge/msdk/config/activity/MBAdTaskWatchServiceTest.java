/*
 * Tests the static start and stop helpers of the watch service, which go through the context held
 * by ControllerManager, and the service's response when its task is removed. The after hook clears
 * that context because a singleton holds it, and it would otherwise carry over into the next test.
 */
package com.mbridge.msdk.config.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.mbridge.msdk.foundation.controller.ControllerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MBAdTaskWatchServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetContext() {
        ControllerManager.getInstance().setContext(null);
    }

    @Test
    public void startsAndStopsThroughTheSdkContext() {
        MBAdTaskWatchService.startWatchService();
        // With no context set, startWatchService sends no start request and does not throw.
        assertNull("no SDK context, no start", shadowOf(app).getNextStartedService());

        ControllerManager.getInstance().setContext(app);
        MBAdTaskWatchService.startWatchService();
        // Each call is recorded once by the shadow application, against the explicit component of
        // MBAdTaskWatchService.
        MBAdTaskWatchService.stopWatchService();

        ComponentName service = new ComponentName(app, MBAdTaskWatchService.class);
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void removedTaskCancelsTheRestoreAndStopsTheService() {
        Intent intent = new Intent(app, MBAdTaskWatchService.class);
        MBAdTaskWatchService service = Robolectric.buildService(MBAdTaskWatchService.class, intent).create().get();

        // START_NOT_STICKY means the system does not recreate the service on its own after it has
        // been killed.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
        service.onTaskRemoved(intent);

        assertTrue(shadowOf(service).isStoppedBySelf());
        // The service logs under its own tag first, then the cancel is logged under
        // AdTaskRestorer. Each check reads the first entry for its own tag.
        assertEquals("onTaskRemoved: ad task removed, cancel restore", ShadowLog.getLogsForTag("MBAdTaskWatchService").get(0).msg);
        assertEquals("ad restore cancelled", ShadowLog.getLogsForTag("AdTaskRestorer").get(0).msg);
    }

    @Test
    public void failedStartAndStopAreLogged() {
        SecurityException refused = new SecurityException("not allowed");
        // The outer wrapper only overrides getApplicationContext, and the inner wrapper it returns
        // throws on both start and stop. The helpers must go through the application context for
        // the throw to be hit.
        ControllerManager.getInstance().setContext(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(app) {
                    @Override
                    public ComponentName startService(Intent service) {
                        throw refused;
                    }

                    @Override
                    public boolean stopService(Intent service) {
                        throw refused;
                    }
                };
            }
        });

        MBAdTaskWatchService.startWatchService();
        MBAdTaskWatchService.stopWatchService();

        // Each failure is logged under the service tag as the operation name, a colon, and the
        // exception message, with the exception attached. The error does not escape either helper,
        // because both calls above return normally.
        ShadowLog.LogItem start = ShadowLog.getLogsForTag("MBAdTaskWatchService").get(0);
        assertEquals("start: not allowed", start.msg);
        assertEquals(refused, start.throwable);
        assertEquals("stop: not allowed", ShadowLog.getLogsForTag("MBAdTaskWatchService").get(1).msg);
    }
}
