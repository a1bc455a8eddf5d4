package com.unity3d.ads.core.domain.capability

import proto.Capability

/**
 * Contract for a source that reports a list of detected capabilities.
 */
internal interface CapabilitiesChecker {
    operator fun invoke(): List<Capability>
}
