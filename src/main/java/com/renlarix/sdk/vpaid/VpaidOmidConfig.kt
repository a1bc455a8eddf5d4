package com.renlarix.sdk.vpaid

import com.renlarix.videoplayer.model.OmidVerificationScript

/**
 * OMID configuration for a VPAID ad: partner identity, verification scripts and the
 * service-script injector.
 */
class VpaidOmidConfig(
    val partnerName: String,
    val partnerVersion: String,
    val verifications: List<OmidVerificationScript>,
    /** Injects the OMID service script into the page. */
    val injectServiceScript: (simulationInfo: PlaybackSimulationInfo?) -> Unit,
)
