/*
 * Merges the capabilities reported by every given checker, in list order, into one Capabilities
 * message. The checkers run only on the first invoke, and every later call returns that same
 * message.
 */
package com.unity3d.ads.core.domain.capability

import U9.o_2
import proto.Capabilities
import proto.Capability

internal class AndroidGatherQuickCapabilities(private val checkers: List<CapabilitiesChecker>) :
    GatherQuickCapabilities {

    /**
     * Lazy, so later calls keep the first result even if the checkers would now answer
     * differently.
     */
    private val capabilities by lazy { buildCapabilities() }

    override fun invoke(): Capabilities {
        return capabilities
    }

    private fun buildCapabilities(): Capabilities =
        Capabilities.newBuilder().apply {
            clear()
            val all = mutableListOf<Capability>()
            checkers.forEach { checker ->
                all.addAll(checker())
            }
            addAllCapabilities(o_2.z0(all))
        }.build() as Capabilities
}
