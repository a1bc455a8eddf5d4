@file:JvmName("VpaidChannelKt")

package com.renlarix.sdk.vpaid

import android.net.Uri

/** True when [url] has an http or https scheme. */
internal fun isHttpUrl(url: String): Boolean {
    // Lowercasing makes the check case-insensitive; a URL with no scheme gives null and returns
    // false.
    val scheme = Uri.parse(url).scheme?.lowercase()
    return scheme == "http" || scheme == "https"
}
