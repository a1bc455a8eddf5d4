/*
 * Checks that AvidTimestamp.getCurrentTime reports milliseconds on the same clock as
 * System.nanoTime. Two calls in a row must not go backwards, and both must fall between nanoTime
 * readings taken just before and just after.
 */
package com.aldevio.avid.library.adcolony.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvidTimestampTest {
    @Test
    public void givesMonotonicMilliseconds() {
        // Dividing by 1_000_000.0 turns nanoseconds into fractional milliseconds, so
        // sub-millisecond values can still be compared.
        double before = System.nanoTime() / 1_000_000.0;
        double first = AvidTimestamp.getCurrentTime();
        double second = AvidTimestamp.getCurrentTime();
        double after = System.nanoTime() / 1_000_000.0;

        assertTrue(before <= first && first <= second && second <= after);
    }
}
