/*
 * Builds the common attributes for a universal request when the native configuration enables
 * coherence, and otherwise returns null.
 */
package com.unity3d.ads.core.domain

import com.google.protobuf.i_2
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.coherence.CoherenceLibraryManager

/**
 * Android bridge for [GetUniversalRequestCommonAttributes].
 */
class AndroidGetUniversalRequestCommonAttributes(
    private val sessionRepository: SessionRepository,
    private val coherenceLibraryManager: CoherenceLibraryManager,
) : GetUniversalRequestCommonAttributes {

    override fun invoke(isInitializationRequest: Boolean): i_2? {
        val enabled = sessionRepository.getNativeConfiguration().getCoherenceConfig().getEnabled()
        return if (enabled) {
            // Passes 0 for an initialization request and 1 for any other request; a null result
            // from the coherence manager also yields null.
            val bytes = coherenceLibraryManager.getCommonAttributes(
                if (isInitializationRequest) 0 else 1,
            )
            bytes?.let { i_2.A(0, it.size, it) }
        } else {
            null
        }
    }
}
