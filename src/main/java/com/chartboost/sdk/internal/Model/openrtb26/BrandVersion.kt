/*
 * Serializable record of a brand name and its version parts, both optional.
 */
package com.chartboost.sdk.internal.Model.openrtb26

import kotlinx.serialization.Serializable

@Serializable
internal data class BrandVersion(val brand: String? = null, val version: List<String>? = null)
