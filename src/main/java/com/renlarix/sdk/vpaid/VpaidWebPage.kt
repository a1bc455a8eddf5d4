/*
 * Loads a VPAID creative into a restricted web view and turns the page's bridge requests into
 * ordered events for the host. load builds the host HTML from assets on a background runner, then
 * show, posted to globalHandler, creates the web view and loads the HTML under the local origin.
 * The page reports each event by requesting a bridge URL. interceptRequest answers it with an
 * empty body and posts the message to the handler, where rate limiting, validation and the
 * sequencer put messages in order, and a gap timeout skips sequence numbers that never arrive.
 * finish and release both set finished, which later callbacks check; release also tears down the
 * web view.
 */
package com.renlarix.sdk.vpaid

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.assetsmanager.RenlaRixAssetManager
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.omid.OmidWebViewReleaser
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager
import com.safedk.android.internal.partials.RenlaRixNetworkBridge
import com.safedk.android.utils.Logger

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.util.concurrent.ConcurrentHashMap

import kotlin.concurrent.thread

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Runs the block and logs anything it throws.
private inline fun catching(block: () -> Unit) {
    // Catches Throwable, not only Exception, so errors raised inside block are logged here too and
    // never reach the web view or handler callback that ran it.
    val strategy = ExceptionHandlingStrategy.LogAndIgnore
    try {
        block()
    } catch (e: Throwable) {
        when (strategy) {
            ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
            ExceptionHandlingStrategy.Ignore -> Unit
        }
    }
}

