/*
 * Checks that the receiver stores the extras of a PLC action broadcast in the preferences opened
 * with kc.PREFERENCES, and that it ignores other actions and a null intent.
 */
package com.yandex.metrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.yandex.metrica.impl.ob.kc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationServiceReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences configuration() {
        return app.getSharedPreferences(kc.PREFERENCES, 0);
    }

    @Test
    public void plcBroadcastKeepsItsExtras() {
        // The broadcast is delivered only when the main looper is idled. The int extra 30 is read
        // back as the string "30", so the values are stored as text.
        app.sendBroadcast(new Intent("com.yandex.metrica.configuration.service.PLC").setPackage(app.getPackageName()).putExtra("interval", 30));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("30", configuration().getString("interval", null));
    }

    @Test
    public void otherIntentsAreIgnored() {
        ConfigurationServiceReceiver receiver = new ConfigurationServiceReceiver();
        // onReceive is called directly, without a broadcast, so no looper idle is needed. The
        // second call shows that a null intent does not throw.
        receiver.onReceive(app, new Intent("com.yandex.metrica.configuration.service.OTHER").putExtra("interval", 30));
        receiver.onReceive(app, null);

        // Nothing was stored because neither call carried the PLC action. Robolectric gives each
        // test a fresh application, so the preferences start out empty.
        assertTrue(configuration().getAll().isEmpty());
    }
}
