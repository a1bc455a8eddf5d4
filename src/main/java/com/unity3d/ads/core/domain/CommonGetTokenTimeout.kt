/*
 * Picks the token timeout from the native configuration, tagging it with its source. An override
 * applies only when the provider is AdMob. Otherwise a positive base value is used, and 750 ms is
 * the last resort.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.MediationInfo
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import j9.S_2

internal class CommonGetTokenTimeout(
    private val sessionRepository: SessionRepository,
    private val mediationRepository: MediationRepository,
    private val mediationProviderParser: MediationProviderParser,
) : GetTokenTimeout {

    companion object {
        private const val DEFAULT_TOKEN_TIMEOUT: Int = 750
    }

    override fun invoke(mediationInfo: MediationInfo?): TokenTimeout {
        val moduleConfig = sessionRepository.nativeConfiguration
        // The provider named in mediationInfo takes precedence. The repository's provider is the
        // fallback when no mediationInfo is given.
        val mediationProvider = mediationInfo?.let {
            mediationProviderParser(name = it.name)
        } ?: mediationRepository.mediationProvider()

        val tokenTimeoutOverride = moduleConfig
            .D()
            .e()
            .e()

        val tokenTimeoutConfig = moduleConfig
            .n()
            .i()

        // Example: with g() true, f() at 500 and an AdMob provider, the result is 500 OVERRIDE.
        // The same configuration with another provider and a base of 0 gives 750 DEFAULT.
        return if (
            tokenTimeoutOverride.g() &&
            tokenTimeoutOverride.f() > 0 &&
            mediationProvider == S_2.MEDIATION_PROVIDER_ADMOB
        ) {
            TokenTimeout(
                ms = tokenTimeoutOverride.f(),
                source = TokenTimeoutSource.OVERRIDE
            )
        } else if (tokenTimeoutConfig > 0) {
            TokenTimeout(
                ms = tokenTimeoutConfig,
                source = TokenTimeoutSource.BASE
            )
        } else {
            TokenTimeout(
                ms = DEFAULT_TOKEN_TIMEOUT,
                source = TokenTimeoutSource.DEFAULT
            )
        }
    }
}
