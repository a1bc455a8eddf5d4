@file:JvmName("MediationProviderParserKt")

package com.unity3d.ads.core.domain

import j9.S_2

/**
 * Converts a raw adapter name string to its canonical provider name.
 */
fun MediationProviderParser.providerName(name: String): String = when (invoke(name)) {
    // Unknown providers fall back to the lowercased raw name, for example "MyMediator" becomes
    // "mymediator".
    S_2.MEDIATION_PROVIDER_ADMOB -> "admob"
    S_2.MEDIATION_PROVIDER_MAX -> "max"
    S_2.MEDIATION_PROVIDER_LEVELPLAY -> "levelplay"
    else -> name.lowercase()
}
