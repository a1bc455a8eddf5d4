/*
 * Describes a user agent in structured form, reusing BrandVersion for each browser and for the
 * platform.
 */
package com.chartboost.sdk.internal.Model.openrtb26

import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so any subset can be set.
 */
@Serializable
internal data class StructuredUserAgent(
        val browsers: List<BrandVersion>? = null,
        val platform: BrandVersion? = null,
        val mobile: Int? = null,
        val architecture: String? = null,
        val bitness: String? = null,
        val model: String? = null,
        val source: Int? = null)
