/*
 * Reports WorkManager-related capabilities: two from class presence and one from whether the
 * package manager knows the androidx startup provider component in the app's own package. The
 * results come in that fixed order, and each check is independent of the others.
 */
package com.unity3d.ads.core.domain.capability

import android.content.ComponentName
import com.unity3d.services.core.properties.ApplicationContextProvider
import proto.Capability

internal class WorkManagerCapabilitiesChecker(
    private val contextProvider: ApplicationContextProvider,
    private val isClassPresent: (String) -> Boolean = ::isClassResolvable,
) : CapabilitiesChecker {
    override operator fun invoke(): List<Capability> = buildList {
        if (isClassPresent(WORK_MANAGER)) {
            add(Capability.CAPABILITY_WORK_MANAGER)
        }
        if (isClassPresent(WORK_DATABASE_IMPL)) {
            add(Capability.CAPABILITY_WORK_MANAGER_DATABASE_IMPL)
        }
        if (isStartupProviderRegistered()) {
            add(Capability.CAPABILITY_ANDROIDX_STARTUP_PROVIDER)
        }
    }

    private fun isStartupProviderRegistered(): Boolean {
        // With no application context the provider cannot be looked up, so it counts as absent.
        val context = contextProvider.getApplicationContext() ?: return false
        // getProviderInfo throws when the component is not found, so any throwable is treated as
        // not registered.
        return try {
            context.packageManager.getProviderInfo(
                ComponentName(context.packageName, STARTUP_PROVIDER_CLASS),
                NO_MATCH_FLAGS,
            )
            true
        } catch (_: Throwable) {
            false
        }
    }

    companion object {
        const val WORK_MANAGER = "androidx.work.WorkManager"
        const val WORK_DATABASE_IMPL = "androidx.work.impl.WorkDatabase_Impl"
        const val STARTUP_PROVIDER_CLASS = "androidx.startup.InitializationProvider"
        /**
         * Zero flags means no extra lookup options are requested.
         */
        private const val NO_MATCH_FLAGS = 0
    }
}
