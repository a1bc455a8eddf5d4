package com.renlarix.sdk.vpaid

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout

import com.renlarix.sdk.AdRendererConfig
import com.renlarix.sdk.AdRendererListener
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.ad.AdSkipOffsetResolver
import com.renlarix.sdk.config.ObservableConfig
import com.renlarix.sdk.config.ObservableConfigKey
import com.renlarix.sdk.internal.RtbLossReason
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.logError
import com.renlarix.sdk.omid.OmidFriendlyObstructionPurpose
import com.renlarix.sdk.omid.VpaidOmidBridge
import com.renlarix.sdk.omid.viewtree.ViewTreeInspector
import com.renlarix.sdk.rtb.ApiFramework
import com.renlarix.sdk.utils.UrlHandler
import com.renlarix.sdk.vast.VastAdRenderer
import com.renlarix.videoplayer.VideoPlayer
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.VastLinear
import com.renlarix.videoplayer.model.VastMediaFile
import com.renlarix.videoplayer.model.VastTrackingEventType

/**
 * Runs one VPAID ad end-to-end for a renderer [Host].
 *
 * The [Host] supplies the content container, loader/obstruction views, and receives lifecycle
 * events. This class owns the engine [session], the optional close button, and the OM SDK session
 * lifecycle.
 */
