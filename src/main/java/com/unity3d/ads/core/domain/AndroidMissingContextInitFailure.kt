/*
 * Reports an SDK initialization attempt made without an application context. Each invoke overload
 * first notifies the caller's listener, if one is given, and then logs the error and records a
 * diagnostic event through reportFailure. The IUnityAdsInitializationListener overload reports an
 * INVALID_ARGUMENT error and tags the event with new_api=false. The InitializationListener
 * overload reports a UnityAdsError with the missing-context public error code and tags the event
 * with new_api=true.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.InitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsError
import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.model.OperationType
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.services.core.log.DeviceLog
import com.unity3d.services.core.misc.Utilities
import protocol.DiagnosticEventType
import protocol.PublicErrorCode

/**
 * Reports a failure when initializing Unity Ads SDK is triggered, but the application context is
 * not set.
 */
class AndroidMissingContextInitFailure(
    private val diagnosticEventRepository: DiagnosticEventRepository,
    private val getDiagnosticEventRequest: GetDiagnosticEventRequest,
    private val lifecycleDataSource: LifecycleDataSource,
) {

    companion object {
        private const val INIT_FAILURE_ERROR =
            "Unity Ads SDK initialization failed: Application context is not set."
    }

    /**
     * Logs the shared message and adds a native-initialization-failure diagnostic event. Its tags
     * mark a context_null failure from the API that is not a retry, and record whether the app is
     * in the foreground at call time.
     */
    private fun reportFailure(newApi: Boolean) {
        DeviceLog.error(INIT_FAILURE_ERROR)

        diagnosticEventRepository.addDiagnosticEvent(
            getDiagnosticEventRequest.invoke(
                DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_INITIALIZATION_FAILURE_TIME,
                null,
                mapOf(
                    "operation" to OperationType.INITIALIZATION.toString(),
                    "reason" to "context_null",
                    "source" to "api",
                    "is_retry" to "false",
                    "new_api" to newApi.toString(),
                    "app_active" to lifecycleDataSource.appIsForeground().toString(),
                ),
                null,
                0.0,
                null,
                null,
                null,
                null,
                null,
            ),
        )
    }

    operator fun invoke(
        unityInitializationListener: IUnityAdsInitializationListener?,
    ) {
        unityInitializationListener?.let {
            // The callback runs inside Utilities.wrapCustomerListener; a null listener only skips
            // this notification, and the failure is still reported below.
            Utilities.wrapCustomerListener {
                it.onInitializationFailed(
                    UnityAds.UnityAdsInitializationError.INVALID_ARGUMENT,
                    INIT_FAILURE_ERROR,
                )
            }
        }
        reportFailure(false)
    }

    operator fun invoke(
        initializationListener: InitializationListener?,
    ) {
        initializationListener?.let {
            Utilities.wrapCustomerListener {
                // This overload signals the failure through onInitializationComplete with an error
                // object rather than through a separate failure callback.
                it.onInitializationComplete(
                    UnityAdsError(
                        PublicErrorCode.PUBLIC_ERROR_CODE_INIT_MISSING_CONTEXT.getNumber(),
                        INIT_FAILURE_ERROR,
                    ),
                )
            }
        }
        reportFailure(true)
    }
}
