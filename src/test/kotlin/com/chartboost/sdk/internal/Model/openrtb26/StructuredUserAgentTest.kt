/*
 * Decodes a structured user agent from JSON that leaves fields out, then checks that it encodes
 * back to exactly the same text.
 */
package com.chartboost.sdk.internal.Model.openrtb26

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class StructuredUserAgentTest {
    @Test
    fun roundTripWithMissingFields() {
        val json = """{"browsers":[{"brand":"Chromium","version":["120","0"]},{"brand":"Brand"}],"mobile":1,"model":"Pixel"}"""

        val agent = Json.decodeFromString<StructuredUserAgent>(json)

        assertEquals(listOf(BrandVersion("Chromium", listOf("120", "0")), BrandVersion("Brand")), agent.browsers)
        assertEquals(null, agent.platform)
        assertEquals(1, agent.mobile)
        // This holds only if properties left at their defaults are not written, which is the
        // default of Json, and keys come out in this order with no spaces.
        assertEquals(json, Json.encodeToString(agent))
    }
}
