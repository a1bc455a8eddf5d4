package com.renlarix.sdk.vpaid

/**
 * VPAID mute model. A publisher mute or an off-screen state mutes the creative (volume 0) and
 * keeps the volume to restore; the creative's own volume changes are tracked and reported. A
 * creative that unmutes itself while the SDK holds it muted on-screen lifts the SDK mute.
 */
class VpaidMute(
    private val output: Output,
) {
    /** The side effects the model drives. */
    interface Output {
        fun setAdVolume(volume: Double)

        fun onVolumeChanged(volume: Double)

        fun onMuteChanged(muted: Boolean)

        fun onCreativeMuteChanged(muted: Boolean)

        fun isPlaying(): Boolean

        val canApply: Boolean

        fun readAdVolume(callback: (Double?) -> Unit)
    }

    private var mutedByPublisher = false
    private var sdkMuted = false

    /** Stored 0…1 volume restored when the SDK mute is lifted. */
    private var volumeBeforeMute: Double? = null
    private var offScreen = false
    private var lastVolume: Double? = null

    /** The last non-zero creative volume. */
    private var lastAudibleVolume: Double? = null

    /**
     * Values below 0, above 1, or NaN give null and are ignored.
     */
    private fun validVolume(volume: Double): Double? = volume.takeIf { it in MUTED..FULL_VOLUME }

    /**
     * The initAd volume: muted while the SDK holds the creative muted, else the creative's valid
     * volume, the last known volume or full volume.
     */
    fun startVolume(creativeVolume: Double?): Double =
        when {
            // An SDK mute beats any creative volume, so the creative starts silent.
            sdkMuted -> MUTED
            else -> (creativeVolume?.let(::validVolume) ?: lastVolume) ?: FULL_VOLUME
        }

    /** Adopts the creative's start volume as the baseline unless one is already known — no changes emitted. */
    fun seedVolume(creativeVolume: Double?) {
        if (lastVolume != null) return
        // A null or out-of-range reading leaves the baseline null, so the next onCreativeVolume
        // call becomes the baseline.
        lastVolume = creativeVolume?.let(::validVolume)
        lastAudibleVolume = lastVolume?.takeIf { it > MUTED } ?: lastAudibleVolume
    }

    fun onCreativeVolume(volume: Double) {
        // Invalid volumes are dropped before any state changes.
        validVolume(volume) ?: return
        // While the SDK holds the creative muted, only the creative's own on-screen unmute counts.
        if (sdkMuted) {
            // While SDK-muted, zero readings and any readings taken off-screen are dropped.
            if (!creativeUnmutesItself(volume)) return
            liftSdkMute()
        }
        val previous = lastVolume
        lastVolume = volume
        if (volume > MUTED) lastAudibleVolume = volume
        // The first reading is only the baseline.
        if (previous == null) return
        if (previous == volume) return
        output.onVolumeChanged(volume)
        // Only crossings of zero report mute changes; 0.5 to 0.3 reports the volume alone.
        if (previous > MUTED && volume == MUTED) {
            reportCreativeMute(true)
        } else if (previous == MUTED && volume > MUTED) {
            reportCreativeMute(false)
        }
    }

    private fun creativeUnmutesItself(volume: Double): Boolean =
        volume > MUTED && volumeBeforeMute != null && !offScreen

    private fun liftSdkMute() {
        mutedByPublisher = false
        sdkMuted = false
        volumeBeforeMute = null
        // A baseline of 0 makes the unmute that follows register as a 0-to-volume change, reported
        // as a creative unmute.
        lastVolume = MUTED
    }

    private fun reportCreativeMute(muted: Boolean) {
        output.onMuteChanged(muted)
        output.onCreativeMuteChanged(muted)
    }

    fun setPublisherMuted(muted: Boolean) {
        if (muted == mutedByPublisher) return
        // Captured before any state changes. An unknown volume counts as audible.
        val wasAudible = (lastVolume ?: FULL_VOLUME) > MUTED
        mutedByPublisher = muted
        if (!muted && sdkMuted) {
            // The publisher unmutes while off-screen still holds the mute. The later restore then
            // uses a non-zero target: the stored one if above 0, else the last audible volume,
            // else full.
            volumeBeforeMute = (volumeBeforeMute?.takeIf { it > MUTED } ?: lastAudibleVolume)
                ?: FULL_VOLUME
        }
        apply()
        reportPublisherMute(muted, wasAudible)
    }

    fun setOffScreen(offScreen: Boolean) {
        this.offScreen = offScreen
        apply()
    }

    fun apply() {
        // Nothing changes here, so a later apply() call performs the pending mute or restore.
        if (!output.canApply) return
        val shouldMute = mutedByPublisher || offScreen
        // This makes repeated calls with an unchanged state no-ops.
        if (shouldMute == sdkMuted) return
        sdkMuted = shouldMute
        if (shouldMute) muteCreative() else restoreCreativeVolume()
    }

    private fun muteCreative() {
        // Recover the live ad volume as the restore target if none is stored yet.
        output.readAdVolume { volume ->
            if (sdkMuted && volumeBeforeMute == null) {
                val recovered = volume?.let(::validVolume) ?: lastVolume
                volumeBeforeMute = recovered ?: FULL_VOLUME
            }
        }
        output.setAdVolume(MUTED)
    }

    private fun restoreCreativeVolume() {
        // Example: stored 0.6 restores 0.6; with nothing stored and no volume known, it restores
        // 1.0.
        val restore = (volumeBeforeMute ?: lastVolume) ?: FULL_VOLUME
        volumeBeforeMute = null
        lastVolume = restore
        output.setAdVolume(restore)
    }

    private fun reportPublisherMute(
        muted: Boolean,
        wasAudible: Boolean,
    ) {
        // Nothing is reported while not playing.
        if (!output.isPlaying()) return
        // A mute of an already silent creative is not reported.
        if (muted && !wasAudible) return
        val volume =
            when {
                muted -> MUTED
                else -> (volumeBeforeMute ?: lastVolume) ?: FULL_VOLUME
            }
        // An unmute to an inaudible level is not reported.
        if (!muted && volume <= MUTED) return
        // Coercion keeps the reported volume on the 0…1 scale.
        output.onVolumeChanged(volume.coerceIn(MUTED, FULL_VOLUME))
        output.onMuteChanged(muted)
    }

    companion object {
        // Creative volumes are on a 0…1 scale.
        private const val FULL_VOLUME = 1.0
        private const val MUTED = 0.0
    }
}