internal class VpaidPlayback(
    private val context: Context,
    private val config: AdRendererConfig,
    private val listener: AdRendererListener,
    private val host: Host,
    private val player: VideoPlayer,
    private val linear: VastLinear,
    private var vpaidOmid: VpaidOmidBridge?
) {
    interface Host {
        val contentContainer: ViewGroup?
        val loaderView: View?
        val externalObstructions: List<View>

        /** Hands the OMID bridge over to the VPAID playback. */
        fun takeVpaidOmidBridge(): VpaidOmidBridge?
        fun resolveMuted(): Boolean
        fun hideLoader()
        fun onLifecycleEvent(event: VastAdRenderer.VastAdLifecycleEvent)
        fun onClosed()
        fun onPreloaded()
        fun reportImpression()

        /** Notifies the host that the creative changed its mute state. */
        fun onCreativeMuteChanged(muted: Boolean)

        /** Tells the host that the ad can now be skipped. */
        fun dispatchSkipAvailability()

        fun onRuntimeError(reason: RtbLossReason)
    }

    // --- Session ---
    private var session: VpaidSession? = null

    // --- Close button (fullscreen only) ---
    private var closeButton: VpaidCloseButton? = null
    /** True once the close button has become active. */
    private var closeButtonActive: Boolean = false
    /** True while the close button is shown without dispatching skip availability. */
    private var showingWithoutReward: Boolean = false

    // --- Skippable (fullscreen only; skipOffset < 0 = not skippable) ---
    /** VAST skipoffset in ms, or -1 when not resolved yet / not skippable. */
    private var skipOffsetMillis: Long = NO_SKIP_OFFSET
    private var skipOffsetReached: Boolean = false
    private var skipReported: Boolean = false
    private var videoComplete: Boolean = false

    // --- OM SDK ---
    private var omidStarted: Boolean = false
    private var viewTreeInspector: ViewTreeInspector? = null

    // `start` is sent once the session reports its start info; measurement events fired before it
    // are queued and sent right after it.
    private var omidMediaStartPending: Boolean = false
    private val omidMediaEventsAfterStart = mutableListOf<Pair<String, Array<out Any?>>>()

    fun destroy() {
        // The OMID session must finish before the VPAID session is released, because
        // flushOmidStart() needs the session to send a still pending `start`. After
        // releaseSession() it would find no session and drop it.
        finishOmidSession()
        releaseSession()
        handleExceptions {
            closeButton?.destroy()
        }
        closeButton = null
    }

    fun onAppPause() {
        handleExceptions {
            // Checking stops while paused and is restarted in onAppResume().
            viewTreeInspector?.stopObstructionsChecking()
            session?.onAppPause()
        }
    }

    fun onAppResume() {
        handleExceptions {
            session?.onAppResume()
            // Restart the obstruction checking paused in onAppPause().
            viewTreeInspector?.startObstructionsChecking()
        }
    }

    /**
     * Returns `false` when the close request was consumed: a still running session is stopped.
     * Returns `true` when there is no session or it has already finished.
     */
    fun onCloseRequested(): Boolean {
        // A finished session lets the close go through. A running one is stopped and the close is
        // consumed.
        val activeSession = session?.takeIf { !it.isFinished } ?: return true
        activeSession.stopNow()
        return false
    }

    fun render() {
        handleExceptions {
            // The skip offset must be resolved before startOmidSession(), which reports it in the
            // OMID `loaded` event. Embedded ads are never skippable.
            skipOffsetMillis = if (config.isFullscreenAd) skipOffsetMillis(linear) else NO_SKIP_OFFSET

            // Mute is applied before start, so the creative begins with the host's state.
            session?.setMuted(host.resolveMuted())
            startOmidSession()

            session?.start()
        }
    }

    fun setMuted(muted: Boolean) {
        handleExceptions {
            session?.setMuted(muted)
        }
    }

    private fun load(scriptUrl: String, mediaFile: VastMediaFile) {
        // Missing AdParameters are passed as an empty string.
        val adParameters = linear.adParameters ?: ""
        // "viewMode" tells the creative how it is being displayed: "fullscreen" for an overlay
        // take-over, "normal" for an embedded ad.
        val viewMode = if (config.isFullscreenAd) "fullscreen" else "normal"
        // "desiredAdSize" is omitted for fullscreen ads; embedded ads report their size.
        val desiredAdSize = if (config.isFullscreenAd) null else Point(config.adWidth, config.adHeight)
        // A missing, zero or negative bitrate falls back to 1000 kbps.
        val bitrateKbps = mediaFile.bitrate?.takeIf { it > 0 } ?: DEFAULT_BITRATE_KBPS

        val vpaidSession = VpaidSession(
            context = context,
            scriptUrl = scriptUrl,
            adParameters = adParameters,
            viewMode = viewMode,
            desiredAdSize = desiredAdSize,
            desiredBitrateKbps = bitrateKbps,
            creativeTimeoutMillis = linear.duration?.valueInMillis,
            omidConfig = omidConfig(),
            listener = sessionListener()
        )
        session = vpaidSession
        listener.onCreativeApiFrameworkChanged(ApiFramework.VPAID2)
        // The session renders into its own view; keep the shared player view hidden.
        player.visibility = View.GONE
        vpaidSession.load()
    }

    private fun omidConfig(): VpaidOmidConfig? = try {
        // Any missing OMID piece, or any exception, yields null, and the session then loads
        // without OMID.
        val bridge = vpaidOmid ?: return null
        val partnerName = bridge.getPartnerName() ?: return null
        val partnerVersion = bridge.getPartnerVersion() ?: return null
        VpaidOmidConfig(
            partnerName = partnerName,
            partnerVersion = partnerVersion,
            verificationScripts = player.vpaidOmidVerificationScripts()
        ) { html -> bridge.injectServiceScript(html) }
    } catch (e: Throwable) {
        StabilityHelper.logException("[Automatically caught]", e)
        null
    }

    private fun sessionListener(): VpaidSession.Listener = object : VpaidSession.Listener {
        override fun onLoaded() = handleExceptions {
            host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_LOADED)
            // Fullscreen ads start the OMID session from render(); embedded ads start it here.
            if (!config.isFullscreenAd) startOmidSession()
            host.onPreloaded()
        }

        override fun onViewCreated(view: WebView) = handleExceptions {
            host.contentContainer?.addView(view, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ))
            if (config.isFullscreenAd) {
                // Only fullscreen ads get a close (X) button.
                addCloseButton()
            }
        }

        override fun onStarted() = handleExceptions {
            host.hideLoader()
            // A zero skip offset makes the ad skippable right away.
            if (skipOffsetMillis == 0L) showCloseButtonNow()
        }

        override fun onImpression() = handleExceptions {
            // The OMID impression fires through the player's callback.
            player.trackVpaidImpression { session?.fireOmid("impression") }
            host.reportImpression()
        }

        override fun onClickThru(url: String?, playerHandles: Boolean) = handleExceptions {
            val clickUrl = player.trackVpaidClickThrough(url, playerHandles)
            fireOmidMedia("click")
            // Fall back to the creative-reported url when the player returns none.
            listener.onAdClicked(clickUrl ?: url.orEmpty())
        }

        // Shows the close button without dispatching skip availability.
        override fun onCreativePauseTimeout() = handleExceptions {
            showCloseButtonWithoutReward()
        }

        override fun onPlaybackTime(playingMillis: Long) = handleExceptions {
            // This fires at most once, and only when an offset exists. With a 5000 ms offset, a
            // tick at 4990 ms does nothing and the first tick at 5000 ms or later shows the
            // button.
            if (!skipOffsetReached && skipOffsetMillis >= 0 && playingMillis >= skipOffsetMillis) {
                skipOffsetReached = true
                showCloseButtonNow()
            }
        }

        override fun onCreativeMuteChanged(muted: Boolean) = handleExceptions {
            host.onCreativeMuteChanged(muted)
        }

        override fun onNavigation(url: String) = handleExceptions {
            UrlHandler.openBrowser(url, context)
        }

        override fun onVideoEvent(eventType: VastTrackingEventType) = handleExceptions {
            player.trackVpaidEvent(eventType)
            fireOmidEvent(eventType)
            when (eventType) {
                VastTrackingEventType.start -> {
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_STARTED)
                    // Fullscreen ads also report these two tracking events at start.
                    if (config.isFullscreenAd) {
                        // Fullscreen ads also report playerExpand and fullscreen.
                        player.trackVpaidEvent(VastTrackingEventType.playerExpand)
                        player.trackVpaidEvent(VastTrackingEventType.fullscreen)
                    }
                }
                VastTrackingEventType.firstQuartile ->
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_FIRST_QUARTILE)
                VastTrackingEventType.midpoint ->
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_MIDPOINT)
                VastTrackingEventType.thirdQuartile ->
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_THIRD_QUARTILE)
                // Recorded so that onStopped does not report a second skip.
                VastTrackingEventType.skip -> {
                    skipReported = true
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_SKIPPED)
                }
                else -> Unit
            }
        }

        override fun onProgress(elapsedMillis: Long, durationMillis: Long) = handleExceptions {
            player.trackVpaidProgress(elapsedMillis, durationMillis)
        }

        override fun onVolumeChanged(volume: Double) = handleExceptions {
            // Reported to OMID as a `volumeChange` measurement event.
            fireOmidMedia("volumeChange", volume.toFloat())
        }

        override fun onVideoComplete() = handleExceptions {
            // Skip availability is dispatched before the button is shown. If the button is already
            // active, showCloseButtonNow() dispatches once more.
            videoComplete = true
            host.dispatchSkipAvailability()
            showCloseButtonNow()
        }

        override fun onStopped(userClosed: Boolean) = handleExceptions {
            // Closing after completion is tracked as closeLinear. Closing earlier is tracked as
            // skip, unless the creative already reported skip (skipReported), which avoids a
            // duplicate.
            if (userClosed && videoComplete) {
                // A close after the video completed is tracked as closeLinear, not skip.
                player.trackVpaidEvent(VastTrackingEventType.closeLinear)
            } else if (userClosed && !skipReported) {
                // A user-driven end is a skip; report it if the creative didn't itself.
                onVideoEvent(VastTrackingEventType.skip)
            }
            // VAST_VIDEO_COMPLETED is sent for every stop, whether it was a user close or a
            // natural end.
            host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_COMPLETED)
            finishOmidSession()
            // Only a fullscreen ad is dismissed when it stops.
            if (config.isFullscreenAd) host.onClosed()
        }

        // Same order as destroy(): finish OMID while the session still exists, then release it.
        // The host hears of the error last.
        override fun onFailure(failure: VpaidFailure) = handleExceptions {
            logError(failure.message, LOG_TAG)
            listener.onRendererError(failure.message)
            player.trackVpaidError(VastError.VPAID_GENERAL_ERROR)
            finishOmidSession()
            releaseSession()
            host.onRuntimeError(failure.lossReason)
        }
    }

    private fun addCloseButton() = handleExceptions {
        val container = host.contentContainer ?: return@handleExceptions
        closeButton = VpaidCloseButton(
            context = context,
            onDeliverReward = {
                closeButtonActive = true
                if (!showingWithoutReward) host.dispatchSkipAvailability()
            },
            onClose = { onCloseTapped() }
        ).also { button ->
            container.addView(button, RelativeLayout.LayoutParams(button.sizePx, button.sizePx).apply {
                // Top-right corner, sized by the button itself.
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
            })
        }
    }

    /** Shows the close button, or re-dispatches skip availability when it is already active. */
    private fun showCloseButtonNow() {
        val button = closeButton ?: return
        // Once the button is active, showing it again does nothing useful. Re-dispatching skip
        // availability is how later triggers (skip offset, video complete) reach the host.
        if (closeButtonActive) {
            host.dispatchSkipAvailability()
            return
        }
        button.show()
    }

    /** Shows the close button while suppressing the skip availability dispatch. */
    private fun showCloseButtonWithoutReward() {
        val button = closeButton ?: return
        if (closeButtonActive) return
        showingWithoutReward = true
        // The flag is only raised for the length of show(). onDeliverReward reads it, so skip
        // availability is suppressed only if the reward callback runs inside this call. The
        // finally block resets the flag even if show() throws.
        try {
            button.show()
        } finally {
            showingWithoutReward = false
        }
    }

    private fun onCloseTapped() {
        logDebug("Close button clicked", LOG_TAG)
        session?.userClose()
    }

    // --- OMID ---

    /** Starts the OMID session around the session's WebView, at most once per playback. */
    private fun startOmidSession() {
        handleExceptions {
            // If there is no bridge or the session has no view yet, this returns without setting
            // omidStarted, so a later call can still start it. Once the flag is set, an init
            // failure is swallowed and is not retried.
            if (omidStarted) return@handleExceptions
            val bridge = vpaidOmid ?: return@handleExceptions
            val adView = session?.view ?: return@handleExceptions
            omidStarted = true
            bridge.initAdSession(context, adView)
            addFriendlyObstructions(bridge)
            bridge.startAdSession()
            // Skippable only when a skip offset was resolved; the offset is reported in seconds.
            val skippable = skipOffsetMillis >= 0
            // `loaded` carries the offset in seconds, e.g. 5000 ms -> 5.0f. A non-skippable ad
            // sends false and 0f.
            session?.fireOmid("loaded", skippable, if (skippable) skipOffsetMillis / 1000f else 0f, true)
            viewTreeInspector = ViewTreeInspector(
                adView,
                ViewTreeInspector.ObstructionsChangeListener { overlapping ->
                    onObstructionsChanged(overlapping)
                }
            ).also { it.startObstructionsChecking() }
        }
    }

    private fun onObstructionsChanged(overlapping: List<View>?) = handleExceptions {
        val bridge = vpaidOmid ?: return@handleExceptions
        // removeAllFriendlyObstructions() also drops our own views. Stray overlapping views are
        // added as NOT_VISIBLE, and then the close button, loader and host views are registered
        // again.
        bridge.removeAllFriendlyObstructions()
        overlapping
            ?.filterNot { isKnownObstruction(it) }
            ?.forEach { bridge.addFriendlyObstruction(it, OmidFriendlyObstructionPurpose.NOT_VISIBLE, null) }
        addFriendlyObstructions(bridge)
    }

    /** Views already registered as friendly — ours and the host's — excluded from stray obstruction detection. */
    private fun isKnownObstruction(view: View): Boolean =
        view === closeButton || view === host.loaderView || host.externalObstructions.contains(view)

    private fun addFriendlyObstructions(bridge: VpaidOmidBridge) {
        closeButton?.let { bridge.addFriendlyObstruction(it, OmidFriendlyObstructionPurpose.CLOSE_AD, null) }
        // The loader is registered only while visible. A hidden loader does not obstruct the ad.
        host.loaderView?.takeIf { it.visibility == View.VISIBLE }
            ?.let { bridge.addFriendlyObstruction(it, OmidFriendlyObstructionPurpose.OTHER, null) }
        host.externalObstructions.forEach { bridge.addFriendlyObstruction(it, OmidFriendlyObstructionPurpose.OTHER, null) }
    }

    private fun stopViewTreeInspector() = handleExceptions {
        viewTreeInspector?.stopObstructionsChecking()
        viewTreeInspector = null
    }

    /** Stops obstruction checking and ends the OM measurement session; the OMID bridge is dropped so it cannot be used again. */
    private fun finishOmidSession() {
        // Send a still pending `start` and drain any measurement events held back awaiting it,
        // before the OMID session finishes.
        flushOmidStart()
        stopViewTreeInspector()
        handleExceptions {
            vpaidOmid?.finishAdSession()
        }
        // With the bridge dropped, startOmidSession() and onObstructionsChanged() become no-ops
        // for the rest of this playback.
        vpaidOmid = null
    }

    /** Maps a player-tracked VPAID event to its OMID measurement event where one exists. */
    private fun fireOmidEvent(eventType: VastTrackingEventType) {
        // Without a session there is nowhere to send the event, so it is dropped.
        val vpaidSession = session ?: return
        when (eventType) {
            VastTrackingEventType.start -> fireOmidStart(vpaidSession)
            VastTrackingEventType.firstQuartile,
            VastTrackingEventType.midpoint,
            VastTrackingEventType.thirdQuartile,
            VastTrackingEventType.complete,
            VastTrackingEventType.pause,
            VastTrackingEventType.resume ->
                fireOmidMedia(eventType.name)
            // OMID spells the user skip `skipped`, not the VAST tracking name `skip`.
            VastTrackingEventType.skip -> fireOmidMedia("skipped")
            else -> Unit
        }
    }

    /**
     * Fires a measurement event; while `start` is still pending the event is queued and sent
     * right after `start`.
     */
    private fun fireOmidMedia(event: String, vararg args: Any?) {
        // Queued with its arguments. Nothing is sent until sendOmidStart drains the queue.
        if (omidMediaStartPending) {
            omidMediaEventsAfterStart.add(event to args)
            return
        }
        session?.fireOmid(event, *args)
    }

    /**
     * Marks `start` as pending and sends it, with any measurement events queued behind it, once the
     * session reports its start info.
     */
    private fun fireOmidStart(vpaidSession: VpaidSession) {
        // Set the pending flag before asking for start info. Any measurement event fired while the
        // reply is outstanding is then queued, not sent ahead of `start`.
        omidMediaStartPending = true
        vpaidSession.readStartInfo { duration, volume ->
            sendOmidStart(vpaidSession, duration, volume)
        }
    }

    /**
     * Sends `start(duration, volume)` and then drains the measurement events that were queued
     * awaiting it. No-op if the start info was already delivered.
     */
    private fun sendOmidStart(vpaidSession: VpaidSession, duration: Float, volume: Float) {
        // Both readStartInfo and fallbackStartInfo can reach this. The flag lets only the first
        // one send `start`, so it is never sent twice.
        if (!omidMediaStartPending) return
        omidMediaStartPending = false
        vpaidSession.fireOmid("start", duration, volume)
        // Queued events are replayed in arrival order, right after `start`, and the queue is then
        // emptied.
        for ((event, args) in omidMediaEventsAfterStart) vpaidSession.fireOmid(event, *args)
        omidMediaEventsAfterStart.clear()
    }

    /**
     * Sends a still pending `start` using the session's fallback start info, so the OMID session
     * does not finish without a `start`.
     */
    private fun flushOmidStart() = handleExceptions {
        if (!omidMediaStartPending) return@handleExceptions
        // Without a session, a pending `start` cannot be sent here.
        val vpaidSession = session ?: return@handleExceptions
        vpaidSession.fallbackStartInfo { duration, volume ->
            sendOmidStart(vpaidSession, duration, volume)
        }
    }

    /** Destroys the session and drops it. */
    private fun releaseSession() {
        handleExceptions {
            session?.destroy()
        }
        session = null
    }

    private fun getObservableConfig(): ObservableConfig? = config.observableConfig

    /** Skip offset in ms resolved against the linear duration, including FORCE/BLOCK overrides; [NO_SKIP_OFFSET] if none. */
    private fun skipOffsetMillis(linear: VastLinear): Long {
        // -1f means no override, both when the key is unset and when there is no observable
        // config.
        val forceSkipOffsetSeconds =
            getObservableConfig()?.getFloatValue(ObservableConfigKey.FORCE_SKIP_SECONDS, -1f)
                ?: -1f
        val blockSkipOffsetSeconds =
            getObservableConfig()?.getFloatValue(ObservableConfigKey.BLOCK_SKIP_SECONDS, -1f)
                ?: -1f

        val skipOffsetInSeconds = AdSkipOffsetResolver.resolveAdSkipOffset(
            vastSkipOffsetSeconds(linear),
            forceSkipOffsetSeconds,
            blockSkipOffsetSeconds
        )

        return when {
            // Any negative result means not skippable. Otherwise seconds become ms, e.g. 2.5f ->
            // 2500 and 0f -> 0, which makes the ad skippable at start.
            skipOffsetInSeconds == -1f -> NO_SKIP_OFFSET
            skipOffsetInSeconds < 0 -> NO_SKIP_OFFSET
            else -> (skipOffsetInSeconds * 1000).toLong()
        }
    }

    /** The raw VAST skipoffset in seconds, resolved against the linear duration. */
    private fun vastSkipOffsetSeconds(linear: VastLinear): Float? {
        val skipOffset = linear.skipOffset ?: return null
        // Without a duration, the offset is resolved against 0 ms.
        val durationMillis = linear.duration?.valueInMillis ?: 0L
        // ms are turned into seconds, e.g. 7500 -> 7.5f. Zero or negative results become null,
        // meaning the VAST gives no skip offset.
        return skipOffset.getValueInMillisForDuration(durationMillis)
            .toFloat()
            .div(1000f)
            .takeIf { it > 0 }
    }

    /** Runs [block], logging and swallowing anything it throws. */
    private inline fun handleExceptions(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            StabilityHelper.logException("[Automatically caught]", e)
        }
    }

    companion object {
        private const val LOG_TAG = "VPAID"

        /** Bitrate (kbps) reported to the engine when the chosen MediaFile carries none. */
        private const val DEFAULT_BITRATE_KBPS = 1000

        /** [skipOffsetMillis] sentinel: the creative is not (yet known to be) skippable. */
        private const val NO_SKIP_OFFSET = -1L

        /** Upgrades an http:// URL to https://; other URLs are returned unchanged. */
        private fun toHttps(url: String): String =
            if (url.startsWith("http://", ignoreCase = true)) "https" + url.substring(4) else url

        private fun isLoadableScriptUrl(url: String): Boolean {
            val uri = Uri.parse(url)
            // A null scheme compares unequal, so a URL without a scheme is rejected.
            return uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrEmpty()
        }

        /**
         * Starts VPAID playback of a VPAID-only linear. Fails the ad when the media file has no
         * loadable VPAID script URL.
         */
        fun start(
            context: Context,
            config: AdRendererConfig,
            listener: AdRendererListener,
            host: Host,
            player: VideoPlayer,
            mediaFile: VastMediaFile,
            linear: VastLinear
        ): VpaidPlayback? {
            val scriptUrl = mediaFile.url
                ?.let(::toHttps)
                ?.takeIf { isLoadableScriptUrl(it) }
            // A missing or unusable script URL is tracked as MEDIAFILES_UNSUPPORTED, and the host
            // gets MEDIA_FILE_NOT_FOUND. No playback object is created.
            if (scriptUrl == null) {
                player.trackVpaidError(VastError.MEDIAFILES_UNSUPPORTED)
                host.onRuntimeError(RtbLossReason.MEDIA_FILE_NOT_FOUND)
                return null
            }
            logDebug("VPAID-only linear, handing off to VPAID: $scriptUrl", LOG_TAG)
            val vpaidPlayback = VpaidPlayback(
                context = context,
                config = config,
                listener = listener,
                host = host,
                player = player,
                linear = linear,
                vpaidOmid = host.takeVpaidOmidBridge()
            )
            vpaidPlayback.load(scriptUrl, mediaFile)
            return vpaidPlayback
        }
    }
}
