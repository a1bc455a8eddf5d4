/*
 * The work of each step runs first, and then step() prints the log entries it produced. say()
 * writes under the tag AppStart, so its lines are printed in the same block as the component lines
 * around them. The printed counter is the only state shared between steps; it makes sure no log
 * entry is printed twice.
 */
package com.example.adsdks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.applovin.adview.AppLovinInterstitialActivity;
import com.ironsource.sdk.agent.ActivityLifeCycleListener;
import com.ironsource.sdk.agent.OnPauseOnResumeHandler;
import com.mbridge.msdk.config.activity.MBAdTaskWatchService;
import com.mbridge.msdk.foundation.controller.ControllerManager;
import com.yandex.metrica.impl.ob.kc;
import com.zenbevio.purchasing.googleplay.VRPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Starts the app under Robolectric from its manifest and does the host's part: Android's, and what
 * the SDKs' own start-up would do. Each step prints the lines that the app's components logged.
 * Run it with the README's start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Index of the next ShadowLog entry to print. It only grows, because step() moves it past
     * every entry it prints or skips.
     */
    private int printed;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step("Application " + app.getPackageName() + " created, with its receiver");

        ContentResolver resolver = app.getContentResolver();
        // Acquiring and then closing a client for each provider declared in the manifest forces
        // that provider to be created, as happens at process start. The providers array is filled
        // in only because GET_PROVIDERS is passed.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            resolver.acquireContentProviderClient(provider.authority).close();
        }
        step("Providers created at process start");

        // The handler reports through say(), so its resume and pause lines appear in the block of
        // the step whose activity triggered them.
        app.registerActivityLifecycleCallbacks(new ActivityLifeCycleListener(new OnPauseOnResumeHandler() {
            @Override
            public void handleOnResume(Activity activity) {
                say("handler: resumed " + activity.getClass().getSimpleName());
            }

            @Override
            public void handleOnPause(Activity activity) {
                say("handler: paused " + activity.getClass().getSimpleName());
            }
        }));
        // The watch service's static start and stop go through this context.
        // MBAdTaskWatchServiceTest shows that without it, no start request is sent.
        ControllerManager.getInstance().setContext(app);
        step("SDK start-up: lifecycle listener registered, controller given the app context");

        Uri table = Uri.parse("content://" + app.getPackageName() + ".TTMultiProvider/settings");
        ContentValues values = new ContentValues();
        values.put("key", "volume");
        values.put("value", "0.5");
        // The same ContentValues is reused. After the insert, only the value changes, to 0.8, and
        // the update targets the returned item URI, so the dump below shows 0.8 for that row.
        Uri row = resolver.insert(table, values);
        values.put("value", "0.8");
        resolver.update(row, values, null, null);
        say("inserted " + row + " (" + resolver.getType(row) + "), updated to:");
        try (Cursor cursor = resolver.query(table, null, null, null, null)) {
            say(DatabaseUtils.dumpCursorToString(cursor));
        }
        // The delete uses the same item URI, so the count printed covers only the row inserted
        // here.
        say("deleted rows: " + resolver.delete(row, null, null));
        step("Multi-process provider used through its content URI");

        MBAdTaskWatchService.startWatchService();
        // startWatchService only records a start request on the shadow application and does not
        // run the service. The service is therefore built by hand, and onStartCommand is called
        // with that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<MBAdTaskWatchService> service = Robolectric.buildService(MBAdTaskWatchService.class, started).create();
        // Flags 0 and start id 1 stand for a first plain start. Any return mode other than
        // START_NOT_STICKY is printed as sticky.
        int mode = service.get().onStartCommand(started, 0, 1);
        say("started " + started.getComponent().getShortClassName() + ", sticky: " + (mode != Service.START_NOT_STICKY));
        // Removing the task is expected to make the service stop itself, which the service shadow
        // reports.
        service.get().onTaskRemoved(started);
        say("stopped itself: " + shadowOf(service.get()).isStoppedBySelf());
        MBAdTaskWatchService.stopWatchService();
        // stopWatchService also only records a request, which is read back here as the next
        // stopped service.
        say("stop asked for: " + shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
        step("Watch service started, its task removed, stopped");

        // setup() runs create, start and resume, so the lifecycle handler logs the resume before
        // the touch. pause() then makes it log the pause.
        ActivityController<AppLovinInterstitialActivity> interstitial = Robolectric.buildActivity(AppLovinInterstitialActivity.class).setup();
        touch(interstitial.get());
        interstitial.pause();
        step("Interstitial activity launched, touched, paused");

        ActivityController<VRPurchaseActivity> purchase = Robolectric.buildActivity(VRPurchaseActivity.class).setup();
        touch(purchase.get());
        // The result code is read after the touch; anything other than RESULT_OK is printed as
        // unpaid.
        say("purchase result: " + (shadowOf(purchase.get()).getResultCode() == Activity.RESULT_OK ? "paid" : "unpaid")
                + ", finishing: " + purchase.get().isFinishing());
        step("Purchase activity launched and touched");

        // The broadcast is aimed at the app's own package and is delivered only when the main
        // looper is idled. The extras the receiver stores then show up in the preferences opened
        // with kc.PREFERENCES.
        app.sendBroadcast(new Intent("com.yandex.metrica.configuration.service.PLC").setPackage(app.getPackageName()).putExtra("config_version", 2));
        shadowOf(Looper.getMainLooper()).idle();
        say("configuration kept: " + app.getSharedPreferences(kc.PREFERENCES, 0).getAll());
        step("PLC broadcast sent");
    }

    /**
     * Sends one down event at 100,300, using the current uptime as both the down time and the
     * event time, then recycles the event because nothing else uses it.
     */
    private static void touch(Activity activity) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 300f, 0);
        activity.dispatchTouchEvent(down);
        down.recycle();
    }

    private static void say(String line) {
        Log.i("AppStart", line);
    }

    /**
     * Prints the header, then every log entry added since the last step, skipping LifecycleMonitor
     * lines. The counter moves past the skipped entries too, so they are never looked at again.
     */
    private void step(String title) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        System.out.println("== " + title);
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (!item.tag.equals("LifecycleMonitor")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
    }
}
