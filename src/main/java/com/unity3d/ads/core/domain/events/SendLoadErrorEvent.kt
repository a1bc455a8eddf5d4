/*
 * Turns a load failure into a load_error operative event. invoke first classifies the failure
 * through errorTypeFor and stops when no type applies. Otherwise it builds the protobuf payload
 * and passes it to GetOperativeEventApi, together with the tracking token, the player server id
 * and the banner format. Coroutine cancellation is rethrown, while any other exception from
 * sending is only logged.
 */
package com.unity3d.ads.core.domain.events

import com.google.protobuf.ByteString
import com.unity3d.ads.core.data.model.AssetCacheTracker
import com.unity3d.ads.core.data.model.LoadResult
import com.unity3d.ads.core.data.model.exception.GatewayException
import com.unity3d.ads.core.data.model.exception.UnityAdsNetworkException
import com.unity3d.ads.core.domain.LoadContext
import com.unity3d.ads.core.extensions.elapsedMillis
import com.unity3d.ads.core.log.Logger
import protocol.AdFormat
import protocol.OperativeEventDsl
import protocol.OperativeEventErrorType
import protocol.OperativeEventType
import protocol.operativeEvent
import java.util.concurrent.CancellationException

/**
 * Sends one operative event for a failed load attempt.
 *
 * The error type comes from the reason string, message and error token from the [LoadResult.Failure],
 * elapsed time and asset-cache metadata from the [LoadContext].
 */
class SendLoadErrorEvent(
    private val getOperativeEventApi: GetOperativeEventApi,
    private val logger: Logger,
) {

    suspend operator fun invoke(
        failure: LoadResult.Failure,
        opportunityId: ByteString,
        loadContext: LoadContext?,
        isBanner: Boolean,
    ) {
        // A null type means the failure is not reported at all: no event is built and nothing is
        // logged.
        val errorType = errorTypeFor(failure) ?: return

        try {
            // Without a load context the tracking token falls back to an empty ByteString and the
            // player server id is null. The format is set only for banners.
            getOperativeEventApi(
                operativeEventType = OperativeEventType.OPERATIVE_EVENT_TYPE_LOAD_ERROR,
                opportunityId = opportunityId,
                trackingToken = loadContext?.adObject?.trackingToken ?: ByteString.EMPTY,
                payload = operativeEvent {
                    this.errorType = errorType
                    this.message = messageFor(failure)
                    failure.errorToken?.let { this.errorToken = it }
                    // Elapsed time and asset-cache fields are written only when present, otherwise
                    // those proto fields stay unset.
                    loadContext?.let { context ->
                        context.startTime?.let { this.elapsedMillis = it.elapsedMillis().toLong() }
                        context.adObject?.assetCacheTracker?.snapshot()?.let { cache ->
                            setAssetCache(cache)
                        }
                    }
                }.toByteString(),
                playerServerId = loadContext?.adObject?.playerServerId,
                format = if (isBanner) AdFormat.AD_FORMAT_BANNER else null,
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine still propagates instead of being
            // swallowed by the generic catch below.
            throw e
        } catch (e: Exception) {
            logger.error("Failed to send load_error operative event", e)
        }
    }

    private fun messageFor(failure: LoadResult.Failure): String {
        val throwable = failure.throwable
        // A throwable's message wins even when it is null: a throwable with a null message and
        // reasonDebug "x" yields "". Without a throwable, reasonDebug is preferred over message,
        // and the result is empty when both are null.
        return if (throwable != null) {
            throwable.message ?: ""
        } else {
            failure.reasonDebug ?: failure.message ?: ""
        }
    }

    /**
     * Copies only the non-null snapshot fields, so a partially tracked cache sets just the values
     * it knows.
     */
    private fun OperativeEventDsl.setAssetCache(cache: AssetCacheTracker.Snapshot) {
        cache.cacheHit?.let { cacheHit = it }
        cache.cachedAssetSizeBytes?.let { cachedAssetSizeBytes = it }
        cache.cachingTimeMs?.let { cachingTimeMs = it }
        cache.mandatoryFilesRequested?.let { mandatoryFilesRequested = it }
        cache.mandatoryFilesCached?.let { mandatoryFilesCached = it }
    }

    companion object {
        fun errorTypeFor(failure: LoadResult.Failure): OperativeEventErrorType? {
            // Network failures are only reported when they come from the Gateway.
            val throwable = failure.throwable
            // The throwable check runs before the reason, so a non-gateway network exception
            // suppresses the event even when the reason is "timeout".
            if (throwable is UnityAdsNetworkException && throwable !is GatewayException) return null
            // Reasons are matched exactly, and any other value yields null and so no event.
            return when (failure.reason) {
                "timeout", "timeout_initialization" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT
                "gateway" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_GATEWAY
                "webview_assets_cache", "asset_cache", "invalid_url", "no_webview_entry_point" ->
                    OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_DOWNLOAD_FAILED
                "invalid_admarkup" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_INVALID_AD_MARKUP
                "adviewer" -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_AD_VIEWER
                else -> null
            }
        }
    }
}
