/*
 * Tells whether an ad player's web view render process is gone, reading the current value of the
 * container's state; a deferred player with no created container counts as not gone.
 */
@file:JvmName("RecoverAdPlayerKt")

package com.unity3d.ads.core.domain

import com.unity3d.ads.adplayer.AdPlayer
import com.unity3d.ads.adplayer.DeferredAdPlayer

internal fun AdPlayer.isRenderProcessGone(): Boolean {
    return if (this is DeferredAdPlayer) {
        createdWebViewContainer?.isRenderProcessGone()?.value ?: false
    } else {
        webViewContainer.isRenderProcessGone().value
    }
}
