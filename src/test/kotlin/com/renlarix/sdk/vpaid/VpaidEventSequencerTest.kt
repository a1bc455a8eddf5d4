/*
 * Feeds numbered events to the sequencer out of order and checks which reach the delivery
 * callback, and in what order. Events are held until each lower number has arrived or been
 * dropped, and repeats or numbers already passed are ignored. A number more than MAX_SEQ_AHEAD
 * past the expected one either gives up the missing event or is refused.
 */
package com.renlarix.sdk.vpaid

import org.junit.Assert.assertEquals
import org.junit.Test

class VpaidEventSequencerTest {
    private val delivered = mutableListOf<String>()
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list and a
     * fresh sequencer.
     */
    private val sequencer = VpaidEventSequencer<String> { delivered += it }

    @Test
    fun deliversInOrderOnceEach() {
        sequencer.acceptEvent(3, "c")
        sequencer.acceptEvent(2, "b")
        assertEquals(emptyList<String>(), delivered)

        sequencer.acceptEvent(1, "a")
        sequencer.acceptEvent(2, "b again")
        sequencer.acceptEvent(1, "a again")

        assertEquals(listOf("a", "b", "c"), delivered)
        // Three delivered events leave the next expected number at 4.
        assertEquals(4, sequencer.expectedSeq)
    }

    @Test
    fun droppedEventsReleaseWhatWaitsBehindThem() {
        sequencer.acceptEvent(3, "c")
        sequencer.dropEvent(2)
        sequencer.acceptEvent(1, "a")
        sequencer.acceptEvent(2, "late b")

        assertEquals(listOf("a", "c"), delivered)
    }

    @Test
    fun eventPastTheWindowAbandonsTheMissingOne() {
        sequencer.acceptEvent(2, "b")
        // From an expected 1, the window ends at 1 + MAX_SEQ_AHEAD, so this event is two past it.
        // With b held, the sequencer gives up on 1, delivers b and moves on to 3, and the far
        // event is not delivered.
        sequencer.acceptEvent(1 + VpaidEventSequencer.MAX_SEQ_AHEAD + 2, "far")
        sequencer.acceptEvent(1, "late a")

        assertEquals(listOf("b"), delivered)
        assertEquals(3, sequencer.expectedSeq)
    }

    @Test
    fun eventPastTheWindowWithNothingPendingIsRejected() {
        // One past the window with nothing held is dropped, while an event exactly at the window's
        // edge is held.
        sequencer.acceptEvent(1 + VpaidEventSequencer.MAX_SEQ_AHEAD + 1, "too far")
        sequencer.acceptEvent(1 + VpaidEventSequencer.MAX_SEQ_AHEAD, "last in window")

        assertEquals(1, sequencer.expectedSeq)
        assertEquals(true, sequencer.hasPendingEvents())
        // Skipping gives up the gap in front of the held event, so that event is delivered.
        sequencer.skipMissingEvent()
        assertEquals(listOf("last in window"), delivered)
    }
}
