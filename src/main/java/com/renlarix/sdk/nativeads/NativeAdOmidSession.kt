/*
 * Manages an Open Measurement session for a native ad, which runs either as a display session on a
 * native bridge or as a video session on a VAST bridge. start records the container and the
 * OMID_JS trackers, then opens the display session unless the video path is chosen; in that case
 * openVideoAdSession opens the video session later, and onMainVideoUnavailable falls back to
 * display. sessionBridge picks whichever session is live, and clicks and friendly obstructions go
 * to it, while impressions go only to the display bridge. Public entry points run their bodies
 * through safelyRunOnMainThread inside safe, and the video bridge fields are also guarded by
 * synchronized(this). finish releases both bridges and resets every flag.
 */
package com.renlarix.sdk.nativeads

import android.content.Context
import android.view.View
import com.renlarix.sdk.AdRendererType
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.concurrency.safelyRunOnMainThread
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.omid.NativeOmidBridge
import com.renlarix.sdk.omid.OmidBridge
import com.renlarix.sdk.omid.OmidFriendlyObstructionPurpose
import com.renlarix.sdk.omid.OmidService
import com.renlarix.sdk.omid.VastOmidBridge
import com.renlarix.sdk.omid.viewtree.ViewTreeInspector

internal class NativeAdOmidSession {
    /**
     * Holds the delayed impression task so that a newer signal or finish can cancel it.
     */
    private var pendingImpression: Runnable? = null
    private var omidTrackers: List<NativeEventTracker> = emptyList<NativeEventTracker>()
    private var containerView: View? = null
    private var omidBridge: NativeOmidBridge? = null
    private var videoBridge: VastOmidBridge? = null
    private var videoBridgeAdapter: VastOmidBridge? = null
    /**
     * Set when an impression arrives before the display bridge exists; openDisplayAdSession
     * replays it once its session has started.
     */
    private var impressionPending = false
    private var videoScriptsRegistered = false
    private var videoSessionOpened = false
    /**
     * Once set, openVideoAdSession does nothing and start takes the display branch.
     */
    private var mainVideoUnavailable = false
    private var viewTreeInspector: ViewTreeInspector? = null
    /**
     * Prefers the display bridge; the VAST bridge counts only after openVideoAdSession has opened
     * it, so a bridge that was created but not started receives no events.
     */
    private val sessionBridge: OmidBridge?
        get() {
            if (omidBridge != null) {
                return omidBridge
            }
            return if (videoBridge != null && videoSessionOpened) {
                videoBridge
            } else null
        }

    fun start(context: Context, containerView: View, eventTrackers: List<NativeEventTracker>, hasMainVideo: Boolean) {
        onMainThread {
            this.containerView = containerView
            // Only OMID_JS trackers with method 2 are kept, and the same list feeds whichever
            // bridge is used.
            omidTrackers = eventTrackers.filter { isOmidVerificationScript(it) }
            when {
                omidBridge != null -> {}
                videoSessionOpened -> {}
                !hasMainVideo -> openDisplayAdSession(context, containerView)
                mainVideoUnavailable -> openDisplayAdSession(context, containerView)
                !registerVideoVerificationScripts() -> openDisplayAdSession(context, containerView)
            }
        }
    }

    private fun isOmidVerificationScript(tracker: NativeEventTracker): Boolean {
        return (tracker.event === NativeEventTrackerType.OMID_JS
                && tracker.method == 2)
    }

    private fun openDisplayAdSession(context: Context, containerView: View) {
        if (omidBridge != null) {
            return
        }
        val bridge = OmidService.createNativeOmidBridge()
        for (tracker in omidTrackers) {
            bridge.registerVerificationScript(
                    tracker.vendorKey, tracker.url, tracker.verificationParameters)
        }
        // With no registered scripts, for example an empty tracker list, the bridge is dropped and
        // omidBridge stays null, so a later call can try again.
        if (!bridge.hasVerificationScripts) {
            logDebug("no usable OMID verification resources in the markup, skipping the ad session")
            return
        }
        bridge.initAdSession(context, containerView)
        // Assigned before the session starts so that the replayed signalImpression finds the
        // bridge instead of re-arming the pending flag.
        omidBridge = bridge
        bridge.startAdSession()
        bridge.signalAdLoadedEvent()
        if (impressionPending) {
            signalImpression()
        }
    }

    private fun registerVideoVerificationScripts(): Boolean {
        createVideoBridge()
        if (videoBridge == null) return false
        // Scripts are registered once, even if start runs again; finish clears the flag.
        if (videoScriptsRegistered) return true
        videoScriptsRegistered = true
        for (tracker in omidTrackers) {
            // videoBridge is non-null here because createVideoBridge just ran and only finish
            // clears it.
            videoBridge!!.registerVerificationScript(
                    tracker.vendorKey, tracker.url, tracker.verificationParameters)
        }
        return true
    }

    /**
     * Completes (or abandons) the measurement session; all bridges and resources are released.
     */
    fun finish() {
        onMainThread {
            cancelPendingImpression()
            // Each bridge is finished inside its own safe, so a throw from one still lets the rest
            // of the reset run.
            safe { omidBridge?.finishAdSession() }
            omidBridge = null
            // Uses the same lock as createVideoBridge, so the bridge and its adapter are cleared
            // together.
            synchronized(this) {
                safe { videoBridge?.finishAdSession() }
                videoBridge = null
                videoBridgeAdapter = null
            }
            containerView = null
            omidTrackers = emptyList()
            videoScriptsRegistered = false
            videoSessionOpened = false
            mainVideoUnavailable = false
            impressionPending = false
            destroyViewTreeInspector()
        }
    }

