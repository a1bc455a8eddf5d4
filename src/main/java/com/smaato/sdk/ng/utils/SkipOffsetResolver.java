package com.smaato.sdk.ng.utils;

import android.text.TextUtils;

import com.smaato.sdk.ng.vpaid.utils.Utils;

/**
 * Turns the raw skip-offset settings (the vast documents' tracking events, the remote SDK
 * config, and the backend ad response) into one skip offset in milliseconds for a video ad,
 * powered by common {@link SkipOffsetManager} logic.
 */
public class SkipOffsetResolver {

    private static final String logTag = SkipOffsetResolver.class.getSimpleName();

    /**
     * Returned if no usable skip offset has been resolved.
     */
    public static final int NO_SKIP_OFFSET = -1;

    // The minimum temporal gap between appearing the skip control and the end of the video.
    private static final int MIN_DURATION_AFTER_SKIP_MILLIS = 500;

    private SkipOffsetResolver() {}

    /**
     * Empty, invalid or unparsable input yields null, so that source counts as absent. A
     * percentage is taken of the video length: "25%" of a 30000 ms video gives 7500 ms.
     */
    private static Integer parseSkipOffset(String rawOffset, int videoDurationMillis, String source) {
        if (TextUtils.isEmpty(rawOffset)) {
            return null;
        }
        if (!Utils.isValidVastTimeOffset(rawOffset)) {
            Logger.w(logTag, "Discarding unacceptable " + source + " skip offset \"" + rawOffset + "\"");
            return null;
        }
        // Trimmed so surrounding whitespace cannot hide the % suffix.
        final String normalized = rawOffset.trim();
        if (normalized.endsWith("%")) {
            final Double percent = Utils.parsePercent(normalized);
            return percent == null ? null : (int) Math.round(videoDurationMillis * percent / 100);
        } else {
            return Utils.parseDurationMillis(normalized);
        }
    }

    /**
     * Resolves the skip offset for the given video asset.
     *
     * @param vastRawOffset             the raw vast tracking-event skip offset ("hh:mm:ss[.sss]" or "50%"), or null
     * @param remoteConfigValueSeconds  the remote SDK config value in seconds, or null if the config has none
     * @param remoteConfigRawOffset     the remote SDK config value as a raw string (time or percentage), or null
     * @param backendOffsetSeconds      the backend ad-response override in seconds, or null
     * @param videoDurationMillis       the video length in ms
     * @param vastMaxSkipOffsetResolved flag passed on to {@link SkipOffsetManager}
     * @param netSkipOffsetEnabled      flag passed on to {@link SkipOffsetManager}
     * @return the skip offset in ms, or {@link #NO_SKIP_OFFSET} if no usable offset has been resolved
     */
    public static int resolveMillis(String vastRawOffset,
                                    Integer remoteConfigValueSeconds,
                                    String remoteConfigRawOffset,
                                    Integer backendOffsetSeconds,
                                    int videoDurationMillis,
                                    boolean vastMaxSkipOffsetResolved,
                                    boolean netSkipOffsetEnabled) {
        final Integer vastOffsetMillis = parseSkipOffset(vastRawOffset, videoDurationMillis, "VAST");
        // The seconds value takes precedence; the raw string is parsed only when no seconds value
        // is given.
        final Integer remoteConfigOffsetMillis =
                remoteConfigValueSeconds == null
                        ? parseSkipOffset(remoteConfigRawOffset, videoDurationMillis, "remote config")
                        : secondsToMillis(remoteConfigValueSeconds);
        // A negative or null backend value counts as no override.
        final Integer backendOffsetMillis = secondsToMillis(backendOffsetSeconds);
        final int resolvedOffsetMillis = SkipOffsetManager.getVideoSkipOffsetMillis(
                remoteConfigOffsetMillis, backendOffsetMillis, vastOffsetMillis, vastMaxSkipOffsetResolved, netSkipOffsetEnabled);
        // Rejects negative results and offsets that leave less than 500 ms of video. For a 30000
        // ms video, 29500 is usable and 29600 is not.
        if (!isUsable(resolvedOffsetMillis, videoDurationMillis)) {
            final String message = "No usable skip offset for a " + videoDurationMillis + "ms video (resolved " + resolvedOffsetMillis + "ms), no skip control will be shown";
            // Debug when no source supplied an offset, since then no skip control is expected;
            // warning when an offset was supplied but could not be used.
            if (vastOffsetMillis == null && remoteConfigOffsetMillis == null && backendOffsetMillis == null) {
                Logger.d(logTag, message);
            } else {
                Logger.w(logTag, message);
            }
            return NO_SKIP_OFFSET;
        }
        return resolvedOffsetMillis;
    }

    private static Integer secondsToMillis(Integer likelySkipAfterSeconds) {
        // Negative seconds become null, and 5 s becomes 5000 ms.
        return (likelySkipAfterSeconds == null || likelySkipAfterSeconds < 0) ? null : likelySkipAfterSeconds * 1000;
    }

    /**
     * Returns true if the skip offset is non-negative and leaves enough of the video after it
     * for showing the skip button to make sense.
     */
    public static boolean isUsable(int resolvedSkipOffsetMillis, int videoDurationMillis) {
        // For a 10000 ms video, 9500 is usable with exactly 500 ms left, but 9501 is not; a video
        // of 500 ms or less only allows an offset of 0.
        return resolvedSkipOffsetMillis >= 0 && videoDurationMillis - resolvedSkipOffsetMillis >= MIN_DURATION_AFTER_SKIP_MILLIS;
    }
}
