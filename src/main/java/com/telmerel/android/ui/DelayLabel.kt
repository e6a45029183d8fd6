/*
 * Draws one delay menu entry by formatting the slideshow_delay_item string with this option's
 * seconds and passing the result to r9_2.b.
 */
package com.telmerel.android.ui

import com.telmerel.android.R
import q2.r9_2
import u2.p_2
import u2.t_2

// Renders the localized delay duration label for a dropdown menu item.
internal class DelayLabel(
    private val seconds: Int
) : Function2<p_2, Int, Unit> {

    override fun invoke(composer: p_2, changed: Int) {
        // D() is consulted only when the low two bits of changed equal 2. If it returns true, U()
        // runs and no label is drawn.
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(
            w7.r_2.T(R.string.slideshow_delay_item, arrayOf<Any>(seconds), composer), null,
            0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
        )
    }
}
