package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.model.AdObject
import sa.i_2

/**
 * Shared context for a single load operation.
 *
 * [adObject] is set once the corresponding [AdObject] has been created.
 */
class LoadContext(
    /** Start-of-load timestamp. */
    val startTime: i_2?
) {
    /**
     * Volatile so an assignment on one thread is seen by readers on others.
     */
    @Volatile
    var adObject: AdObject? = null
}
