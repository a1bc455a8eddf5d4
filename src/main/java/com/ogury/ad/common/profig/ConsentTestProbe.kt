package com.ogury.ad.common.profig

import com.ogury.ad.internal.lc
import com.ogury.core.internal.OguryTestHooks

/**
 * Snapshot of the current consent / remote-config state for test sessions.
 *
 * Every public entry point is gated behind [OguryTestHooks.isActive], so a
 * consumer calling [snapshot] outside an active test session gets null back.
 */
object ConsentTestProbe {

    /**
     * @property synced whether the remote-config state has been synced.
     * @property adServingEnabled whether ad serving is enabled.
     * @property disablingReason the reason string for disabled ad serving.
     */
    class Snapshot(
        @JvmField val synced: Boolean,
        @JvmField val adServingEnabled: Boolean,
        @JvmField val disablingReason: String
    ) {
        /**
         * True iff remote config has synced, ad serving is enabled, and the
         * reason is neither a consent denial nor missing consent.
         */
        val consentGranted: Boolean
            get() = synced && adServingEnabled &&
                disablingReason != DISABLING_REASON_CONSENT_DENIED &&
                disablingReason != DISABLING_REASON_CONSENT_MISSING

        override fun toString(): String =
            "ConsentSnapshot(synced=$synced, adServingEnabled=$adServingEnabled, disablingReason=$disablingReason)"
    }

    /**
     * Returns a consent snapshot, or `null` if the host is not running under
     * an active test session.
     */
    fun snapshot(): Snapshot? {
        // Outside a test session lc is never touched, so callers must handle null.
        if (!OguryTestHooks.isActive()) return null
        // lc.b is read once, so all three fields come from the same rc object; the snapshot won't
        // follow later changes to lc.b.
        val rc = lc.b
        return Snapshot(
            synced = rc.a,
            adServingEnabled = rc.d.b,
            disablingReason = rc.d.d
        )
    }

    /**
     * consentGranted matches these by exact, case-sensitive equality, so any other reason string
     * still counts as granted when synced and ad serving are on.
     */
    const val DISABLING_REASON_CONSENT_DENIED = "CONSENT_DENIED"
    const val DISABLING_REASON_CONSENT_MISSING = "CONSENT_MISSING"
}
