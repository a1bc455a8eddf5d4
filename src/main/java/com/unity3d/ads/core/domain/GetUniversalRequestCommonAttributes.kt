package com.unity3d.ads.core.domain

/**
 * Interface for retrieving common attributes used across universal ad requests.
 */
interface GetUniversalRequestCommonAttributes {

    /**
     * @param isInitializationRequest Whether the attributes are built for an initialization request.
     * @return The common attributes, or null.
     */
    fun invoke(isInitializationRequest: Boolean): com.google.protobuf.i_2?
}
