package com.yandex.mobile.ads.common

/**
 * An enumeration of supported themes in SDK.
 */
public enum class AdTheme(private val value: String) {
    /**
     * Light theme.
     */
    LIGHT("light"),

    /**
     * Dark theme.
     */
    DARK("dark");
}
