package com.renlarix.sdk.vpaid

import android.view.View
import android.webkit.WebView

import org.json.JSONObject

/** Transport-only view over the VPAID [WebView]. */
internal interface VpaidChannel {
    /** The full-bleed WebView. The host frames this with its own chrome. */
    val view: WebView?

    /** Load the HTML shell (also creates the WebView). */
    fun load()

    /** Run a lifecycle call (`start`, `pause`, `resume`, `stop`, …). */
    fun command(name: String, vararg args: Any?)

    /** Run a script command (e.g. `mfx.setVolume`). */
    fun callJs(script: String)

    /** Evaluate an expression and return its value via [callback]. */
    fun read(property: String, callback: (String) -> Unit)

    /** Cancel playback and drop the native WebView. */
    fun finish()

    /** Drop the native WebView. */
    fun release()

    /**
     * True when the last tap on the surface is recent enough to treat as a real user
     * interaction (creative click / popup).
     */
    fun wasTappedRecently(): Boolean

    /**
     * Callbacks from the channel to its host.
     */
    interface Events {
        /** The WebView was created. */
        fun onViewCreated(view: WebView)

        /** The load attempt failed. */
        fun onLoadFailed(detail: String)

        /** A lifecycle container message ($GLOBALS, AdLoaded, AdStarted, …). */
        fun onMessage(event: String, payload: JSONObject)

        /** The creative asked to navigate. */
        fun onNavigation(url: String)

        /** The creative resized. */
        fun onResized(widthDp: Int, heightDp: Int)

        /**
         * Reports a visibility change with both the WebView and the view whose visibility changed.
         */
        fun onVisibilityChanged(view: WebView, changedView: View)

        /** The WebView is gone; the host should tear the channel down. */
        fun onGone()
    }
}