    /**
     * Called when the main video can't be played; unless a video session is already open,
     * the ad is measured as native display instead.
     */
    internal fun onMainVideoUnavailable(context: Context) {
        onMainThread {
            // An open video session is never replaced by display measurement.
            if (videoSessionOpened) return@onMainThread
            mainVideoUnavailable = true
            val containerView = containerView
            // Without a container only the flag is kept; a later start then takes the
            // mainVideoUnavailable branch.
            if (containerView != null) {
                logDebug("the main video is unavailable, measuring the ad as native display")
                openDisplayAdSession(context, containerView)
            }
        }
    }

    /**
     * Starts a VAST video measurement session for the current container.
     */
    internal fun openVideoAdSession(context: Context) {
        onMainThread {
            // A display session or an unavailable video rules out the video session.
            if (mainVideoUnavailable || omidBridge != null) return@onMainThread
            val containerView = containerView
            if (containerView == null) {
                logDebug("the ad container is not registered yet, skipping the video ad session")
                return@onMainThread
            }
            // Requires the bridge that createVideoBridge made during start's registration.
            val bridge = videoBridge ?: return@onMainThread
            bridge.initAdSession(context, containerView)
            bridge.startAdSession()
            videoSessionOpened = true
        }
    }

    fun signalClick() {
        onMainThread {
            val bridge = sessionBridge ?: return@onMainThread
            bridge.adUserInteractionClick()
        }
    }

    fun signalImpression() {
        onMainThread {
            val bridge = omidBridge
            if (bridge == null) {
                // The impression is remembered only while a container is registered; before start
                // or after finish it is dropped.
                impressionPending = containerView != null
                return@onMainThread
            }
            impressionPending = false
            cancelPendingImpression()
            // The event fires 200 ms later, and each new signal cancels the previous runnable.
            // Calls 50 ms apart yield one event, about 200 ms after the second call.
            pendingImpression = Runnable {
                safe {
                    bridge.signalAdImpressionEvent()
                }
            }.also {
                globalHandler.postDelayed(it, IMPRESSION_EVENT_DELAY_MILLIS)
            }
        }
    }

    private fun cancelPendingImpression() {
        pendingImpression?.let { globalHandler.removeCallbacks(it) }
        pendingImpression = null
    }

    fun updateContainerView(containerView: View) {
        onMainThread {
            // Only replaces an already registered, different view. The inspector was built on the
            // old view, so it is destroyed, and startObstructionsChecking must run again to
            // rebuild it.
            if (this.containerView == null || this.containerView === containerView) return@onMainThread
            this.containerView = containerView
            destroyViewTreeInspector()
            omidBridge?.updateAdView(containerView)
            if (videoSessionOpened) {
                // The VAST bridge is updated only while its session is open, matching
                // sessionBridge.
                videoBridge?.updateAdView(containerView)
            }
        }
    }

    fun startObstructionsChecking() {
        onMainThread {
            val container = containerView ?: return@onMainThread
            // No inspector is built until a session is live.
            if (sessionBridge == null) return@onMainThread
            // An existing inspector is reused, so repeated calls never stack inspectors.
            val inspector = viewTreeInspector
                    ?: ViewTreeInspector(container) { obstructions -> handleObstructionsChange(obstructions) }
            viewTreeInspector = inspector
            inspector.startObstructionsChecking()
        }
    }

    fun stopObstructionsChecking() {
        onMainThread {
            viewTreeInspector?.stopObstructionsChecking()
        }
    }

    private fun handleObstructionsChange(obstructions: List<View>?) {
        safe {
            // Full replacement: clears all obstructions, then adds each reported view as
            // NOT_VISIBLE; a null list only clears.
            val bridge = sessionBridge ?: return@safe
            bridge.removeAllFriendlyObstructions()
            obstructions?.forEach { view ->
                bridge.addFriendlyObstruction(view,
                        OmidFriendlyObstructionPurpose.NOT_VISIBLE, null)
            }
        }
    }

    private fun destroyViewTreeInspector() {
        safe {
            viewTreeInspector?.stopObstructionsChecking()
            viewTreeInspector = null
        }
    }

    /**
     * Lazily creates the VAST bridge and its NativeVideoOmidBridge wrapper under the lock, and
     * returns the wrapper. The result is null when the service returns no VastOmidBridge or
     * throws.
     */
    fun createVideoBridge(): VastOmidBridge? {
        safe {
            synchronized(this) {
                if (videoBridge == null) {
                    videoBridge = OmidService.createOmidBridge(AdRendererType.VAST) as? VastOmidBridge
                }
                // Because safe is inline, this return exits createVideoBridge itself.
                val unwrappedBridge = videoBridge ?: return null
                if (videoBridgeAdapter == null) { // wraps the VAST bridge for this native session
                    videoBridgeAdapter = NativeVideoOmidBridge(unwrappedBridge, this)
                }
                return videoBridgeAdapter
            }
        }
        return null
    }

    /**
     * A throw inside task is logged and swallowed instead of reaching the caller.
     */
    private inline fun onMainThread(crossinline task: () -> Unit) {
        safelyRunOnMainThread {
            safe { task() }
        }
    }

    private companion object {
        const val IMPRESSION_EVENT_DELAY_MILLIS: Long = 200
    }
}

/**
 * Runs [block], logging and swallowing any exception it throws.
 */
private inline fun <T> safe(block: () -> T): T? {
    val strategy = ExceptionHandlingStrategy.LogAndIgnore
    // Returns the block's value, or null after a throw, so callers can't tell a caught exception
    // from a block that returned null.
    return try {
        block()
    } catch (e: Throwable) {
        when (strategy) {
            ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
            ExceptionHandlingStrategy.Ignore -> Unit
        }
        null
    }
}
