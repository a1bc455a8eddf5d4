/*
 * Sends counter metrics to the metrics implementation only when the BaseSampleRate sampling check
 * allows it.
 */
package com.renlarix.sdk.telemetry.loggers

import com.renlarix.sdk.telemetry.metricslogging.Metrics
import com.renlarix.sdk.telemetry.metricslogging.MetricsMfxImpl

internal class RedirectMetricsHandler(private val metricsMfxImpl: MetricsMfxImpl) :
    BaseSampleRate() {
    fun reportCounter(metric: Metrics, tags: Map<String, Any>) {
        if (!shouldTransmitToServer) return
        metricsMfxImpl.createCounterLog(metric, tags)
    }
}
