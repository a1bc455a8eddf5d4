/*
 * Wraps a `WebView` so actions such as the transition cleanup can reach and change it.
 */
package com.renlarix.sdk.ad.rendering.splashad

import android.webkit.WebView

open class SplashAdController(
        val webView: WebView
)
