/*
 * Provides one shared no-op `() -> Unit` action that does nothing when invoked.
 */
package com.renlarix.sdk.ad.rendering.splashad

internal object EmptyRequestTransitionAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
