/*
 * Checks isHttpUrl on five strings. Only the http and https ones pass, and the upper-case HTTPS
 * passing shows the scheme is matched without regard to case.
 */
package com.renlarix.sdk.vpaid

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpaidChannelKtTest {
    @Test
    fun onlyHttpSchemesAreHttpUrls() {
        val urls = listOf("http://ads.example/a", "HTTPS://ads.example/b", "ftp://ads.example/c", "ads.example/d", "javascript:void(0)")

        assertEquals(listOf(true, true, false, false, false), urls.map(::isHttpUrl))
    }
}
