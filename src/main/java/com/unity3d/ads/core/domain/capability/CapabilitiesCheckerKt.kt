/*
 * Reports whether a class name resolves through this package's class loader, without running its
 * static initializers; any throwable yields false.
 */
@file:JvmName("CapabilitiesCheckerKt")

package com.unity3d.ads.core.domain.capability

internal fun isClassResolvable(className: String): Boolean {
    return try {
        Class.forName(
            className,
            false,
            CapabilitiesChecker::class.java.classLoader,
        )
        true
    } catch (_: Throwable) {
        false
    }
}
