/*
 * Pins the constant names of AdType in declaration order and the two AdTheme constants, so
 * renaming or reordering them fails the test.
 */
package com.yandex.mobile.ads.common

import org.junit.Assert.assertEquals
import org.junit.Test

class AdTypesTest {
    @Test
    fun publicNamesOfAdTypesAndThemes() {
        assertEquals(
            listOf("BANNER", "INTERSTITIAL", "REWARDED", "NATIVE", "APP_OPEN_AD", "RETAIL_MEDIA"),
            AdType.values().map { it.name },
        )
        assertEquals(listOf(AdTheme.LIGHT, AdTheme.DARK), listOf("LIGHT", "DARK").map(AdTheme::valueOf))
    }
}
