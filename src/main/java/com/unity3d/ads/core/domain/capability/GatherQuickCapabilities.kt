package com.unity3d.ads.core.domain.capability

import proto.Capabilities

internal interface GatherQuickCapabilities {
    operator fun invoke(): Capabilities
}
