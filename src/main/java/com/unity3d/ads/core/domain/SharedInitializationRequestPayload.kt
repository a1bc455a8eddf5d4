/*
 * Gives the latest initialization request payload, or builds one by suspending; either may be
 * null.
 */
package com.unity3d.ads.core.domain

import proto.InitializationRequestPayload

internal interface SharedInitializationRequestPayload {
    fun latest(): InitializationRequestPayload?

    suspend fun build(): InitializationRequestPayload?
}
