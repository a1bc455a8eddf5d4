/*
 * Checks that invoking the empty transition action, used as a plain () -> Unit, leaves a splash
 * web view's visibility as it was.
 */
package com.renlarix.sdk.ad.rendering.splashad

import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmptyRequestTransitionActionTest {
    @Test
    fun emptyTransitionLeavesTheSplashWebViewAsItIs() {
        val controller = SplashAdController(WebView(RuntimeEnvironment.getApplication()))
        // INVISIBLE is set first, so the check can tell an untouched view from one reset to the
        // default VISIBLE.
        controller.webView.visibility = View.INVISIBLE
        val transition: () -> Unit = EmptyRequestTransitionAction

        transition()

        assertEquals(View.INVISIBLE, controller.webView.visibility)
    }
}
