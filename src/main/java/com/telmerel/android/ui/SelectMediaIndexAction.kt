package com.telmerel.android.ui

import u2.g1_2
import u2.i1_2

// Jumps directly to a specific media index and pauses playback.
internal class SelectMediaIndexAction(
    private val index: Int,
    private val currentIndex: g1_2,
    private val isPlaying: i1_2
) : Function0<Unit> {

    override fun invoke() {
        writeCurrentIndex(currentIndex, index)
        // Picking an item always stops playback, even when it is already current.
        writeIsPlaying(isPlaying, false)
    }
}
