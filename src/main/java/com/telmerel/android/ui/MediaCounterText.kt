/*
 * Formats a one-based position from the currentIndex holder against the list size. It draws the
 * text through r9_2.b with a color from x_2.b and a typography value read from the composer.
 */
package com.telmerel.android.ui

import com.telmerel.android.viewmodels.MediaItem
import n3.x_2
import q2.na
import q2.oa_2
import q2.r9_2
import u2.g1_2
import u2.p_2
import u2.t_2

// Displays the current media position, e.g. "3 / 12".
internal class MediaCounterText(
    private val mediaItems: List<MediaItem>,
    private val currentIndex: g1_2
) : Function2<p_2, Int, Unit> {

    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // The index is shown plus one, so index 0 of 5 items reads "1 / 5". The size comes from
        // the list captured at construction, so an empty list with index 0 reads "1 / 0".
        val text = "${readCurrentIndex(currentIndex) + 1} / ${mediaItems.size}"
        val color = x_2.b(0.8f, x_2.e)
        val typography = ((composer as t_2).j(oa_2.a) as na).m

        r9_2.b(
            text,
            androidx.compose.foundation.layout.a_2.l(g3.u_2.Companion, 12, 6),
            color, 0L, null, 0L, null, 0L, 0, false, 0, 0,
            typography, composer, 432, 0, 131064
        )
    }
}
