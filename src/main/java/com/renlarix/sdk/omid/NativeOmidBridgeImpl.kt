/*
 * Sets up an OMID measurement session for a native ad view. Verification scripts are registered
 * into a registry first, and the session opens only when at least one script is present and no
 * session exists yet. The expected order is register scripts, then initAdSession, then
 * signalAdLoadedEvent. adSession, adEvents, mediaEvents and adLoadedSent come from the base class.
 * Finishing the session clears the scripts, so reusing this instance needs fresh registrations.
 */
package com.renlarix.sdk.omid

import android.content.Context
import android.view.View

import com.iab.omid.library.mobilefuse.adsession.AdEvents
import com.iab.omid.library.mobilefuse.adsession.media.MediaEvents
import com.renlarix.sdk.StabilityHelper

class NativeOmidBridgeImpl : BaseOmidBridgeImpl(), NativeOmidBridge {
    private val verificationScripts = VerificationScriptRegistry(
        owner = this,
        logTag = LOG_TAG
    )

    override val logTagName: String = LOG_TAG

    override fun finishAdSession() {
        verificationScripts.clear()
        super.finishAdSession()
    }

    override fun registerVerificationScript(
        vendorKey: String?,
        scriptUrl: String,
        verificationParams: String?
    ) {
        verificationScripts.register(
            vendorKey = vendorKey,
            scriptUrl = scriptUrl,
            verificationParams = verificationParams
        )
    }

    override val hasVerificationScripts: Boolean
        get() = !verificationScripts.isEmpty()

    override fun initAdSession(
        context: Context,
        rootContainerView: View
    ) {
        // Repeated calls do nothing, so ad events stay bound to the first session.
        if (adSession != null) {
            return
        }
        if (verificationScripts.isEmpty()) {
            logDebug("no verification resources, skipping session")
            return
        }
        logDebug("initSession")
        val session = OmidService.getNativeAdSession(
            context,
            rootContainerView,
            verificationScripts.getVerificationScripts(),
            null
        )
        // A null session leaves adEvents null, so signalAdLoadedEvent later returns early.
        if (session == null) {
            return
        }
        adSession = session
        adEvents = AdEvents.createAdEvents(session)
        // A media-events failure is logged and leaves mediaEvents null; the session and ad events
        // still work.
        mediaEvents = try {
            MediaEvents.createMediaEvents(session)
        } catch (e: Throwable) {
            StabilityHelper.logException("[Automatically caught]", e)
            null
        }
    }

    override fun signalAdLoadedEvent() {
        val adEvents = adEvents ?: return
        // The flag is set before loaded() is called, so loaded() is sent at most once per
        // instance.
        if (adLoadedSent) {
            return
        }
        adLoadedSent = true
        logDebug("loaded")
        adEvents.loaded()
    }

    private companion object {
        const val LOG_TAG = "omid:native"
    }
}
