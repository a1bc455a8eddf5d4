/*
 * Declares a suspending operation that takes an AdObject and reports, possibly as null, one of
 * four recovery outcomes. The private constructor keeps these four as the only outcomes, Failed
 * carries a reason text, and the companion holds four reason strings.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.model.AdObject

internal interface RecoverAdPlayer {
    sealed class Result private constructor(){
        object NotNeeded : Result()
        object Recovered : Result()
        object NotRecoverable : Result()
        data class Failed(val reason: String): Result()
    }

    suspend operator fun invoke(adObject: AdObject): Result?

    companion object {
        internal const val REASON_EXCEPTION = "exception"
        internal const val REASON_NO_LOAD_DATA = "no_load_data"
        internal const val REASON_AD_VIEWER_ERROR = "ad_viewer_error"
        internal const val REASON_TIMEOUT = "timeout"
    }
}
