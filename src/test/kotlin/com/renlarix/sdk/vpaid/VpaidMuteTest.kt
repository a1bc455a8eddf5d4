/*
 * Drives the mute logic against an output that records its calls, and checks the exact sequence of
 * volume sets and reports. Off-screen muting sets the volume without reporting, and it ignores
 * creative readings. A creative turning its own volume up on screen clears a publisher mute.
 * Nothing is applied while the output says it cannot apply.
 */
package com.renlarix.sdk.vpaid

import org.junit.Assert.assertEquals
import org.junit.Test

class VpaidMuteTest {
    /**
     * Records each Output call as a string so a test can compare the whole sequence. adVolume is
     * what readAdVolume hands back, and one test switches canApply.
     */
    private class Recorder : VpaidMute.Output {
        val calls = mutableListOf<String>()
        var adVolume: Double? = 0.6
        var playing = true
        override var canApply = true

        override fun setAdVolume(volume: Double) {
            calls += "set $volume"
        }

        override fun onVolumeChanged(volume: Double) {
            calls += "volume $volume"
        }

        override fun onMuteChanged(muted: Boolean) {
            calls += "muted $muted"
        }

        override fun onCreativeMuteChanged(muted: Boolean) {
            calls += "creative muted $muted"
        }

        override fun isPlaying() = playing

        /**
         * The callback runs at once, inside the call, so code waiting on the reading goes on
         * without delay.
         */
        override fun readAdVolume(callback: (Double?) -> Unit) = callback(adVolume)
    }

    private val output = Recorder()
    private val mute = VpaidMute(output)

    @Test
    fun publisherMuteSilencesAndRestoresTheLiveVolume() {
        mute.seedVolume(0.6)
        mute.setPublisherMuted(true)
        // While muted by the publisher, asking for a start volume of 0.9 gives 0.0 and records no
        // call.
        assertEquals(0.0, mute.startVolume(0.9), 0.0)
        mute.setPublisherMuted(false)

        assertEquals(listOf("set 0.0", "volume 0.0", "muted true", "set 0.6", "volume 0.6", "muted false"), output.calls)
    }

    @Test
    fun offScreenMutesSilentlyIgnoresCreativeReadingsAndRestores() {
        mute.seedVolume(0.4)
        output.adVolume = null
        // With the player's reading null and the 0.8 creative reading ignored while off screen,
        // the volume restored is the seeded 0.4.
        mute.setOffScreen(true)
        mute.onCreativeVolume(0.8)
        mute.setOffScreen(false)

        assertEquals(listOf("set 0.0", "set 0.4"), output.calls)
    }

    @Test
    fun creativeUnmutingItselfOnScreenLiftsTheMute() {
        mute.seedVolume(0.5)
        mute.setPublisherMuted(true)
        output.calls.clear()

        // A creative reading above zero on screen lifts the publisher mute by itself, so the later
        // unmute adds no calls.
        mute.onCreativeVolume(0.7)
        mute.setPublisherMuted(false)

        assertEquals(listOf("volume 0.7", "muted false", "creative muted false"), output.calls)
    }

    @Test
    fun muteWaitsUntilItCanApply() {
        output.canApply = false
        mute.setOffScreen(true)
        assertEquals(emptyList<String>(), output.calls)

        output.canApply = true
        mute.apply()
        // apply() performs the mute that was waiting, once the output allows it.
        assertEquals(listOf("set 0.0"), output.calls)
    }

    @Test
    fun creativeVolumeChangesAreReportedWithZeroCrossings() {
        mute.onCreativeVolume(0.5)
        mute.onCreativeVolume(0.3)
        mute.onCreativeVolume(0.0)
        mute.onCreativeVolume(1.5)

        // The first reading, 0.5, and the 1.5 reading give no report. Reaching 0.0 reports the
        // volume, then muted, then creative muted.
        assertEquals(listOf("volume 0.3", "volume 0.0", "muted true", "creative muted true"), output.calls)
    }
}
