/*
 * Checks that isClassResolvable answers true for a class on the classpath and false for a name the
 * test expects to be missing, without initializing the class it finds.
 */
package com.unity3d.ads.core.domain.capability

import org.junit.Assert.assertEquals
import org.junit.Test

class CapabilitiesCheckerKtTest {
    object Initialized {
        val classes = mutableListOf<String>()
    }

    object Probe {
        /**
         * This runs only when Probe's class is initialized, so an entry in the list would show
         * that resolving it triggered initialization.
         */
        init {
            Initialized.classes += "Probe"
        }
    }

    @Test
    fun resolvesPresentClassesWithoutInitializingThem() {
        assertEquals(true, isClassResolvable(Probe::class.java.name))
        assertEquals(false, isClassResolvable("org.chromium.net.CronetEngine"))
        assertEquals(emptyList<String>(), Initialized.classes)
    }
}
