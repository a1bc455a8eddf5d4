/*
 * Checks that TJImageButton switches its drawable with its enabled state: after setEnabled(false)
 * the drawable holds the disabled bitmap, and after setEnabled(true) it holds the enabled one.
 */
package com.tapjoy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TJImageButtonTest {
    @Test
    public void showsTheBitmapOfItsState() {
        TJImageButton button = new TJImageButton(RuntimeEnvironment.getApplication());
        // Two separate bitmaps are created; assertSame compares identity, so the checks tell them
        // apart no matter what pixels they contain.
        Bitmap enabled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap disabled = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        button.setEnabledImageBitmap(enabled);
        button.setDisableImageBitmap(disabled);

        // Disabling first and then enabling checks both directions of the switch, not just the
        // state the button starts in.
        button.setEnabled(false);
        assertFalse(button.isEnabled());
        assertSame(disabled, ((BitmapDrawable) button.getDrawable()).getBitmap());

        button.setEnabled(true);
        assertTrue(button.isEnabled());
        assertSame(enabled, ((BitmapDrawable) button.getDrawable()).getBitmap());
    }
}
