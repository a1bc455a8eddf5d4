/*
 * Decides whether a VideoPlayer load goes through VPAID and owns at most one VpaidPlayback. wrap
 * returns the given listener unchanged when VPAID is not allowed, the API level is below 24, or
 * remote config disables it. Otherwise it returns a VpaidLoadListener that forwards load and error
 * calls and starts playback on the first VPAID linear. The lifecycle methods return false when no
 * playback exists. destroy blocks any later start.
 */
package com.renlarix.sdk.vpaid

import android.content.Context
import android.os.Build

import com.renlarix.sdk.AdRendererConfig
import com.renlarix.sdk.AdRendererListener
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.config.ObservableConfigKey
import com.renlarix.videoplayer.VideoPlayer
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.VastLinear
import com.renlarix.videoplayer.model.VastMediaFile

class VpaidController(
    private val context: Context,
    private val config: AdRendererConfig,
    private val listener: AdRendererListener,
    private val host: VpaidPlayback.Host,
    private val apiLevel: Int = Build.VERSION.SDK_INT,
) {
    private var playback: VpaidPlayback? = null
    private var destroyed = false

    /** Runs [action] against an active playback. Returns false when there is none. */
    private fun handle(action: VpaidPlayback.() -> Unit): Boolean {
        // The action returns Unit, which is non-null, so false is returned only when playback is
        // null.
        playback?.action() ?: return false
        return true
    }

    /** Forwards a close request to the active playback. Null when there is no active playback. */
    fun onCloseRequested(): Boolean? = playback?.onCloseRequested()

    fun destroy() {
        // The flag is set first so that a VPAID linear reported after destroy does not create a
        // new playback.
        destroyed = true
        playback?.destroy()
        playback = null
    }

    fun onAppPause(): Boolean = handle { onAppPause() }

    fun onAppResume(): Boolean = handle { onAppResume() }

    fun render(): Boolean = handle { render() }

    fun setMuted(muted: Boolean): Boolean = handle { setMuted(muted) }

    fun wrap(
        player: VideoPlayer,
        listener: VideoPlayer.LoadListener,
    ): VideoPlayer.LoadListener {
        // VPAID requires API 24 or newer.
        if (!config.vpaidAllowed || apiLevel < Build.VERSION_CODES.N) {
            return listener
        }
        // Remote kill switch, enabled unless the config says otherwise.
        val vpaidEnabled =
                config.observableConfig?.getBooleanValue(ObservableConfigKey.VPAID_ENABLED, true) ?: true
        if (!vpaidEnabled) {
            return listener
        }

        return object : VideoPlayer.VpaidLoadListener {
            override fun onVideoLoaded() {
                listener.onVideoLoaded()
            }

            override fun onError(error: VastError?) {
                listener.onError(error)
            }

            override fun onVpaidLinearFound(
                mediaFile: VastMediaFile,
                linear: VastLinear,
            ) {
                try {
                    // Only the first VPAID linear starts playback; later ones are ignored.
                    if (playback == null && !destroyed) {
                        playback =
                            VpaidPlayback.start(
                                context,
                                config,
                                this@VpaidController.listener,
                                host,
                                player,
                                mediaFile,
                                linear,
                            )
                    }
                } catch (e: Throwable) {
                    // If start fails, playback stays null and the lifecycle methods keep returning
                    // false.
                    StabilityHelper.logException("[Automatically caught]", e)
                }
            }
        }
    }
}
