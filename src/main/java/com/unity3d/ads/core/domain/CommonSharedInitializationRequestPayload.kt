/*
 * Builds the initialization request payload on demand and keeps the most recent one, so later
 * readers get it without rebuilding.
 */
package com.unity3d.ads.core.domain

import j9.R0_2
import java.util.concurrent.atomic.AtomicReference

class CommonSharedInitializationRequestPayload(
    private val getInitializationRequestPayload: GetInitializationRequestPayload,
) : SharedInitializationRequestPayload {

    private val latestPayload: AtomicReference<R0_2?> = AtomicReference(null)

    override suspend fun build(): R0_2 {
        return getInitializationRequestPayload().also {
            latestPayload.set(it)
        }
    }

    /**
     * Returns null until build has completed at least once.
     */
    override fun latest(): R0_2? {
        return latestPayload.get()
    }
}
