/*
 * Gates SDK log output by one process-wide level: setLogLevel stores it in a static field, and
 * each d, w or e call compares that level's number with its own severity before writing to
 * Android's log. Every line goes out under one fixed tag, with the caller's tag folded into the
 * message in brackets.
 */
package com.smaato.sdk.ng.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A static class for managing logging in the SDK.
 * Use the setLogLevel method to enable logging of the SDK.
 *
 */
public class Logger {

    private static final String NG_LOG_TAG = "NextGen";

    @NonNull
    private static Level logLevel = Level.info;

    /**
     * Numbers rise with severity, and a message prints when the configured value is at or below
     * the message's own, so none(6) silences even error(5).
     */
    public enum Level {
        verbose(1),
        debug(2),
        info(3),
        warning(4),
        error(5),
        none(6);

        private final int value;

        Level(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Sets the logging level of the SDK.
     *
     * @param level The loggging levels.
     */
    public static void setLogLevel(@NonNull Level level) {
        logLevel = level;
    }

    public static void d(@NonNull String logTag, @NonNull String message) {

        d(logTag, message, null);
    }

    public static void e(@NonNull String logTag, @NonNull String message) {

        e(logTag, message, null);
    }

    public static void w(@NonNull String logTag, @NonNull String message) {
        w(logTag, message, null);
    }

    public static void d(@NonNull String logTag, @NonNull String message, @Nullable Throwable e) {
            // A null level can only come from setLogLevel, and it suppresses all output.
            if (logLevel == null) {
                return;
            }
            // With the default info(3), debug(2) is dropped because 3 > 2, while warning(4)
            // passes.
            if (logLevel.getValue() <= Level.debug.getValue()) {
                Log.d(NG_LOG_TAG, ("[" + logTag + "] " + message), e);
            }
    }

    public static void e(@NonNull String logTag, @NonNull String message, @Nullable Throwable e) {

        if (logLevel == null) {
            return;
        }

        if (logLevel.getValue() <= Level.error.getValue()) {
            Log.e(NG_LOG_TAG, ("[" + logTag + "] " + message), e);
        }
    }

    public static void w(@NonNull String logTag, @NonNull String message, @Nullable Throwable e) {
        if (logLevel == null) {
            return;
        }
        if (logLevel.getValue() <= Level.warning.getValue()) {
            Log.w(NG_LOG_TAG, ("[" + logTag + "] " + message), e);
        }
    }
}
