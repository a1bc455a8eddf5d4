/*
 * Tests the TTMultiProvider content provider through a ContentResolver. A row is inserted, and
 * then read, updated and deleted through the item URI returned by the insert. The test also shows
 * that while ProviderSwitch is off, every operation does nothing. The after hook turns the switch
 * back on, so a failed test cannot leave it off for the next one.
 */
package com.bytedance.sdk.openadsdk.multipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.config.ProviderSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTMultiProviderTest {
    private static final String AUTHORITY = "com.example.adsdks.TTMultiProvider";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void switchOn() {
        ProviderSwitch.setEnabled(true);
    }

    private static ContentValues values(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    /**
     * Reads the value column of one row. It returns null when the cursor has no rows, which is how
     * a deleted row shows up. Try-with-resources closes the cursor.
     */
    private String valueOf(Uri row) {
        try (Cursor cursor = resolver.query(row, new String[] {"value"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void rowsGoThroughTheContentUri() {
        Uri table = Uri.parse("content://" + AUTHORITY + "/rows");

        Uri row = resolver.insert(table, values("mute", "on"));
        assertEquals("on", valueOf(row));
        // The MIME type of the item URI is the single-item form, named after the table segment,
        // here rows.
        assertEquals("vnd.android.cursor.item/rows", resolver.getType(row));

        // Update and delete on the item URI each report exactly one affected row.
        assertEquals(1, resolver.update(row, values("mute", "off"), null, null));
        assertEquals("off", valueOf(row));

        assertEquals(1, resolver.delete(row, null, null));
        assertNull(valueOf(row));
    }

    @Test
    public void switchedOffTheProviderDoesNothing() {
        Uri table = Uri.parse("content://" + AUTHORITY + "/off");
        Uri row = resolver.insert(table, values("mute", "on"));
        // The switch is turned off only after a row exists, so the read after switching back on
        // can show that the data survived while the provider was off.
        ProviderSwitch.setEnabled(false);

        // While the switch is off, insert returns null, query returns null, getType returns null,
        // and update and delete report zero rows.
        assertNull(resolver.insert(table, values("mute", "on")));
        assertNull(resolver.query(table, null, null, null, null));
        assertNull(resolver.getType(row));
        assertEquals(0, resolver.update(row, values("mute", "off"), null, null));
        assertEquals(0, resolver.delete(row, null, null));
        // A newly built provider's onCreate also returns false while the switch is off, and true
        // once the switch is back on.
        assertFalse(Robolectric.buildContentProvider(TTMultiProvider.class).create().get().onCreate());

        ProviderSwitch.setEnabled(true);
        assertEquals("on", valueOf(row));
        assertTrue(Robolectric.buildContentProvider(TTMultiProvider.class).create().get().onCreate());
    }
}
