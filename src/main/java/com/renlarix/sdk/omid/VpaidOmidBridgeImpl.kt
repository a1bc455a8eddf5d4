/*
 * Sets up OMID for VPAID creatives that run in a WebView. The session is built from the WebView,
 * and the OM script is injected into the ad HTML.
 */
package com.renlarix.sdk.omid

import android.content.Context
import android.webkit.WebView

import com.iab.omid.library.mobilefuse.ScriptInjector

class VpaidOmidBridgeImpl : BaseOmidBridgeImpl(), VpaidOmidBridge {
    override val logTagName: String = "omid:vpaid"

    override fun initAdSession(
        context: Context,
        webView: WebView,
    ) {
        logDebug("initSession")
        // There is no guard, so each call replaces any existing adSession.
        adSession = OmidService.getJavascriptHtmlAdSession(context, webView)
    }

    override fun injectServiceScript(html: String): String =
        ScriptInjector.injectScriptContentIntoHtml(
            OmidService.omidJsContent,
            html,
        )

    override fun signalAdImpressionEvent() {
        // not used in Vpaid
    }
}
