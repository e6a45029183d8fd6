package com.telmerel.android.ui

import q2.p2_2
import u2.g1_2
import u2.p_2
import u2.t_2

// Shows a check mark icon when the given delay matches the currently selected value.
internal class DelayCheckIcon(
    private val seconds: Int,
    private val delaySeconds: g1_2
) : Function2<p_2, Int, Unit> {

    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // The shared delay is read on every call, so the mark follows the latest choice.
        val currentDelay = readDelaySeconds(delaySeconds)

        // Other options draw nothing, leaving their icon slot empty.
        if (currentDelay == seconds) {
            p2_2.b(y3.f_2.t(), null, null, 0L, composer, 48, 12)
        }
    }
}
