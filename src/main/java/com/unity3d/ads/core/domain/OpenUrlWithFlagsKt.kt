@file:JvmName("OpenUrlWithFlagsKt")

package com.unity3d.ads.core.domain

import android.content.Intent

// URI permission grant flags, which are always stripped from the mask.
private const val GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION

/**
 * Builds the bitmask to apply to an outgoing intent at launch.
 *
 * Returns 0 for an empty list, and null if any flag needs a higher SDK level than [sdkInt]
 * or if no flags remain after the URI grant flags are stripped out.
 */
fun List<LaunchFlag>.maskFor(sdkInt: Int): Int? {
    if (isEmpty()) return 0
    // The SDK check runs before stripping, so a too-new grant flag rejects the whole list.
    if (any { it.minSdk > sdkInt }) return null
    // For example, NEW_TASK (0x10000000) with GRANT_READ (0x1) gives 0x10000000. A list of only
    // grant flags gives 0, so null.
    return fold(0) { acc, f -> acc or f.value }.and(GRANT_FLAGS.inv()).takeIf { it != 0 }
}
