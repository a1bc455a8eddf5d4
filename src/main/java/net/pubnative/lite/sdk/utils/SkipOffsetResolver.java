/*
 * resolveMillis converts each offset source to millis: VAST and remote strings go through
 * toMillis, and whole seconds go through secondsToMillis. It then lets SkipOffsetManager choose
 * among the three values and checks the result with isUsable. A source that is missing or cannot
 * be parsed enters the choice as null. Any unusable result becomes NO_SKIP_OFFSET, and a log line
 * records why.
 */
package net.pubnative.lite.sdk.utils;

import android.text.TextUtils;

import net.pubnative.lite.sdk.vpaid.utils.Utils;

/**
 * Resolves the skip offset of a video creative from the VAST skip-offset
 * attribute, the remote config and a static value, and rejects offsets that
 * leave too little of the video to be worth a skip control.
 */
public class SkipOffsetResolver {

    private static final String LOG_TAG = "SkipOffsetResolver";

    /** A skip offset must leave at least this many millis of the video. */
    private static final int MIN_USABLE_REMAINDER_MILLIS = 500;

    /** Sentinel meaning "no usable skip offset": no skip control is shown. */
    public static final int NO_SKIP_OFFSET = -1;

    private SkipOffsetResolver() {
    }

    /**
     * Resolve the skip offset for a creative, or {@link #NO_SKIP_OFFSET}.
     *
     * @param vastOffset          the VAST creative's skip-offset attribute ("5",
     *                            "00:00:05", "20%"), null if the VAST doesn't carry one
     * @param remoteOffsetSeconds remote-config offset in seconds; when set it is used
     *                            instead of {@code remoteOffsetUnit}
     * @param remoteOffsetUnit    remote-config offset in VAST time-offset form
     * @param staticSeconds       static fixed offset in seconds, null if unset
     * @param durationMillis      the video duration
     * @param restructuredPlayback passed on to {@link SkipOffsetManager}
     * @param gateOpen            passed on to {@link SkipOffsetManager}
     */
    public static int resolveMillis(String vastOffset,
                                    Integer remoteOffsetSeconds,
                                    String remoteOffsetUnit,
                                    Integer staticSeconds,
                                    int durationMillis,
                                    boolean restructuredPlayback,
                                    boolean gateOpen) {
        // A percentage offset needs the duration, so a VAST value of "20%" against 15000ms becomes
        // 3000ms.
        Integer vastMillis = toMillis(vastOffset, durationMillis, "VAST");
        Integer remoteMillis;
        // Remote seconds take precedence, so remoteOffsetUnit is parsed only when no seconds value
        // is set.
        if (remoteOffsetSeconds == null) {
            remoteMillis = toMillis(remoteOffsetUnit, durationMillis, "remote config");
        } else {
            remoteMillis = secondsToMillis(remoteOffsetSeconds);
        }
        // A negative static value counts as unset here, in the same way as null.
        Integer staticMillis = secondsToMillis(staticSeconds);
        int resolved = SkipOffsetManager.getVideoSkipOffsetMillis(
                remoteMillis,
                staticMillis,
                vastMillis,
                restructuredPlayback,
                gateOpen);
        // The resolved value must pass the same check that callers can run through the public
        // isUsable.
        if (isUsable(resolved, durationMillis)) {
            return resolved;
        }
        String message = "No usable skip offset for a " + durationMillis
                + "ms video (resolved " + resolved + "ms), no skip control will be shown";
        // Quiet when no offset was configured at all; a warning when a
        // configured offset could not be used.
        if (vastMillis == null && remoteMillis == null && staticMillis == null) {
            Logger.d(LOG_TAG, message);
        } else {
            Logger.w(LOG_TAG, message);
        }
        return NO_SKIP_OFFSET;
    }

    /** Whether a resolved offset is non-negative and leaves at least
     *  {@link #MIN_USABLE_REMAINDER_MILLIS} of the video. */
    public static boolean isUsable(int resolvedMillis, int durationMillis) {
        // For a 10000ms video, 9500 is accepted because it leaves exactly 500ms, but 9600 is
        // rejected because it leaves only 400ms.
        return resolvedMillis >= 0
                && durationMillis - resolvedMillis >= MIN_USABLE_REMAINDER_MILLIS;
    }

    /** Converts non-negative seconds to millis; null or negative gives null. */
    private static Integer secondsToMillis(Integer seconds) {
        return seconds == null || seconds < 0 ? null : seconds * 1000;
    }

    /**
     * Resolve a raw offset string in VAST time-offset form to millis against
     * the video duration; null if it is empty or cannot be parsed.
     */
    private static Integer toMillis(String rawOffset, int durationMillis, String source) {
        // An empty string is treated like null, so a blank attribute counts as unset and nothing
        // is logged for it.
        if (TextUtils.isEmpty(rawOffset)) {
            return null;
        }
        // A string that fails validation is logged with its source and then treated as absent, so
        // a bad VAST value falls back to the other sources.
        if (!Utils.isValidVastTimeOffset(rawOffset)) {
            Logger.w(LOG_TAG, "Discarding unacceptable " + source + " skip offset \"" + rawOffset + "\"");
            return null;
        }
        // The trim happens after validation, and the trimmed string is used for both the percent
        // check and the parsing.
        String trimmed = rawOffset.trim();
        if (trimmed.endsWith("%")) {
            Double percent = Utils.parsePercent(trimmed);
            if (percent == null) {
                return null;
            }
            // Percent arithmetic is done in double and rounded to the nearest millisecond: 20% of
            // 15000ms gives 20 * 15000 / 100.0 = 3000.
            return (int) Math.round(percent * durationMillis / 100.0);
        }
        // Any value without a trailing percent sign is read as a time value, such as "5" or
        // "00:00:05".
        return Utils.parseDurationMillis(trimmed);
    }
}
