/*
 * Checks that six exception types from different libraries pass their message through to
 * getMessage, and that ConnectionShutdownException, built without arguments, has no message.
 */
package com.yandex.mobile.ads.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mintegral.msdk.thrid.okhttp.internal.http2.ConnectionShutdownException;
import com.smaato.sdk.video.vast.exceptions.wrapper.WrapperRequestTimeoutException;
import com.tapjoy.TapjoyException;
import com.tapjoy.TapjoyIntegrationException;
import com.vungle.warren.tasks.UnknownTagException;
import com.zenbevio.purchasing.googleplay.GooglePlayBillingUnAvailableException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkExceptionsTest {
    @Test
    public void errorsKeepTheirMessage() {
        List<Exception> errors = List.of(
                new TapjoyException("no placement"),
                new TapjoyIntegrationException("no placement"),
                new WrapperRequestTimeoutException("no placement"),
                new UnknownTagException("no placement"),
                new NativeAdException("no placement"),
                new GooglePlayBillingUnAvailableException("no placement"));

        for (Exception error : errors) {
            // The class name is the assertion message, so a failure names the type that lost its
            // text.
            assertEquals(error.getClass().getName(), "no placement", error.getMessage());
        }
        // An exception built without arguments has a null message unless it supplies one of its
        // own, and this one does not.
        assertNull(new ConnectionShutdownException().getMessage());
    }
}
