package com.renlarix.sdk.vpaid

/**
 * Delivers events in sequence order despite out-of-order arrival.
 *
 * Delivery waits for the next expected seq. An event stops the wait when it is:
 * - delivered ([acceptEvent]);
 * - confirmed missing ([dropEvent]); or
 * - abandoned by [skipMissingEvent] when an event arrives more than [MAX_SEQ_AHEAD]
 *   ahead of it, so waiting forever does not freeze every later event.
 */
class VpaidEventSequencer<T>(private val deliver: (T) -> Unit) {
    /**
     * Events that arrived ahead of expectedSeq, keyed by seq.
     */
    private val heldEvents = mutableMapOf<Int, T>()
    private val droppedSeqs = mutableSetOf<Int>()
    var expectedSeq = 1 // sequences start at 1
        private set

    private fun deliverInOrder() {
        while (true) {
            // Dropped seqs are passed over without delivery; the loop stops at the first seq that
            // is neither dropped nor held.
            if (droppedSeqs.remove(expectedSeq)) {
                expectedSeq++
                continue
            }
            val event = heldEvents.remove(expectedSeq) ?: return
            // expectedSeq moves past the event before the callback runs, so a callback that feeds
            // the sequencer sees the updated position.
            expectedSeq++
            deliver(event)
        }
    }

    /**
     * Rejects passed, duplicate and out-of-window seqs. With expectedSeq 1, seq 65 is accepted and
     * 66 is not.
     */
    private fun isNew(seq: Int): Boolean =
        seq >= expectedSeq && seq <= expectedSeq + MAX_SEQ_AHEAD &&
            seq !in heldEvents && seq !in droppedSeqs

    /** Gives up on the missing events blocking delivery while [seq] is more than
     * [MAX_SEQ_AHEAD] ahead of the expected one. */
    private fun skipMissingEventIfPastWindow(seq: Int) {
        // With nothing pending the loop stops at once, so an event far ahead is then rejected by
        // isNew rather than skipped to.
        while (seq > expectedSeq + MAX_SEQ_AHEAD && hasPendingEvents()) {
            skipMissingEvent()
        }
    }

    fun acceptEvent(seq: Int, event: T) {
        skipMissingEventIfPastWindow(seq)
        if (!isNew(seq)) return
        heldEvents[seq] = event
        deliverInOrder()
    }

    /**
     * Marks [seq] as never arriving and releases anything held behind it.
     */
    fun dropEvent(seq: Int) {
        skipMissingEventIfPastWindow(seq)
        if (!isNew(seq)) return
        droppedSeqs.add(seq)
        deliverInOrder()
    }

    fun hasPendingEvents(): Boolean = heldEvents.isNotEmpty() || droppedSeqs.isNotEmpty()

    /** Abandons the sequence blocking delivery — jumping to the lowest seq that is held
     * or dropped — and delivers what that releases. */
    fun skipMissingEvent() {
        // Jumping to the lowest pending seq ensures delivery progresses; the seqs passed over are
        // rejected by isNew from then on.
        val skippingTo = (heldEvents.keys + droppedSeqs).minOrNull() ?: return
        expectedSeq = skippingTo
        deliverInOrder()
    }

    companion object {
        // How far past the expected seq an event may arrive before the missing one is abandoned.
        const val MAX_SEQ_AHEAD = 64
    }
}
