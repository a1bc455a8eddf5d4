/*
 * Starts a one-time background warm-up of the privacy device info source and sends a diagnostic
 * timing metric for its outcome. An atomic flag guards invoke, so repeated or concurrent calls
 * launch at most one coroutine in the warm-up scope. The warm-up itself runs on the IO dispatcher,
 * and the metric name reflects whether it succeeded or failed.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.log.Logger
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Warms up [PrivacyDeviceInfoDataSource] once on the IO dispatcher and reports the time taken as a
 * diagnostic event.
 */
class AndroidWarmNonInitSignals(
    private val warmUpScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val privacyDeviceInfoDataSource: PrivacyDeviceInfoDataSource,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val logger: Logger,
) : WarmNonInitSignals {

    private val started = AtomicBoolean(false)

    override fun invoke() {
        // Idempotent: only the first call launches the warm-up.
        if (!started.compareAndSet(false, true)) return
        warmUpScope.launch {
            val startTime = sa.h_2.b()
            // Cancellation is rethrown, so the coroutine stops without sending a metric; any other
            // throwable is captured as the error and leads to an error log and the failure metric.
            val error = try {
                withContext(ioDispatcher) { privacyDeviceInfoDataSource.warmUp() }
                null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e
            }
            if (error != null) logger.error("Failed to warm non-init signals: ${error.message}", error)
            val metricName = if (error != null) NIS_FAILURE_METRIC else NIS_SUCCESS_METRIC
            sendDiagnosticEvent.invoke(metricName, com.ironsource.adapters.ironsource.a_2.b(startTime))
        }
    }

    private companion object {
        const val NIS_SUCCESS_METRIC = "native_warm_non_init_signals_success_time"
        const val NIS_FAILURE_METRIC = "native_warm_non_init_signals_failure_time"
    }
}
