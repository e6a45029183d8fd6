/*
 * Picks one of two icons from the isPlaying holder, which is read on every pass. It draws the icon
 * with the fixed color x_2.e and a modifier built from 48 by c_2.m.
 */
package com.telmerel.android.ui

import n3.x_2
import q2.p2_2
import u2.i1_2
import u2.p_2
import u2.t_2

// Shows the icon for the current playback state.
internal class PlaybackToggleIcon(
    private val isPlaying: i1_2
) : Function2<p_2, Int, Unit> {

    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // When readIsPlaying is true, y3.f_2.A() is used; otherwise f0.p_2.F(). After a thumbnail
        // click sets isPlaying to false, the next pass shows f0.p_2.F().
        val icon: t3.g_2 = if (readIsPlaying(isPlaying)) {
            y3.f_2.A()
        } else {
            f0.p_2.F()
        }
        val color = x_2.e

        p2_2.b(
            icon,
            null,
            androidx.compose.foundation.layout.c_2.m(g3.u_2.Companion, 48),
            color,
            composer, 3504, 0
        )
    }
}
