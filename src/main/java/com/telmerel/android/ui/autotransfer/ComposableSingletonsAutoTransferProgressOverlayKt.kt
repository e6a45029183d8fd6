/*
 * Holds one composable lambda singleton, lambda_1, built through c3.t_2. Unless the changed mask
 * and the composer's D() allow skipping, it draws the R.string.cancel_backup text through r9_2.b.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import q2.r9_2
import r1.c1_2
import u2.p_2
import u2.t_2

object `ComposableSingletons$AutoTransferProgressOverlayKt` {
    internal val lambda_1: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(2005893799, `ComposableSingletons$AutoTransferProgressOverlayKt$1`, false) as Function3<c1_2, p_2, Int, Unit>
}

private object `ComposableSingletons$AutoTransferProgressOverlayKt$1` : Function3<c1_2, p_2, Int, Unit> {
    override fun invoke(scope: c1_2, composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(w7.r_2.U(composer, R.string.cancel_backup), null, 0L, 0L, null, 0L, null, 0L, 0,
            false, 0, 0, null, composer, 0, 0, 262142)
    }
}
