/*
 * Wraps an ad response in an AdPlayer that builds the real player only when prepare is first
 * called, then forwards calls to it. One state flow of stages tracks progress. prepare moves
 * Selected to Loading, launches load, and waits for Ready, Failed or Destroyed. The loader gets
 * onWebViewCreated, so the player is reachable during Loading: webViewContainer and the send calls
 * work then, while show, dispatchShowCompleted and the event flows need Ready. destroy works at
 * any stage and tears down whichever player exists.
 */
package com.unity3d.ads.adplayer

import com.unity3d.services.ads.offerwall.OfferwallEvent
import j9.Ad
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * loadAdViewer gets the ad plus a callback it can invoke with a player before loading finishes.
 */
internal class DeferredAdPlayer(
    override val scope: CoroutineScope,
    initialResponse: Ad,
    private val loadAdViewer: suspend (Ad, (AdPlayer) -> Unit) -> AdPlayer
) : AdPlayer {

    // Lifecycle: Selected -> Loading -> Ready / Failed, or Destroyed at any point.
    interface Stage {
        class Selected(val ad: Ad) : Stage
        class Loading(val ad: Ad, override val player: AdPlayer? = null) : Stage
        class Ready(override val player: AdPlayer) : Stage
        class Failed(val cause: Throwable) : Stage
        object Destroyed : Stage

        /**
         * Null by default; only Loading after the web view callback, and Ready, carry a player.
         */
        open val player: AdPlayer? get() = null
    }

    /**
     * Every transition is an atomic update, so concurrent prepare, destroy and refresh calls
     * cannot both apply a conflicting change.
     */
    private val stage = MutableStateFlow<Stage>(Stage.Selected(initialResponse))

    @Volatile
    private var loading: Job? = null

    private suspend fun awaitAdPlayer(): AdPlayer {
        // Suspends until a terminal stage; Destroyed falls through to the else branch.
        return when (val result = stage.first { it !is Stage.Loading && it !is Stage.Selected }) {
            is Stage.Ready -> result.player
            is Stage.Failed -> throw result.cause
            else -> error("AdPlayer was destroyed")
        }
    }

    // Returns true only if the stage was still Loading and got replaced.
    private fun finishLoading(stage: Stage): Boolean {
        // getAndUpdate returns the prior stage: if destroy ran during load, the prior stage is
        // Destroyed, so this returns false and Destroyed stays.
        return this.stage.getAndUpdate { if (it is Stage.Loading) stage else it } is Stage.Loading
    }

    private val createdAdPlayer: AdPlayer?
        get() = stage.value.player

    private val readyToShowAdPlayer: AdPlayer?
        get() = (stage.value as? Stage.Ready)?.player

    internal fun onWebViewCreated(player: AdPlayer) {
        // Stores the early player only while still Loading, so a destroyed stage is never
        // overwritten.
        stage.update { if (it is Stage.Loading) Stage.Loading(it.ad, player) else it }
    }

    /**
     * requireAdPlayer runs on collection, not creation, so collecting before Ready throws.
     */
    override val onLoadEvent: Flow<Unit> = flow {
        emitAll(requireAdPlayer().onLoadEvent)
    }

    override val onShowEvent: Flow<Unit> = flow {
        emitAll(requireAdPlayer().onShowEvent)
    }

    override val onOfferwallEvent: Flow<OfferwallEvent> = flow {
        emitAll(requireAdPlayer().onOfferwallEvent)
    }

    override val webViewContainer: WebViewContainer
        get() = checkNotNull(createdAdPlayer) { "AdPlayer was not prepared before use" }.webViewContainer

    private fun requireAdPlayer(): AdPlayer {
        return checkNotNull(readyToShowAdPlayer) { "AdPlayer was not prepared before use" }
    }

    override suspend fun destroy() {
        // Destroyed is set before cancelling, so a load finishing concurrently fails finishLoading
        // and destroys its own player.
        val previousState = stage.getAndUpdate { Stage.Destroyed }
        loading?.cancel()
        previousState.player?.destroy()
        super.destroy()
    }

    override suspend fun onAllowedPiiChange(value: ByteArray) {
        val player = createdAdPlayer
        player?.onAllowedPiiChange(value)
    }

    override suspend fun onBroadcastEvent(event: String) {
        val player = createdAdPlayer
        player?.onBroadcastEvent(event)
    }

    override suspend fun prepare() {
        // Only the call that sees Selected launches a load; later or concurrent callers just wait.
        val previousState = stage.getAndUpdate { if (it is Stage.Selected) Stage.Loading(it.ad) else it }
        (previousState as? Stage.Selected)?.ad?.let { ad ->
            coroutineScope {
                loading = launch { load(ad) }
                // Covers a destroy that ran before loading was assigned, when its cancel found
                // null.
                if (stage.value is Stage.Destroyed) {
                    loading?.cancel()
                }
            }
        }
        // Rethrows the load failure, or errors if destroyed.
        awaitAdPlayer()
    }

    override suspend fun requestShow(unityAdsShowOptions: Map<String, Any>?) {
        // Showing therefore waits for any pending load.
        prepare()
        val player = requireAdPlayer()
        player.requestShow(unityAdsShowOptions)
    }

    override fun dispatchShowCompleted() {
        val player = requireAdPlayer()
        player.dispatchShowCompleted()
    }

    override suspend fun sendActivityDestroyed() {
        val player = createdAdPlayer
        player?.sendActivityDestroyed()
    }

    override suspend fun sendFocusChange(isFocused: Boolean) {
        val player = createdAdPlayer
        player?.sendFocusChange(isFocused)
    }

    override suspend fun sendMuteChange(isMuted: Boolean) {
        val player = createdAdPlayer
        player?.sendMuteChange(isMuted)
    }

    override suspend fun sendOfferwallEvent(event: OfferwallEvent) {
        val player = createdAdPlayer
        player?.sendOfferwallEvent(event)
    }

    override suspend fun sendPrivacyFsmChange(value: ByteArray) {
        val player = createdAdPlayer
        player?.sendPrivacyFsmChange(value)
    }

    override suspend fun sendUserConsentChange(value: ByteArray) {
        val player = createdAdPlayer
        player?.sendUserConsentChange(value)
    }

    override suspend fun sendVisibilityChange(isVisible: Boolean) {
        val player = createdAdPlayer
        player?.sendVisibilityChange(isVisible)
    }

    override suspend fun sendVolumeChange(volume: Double) {
        val player = createdAdPlayer
        player?.sendVolumeChange(volume)
    }

    override fun show(showOptions: ShowOptions) {
        val player = requireAdPlayer()
        player.show(showOptions)
    }

    val createdWebViewContainer get() = createdAdPlayer?.webViewContainer
    val currentAd get() = (stage.value as? Stage.Selected)?.ad
    /**
     * Stays true after prepare starts, even if loading failed or the player was destroyed.
     */
    val isCommittedToShow get() = stage.value !is Stage.Selected

    fun tryRefresh(transform: (Ad) -> Ad): Boolean {
        // The transform can run more than once when update retries under contention, and applies
        // only while Selected.
        val previousState = stage.getAndUpdate { if (it is Stage.Selected) Stage.Selected(transform(it.ad)) else it }
        return previousState is Stage.Selected
    }

    internal suspend fun load(ad: Ad) {
        val createdAdPlayer = try {
            loadAdViewer(ad, ::onWebViewCreated)
        } catch (cancelled: CancellationException) {
            // Records the cancellation so waiters stop, then rethrows so the coroutine still ends
            // as cancelled.
            finishLoading(Stage.Failed(cancelled))
            throw cancelled
        } catch (e: Throwable) {
            // Other errors are stored, not thrown; prepare surfaces them through awaitAdPlayer.
            finishLoading(Stage.Failed(e))
            return
        }

        // The stage moved on (e.g. destroyed) while loading, so the new player is not needed.
        if (!finishLoading(Stage.Ready(createdAdPlayer))) {
            createdAdPlayer.destroy()
        }
    }
}
