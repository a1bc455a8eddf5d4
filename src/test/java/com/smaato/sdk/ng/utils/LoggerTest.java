/*
 * Checks Logger's level filter by reading back what it writes under the tag NextGen. The after
 * hook sets the level back to info, so a test that changes the level cannot affect the next one.
 */
package com.smaato.sdk.ng.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @After
    public void resetLevel() {
        Logger.setLogLevel(Logger.Level.info);
    }

    /**
     * Each entry is rendered as its android.util.Log priority number, then the message, which
     * Logger prefixes with the tag in brackets.
     */
    private static List<String> written() {
        return ShadowLog.getLogsForTag("NextGen").stream().map(item -> item.type + " " + item.msg).collect(Collectors.toList());
    }

    private static void logAll() {
        Logger.d("Ad", "debug");
        Logger.w("Ad", "warning");
        Logger.e("Ad", "error");
    }

    @Test
    public void writesWhatTheLevelLetsThrough() {
        logAll();
        // At the starting level, debug is dropped; warning shows up as 5 and error as 6.
        assertEquals(List.of("5 [Ad] warning", "6 [Ad] error"), written());

        Logger.setLogLevel(Logger.Level.debug);
        logAll();
        // At none nothing is added, so the list ends with the three lines logged at debug, with
        // priority 3 first.
        Logger.setLogLevel(Logger.Level.none);
        logAll();
        assertEquals(List.of("5 [Ad] warning", "6 [Ad] error", "3 [Ad] debug", "5 [Ad] warning", "6 [Ad] error"), written());
    }
}
