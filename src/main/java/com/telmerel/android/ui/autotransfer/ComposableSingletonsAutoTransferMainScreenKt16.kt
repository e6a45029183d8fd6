/*
 * Resolves the history_title string and passes it to p2_2.b as the second argument, after the
 * value from d_2.x(). This is the same call shape as the cancel lambda.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import nd.d_2
import q2.p2_2
import u2.p_2
import u2.t_2

internal object ComposableSingletonsAutoTransferMainScreenKt16 : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // Only a mask whose low bits are binary 10 can reach the D() check.
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        p2_2.b(d_2.x(), w7.r_2.U(composer, R.string.history_title), null, 0L, composer, 0, 12)
    }
}
