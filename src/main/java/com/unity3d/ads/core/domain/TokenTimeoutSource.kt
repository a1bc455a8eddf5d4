/*
 * Lists where a token timeout value came from: override, base or default.
 */
package com.unity3d.ads.core.domain

internal enum class TokenTimeoutSource {
    OVERRIDE, BASE, DEFAULT
}
