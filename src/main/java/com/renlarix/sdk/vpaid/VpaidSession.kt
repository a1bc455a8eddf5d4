/*
 * Runs one VPAID ad creative through a state machine, sending commands and reads to the page
 * through a VpaidChannel and taking its messages back through dispatch. A normal run is: load,
 * then Ready, then a 2.x Handshake that sends initAd, then AdLoaded, then start, then AdStarted,
 * then a stop that waits for AdStopped. Each phase has one step timeout, which the next phase
 * replaces. The first call to fail or finishStopped sets FINISHED, cancels every timer and posts
 * the final listener callback. The mute and progress helpers read the session state through
 * callbacks, and destroy must be called last.
 */
package com.renlarix.sdk.vpaid

import android.content.Context
import android.graphics.Point
import android.view.View
import android.webkit.WebView
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.Utils
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.logDebug
import com.renlarix.videoplayer.model.VastTrackingEventType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The default factory builds a VpaidWebPage. Whatever factory is used receives pageEvents, so page
 * messages reach dispatch and page loss reaches fail.
 */
class VpaidSession(
    private val context: Context,
    scriptUrl: String,
    private val adParameters: String,
    private val viewMode: String,
    private val adSizeDp: Point?,
    private val desiredBitrateKbps: Int,
    private val vastDurationMillis: Long?,
    /** OM SDK integration config; null when OMID events are not forwarded to the page. */
    private val omid: VpaidOmidConfig?,
    private val listener: Listener,
    createChannel: (VpaidChannel.Events) -> VpaidChannel = { VpaidWebPage(context, scriptUrl, omid, it) }
) {

    // onFailure and most onStopped calls are posted through notifyFinished, so they run after the
    // finishing call returns and not at all after destroy. stopNow calls onStopped directly, and
    // every other callback runs synchronously inside the event that caused it.
    interface Listener {
        fun onLoaded()
        fun onStarted()
        fun onVideoEvent(eventType: VastTrackingEventType)
        fun onClickThru(url: String?, playerHandles: Boolean)
        fun onImpression()
        fun onVolumeChanged(volume: Double)
        /** The ad page requested a navigation. */
        fun onNavigation(url: String)
        fun onCreativeMuteChanged(muted: Boolean)
        /** Periodic playback progress. */
        fun onProgress(elapsedMillis: Long, durationMillis: Long)
        fun onPlaybackTime(playingMillis: Long)
        /** The creative stayed paused on its own for too long. */
        fun onCreativePauseTimeout()
        /** The ad view was created. */
        fun onViewCreated(view: WebView)
        fun onStopped(userClosed: Boolean)
        fun onVideoComplete()
        /** Terminal error; the session has already finished. */
        fun onFailure(failure: VpaidFailure)
    }

    // FINISHED is terminal: every path that changes state either requires another state first or
    // returns early once FINISHED is set.
    enum class State { IDLE, LOADING, HANDSHAKING, INITIALIZING, LOADED, STARTING, STARTED, STOPPING, FINISHED }

    data class SizeDp(val width: Int, val height: Int)

    // Set once, in start. Until then, events other than lifecycle ones are dropped and resize
    // events are ignored.
    private var startAdSent = false
    private var videoStarted = false
    private var videoCompleted = false
    // creativePaused follows the creative's AdPaused and AdPlaying, while pausedBySdk follows
    // onAppPause and onAppResume. The progress clock stays paused while either one is true.
    private var creativePaused = false
    private var pausedBySdk = false
    private var skippable = false
    // Lets AdSkipped send stopAd after the skipAd path without sending a second stopAd when stop
    // already sent one.
    private var stopAdSent = false
    // Written by awaitStopped and reported when AdStopped arrives or the stop timeout fires.
    // stopNow reports it too, so it is false unless a stop path ran earlier.
    private var userClosed = false
    // Set by destroy. notifyFinished checks it so that posted callbacks are dropped after destroy.
    private var released = false
    private var initAdSize: SizeDp? = null
    // Holds the event names already handled by once, so each named action runs at most once per
    // session.
    private val firedOnce = mutableSetOf<String>()

    // Only one step deadline exists at a time. scheduleStepTimeout cancels the one before it, so
    // moving to a new phase drops the old phase's deadline.
    private var stepTimeout: Runnable? = null
    private var resumeTimeout: Runnable? = null
    private var pauseExitTimeout: Runnable? = null

    private var state = State.IDLE

    private val pageEvents = object : VpaidChannel.Events {
        override fun onMessage(event: String, payload: JSONObject) = dispatch(event, payload)
        override fun onLoadFailed(detail: String) {
            // Only while still loading, so a late error can't fail a started ad.
            if (state != State.LOADING) return
            fail(VpaidFailure.Step.LOAD, VpaidFailure.Reason.LOAD_FAILURE, detail)
        }
        override fun onVisibilityChanged(view: WebView, changedView: View) {
            // The root view being hidden is ignored; any other change updates the off-screen state.
            if (view.isShown || changedView !== view.rootView) updateOffScreen(view.isShown)
        }
        override fun onResized(widthDp: Int, heightDp: Int) {
            // Before startAd the size goes out with initAd and is checked again in start, so page
            // resizes before then are not forwarded.
            if (!startAdSent || state == State.FINISHED) return
            sendResizeAd(SizeDp(widthDp, heightDp))
        }
        override fun onNavigation(url: String) = listener.onNavigation(url)
        override fun onViewCreated(view: WebView) = listener.onViewCreated(view)
        override fun onGone() = fail(VpaidFailure.Step.PLAYBACK, VpaidFailure.Reason.WEBVIEW_GONE)
    }

    // Built after pageEvents and state, because the factory receives pageEvents and page events
    // read state.
    private val channel: VpaidChannel = createChannel(pageEvents)

    private val mute = VpaidMute(object : VpaidMute.Output {
        // Read per call — the session's state evolves after the mute is built.
        override val canApply: Boolean
            get() = state == State.LOADED || state == State.STARTING || state == State.STARTED

        // True only once AdStarted and AdVideoStart have both arrived and until AdVideoComplete.
        override fun isPlaying(): Boolean =
            state == State.STARTED && videoStarted && !videoCompleted
        override fun readAdVolume(callback: (Double?) -> Unit) = channel.read("adVolume", callback)
        override fun setAdVolume(volume: Double) = channel.command("setAdVolume", volume)
        override fun onVolumeChanged(volume: Double) = listener.onVolumeChanged(volume)
        override fun onCreativeMuteChanged(muted: Boolean) = listener.onCreativeMuteChanged(muted)
        override fun onMuteChanged(muted: Boolean) = listener.onVideoEvent(
            if (muted) VastTrackingEventType.mute else VastTrackingEventType.unmute
        )
    })

    // vastDurationMillis is the starting duration for the clock. AdDurationChange and the
    // adDuration read after AdVideoStart can replace it, and a stall ends the session as a
    // PLAYBACK failure.
    private val videoProgress = VpaidVideoProgress(
        vastDurationMillis,
        object : VpaidVideoProgress.Events {
            override fun isActive() = state == State.STARTED && !videoCompleted
            override fun onProgress(elapsedMillis: Long, durationMillis: Long) =
                listener.onProgress(elapsedMillis, durationMillis)
            override fun onPlaybackTime(playingMillis: Long) =
                listener.onPlaybackTime(playingMillis)
            override fun onStall(detail: String?) =
                fail(VpaidFailure.Step.PLAYBACK, VpaidFailure.Reason.STALL, detail)
            override fun readRemainingTime(callback: (Double?) -> Unit) =
                channel.read("adRemainingTime", callback)
        }
    )

    /** The current ad view, if any. */
    val view: WebView? get() = channel.getView()

    /** The ad state machine has finished. */
    val isFinished: Boolean get() = state == State.FINISHED

    // --- call-from-outside API -------------------------------------------------

    fun load() {
        // Like every public call, this runs inside runSafely, so nothing thrown escapes to the
        // caller.
        runSafely {
            // Only the first call does anything. Later calls return early.
            if (state != State.IDLE) return@runSafely
            state = State.LOADING
            // The load deadline is replaced when Ready moves the session to HANDSHAKING, or when
            // an early Handshake moves it straight to INITIALIZING.
            scheduleStepTimeout(LOAD_TIMEOUT_MS) {
                fail(VpaidFailure.Step.LOAD, VpaidFailure.Reason.TIMEOUT)
            }
            channel.load()
        }
    }

    fun setMuted(muted: Boolean) = runSafely { mute.setPublisherMuted(muted) }

    /** App backgrounded: pause the creative so it doesn't keep playing off-screen. */
    fun onAppPause() = runSafely {
        // Only a playing, unpaused video is paused here, so onAppResume later resumes only a pause
        // that this call caused.
        if (state != State.STARTED || !videoStarted || videoCompleted ||
            creativePaused || pausedBySdk
        ) return@runSafely
        pausedBySdk = true
        // The clock stops right away instead of waiting for the creative's AdPaused.
        videoProgress.setPaused(true)
        channel.command("pauseAd")
    }

    /** App foregrounded: resume only what [onAppPause] stopped. */
    fun onAppResume() = runSafely {
        if (!pausedBySdk || state != State.STARTED) return@runSafely
        pausedBySdk = false
        // Manual creative pause stays in charge of the progress clock.
        videoProgress.setPaused(creativePaused)
        // The AdPaused that answers our own pauseAd sets creativePaused, so after this resumeAd
        // the resume timeout waits for AdPlaying to clear it.
        channel.command("resumeAd")
        // A still-paused creative must report AdPlaying in time.
        if (creativePaused) scheduleResumeTimeout()
    }

    /**
     * Reads the creative's duration and volume, then reports the start duration in
     * seconds and the start volume.
     */
    fun readStartInfo(callback: (startDurationSecs: Float, startVolume: Float) -> Unit) =
        runSafely {
            // The volume is read inside the duration callback, and the caller's callback runs only
            // once both reads have answered.
            channel.read("adDuration") { creativeDuration ->
                channel.read("adVolume") { creativeVolume ->
                    mute.seedVolume(creativeVolume)
                    callback(startSeconds(creativeDuration), mute.startVolume(creativeVolume).toFloat())
                }
            }
        }

    /** Start info without reading anything from the creative. */
    fun fallbackStartInfo(callback: (startDurationSecs: Float, startVolume: Float) -> Unit) =
        runSafely { callback(startSeconds(null), mute.startVolume(null).toFloat()) }

    // A positive creative value wins, then a positive VAST duration, then zero. For example,
    // (null, VAST 15000 ms) gives 15.0, (12.5, any) gives 12.5, and (0.0, null) gives 0.0.
    internal fun startSeconds(creativeSeconds: Double?): Float =
        (((creativeSeconds?.takeIf { it > 0 }?.let { it }
            ?: vastDurationMillis?.takeIf { it > 0 }?.let { it / 1000.0 }) ?: 0.0).toFloat())

    fun start() = runSafely {
        // start only works after AdLoaded. At any other time it is ignored.
        if (state != State.LOADED) return@runSafely
        state = State.STARTING
        // The flag is set before startAd goes out, so an AdStarted that answers synchronously is
        // not dropped as coming before startAd.
        startAdSent = true
        channel.command("startAd")
        // The view may have been re-laid out since initAd; tell the creative its current size.
        resizeIfChangedSinceInit()
        // AdStarted either cancels this deadline or replaces it with the video-start deadline.
        scheduleStepTimeout(START_TIMEOUT_MS) {
            fail(VpaidFailure.Step.START, VpaidFailure.Reason.TIMEOUT)
        }
    }

    /** Publisher/lifecycle-initiated stop. */
    fun stop(userClosed: Boolean) = runSafely {
        if (state == State.FINISHED || state == State.STOPPING) return@runSafely
        // No startAd was ever sent, so there is no creative to stop. The session finishes at once,
        // and onStopped is still posted.
        if (!startAdSent) {
            finishStopped(userClosed)
            return@runSafely
        }
        // The session enters STOPPING before stopAd goes out, so an AdStopped that comes back
        // finds the right state and the stop deadline is already armed.
        awaitStopped(userClosed)
        sendStopAd()
    }

    /** End without waiting for the creative's AdStopped. */
    fun stopNow() = runSafely {
        if (state == State.FINISHED) return@runSafely
        state = State.FINISHED
        cancelTimers()
        // The flag is whatever the last stop path stored, and false if no stop path ran.
        listener.onStopped(userClosed)
    }

    /** The X button: a skippable creative gets skipAd and can still report skip tracking. */
    fun userClose() = runSafely {
        // The session stays in STOPPING after skipAd, so the creative's AdSkipped can still fire
        // skip tracking and then send stopAd.
        if (state == State.STARTED && skippable && !videoCompleted) {
            awaitStopped(true)
            channel.command("skipAd")
        } else {
            stop(true)
        }
    }

    private fun awaitStopped(userClosed: Boolean) {
        this.userClosed = userClosed
        state = State.STOPPING
        videoProgress.stop() // no ticks until stopped
        // If the creative stays silent, the session ends as a stop with the remembered flag, not
        // as a failure.
        scheduleStepTimeout(STOP_TIMEOUT_MS) { finishStopped(this.userClosed) }
    }

    /** Forwards an OMID event to the creative page. */
    fun fireOmid(event: String, vararg args: Any) {
        runSafely {
            if (omid == null) return@runSafely
            // The event is quoted as a JSON string and the args become a JSON array.
            // fireOmid("impression") calls window.mfvpaid&&mfvpaid.omid("impression",[]), which
            // does nothing if the page has not defined mfvpaid.
            channel.callJs(
                "window.mfvpaid&&mfvpaid.omid(${JSONObject.quote(event)}," +
                    "${JSONArray(args.toList())})"
            )
        }
    }

    // --- creative-driven events ------------------------------------------------

    /** Lifecycle events are handled at once; the rest only after startAd was sent. */
    private fun dispatch(event: String, payload: JSONObject) {
        // Once finished, every page message is ignored, including late errors.
        if (state == State.FINISHED) return
        when (event) {
            "Ready" -> {
                // Ready counts only during LOADING. Here the 10 s load deadline is swapped for the
                // 2 s handshake deadline.
                if (state == State.LOADING) {
                    state = State.HANDSHAKING
                    scheduleStepTimeout(HANDSHAKE_TIMEOUT_MS) {
                        fail(VpaidFailure.Step.HANDSHAKE, VpaidFailure.Reason.TIMEOUT)
                    }
                }
            }
            "Handshake" -> onHandshake(payload.optString("version"))
            "HandshakeFailed" -> fail(
                VpaidFailure.Step.HANDSHAKE, VpaidFailure.Reason.VERSION, payload.optString("reason")
            )
            "LoadFailed" -> fail(
                VpaidFailure.Step.LOAD, VpaidFailure.Reason.LOAD_FAILURE, payload.optString("reason")
            )
            "AdLoaded" -> if (state == State.INITIALIZING) {
                cancel(stepTimeout)
                state = State.LOADED
                mute.apply()
                listener.onLoaded()
            }
            "AdError" -> onAdError(payload.optString("message"))
            "AdSkippableStateChange" -> skippable = payload.optBoolean("skippable", false)
            "AdLog" -> logDebug(this, "AdLog: ${payload.optString("message")}", LOG_TAG)
            else -> if (!startAdSent) {
                logDebug(this, "$event before startAd, ignored", LOG_TAG)
            } else {
                dispatchAfterStart(event, payload)
            }
        }
    }

    private fun dispatchAfterStart(event: String, payload: JSONObject) {
        when (event) {
            "AdStarted" -> {
                // A repeated AdStarted, or one arriving in STOPPING, is ignored.
                if (state == State.STARTING) {
                    state = State.STARTED
                    listener.onStarted()
                    // The starting off-screen state comes from the view's current visibility. A
                    // missing view counts as not shown.
                    updateOffScreen(channel.getView()?.isShown == true)
                    if (videoStarted) {
                        // AdVideoStart already arrived; the clock could not run while STARTING.
                        cancel(stepTimeout)
                        videoProgress.start()
                    } else {
                        // After AdStarted, AdVideoStart must follow within 5 s or the START step
                        // fails.
                        scheduleStepTimeout(VIDEO_START_TIMEOUT_MS) {
                            fail(
                                VpaidFailure.Step.START, VpaidFailure.Reason.TIMEOUT, "no AdVideoStart"
                            )
                        }
                    }
                }
            }
            "AdPaused" -> {
                // A repeated AdPaused changes nothing.
                if (!creativePaused) {
                    creativePaused = true
                    videoProgress.setPaused(true)
                    listener.onVideoEvent(VastTrackingEventType.pause)
                    // Only creative-initiated pauses get the exit timer.
                    if (!pausedBySdk) schedulePauseExit()
                }
            }
            "AdPlaying" -> {
                // Both pause timers are cancelled on any AdPlaying, even when the creative was not
                // marked paused.
                cancel(resumeTimeout)
                cancel(pauseExitTimeout)
                if (creativePaused) {
                    creativePaused = false
                    // The clock stays paused if the app is still backgrounded.
                    videoProgress.setPaused(pausedBySdk)
                    listener.onVideoEvent(VastTrackingEventType.resume)
                }
            }
            "AdDurationChange" -> {
                // The creative's duration replaces the VAST fallback for the progress clock.
                payload.optDouble("duration", -1.0).takeIf { it > 0 }?.let {
                    // Seconds become millis, for example 30.5 becomes 30500. Values of zero or
                    // less, or a missing duration, are skipped.
                    videoProgress.setCreativeDurationMillis((it * 1000).toLong())
                }
            }
            "AdVideoStart" -> {
                once("AdVideoStart") {
                    videoStarted = true
                    listener.onVideoEvent(VastTrackingEventType.start)
                    // The duration is read again here, so a creative that never sends
                    // AdDurationChange still replaces the VAST value, for example 15.0 becomes
                    // 15000.
                    channel.read("adDuration") { d ->
                        d?.takeIf { it > 0 }?.let { videoProgress.setCreativeDurationMillis((it * 1000).toLong()) }
                    }
                    // If AdStarted has not come yet, its handler starts the clock and cancels the
                    // start deadline instead.
                    if (state == State.STARTED) {
                        cancel(stepTimeout)
                        videoProgress.start()
                    }
                }
            }
            "AdVideoFirstQuartile" ->
                once(event) { listener.onVideoEvent(VastTrackingEventType.firstQuartile) }
            "AdVideoMidpoint" ->
                once(event) { listener.onVideoEvent(VastTrackingEventType.midpoint) }
            "AdVideoThirdQuartile" ->
                once(event) { listener.onVideoEvent(VastTrackingEventType.thirdQuartile) }
            "AdVideoComplete" -> once(event) {
                // Set before the listener runs, so isPlaying and isActive are already false inside
                // the callbacks.
                videoCompleted = true
                videoProgress.complete()
                listener.onVideoEvent(VastTrackingEventType.complete)
                listener.onVideoComplete()
            }
            "AdImpression" -> once(event) { listener.onImpression() }
            "AdVolumeChange" -> {
                // Echoes of our own volume changes are ignored.
                if (!payload.optBoolean("echo", false)) {
                    mute.onCreativeVolume(payload.optDouble("volume", Double.NaN))
                }
            }
            "AdSkipped" -> {
                once(event) { listener.onVideoEvent(VastTrackingEventType.skip) }
                // In STARTED, stop(true) sends stopAd and waits. In STOPPING after skipAd, stopAd
                // is sent once. In other states nothing more happens.
                when (state) {
                    State.STARTED -> stop(true)
                    State.STOPPING -> if (!stopAdSent) sendStopAd()
                    else -> Unit
                }
            }
            "AdStopped" -> finishStopped(userClosed)
            "AdUserClose" -> stop(true)
            "AdClickThru" -> onClickThru(payload)
        }
    }

    private fun onHandshake(version: String) {
        // Also accepted in LOADING for a page that sends Handshake without Ready first.
        if (state != State.HANDSHAKING && state != State.LOADING) return
        // For example, "2.0" passes, while "1.1" fails with the version as the detail.
        if (!version.startsWith("2.")) {
            fail(VpaidFailure.Step.HANDSHAKE, VpaidFailure.Reason.VERSION, version)
            return
        }
        state = State.INITIALIZING
        // The init size is kept to detect a resize before startAd.
        val adSize = initSize().also { initAdSize = it }
        // Strings are JSON-quoted and numbers are inlined. A 320x250 normal ad at 800 kbps becomes
        // initAd(320,250,"normal",800,"<params>").
        val initCall = "window.mfvpaid&&mfvpaid.initAd(" +
                "${adSize.width},${adSize.height},${JSONObject.quote(viewMode)}," +
                "$desiredBitrateKbps,${JSONObject.quote(adParameters)})"
        channel.callJs(initCall)
        scheduleStepTimeout(INIT_TIMEOUT_MS) {
            fail(VpaidFailure.Step.INIT, VpaidFailure.Reason.TIMEOUT)
        }
    }

    private fun sendStopAd() {
        stopAdSent = true
        channel.command("stopAd")
    }

    private fun onAdError(message: String) {
        // The failed step is taken from the current phase. STARTED and STOPPING both count as
        // PLAYBACK.
        val step = when (state) {
            State.LOADING -> VpaidFailure.Step.LOAD
            State.HANDSHAKING -> VpaidFailure.Step.HANDSHAKE
            State.INITIALIZING, State.LOADED -> VpaidFailure.Step.INIT
            State.STARTING -> VpaidFailure.Step.START
            else -> VpaidFailure.Step.PLAYBACK
        }
        fail(step, VpaidFailure.Reason.AD_ERROR, message)
    }

    private fun onClickThru(payload: JSONObject) {
        // Only a click that follows a real tap on the page counts.
        if (!channel.wasTappedRecently()) {
            logDebug(this, "AdClickThru without a tap, ignored", LOG_TAG)
            return
        }
        // An empty or rejected URL becomes null, but the listener is still told about the click
        // with the playerHandles flag.
        val url = payload.optString("url").takeIf { it.isNotEmpty() && isHttpUrl(it) }
        listener.onClickThru(url, payload.optBoolean("playerHandles", false))
    }

    // --- internals ---------------------------------------------------------------

    private fun initSize(): SizeDp {
        // Size sources are tried in order: the laid-out view, then adSizeDp when both sides are
        // positive, then the full screen converted to dp.
        viewSize()?.let { return it }
        adSizeDp?.takeIf { it.x > 0 && it.y > 0 }?.let { return SizeDp(it.x, it.y) }
        val (width, height) = Utils.getScreenSizeAsPixels(context)
        return SizeDp(Utils.convertPxToDp(context, width), Utils.convertPxToDp(context, height))
    }

    /** Reports the current size to a live creative when it differs from the init size. */
    private fun resizeIfChangedSinceInit() {
        val current = viewSize() ?: return
        // SizeDp is a data class, so this compares width and height. It also differs when
        // initAdSize is null.
        if (current == initAdSize) return
        sendResizeAd(current)
    }

    /** Current view size in dp; null when the view is missing or not laid out. */
    private fun viewSize(): SizeDp? {
        val view = channel.getView() ?: return null
        return if (view.width > 0 && view.height > 0) {
            SizeDp(
                Utils.convertPxToDp(context, view.width),
                Utils.convertPxToDp(context, view.height)
            )
        } else null
    }

    private fun sendResizeAd(size: SizeDp) {
        channel.command("resizeAd", size.width, size.height, viewMode)
    }

    /** Only the normal view mode counts as off-screen when the view is hidden. */
    private fun updateOffScreen(visible: Boolean) {
        // For example, a hidden fullscreen ad is never treated as off-screen.
        mute.setOffScreen(viewMode == VIEW_MODE_NORMAL && !visible)
    }

    private fun once(event: String, action: () -> Unit) {
        // add returns false when the name is already present, so the action is skipped.
        if (firedOnce.add(event)) action()
    }

    private fun fail(step: VpaidFailure.Step, reason: VpaidFailure.Reason, detail: String? = null) {
        // Only the first terminal event counts. A later fail or stop after FINISHED does nothing.
        if (state == State.FINISHED) return
        state = State.FINISHED
        cancelTimers()
        // An empty detail is stored as null.
        val failure = VpaidFailure(step, reason, detail?.takeIf { it.isNotEmpty() })
        notifyFinished { listener.onFailure(failure) }
    }

    private fun finishStopped(userClosed: Boolean) {
        if (state == State.FINISHED) return
        state = State.FINISHED
        cancelTimers()
        notifyFinished { listener.onStopped(userClosed) }
    }

    private fun notifyFinished(action: () -> Unit) {
        // Posted so the listener never runs inside the caller's frame; skipped once destroyed.
        globalHandler.post { runSafely { if (!released) action() } }
    }

    // Every path into FINISHED goes through this call, so the channel is always told to finish
    // then.
    private fun cancelTimers() {
        cancel(stepTimeout)
        cancel(resumeTimeout)
        cancel(pauseExitTimeout)
        videoProgress.stop()
        channel.finish()
    }

    private fun scheduleStepTimeout(delayMs: Long, onTimeout: () -> Unit) {
        cancel(stepTimeout)
        // Timeout bodies are wrapped too, because they run later from the handler, outside any
        // public call.
        val task = Runnable { runSafely { onTimeout() } }
        stepTimeout = task
        globalHandler.postDelayed(task, delayMs)
    }

    // Only onAppResume sets this, and AdPlaying cancels it. If it fires first, the session fails
    // at PLAYBACK.
    private fun scheduleResumeTimeout() {
        cancel(resumeTimeout)
        val task = Runnable {
            runSafely { fail(VpaidFailure.Step.PLAYBACK, VpaidFailure.Reason.TIMEOUT, "no AdPlaying after resumeAd") }
        }
        resumeTimeout = task
        globalHandler.postDelayed(task, RESUME_TIMEOUT_MS)
    }

    private fun schedulePauseExit() {
        cancel(pauseExitTimeout)
        val task = Runnable {
            runSafely {
                // The conditions are checked again when the timer fires, since the creative may
                // have resumed, been paused by the SDK or finished. The listener is only notified
                // and the session does not fail.
                if (state == State.STARTED && creativePaused && !pausedBySdk && !videoCompleted) {
                    listener.onCreativePauseTimeout()
                }
            }
        }
        pauseExitTimeout = task
        globalHandler.postDelayed(task, CREATIVE_PAUSE_EXIT_MS)
    }

    private fun cancel(runnable: Runnable?) {
        runnable?.let { globalHandler.removeCallbacks(it) }
    }

    fun destroy() {
        runSafely {
            // released is set first, so any notifyFinished action already posted is skipped. No
            // terminal listener callback follows destroy.
            released = true
            state = State.FINISHED
            cancelTimers()
            channel.release()
        }
    }

    /** Runs [action], logging and swallowing anything it throws. */
    private inline fun runSafely(action: () -> Unit) {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        // Throwable is caught, so errors are swallowed as well as exceptions.
        try {
            action()
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> Unit
            }
        }
    }

    companion object {
        /**
         * Step deadlines in order: 10 s to Ready, 2 s to Handshake, 10 s to AdLoaded, 5 s to
         * AdStarted, 5 s more to AdVideoStart, and 3 s to AdStopped.
         */
        const val LOAD_TIMEOUT_MS = 10_000L
        const val HANDSHAKE_TIMEOUT_MS = 2_000L
        const val INIT_TIMEOUT_MS = 10_000L
        const val START_TIMEOUT_MS = 5_000L
        const val VIDEO_START_TIMEOUT_MS = 5_000L
        const val STOP_TIMEOUT_MS = 3_000L
        const val RESUME_TIMEOUT_MS = 3_000L
        // How long a creative-initiated pause may last before the listener is told.
        const val CREATIVE_PAUSE_EXIT_MS = 5_000L
        const val VIEW_MODE_NORMAL = "normal"
        const val VIEW_MODE_FULLSCREEN = "fullscreen"
        private const val LOG_TAG = "VPAID"
    }
}
