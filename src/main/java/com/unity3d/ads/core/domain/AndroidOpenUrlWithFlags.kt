/*
 * Opens a URL with a view intent that carries launch flags. The flag list is reduced to a bit mask
 * for the device SDK level, the intent factory is wrapped to add that mask, and the open is
 * delegated to AndroidHandleOpenUrl.
 */
package com.unity3d.ads.core.domain

import android.content.Intent
import android.os.Build
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.log.Logger
import com.unity3d.services.core.properties.ApplicationContextProvider

/** Android implementation of [OpenUrlWithFlags]. */
class AndroidOpenUrlWithFlags(
    private val contextProvider: ApplicationContextProvider,
    private val intentCreation: IntentCreation,
    private val logger: Logger,
    private val sdkInt: Int = Build.VERSION.SDK_INT,
) : OpenUrlWithFlags {

    /**
     * Returns a factory that builds the intent with the receiver and then adds the mask; a mask of
     * 0 leaves the intent's flags untouched.
     */
    private fun IntentCreation.withFlags(flagResult: Int): IntentCreation {
        return IntentCreation { url, sessionId, trackingEventUrl, tracker ->
            invoke(url, sessionId, trackingEventUrl, tracker).apply {
                if (flagResult != 0) addFlags(flagResult)
            }
        }
    }

    override suspend operator fun invoke(
        adObject: AdObject,
        url: String,
        flags: List<LaunchFlag>,
    ): Boolean {
        // When maskFor returns null for this SDK level, no open is attempted and the result is
        // false.
        return flags.maskFor(sdkInt)?.let {
            AndroidHandleOpenUrl(
                contextProvider,
                intentCreation.withFlags(it),
                logger,
            ).invoke(
                adObject,
                url,
                null,
                Intent.ACTION_VIEW,
                null,
                false,
            )
        } ?: false
    }
}
