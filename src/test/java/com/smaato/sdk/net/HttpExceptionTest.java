/*
 * Checks that HttpException keeps the cause and the response code it was built with, and takes its
 * message from the cause's toString. With a null cause, the message is null.
 */
package com.smaato.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class HttpExceptionTest {
    @Test
    public void keepsCauseAndResponseCode() {
        SocketTimeoutException cause = new SocketTimeoutException("read timed out");

        HttpException error = new HttpException(cause, 504);

        assertSame(cause, error.getCause());
        assertEquals(cause.toString(), error.getMessage());
        assertEquals(504, error.getResponseCode());
        assertNull(new HttpException(null, 500).getMessage());
    }
}
