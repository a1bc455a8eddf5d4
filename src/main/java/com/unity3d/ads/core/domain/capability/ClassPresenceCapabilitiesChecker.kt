/*
 * Reports capabilities by probing whether known library classes can be resolved. Each probe pairs
 * a capability with one class name, and invoke keeps the capabilities whose class is present, in
 * probe order. The presence test is injectable and defaults to isClassResolvable.
 */
package com.unity3d.ads.core.domain.capability

import proto.Capability

internal class ClassPresenceCapabilitiesChecker(
    private val isClassPresent: (String) -> Boolean = ::isClassResolvable,
) : CapabilitiesChecker {

    /**
     * For example, if only okhttp3.OkHttpClient resolves, the result is just CAPABILITY_OKHTTP3;
     * if no class resolves, the list is empty.
     */
    override operator fun invoke(): List<Capability> =
        PROBES.mapNotNull { probe ->
            if (isClassPresent(probe.second)) probe.first else null
        }

    /**
     * Public, so the probe table can be read outside this class; the two Cronet entries are tested
     * separately, so either one may be reported without the other.
     */
    companion object {
        // Each capability paired with the class whose presence enables it.
        val PROBES: List<Pair<Capability, String>> = listOf(
            Pair(
               Capability.CAPABILITY_CRONET,
                "org.chromium.net.CronetEngine",
            ),
            Pair(
                Capability.CAPABILITY_CRONET_FALLBACK_PROVIDER,
                "org.chromium.net.impl.JavaCronetProvider",
            ),
            Pair(
               Capability.CAPABILITY_OKHTTP3,
                "okhttp3.OkHttpClient",
            ),
            Pair(
                Capability.CAPABILITY_PLAY_SERVICES_BASE,
                "com.google.android.gms.common.GoogleApiAvailability",
            ),
            Pair(Capability.CAPABILITY_OMID, "com.iab.omid.library.unity3d.Omid"),
            Pair(
                Capability.CAPABILITY_INSTALL_REFERRER,
                "com.android.installreferrer.api.InstallReferrerClient",
            ),
            Pair(
                Capability.CAPABILITY_APP_SET_ID,
                "com.google.android.gms.appset.AppSet",
            ),
            Pair(
                Capability.CAPABILITY_FIREBASE_INSTALLATIONS,
                "com.google.firebase.installations.FirebaseInstallations",
            ),
            Pair(
                Capability.CAPABILITY_BILLING_CLIENT,
                "com.android.billingclient.api.BillingClient",
            ),
            Pair(
                Capability.CAPABILITY_AD_QUALITY,
                "com.ironsource.adqualitysdk.sdk.IronSourceAdQuality",
            ),
        )
    }
}
