/*
 * Opens a URL for an ad with launch flags, reporting the outcome as a Boolean.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.model.AdObject

interface OpenUrlWithFlags {
    suspend operator fun invoke(
        adObject: AdObject,
        url: String,
        flags: List<LaunchFlag>
    ): Boolean
}
