/*
 * Pairs a token timeout in milliseconds with the source that supplied it.
 */
package com.unity3d.ads.core.domain

internal data class TokenTimeout(
    val ms: Int,
    val source: TokenTimeoutSource
)
