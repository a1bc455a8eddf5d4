/*
 * Maps each ad type to a fixed integer ID, 0 to 3.
 */
package io.bidmachine

/**
 * With no else branch, each new AdsType value must be added here.
 */
internal fun AdsType.getAdsTypeId() = when (this) {
    AdsType.Banner -> 0
    AdsType.Interstitial -> 1
    AdsType.Rewarded -> 2
    AdsType.Native -> 3
}
