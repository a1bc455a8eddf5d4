/*
 * Caches an ad's assets. Assets flagged as required are fetched concurrently, and all of them must
 * succeed before this call returns. The remaining assets are then fetched in the ad's own scope
 * and are not waited on. The result of the required batch decides which timing diagnostic is sent
 * and what Boolean is returned.
 */
package com.unity3d.ads.core.domain

import T0.a_2
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.CacheResult
import j9.I_2
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import sa.h_2
import java.util.concurrent.CancellationException

class CacheAssets(
    private val cacheFile: CacheFile,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
) {

    private suspend fun cache(asset: I_2, adObject: AdObject): CacheResult {
        return cacheFile(
            contentId = asset.g(),
            adObject = adObject,
            null,
            timeoutMs = asset.e(),
            required = asset.f(),
        )
    }

    suspend operator fun invoke(adObject: AdObject, assets: List<I_2>): Boolean {
        val startTime = h_2.b()
        // The list is split on the same flag that is passed as required to cacheFile. An empty
        // required list awaits nothing and counts as success.
        val required = assets.filter { it.f() }
        val optional = assets.filter { !it.f() }

        // Only the first failure is reported, even if more than one asset fails
        val failure = try {
            // A Failure result supplies its error name. An exception thrown by one download
            // cancels its sibling downloads in this scope and supplies its message, or its class
            // name, as the reason instead.
            coroutineScope {
                required.map { asset ->
                    async { cache(asset, adObject) }
                }.awaitAll().filterIsInstance<CacheResult.Failure>().firstOrNull()?.error?.name
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation of the caller from being reported as a cache failure.
            throw e
        } catch (throwable: Throwable) {
            throwable.message ?: throwable::class.java.simpleName
        }

        val duration = com.ironsource.adapters.ironsource.a_2.b(startTime)

        if (failure == null) {
            sendDiagnosticEvent(
                "native_asset_cache_success_time",
                duration,
                adObject = adObject,
            )

            // Optional assets start only after every required asset has succeeded. Because they
            // run in adObject.adScope, they can outlive this call and their failures never change
            // the result.
            for (asset in optional) {
                adObject.adScope.launch {
                    try {
                        cache(asset, adObject)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        // Failures of optional assets are ignored
                    }
                }
            }
        } else {
            sendDiagnosticEvent(
                "native_asset_cache_failure_time",
                duration,
                a_2.v("reason_debug", failure),
                adObject = adObject,
            )
        }

        return failure == null
    }
}
