/*
 * Ignores its scope argument and passes the delete string to r9_2.b, using the same argument
 * values as the ok and delete_rule_msg texts.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import q2.r9_2
import r1.c1_2
import u2.p_2
import u2.t_2

internal object ComposableSingletonsAutoTransferMainScreenKt20 : Function3<c1_2, p_2, Int, Unit> {
    override fun invoke(buttonScope: c1_2, composer: p_2, changed: Int) {
        // Bit 4 must be set and bit 0 clear before D() is checked. For example, 16 passes and 17
        // does not.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(w7.r_2.U(composer, R.string.delete), null, 0L, 0L, null, 0L, null, 0L, 0, false,
            0, 0, null, composer, 0, 0, 262142)
    }
}
