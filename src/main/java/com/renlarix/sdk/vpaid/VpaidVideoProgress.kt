package com.renlarix.sdk.vpaid

import android.os.SystemClock
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.exception.ExceptionHandlingStrategy

/**
 * Drives VPAID video progress: a playback clock ticking every [PLAYBACK_TICK_MS] while playing,
 * periodic reads of the creative's remaining time, stall detection on unchanged reads, and a hard
 * cap on playback time. Driven from the view's lifecycle via [start]/[setPaused]/[stop]/[complete].
 */
internal class VpaidVideoProgress(
    private val vastDurationMillis: Long?,
    private val events: Events,
) {
    /** Creative-declared duration. */
    var creativeDurationMillis: Long? = null

    private var tick: Runnable? = null
    private var lastRemainingSeconds: Double? = null
    private var ticksSinceRead = 0
    private var unchangedReads = 0

    /**
     * Backstop cap: the VAST duration, else the creative duration (at most [MAX_DURATION_MS]),
     * else [MAX_DURATION_MS], plus [HARD_CAP_MARGIN_MS].
     */
    private val hardCapMillis: Long
        get() = (
            vastDurationMillis?.takeIf { it > 0 }
                ?: creativeDurationMillis?.coerceAtMost(MAX_DURATION_MS)
                ?: MAX_DURATION_MS
            ) + HARD_CAP_MARGIN_MS

    /** Playback clock: accumulated running time plus the open run, frozen whenever not playing. */
    private var playedMillis = 0L
    private var playingSince: Long? = null
    private var paused = false

    /** Playback milliseconds elapsed, including the open run. */
    private fun playingMillis(): Long =
        playedMillis + (playingSince?.let { SystemClock.uptimeMillis() - it } ?: 0L)

    /** Freezes the playback clock while paused and lets it run again on resume. */
    fun setPaused(paused: Boolean) {
        this.paused = paused
        updateClock()
    }

    fun start() {
        // The tick is scheduled first so that updateClock sees it and opens a clock run.
        scheduleTick()
        updateClock()
    }

    fun stop() {
        // The tick is cleared before updateClock, so the open run is closed and no new one opens.
        tick?.let(globalHandler::removeCallbacks)
        tick = null
        updateClock()
    }

    /** Stops and reports full progress, if the duration is known. */
    fun complete() {
        stop()
        // No final progress is reported when neither duration is known.
        durationMillis()?.let { d -> events.onProgress(d, d) }
    }

    private fun scheduleTick() {
        val runnable =
            Runnable {
                // Exceptions from onTick are logged and kept off the handler.
                val strategy = ExceptionHandlingStrategy.LogAndIgnore
                try {
                    onTick()
                } catch (e: Throwable) {
                    when (strategy) {
                        ExceptionHandlingStrategy.LogAndIgnore ->
                            StabilityHelper.logException("[Automatically caught]", e)
                        ExceptionHandlingStrategy.Ignore -> Unit
                    }
                }
            }
        tick = runnable
        // Each tick is one-shot and re-arms itself. Returning without rescheduling ends the loop.
        globalHandler.postDelayed(runnable, PLAYBACK_TICK_MS)
    }

    private fun onTick() {
        // When inactive the loop ends without re-arming.
        if (!events.isActive()) return
        // The hard cap guards playback on every tick.
        val playingMillis = playingMillis()
        // Reaching the hard cap ends the loop.
        if (hardCapReached(playingMillis)) {
            events.onStall("hard cap")
            return
        }
        // The clock is not running: keep ticking without reporting.
        if (playingSince == null) {
            scheduleTick()
            return
        }
        events.onPlaybackTime(playingMillis)
        // Only every TICKS_PER_READ-th tick reads the remaining time.
        if (++ticksSinceRead < TICKS_PER_READ) {
            scheduleTick()
            return
        }
        ticksSinceRead = 0
        // No tick is pending during the read, so reads never overlap. A stop, complete or restart
        // while the read is pending replaces this tick, and then the read's result is dropped.
        val readingTick = tick
        events.readRemainingTime { remainingSeconds ->
            if (tick === readingTick && events.isActive()) {
                onRemainingTime(remainingSeconds)
                // Re-arm only after the read settles.
                if (tick === readingTick && events.isActive()) scheduleTick()
            }
        }
    }

    private fun onRemainingTime(remainingSeconds: Double?) {
        // A negative remaining time is ignored.
        if (remainingSeconds != null && remainingSeconds < 0.0) return
        // The first non-negative read also counts as a change, because lastRemainingSeconds starts
        // null.
        if (remainingSeconds != null && remainingSeconds != lastRemainingSeconds) {
            unchangedReads = 0
            trackProgress(remainingSeconds)
            lastRemainingSeconds = remainingSeconds
            if (hardCapReached(playingMillis())) {
                events.onStall("hard cap")
                return
            }
            durationMillis()?.let { d ->
                events.onProgress((d - remainingSeconds * 1000).toLong().coerceAtLeast(0L), d)
            }
        } else if (++unchangedReads >= STALL_READS) {
            // A null or unchanged read counts toward the stall.
            events.onStall(null)
        }
    }

    /** The progress duration: creative-declared, else a positive VAST-declared one, else unknown. */
    private fun durationMillis(): Long? =
        creativeDurationMillis
            ?: vastDurationMillis?.takeIf { it > 0 }

    /** Closes the open clock run and opens a new one while ticking and not paused. */
    private fun updateClock() {
        val now = SystemClock.uptimeMillis()
        playingSince?.let { playedMillis += now - it }
        // The clock runs only while a tick is scheduled and not paused.
        playingSince = if (tick != null && !paused) now else null
    }

    /**
     * Whether the hard cap is reached: by tracked progress, or by playback time beyond
     * [SLOW_PLAYBACK_CAP_FACTOR] caps; before any progress is tracked, by playback time alone.
     */
    private fun hardCapReached(playingMillis: Long): Boolean {
        val cap = hardCapMillis
        val progressedMillis = progressedMillis
        return if (progressedMillis != null) {
            // Example: with a 35000 ms cap, the cap is reached at progress above 35000, or at
            // playback time above 105000.
            progressedMillis > cap || playingMillis > cap * SLOW_PLAYBACK_CAP_FACTOR
        } else {
            // Example: with a VAST duration of 30000 the cap is 35000. With none, a creative
            // 200000 is capped to 120000, giving 125000.
            playingMillis > cap
        }
    }

    /** Milliseconds of movement credited from the remaining-time reads. */
    private var progressedMillis: Long? = null

    /**
     * Credits a decrease of the remaining time to [progressedMillis]; an increase credits nothing.
     * The first tracked read starts from the playback clock.
     */
    private fun trackProgress(remaining: Double) {
        val previous = lastRemainingSeconds
        val progressedMillis = progressedMillis
        val nextMillis =
            if (previous != null && progressedMillis != null) {
                // An increase in remaining time, such as a rewind or restart, credits nothing.
                if (remaining < previous) {
                    progressedMillis + ((previous - remaining) * 1000).toLong()
                } else {
                    progressedMillis
                }
            } else {
                // The first tracked read seeds progress with the playback clock, so time played
                // before reads began still counts.
                playingMillis()
            }
        this.progressedMillis = nextMillis
    }

    internal interface Events {
        /** Whether progress is still tracked. */
        fun isActive(): Boolean

        /** The progress channel: [elapsedMillis] elapsed of the [durationMillis] total. */
        fun onProgress(
            elapsedMillis: Long,
            durationMillis: Long,
        )

        /** The playback clock, reported on every running tick. */
        fun onPlaybackTime(playingMillis: Long)

        /** Reads the creative's remaining time in seconds, or null. */
        fun readRemainingTime(callback: (remainingSeconds: Double?) -> Unit)

        /** Playback stalled: [detail] is "hard cap" for the cap, null for unchanged reads. */
        fun onStall(detail: String?)
    }

    internal companion object {
        /** Playback clock tick interval, in ms. */
        const val PLAYBACK_TICK_MS: Long = 250L

        /** Ticks between remaining-time reads. */
        const val TICKS_PER_READ = 4

        /** Consecutive null or unchanged remaining-time reads reported as a stall. */
        const val STALL_READS = 10

        /** Upper bound of a creative-declared duration for the hard cap, and its default. */
        const val MAX_DURATION_MS = 120_000L
        /**
         * This margin is added to every hard cap.
         */
        const val HARD_CAP_MARGIN_MS = 5_000L

        /** Multiplier on the hard cap for playback time once progress is tracked. */
        const val SLOW_PLAYBACK_CAP_FACTOR = 3
    }
}
