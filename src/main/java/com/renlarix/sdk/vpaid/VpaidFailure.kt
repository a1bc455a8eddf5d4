package com.renlarix.sdk.vpaid

import com.renlarix.sdk.helpers.sanitizeLogValue
import com.renlarix.sdk.internal.RtbLossReason

/**
 * A VPAID failure: `step` (where it happened) + `reason` (what happened) + optional diagnostic
 * `detail` text.
 */
data class VpaidFailure(
    val step: Step,
    val reason: Reason,
    /**
     * Optional diagnostic text. Sanitized and truncated to [MAX_DETAIL_LENGTH] when building
     * [message].
     */
    val detail: String? = null,
) {
    /** Where the failure happened; [value] is its form in [message]. */
    enum class Step(
        val value: String,
    ) {
        LOAD("load"),

        HANDSHAKE("handshake"),

        INIT("init"),

        START("start"),

        PLAYBACK("playback"),
    }

    /** What happened; [value] is its form in [message]. */
    enum class Reason(
        val value: String,
    ) {
        TIMEOUT("timeout"),

        LOAD_FAILURE("load_failure"),

        VERSION("version"),

        AD_ERROR("ad_error"),

        STALL("stall"),

        WEBVIEW_GONE("webview_gone"),
    }

    /** The RTB loss reason for this failure. */
    val lossReason: RtbLossReason
        get() = when {
            // The creative WebView is gone.
            reason == Reason.WEBVIEW_GONE -> RtbLossReason.INTERNAL_ERROR
            // A deadline elapsed before playback.
            reason == Reason.TIMEOUT && step != Step.PLAYBACK -> RtbLossReason.ASSET_LOAD_TIMEOUT
            // Branch order settles overlaps: a handshake TIMEOUT maps to ASSET_LOAD_TIMEOUT, and a
            // PLAYBACK TIMEOUT falls through to CREATIVE_GENERAL.
            reason == Reason.LOAD_FAILURE -> RtbLossReason.MEDIA_FILE_NOT_FOUND
            // Unsupported VPAID version, or anything that failed during the handshake.
            reason == Reason.VERSION || step == Step.HANDSHAKE -> RtbLossReason.UNSUPPORTED_MEDIA_FILE
            else -> RtbLossReason.CREATIVE_GENERAL
        }

    /** The failure message: step, reason and the sanitized detail, if any. */
    val message: String
        get() {
            // For INIT and TIMEOUT this reads: VPAID 901 step=init reason=timeout.
            val header = "VPAID 901 step=${step.value} reason=${reason.value}"
            // A null detail leaves only the header; otherwise the detail is quoted and holds at
            // most MAX_DETAIL_LENGTH characters.
            val wireDetail = detail?.let { sanitizeLogValue(it, MAX_DETAIL_LENGTH) }
            return if (wireDetail != null) "$header detail=\"$wireDetail\"" else header
        }

    companion object {
        const val MAX_DETAIL_LENGTH = 200
    }
}