// Hosts a VPAID creative in a web view and relays its events through an intercepted bridge URL.
internal class VpaidWebPage(
    private val context: Context,
    private val scriptUrl: String,
    private val omid: VpaidOmidConfig?,
    private val events: VpaidChannel.Events,
    private val runInBackground: (() -> Unit) -> Unit = { task -> thread { task() } },
) : VpaidChannel {
    // Set only by release. load checks it on the handler, so a page that finishes building after
    // release is never shown.
    internal var released = false

    private var webView: WebView? = null

    override val view: WebView?
        get() = webView

    // Set by stopListening and never cleared. Bridge messages, sequencer delivery, touches,
    // navigation and the gap timeout all check it.
    internal var finished = false
    // Holds the timeout runnables of reads that have not been answered yet, so stopListening can
    // remove them from globalHandler.
    private val pendingReads = mutableSetOf<Runnable>()
    // Delivers (event, payload) pairs in sequence order. It checks finished again because buffered
    // events can be flushed after finish or release.
    private val sequencer = VpaidEventSequencer<Pair<String, JSONObject>> { (event, payload) ->
        if (!finished) {
            events.onMessage(event, payload)
        }
    }
    // The posted runnable that waits for the missing expected sequence number. gapTimeoutSeq
    // records which number it was armed for.
    private var gapTimeout: Runnable? = null
    private var gapTimeoutSeq = 0

    // Bridge messages are rate limited per one-second window; over the limit only short
    // lifecycle events are still accepted.
    private var messageWindowStart = 0L
    // Messages counted since messageWindowStart; acceptRate resets it when a new window opens.
    private var messagesInWindow = 0

    // Uptime of the last ACTION_UP on the web view; only touches that reach the listener update
    // it.
    private var lastTapMillis = 0L

    // Set by onPageFinished. Until then, main-frame navigation is never passed on to
    // events.onNavigation.
    private var pageLoaded = false

    // Example: a tap at uptime 10_000 ms checked at 10_800 gives 800 <= 1_000, which is true;
    // checked at 11_001 it gives 1_001, which is false.
    override fun wasTappedRecently(): Boolean = SystemClock.uptimeMillis() - lastTapMillis <= TAP_WINDOW_MS

    // Returns whether to block the navigation; any failure blocks it.
    private fun handleNavigation(url: String?, isMainFrame: Boolean): Boolean = try {
        if (!isMainFrame) {
            // Subframes may load once the page is up, except https documents.
            pageLoaded && url?.startsWith("https://", ignoreCase = true) != true
        } else {
            // The URL reaches events.onNavigation only if the page is loaded, not finished,
            // non-null, accepted by isHttpUrl and tapped recently. Otherwise the navigation is
            // only logged.
            if (finished || !pageLoaded || url == null || !isHttpUrl(url) || !wasTappedRecently()) {
                logDebug(this, "Navigation without a tap blocked: $url", LOG_TAG)
            } else {
                events.onNavigation(url)
            }
            // A main-frame navigation always returns true, so the web view itself never leaves the
            // creative page; the host decides what to do with the forwarded URL.
            true
        }
    } catch (e: Throwable) {
        StabilityHelper.logException(this, e)
        true
    }

    // Runs on globalHandler. A failed hostPage result is rethrown by getOrThrow and reported to
    // onLoadFailed by exception class name. webView is assigned before loading, so web view
    // callbacks that compare against it already match.
    internal fun show(result: Result<String>) {
        try {
            val html = result.getOrThrow()
            val created = createWebView()
            webView = created
            // Using the BASE_URL origin as the base lets the page's requests to that origin,
            // bridge messages included, be answered by interceptRequest.
            RenlaRixNetworkBridge.webviewLoadDataWithBaseURL(
                created,
                "$BASE_URL/vpaid/",
                html,
                "text/html",
                "UTF-8",
                null
            )
            events.onViewCreated(created)
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
            // Tears down a web view that was created before the failure; if the failure came
            // earlier, webView is still null and this returns at once.
            releaseWebView()
            events.onLoadFailed(e.javaClass.simpleName)
        }
    }

    // Runs on the background runner. It fills each {VPAID_...} placeholder in the template asset.
    // Any exception thrown here is caught by runCatching in load and ends up in onLoadFailed.
    private fun hostPage(): String {
        val shim = RenlaRixAssetManager.getSpecificAssetContentSync(SHIM_FILE, context)
        if (shim.isNullOrBlank()) {
            throw IllegalStateException("$SHIM_FILE is missing")
        }
        // The session client script is inlined only when an OMID config exists; otherwise the
        // placeholder becomes an empty string.
        val sessionClient = omid
            ?.let { "<script>${readAsset(SESSION_CLIENT_ASSET)}</script>" }
            .orEmpty()
        // Values are spliced into inline script, so the script URL is JSON-quoted into a
        // JavaScript string literal, and "</" is escaped so a value cannot close the surrounding
        // script tag.
        val values = mapOf(
            "VPAID_SESSION_CLIENT" to sessionClient,
            "VPAID_SHIM" to shim,
            "VPAID_SCRIPT_URL" to JSONObject.quote(scriptUrl).replace("</", "<\\/"),
            "VPAID_OMID_CONFIG" to omid
                ?.let { omidConfig(it).toString().replace("</", "<\\/") }
                ?: "null",
        )
        // getValue throws for a placeholder that matches the pattern but has no entry, such as
        // {VPAID_OTHER}, and the load then fails.
        val page = readAsset(TEMPLATE_ASSET).replace(PLACEHOLDER) { values.getValue(it.groupValues[1]) }
        // The OMID service script hook gets the finished page; with no config or no hook, the page
        // is returned unchanged.
        return omid?.injectServiceScript?.invoke(page) ?: page
    }

    // Serializes partner, version and one url/vendor/params object per verification into the JSON
    // inlined as VPAID_OMID_CONFIG.
    private fun omidConfig(omid: VpaidOmidConfig): JSONObject = JSONObject()
        .put("partner", omid.partnerName)
        .put("version", omid.partnerVersion)
        .put("verifications", JSONArray(omid.verifications.map {
            JSONObject().put("url", it.url).put("vendor", it.vendorKey).put("params", it.parameters)
        }))

    // The cache is shared by all instances. Two threads racing on one name may both read the file,
    // but putIfAbsent makes both return the text stored first.
    private fun readAsset(name: String): String = assetCache[name] ?: context.assets.open(name)
        .bufferedReader().use(BufferedReader::readText)
        .let { assetCache.putIfAbsent(name, it) ?: it }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun createWebView() = VpaidWebView(context).apply {
        settings.apply {
            javaScriptEnabled = true
            allowContentAccess = false
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            javaScriptCanOpenWindowsAutomatically = false
            setSupportMultipleWindows(false)
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        setBackgroundColor(Color.BLACK)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Records the time of the last tap; once finished, touches are swallowed.
        setOnTouchListener { _, event ->
            if (finished) {
                true
            } else {
                // Only ACTION_UP counts as a tap. Returning false still lets the web view handle
                // the touch; after finish, returning true swallows it.
                if (event.action == MotionEvent.ACTION_UP) {
                    lastTapMillis = SystemClock.uptimeMillis()
                }
                false
            }
        }
        // view here is the page's current web view, so updateVideoSlot is called on layout changes
        // only while a web view is held.
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (view != null) {
                js("mfvpaid.updateVideoSlot&&mfvpaid.updateVideoSlot()")
            }
        }
        webViewClient = object : WebViewClient() {
            // This flag lets navigation reach events.onNavigation.
            override fun onPageFinished(view: WebView?, url: String?) {
                pageLoaded = true
            }

            // Returning true tells the platform the crash is handled, so the app is not killed.
            // Only the current web view is released, without the media-stopping script because its
            // renderer is gone, and then onGone is reported.
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                if (view != null) {
                    catching {
                        if (view == webView) {
                            releaseWebView(false)
                            events.onGone()
                        }
                    }
                }
                return true
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                CreativeInfoManager.onResourceLoaded("com.renlarix", view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                BrandSafetyUtils.onWebViewPageStarted("com.renlarix", view, url)
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                BrandSafetyUtils.onWebViewReceivedError("com.renlarix", view, errorCode, description, failingUrl)
            }

            // A null request is treated as main frame, so it goes through the tap check and is
            // blocked.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Logger.d("RenlaRix|SafeDK: Execution> Lcom/renlarix/sdk/vpaid/VpaidWebPage\$createWebView\$\$inlined\$apply\$lambda\$3;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Z")
                val blocked = handleNavigation(request?.url?.toString(), request == null || request.isForMainFrame)
                BrandSafetyUtils.onShouldOverrideUrlLoading("com.renlarix", view, request, blocked)
                return blocked
            }

            // interceptRequest's result, null or the local empty response, is passed through the
            // brand-safety hook before it is returned.
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                Logger.d("RenlaRix|SafeDK: Execution> Lcom/renlarix/sdk/vpaid/VpaidWebPage\$createWebView\$\$inlined\$apply\$lambda\$3;->shouldInterceptRequest(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Landroid/webkit/WebResourceResponse;")
                return CreativeInfoManager.onWebViewResponseWithHeaders(
                    "com.renlarix",
                    view,
                    request,
                    interceptRequest(request?.url)
                )
            }
        }
        webChromeClient = object : WebChromeClient() {}
    }

    // Answers requests to the page's own origin locally; bridge requests carry creative messages.
    private fun interceptRequest(uri: Uri?): WebResourceResponse? {
        // Called on a web view worker thread, which is why bridge messages are posted to
        // globalHandler. Returning null lets requests to other origins load normally.
        try {
            if (uri == null) {
                return null
            }
            val url = uri.toString()
            if (!url.startsWith(BASE_URL)) {
                return null
            }
            if (url.startsWith(BRIDGE_URL)) {
                onBridgeRequest(uri)
            }
            // Every request to BASE_URL gets an empty text/plain body, bridge or not, so none of
            // them goes over the network.
            return WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
            return null
        }
    }

    private fun onBridgeRequest(uri: Uri) {
        // The message is the JSON in the d query parameter; a bridge request without it is
        // answered but otherwise ignored.
        val raw = uri.getQueryParameter("d") ?: return
        // Example: a 20_000-character message whose first 80 characters hold "seq":7 drops 7, so
        // later numbers don't wait on a gap timeout.
        if (raw.length > MAX_MESSAGE_LENGTH) {
            // A frame too large to parse still consumes its sequence slot.
            readSeq(raw)?.let { seq -> globalHandler.post { catching { onOversizedMessage(seq) } } }
            return
        }
        globalHandler.post { catching { onBridgeMessage(raw) } }
    }

    // Runs on globalHandler. Rate limiting comes before parsing, so a flood of messages never
    // reaches the JSON parser.
    private fun onBridgeMessage(raw: String) {
        if (finished) {
            return
        }
        if (!acceptRate()) {
            onMessageOverRate(raw)
            return
        }
        val data = try {
            JSONObject(raw)
        } catch (e: JSONException) {
            // Malformed message: drop its sequence number if the header still has one.
            readSeq(raw)?.let(::dropEvent)
            return
        }
        // A missing seq becomes -1. An event name outside KNOWN_EVENTS drops its number instead of
        // delivering it.
        val seq = data.optInt("seq", -1)
        val event = data.optString("event")
        if (event in KNOWN_EVENTS) {
            acceptEvent(seq, event, data)
        } else {
            dropEvent(seq)
        }
    }

    private fun onMessageOverRate(raw: String) {
        // Without a readable seq in the first 80 characters, the message is discarded and no
        // sequence slot is released.
        val seq = readSeq(raw) ?: return
        val event = readEvent(raw)
        if (event != null && event in LIFECYCLE_EVENTS && raw.length <= MAX_OVER_RATE_LENGTH) {
            // Short lifecycle events are still delivered over the rate limit.
            val data = try {
                JSONObject(raw)
            } catch (e: JSONException) {
                dropEvent(seq)
                return
            }
            acceptEvent(seq, event, data)
        } else {
            dropEvent(seq)
        }
    }

    private fun acceptRate(): Boolean {
        val now = SystemClock.uptimeMillis()
        // Fixed one-second windows: with a window starting at 5_000, messages up to 5_999 share a
        // count and the 201st is refused; a message at 6_000 starts a new window with a count of
        // 1.
        if (now - messageWindowStart >= 1_000L) {
            messageWindowStart = now
            messagesInWindow = 0
        }
        return ++messagesInWindow <= MAX_MESSAGES_PER_SECOND
    }

    private fun onOversizedMessage(seq: Int) {
        if (!finished) {
            dropEvent(seq)
        }
    }

    private fun acceptEvent(seq: Int, eventName: String, data: JSONObject) {
        // The payload defaults to an empty object when it is missing or is not a JSON object.
        sequencer.acceptEvent(seq, eventName to (data.optJSONObject("payload") ?: JSONObject()))
        updateGapTimeout()
    }

    private fun dropEvent(seq: Int) {
        sequencer.dropEvent(seq)
        updateGapTimeout()
    }

    // A timeout runs only while the sequencer holds out-of-order events. It is re-armed when
    // expectedSeq moves, so each missing number gets a full SEQUENCE_GAP_TIMEOUT_MS.
    private fun updateGapTimeout() {
        if (finished || !sequencer.hasPendingEvents()) {
            cancelGapTimeout()
        } else if (gapTimeout == null || gapTimeoutSeq != sequencer.expectedSeq) {
            cancelGapTimeout()
            scheduleGapTimeout()
        }
    }

    private fun scheduleGapTimeout() {
        gapTimeoutSeq = sequencer.expectedSeq
        // Wrapped in catching because it runs later on the handler, outside any caller's try
        // block.
        val timeout = Runnable { catching(::onGapTimeout) }
        globalHandler.postDelayed(timeout, SEQUENCE_GAP_TIMEOUT_MS)
        gapTimeout = timeout
    }

    private fun cancelGapTimeout() {
        gapTimeout?.let(globalHandler::removeCallbacks)
        gapTimeout = null
    }

    private fun onGapTimeout() {
        // Cleared first so that updateGapTimeout arms a new timeout if events are still pending
        // after the skip.
        gapTimeout = null
        sequencer.skipMissingEvent()
        updateGapTimeout()
    }

    // Reads the sequence number from the start of the message without parsing all of it.
    private fun readSeq(raw: String) = SEQ_FIELD.find(raw.take(HEADER_LENGTH))?.groupValues?.get(1)?.toIntOrNull()

    // Like readSeq, it looks only at the first HEADER_LENGTH characters and captures word
    // characters only.
    private fun readEvent(raw: String) = EVENT_FIELD.find(raw.take(HEADER_LENGTH))?.groupValues?.get(1)

    // The page is built off the main thread. show is posted back to globalHandler, which also owns
    // every later web view call.
    override fun load() = runInBackground {
        val page = runCatching { hostPage() }
        globalHandler.post {
            if (!released) {
                show(page)
            }
        }
    }

    override fun command(name: String, vararg args: Any) {
        // Arguments go through JSONArray, so strings are quoted. Nothing runs when there is no web
        // view or when mfvpaid is undefined in the page.
        js("window.mfvpaid&&mfvpaid.command(${JSONObject.quote(name)},${JSONArray(args.toList())})")
    }

    // Calls callback once, with the value from evaluateJavascript or with null after
    // READ_TIMEOUT_MS.
    override fun read(property: String, callback: (String?) -> Unit) {
        var answered = false
        lateinit var timeout: Runnable
        // answered ensures a single callback. It is only touched on globalHandler, because both
        // the timeout and the posted result run there.
        val answer = { value: String? ->
            if (!answered) {
                answered = true
                globalHandler.removeCallbacks(timeout)
                pendingReads -= timeout
                callback(value)
            }
        }
        timeout = Runnable {
            catching {
                answer(null)
            }
        }
        pendingReads += timeout
        globalHandler.postDelayed(timeout, READ_TIMEOUT_MS)
        js("window.mfvpaid?mfvpaid.read(${JSONObject.quote(property)}):null") { result ->
            catching {
                // A null result is not forwarded, so the timeout answers with null later.
                if (result != null) {
                    globalHandler.post { catching { answer(result) } }
                }
            }
        }
    }

    override fun callJs(script: String) = js(script)

    // Does nothing when no web view is held. Exceptions from the call and from the callback are
    // both logged and ignored.
    private fun js(script: String, callback: ((String?) -> Unit)? = null) {
        catching {
            webView?.evaluateJavascript(script) { result ->
                catching { callback?.invoke(result) }
            }
        }
    }

    // Keeps the web view. Stopping events first means any message still queued from the page is
    // ignored, and then media is stopped.
    override fun finish() {
        if (finished) {
            return
        }
        stopListening()
        val createdWebView = webView ?: return
        // After the stop script, play attempts made by the page are refused; requiring a user
        // gesture blocks autoplay too.
        js(STOP_MEDIA_JS)
        catching {
            createdWebView.settings.setMediaPlaybackRequiresUserGesture(true)
        }
    }

    // released also stops a load that is still building from showing its page.
    override fun release() {
        released = true
        stopListening()
        releaseWebView()
    }

    private fun stopListening() {
        // Set before removing callbacks, so any runnable already running sees finished and stops.
        finished = true
        pendingReads.forEach(globalHandler::removeCallbacks)
        pendingReads.clear()
        cancelGapTimeout()
    }

    private fun releaseWebView(pauseMedia: Boolean = true) {
        val createdWebView = webView ?: return
        // Cleared first, so callbacks that compare against webView, and the layout listener, stop
        // acting on this view during teardown.
        webView = null
        if (pauseMedia) {
            catching {
                createdWebView.evaluateJavascript(STOP_MEDIA_JS, null)
                createdWebView.onPause()
            }
        }
        catching {
            (createdWebView.parent as? ViewGroup)?.removeView(createdWebView)
            if (omid != null) {
                // With OMID the web view is handed to the OMID releaser instead of being destroyed here.
                OmidWebViewReleaser.scheduleWebViewRelease(createdWebView)
            } else {
                createdWebView.apply {
                    stopLoading()
                    webChromeClient = null
                    destroy()
                }
            }
        }
    }

    // Inner class so it can compare itself with the page's current webView. Visibility changes are
    // reported only for that view.
    inner class VpaidWebView(context: Context) : WebView(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            if (1 == 0) {
                setMeasuredDimension(0, 0)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }

        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
            DetectTouchUtils.viewOnTouch("com.renlarix", this, ev)
            return super.dispatchTouchEvent(ev)
        }

        override fun onVisibilityChanged(changedView: View, visibility: Int) {
            super.onVisibilityChanged(changedView, visibility)
            catching {
                if (webView == this) {
                    events.onVisibilityChanged(this, changedView)
                }
            }
        }
    }

    companion object {
        private const val LOG_TAG = "VPAID"
        /**
         * The local origin served by interceptRequest; BRIDGE_URL, under it, carries the
         * creative's messages.
         */
        private const val BASE_URL = "https://sdk-webview.adsdk.example"
        private const val BRIDGE_URL = "$BASE_URL/vpaid/event"
        private const val TEMPLATE_ASSET = "renlarix/vpaid_template.html"
        private const val SESSION_CLIENT_ASSET = "renlarix/omid-session-client-v1.js"
        private const val SHIM_FILE = "vpaid.js"
        const val READ_TIMEOUT_MS = 2_000L
        const val TAP_WINDOW_MS = 1_000L
        const val MAX_MESSAGES_PER_SECOND = 200
        const val MAX_MESSAGE_LENGTH = 16_384
        const val SEQUENCE_GAP_TIMEOUT_MS = 250L
        private const val HEADER_LENGTH = 80
        private const val NOT_IMPLEMENTED = -2.0

        // Over-rate messages above this length are dropped whatever their event.
        private const val MAX_OVER_RATE_LENGTH = 2_048

        /**
         * Matches names of uppercase letters and underscores after VPAID_, inside braces; the name
         * becomes group 1.
         */
        private val PLACEHOLDER = Regex("\\{(VPAID_[A-Z_]+)\\}")

        /**
         * Pauses current media, pauses anything that later fires play, makes play() reject, and
         * repeats for each frame. Frames it cannot reach throw, and their try blocks swallow the
         * error.
         */
        private val STOP_MEDIA_JS = """
            (function stopMedia(win) {
                try {
                    var stop = function (media) {
                        try { media.autoplay = false; media.pause(); } catch (e) {}
                    };
                    win.document.querySelectorAll('video,audio').forEach(stop);
                    win.document.addEventListener('play', function (e) { stop(e.target); }, true);
                    win.HTMLMediaElement.prototype.play = function () {
                        return Promise.reject(new win.DOMException('finished', 'NotAllowedError'));
                    };
                    for (var i = 0; i < win.frames.length; i++) {
                        stopMedia(win.frames[i]);
                    }
                } catch (e) {}
            })(window);
        """.trimIndent()

        /**
         * The header pattern allows no spaces: {"seq":12,"event":"AdStarted"} yields 12 and
         * AdStarted. A number too big for Int makes readSeq return null.
         */
        private val SEQ_FIELD = Regex(""""seq":(\d+)""")
        private val EVENT_FIELD = Regex(""""event":"(\w+)"""")

        /**
         * Shared process-wide across pages, keyed by asset name. Entries are never removed.
         */
        internal val assetCache = ConcurrentHashMap<String, String>()

        /**
         * These events are still delivered over the rate limit if the message is at most
         * MAX_OVER_RATE_LENGTH characters.
         */
        private val LIFECYCLE_EVENTS = setOf(
            "Ready", "LoadFailed", "Handshake", "HandshakeFailed", "AdLoaded", "AdStarted", "AdStopped", "AdSkipped",
            "AdImpression", "AdVideoStart", "AdVideoFirstQuartile", "AdVideoMidpoint", "AdVideoThirdQuartile",
            "AdVideoComplete", "AdPaused", "AdPlaying", "AdUserClose", "AdError"
        )
        private val KNOWN_EVENTS = LIFECYCLE_EVENTS + setOf(
            "AdSkippableStateChange", "AdSizeChange", "AdLinearChange", "AdDurationChange", "AdExpandedChange",
            "AdRemainingTimeChange", "AdVolumeChange", "AdClickThru", "AdInteraction", "AdUserAcceptInvitation",
            "AdUserMinimize", "AdLog"
        )
    }
}
