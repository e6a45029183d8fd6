/*
 * Passes the total_items_transferred string to r9_2.b with every other argument left at zero, null
 * or false.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import q2.r9_2
import u2.p_2
import u2.t_2

internal object ComposableSingletonsAutoTransferMainScreenKt14 : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // The early return can happen only when the low two bits of changed are exactly 1 then 0.
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(w7.r_2.U(composer, R.string.total_items_transferred), null, 0L, 0L, null, 0L,
            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    }
}
