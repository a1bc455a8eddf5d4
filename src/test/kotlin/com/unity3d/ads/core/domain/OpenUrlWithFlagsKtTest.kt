/*
 * Checks maskFor, which combines launch flags into one intent flag mask for an API level. The
 * read-URI grant flag is left out, and a list with only that flag gives null, while an empty list
 * gives 0. A flag whose minimum level is above the given level makes the result null.
 */
package com.unity3d.ads.core.domain

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OpenUrlWithFlagsKtTest {
    private val newTask = LaunchFlag(Intent.FLAG_ACTIVITY_NEW_TASK, 1)
    private val grantRead = LaunchFlag(Intent.FLAG_GRANT_READ_URI_PERMISSION, 1)

    @Test
    fun grantFlagsAreStrippedFromTheMask() {
        assertEquals(0, emptyList<LaunchFlag>().maskFor(30))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, listOf(newTask, grantRead).maskFor(30))
        assertNull(listOf(grantRead).maskFor(30))
    }

    @Test
    fun aFlagTooNewForTheDeviceRejectsTheList() {
        val multipleTask = LaunchFlag(Intent.FLAG_ACTIVITY_MULTIPLE_TASK, 21)

        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK, listOf(newTask, multipleTask).maskFor(21))
        // The multiple-task flag needs level 21, so level 20 rejects the whole list, not just that
        // flag.
        assertNull(listOf(newTask, multipleTask).maskFor(20))
    }
}
