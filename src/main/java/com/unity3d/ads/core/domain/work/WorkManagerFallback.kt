package com.unity3d.ads.core.domain.work

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.work.Configuration
import androidx.work.OverwritingInputMerger
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.properties.ApplicationContextProvider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Detects whether WorkManager can start in this app and reports it when it can't.
 *
 * [report] sends a single diagnostic event per process.
 */
class WorkManagerFallback(
    private val contextProvider: ApplicationContextProvider,
    private val sessionRepository: SessionRepository,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val findStrippedConstructor: () -> String? = Companion::findStrippedConstructor,
    // WorkManager.getInstance throws when WorkManager cannot start.
    private val canGetWorkManager: (Context) -> Boolean = { context ->
        runCatching { WorkManager.getInstance(context) }.isSuccess
    },
) {

    // Shared by isEnabled and reportEnqueueFailure, so at most one diagnostic event is sent per
    // process, whichever path fires first.
    private val reported = AtomicBoolean(false)

    /**
     * @return true if the flag is on and a WorkManager failure was detected.
     */
    val isEnabled: Boolean
        get() {
            val ctx = contextProvider.applicationContext
            // With the flag off or no application context, nothing is detected or reported and the
            // result is false.
            val failure = if (isFlagOn && ctx != null) detectFailure(ctx) else null

            if (failure != null) {
                // Only the first call sends anything; later calls still return true.
                report(failure.first, failure.second)
            }

            return failure != null
        }

    /**
     * Sends the diagnostic event for a failed enqueue, described by [throwable].
     */
    fun reportEnqueueFailure(throwable: Throwable) {
        report(REASON_ENQUEUE_FAILED, describe(throwable))
    }

    val isFlagOn: Boolean
        get() = sessionRepository.getFeatureFlags().getRequiresNativeWebviewFlowForAds()

    @Volatile
    private var failureChecked = false
    private var detectedFailure: Pair<String, String?>? = null

    private val failureCheckLock = Any()

    private fun detectFailure(context: Context): Pair<String, String?>? {
        // Detected once per process: the check uses reflection and PackageManager calls.
        if (failureChecked) return detectedFailure
        // Double-checked lock: detectedFailure is written before the volatile flag, so a thread
        // that sees the flag set also sees the result. A null result (no failure) is cached too.
        return synchronized(failureCheckLock) {
            if (!failureChecked) {
                detectedFailure = findFailure(context)
                failureChecked = true
            }
            detectedFailure
        }
    }

    // LinkageError is not an Exception, so it must be caught by name here.
    private fun findFailure(context: Context): Pair<String, String?>? = try {
        findConfigurationFailure(context)
    } catch (e: LinkageError) {
        // Classes removed by code shrinking surface as a LinkageError; report it instead of crashing.
        Pair(REASON_WORKMANAGER_MISSING, describe(e))
    }

    private fun findConfigurationFailure(context: Context): Pair<String, String?>? {
        // A stripped constructor is reported first, even when the initializer is intact.
        this.findStrippedConstructor()?.let { constructor ->
            return Pair(REASON_CONSTRUCTOR_STRIPPED, constructor)
        }

        // The failure is kept rather than thrown, so describeInitializerProblem can tell a missing
        // provider from other errors.
        val startupMetaData = runCatching { readStartupMetaData(context) }
        // Only the exact value counts. A null bundle, a missing key or any other value all mean
        // not intact.
        val initializerIntact = startupMetaData.getOrNull()?.getString(INITIALIZER_META_DATA) == STARTUP_META_DATA_VALUE

        return when {
            // Apps providing their own Configuration don't use the startup initializer.
            initializerIntact || context.applicationContext is Configuration.Provider -> null

            // WorkManager still starts even though the initializer meta-data is missing.
            canGetWorkManager(context) -> null

            else -> Pair(REASON_INITIALIZER_MISSING, describeInitializerProblem(startupMetaData))
        }
    }

    // Gives "java.lang.IllegalStateException: msg", or just the class name when the message is
    // null.
    private fun describe(throwable: Throwable): String =
        listOfNotNull(throwable.javaClass.name, throwable.message).joinToString(": ")

    /** Describes why the startup initializer meta-data is not usable. */
    private fun describeInitializerProblem(startupMetaData: Result<Bundle?>): String? {
        val exception = startupMetaData.exceptionOrNull()
        if (exception == null) {
            startupMetaData.getOrNull()?.let { bundle ->
                bundle.getString(INITIALIZER_META_DATA)?.let { return "$DEBUG_INITIALIZER_VALUE$it" }
                // Keys that still point at androidx.startup are listed.
                val strayInitializers = bundle.keySet().filter { bundle.getString(it) == STARTUP_META_DATA_VALUE }.sorted()
                // Gives e.g. "initializer_removed:a.B,c.D", sorted so the same manifest always
                // yields the same string.
                if (strayInitializers.isNotEmpty()) {
                    return DEBUG_INITIALIZER_REMOVED + ":" + strayInitializers.joinToString(",")
                }
            }
            // Also reached when the provider has no meta-data bundle.
            return DEBUG_INITIALIZER_REMOVED
        }
        return if (exception is PackageManager.NameNotFoundException) {
            DEBUG_PROVIDER_MISSING
        } else {
            // Other read failures carry no debug detail.
            null
        }
    }

    private fun readStartupMetaData(context: Context): Bundle? = context.packageManager.getProviderInfo(
        ComponentName(context.packageName, STARTUP_PROVIDER),
        PackageManager.GET_META_DATA,
    ).metaData

    private fun report(reason: String, reasonDebug: String?) {
        // compareAndSet lets only one of several concurrent callers through.
        if (!reported.compareAndSet(false, true)) return

        sendDiagnosticEvent(
            eventType = "native_workmanager_fallback",
            extra = buildMap {
                put("reason", reason)
                reasonDebug?.let { put("reason_debug", it) }
                // Sent as an empty string when no game id is known.
                put("game_id", sessionRepository.getGameId().orEmpty())
            },
        )
    }

    companion object {
        /** WorkManager could not enqueue a work request. */
        const val REASON_ENQUEUE_FAILED = "enqueue_failed"

        /** WorkManager classes could not be linked. */
        const val REASON_WORKMANAGER_MISSING = "workmanager_missing"

        /** A required constructor was stripped. */
        const val REASON_CONSTRUCTOR_STRIPPED = "constructor_stripped"

        /** The startup initializer is missing and WorkManager cannot start. */
        const val REASON_INITIALIZER_MISSING = "initializer_missing"

        /** The initializer meta-data is stripped; may be followed by the keys that still point at androidx.startup. */
        private const val DEBUG_INITIALIZER_REMOVED = "initializer_removed"

        /** The initializer meta-data has an unexpected value. */
        private const val DEBUG_INITIALIZER_VALUE = "initializer_value:"

        /** The provider declaration itself is missing from the merged manifest. */
        private const val DEBUG_PROVIDER_MISSING = "provider_missing"

        private const val STARTUP_PROVIDER = "androidx.startup.InitializationProvider"
        private const val INITIALIZER_META_DATA = "androidx.work.WorkManagerInitializer"
        private const val STARTUP_META_DATA_VALUE = "androidx.startup"

        /**
         * Each class is paired with the parameter types of the constructor that must survive code
         * shrinking; the jobs need (Context, WorkerParameters).
         */
        private fun reflectedConstructors(): List<Pair<Class<*>, Array<Class<*>>>> = listOf(
            Pair(OverwritingInputMerger::class.java, emptyArray<Class<*>>()),
            Pair(OperativeEventJob::class.java, arrayOf(Context::class.java, WorkerParameters::class.java)),
            Pair(DiagnosticEventJob::class.java, arrayOf(Context::class.java, WorkerParameters::class.java)),
        )

        /**
         * Returns the name of the first class whose expected constructor is missing, or null.
         */
        internal fun findStrippedConstructor(
            constructors: List<Pair<Class<*>, Array<Class<*>>>> = reflectedConstructors(),
        ): String? = constructors.firstNotNullOfOrNull { (clazz, parameters) ->
            clazz.name.takeIf { runCatching { clazz.getDeclaredConstructor(*parameters) }.isFailure }
        }
    }
}
