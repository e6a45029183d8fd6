/*
 * A single shared lambda that takes a composer and a change mask. Unless it returns early, it
 * resolves the delete_rule string and passes it to r9_2.b, using the w field of the q0_2 value
 * read through j(r0_2.a) as the third argument.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import q2.q0_2
import q2.r0_2
import q2.r9_2
import u2.o3_2
import u2.p_2
import u2.t_2

internal object ComposableSingletonsAutoTransferMainScreenKt11 : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // (changed and 3) == 2 holds only when the low two bits are binary 10. For example,
        // changed = 2 passes, while changed = 3 or 0 does not. Only in that case is D() checked,
        // and when it returns true, U() runs and nothing below is emitted.
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val text = w7.r_2.U(composer, R.string.delete_rule)
        val colorsLocal: o3_2 = r0_2.a
        // Unlike the plain texts in the other lambdas, this call sets the third argument to a
        // looked-up value instead of 0L.
        r9_2.b(text, null, ((composer as t_2).j(colorsLocal) as q0_2).w, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
    }
}
