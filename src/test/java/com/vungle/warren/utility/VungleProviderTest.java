/*
 * Checks that creating the provider, which acquiring a client forces, logs the application it was
 * given. It also checks that insert and query return null and update returns 0, so no data is
 * kept.
 */
package com.vungle.warren.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VungleProviderTest {
    @Test
    public void createdProviderHandsTheAppContextOnAndHoldsNoData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.example.adsdks.vungle-provider/ads");

        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(uri)) {
            // The init line must be the first entry under ActivityManager, so nothing may log
            // under that tag before the provider is created.
            assertEquals("init with " + app, ShadowLog.getLogsForTag("ActivityManager").get(0).msg);
            assertNull(client.insert(uri, new ContentValues()));
            assertNull(client.query(uri, null, null, null, null));
            assertEquals(0, client.update(uri, new ContentValues(), null, null));
        }
    }
}
