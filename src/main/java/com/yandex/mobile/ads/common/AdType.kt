package com.yandex.mobile.ads.common

/**
 * An enumeration of supported ad types in SDK.
 */
enum class AdType {
    /**
     * Banner.
     */
    BANNER,

    /**
     * Interstitial.
     */
    INTERSTITIAL,

    /**
     * Rewarded.
     */
    REWARDED,

    /**
     * Native.
     */
    NATIVE,

    /**
     * App Open Ad.
     */
    APP_OPEN_AD,

    /**
     * Retail Media.
     */
    RETAIL_MEDIA;
}
