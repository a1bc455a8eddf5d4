/*
 * When invoked, shows the controller's `WebView` and detaches the optional `ImageView` from its
 * parent, logging any `Throwable` instead of letting it escape.
 */
package com.renlarix.sdk.ad.rendering.splashad

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy

internal class TransitionCleanupAction(private val imageView: ImageView?, private val controller: SplashAdController) : () -> Unit {
    override fun invoke() {
        val exceptionHandlingStrategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // This runs first, so if making the `WebView` visible throws, the image is never
            // removed.
            controller.webView.visibility = View.VISIBLE

            if (imageView != null) {
                val imageViewParent = imageView.parent
                // The image is removed only when its parent is a `ViewGroup`; an image with no
                // parent is left alone.
                if (imageViewParent is ViewGroup) {
                    imageViewParent.removeView(imageView)
                }
            }
        } catch (e: Throwable) {
            // Failures while showing the web view are logged, not rethrown
            when (exceptionHandlingStrategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> Unit
            }
        }
    }

}
