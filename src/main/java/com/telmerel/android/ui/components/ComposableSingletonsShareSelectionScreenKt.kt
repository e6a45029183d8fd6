/*
 * Provides two cached composable fields for the share selection screen, each built through c3.t_2.
 * The first passes the title string and v4.q_2.y to r9_2.b, and the second passes e8.f_2.o() and
 * the cancel string to p2_2.b. Both use the same changed-flag skip check.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import q2.p2_2
import q2.r9_2
import u2.p_2

internal object `ComposableSingletons$ShareSelectionScreenKt` {
    internal val lambda_1: Function2<p_2, Int, Unit> =
        c3.t_2(-182655340, `ComposableSingletons$ShareSelectionScreenKt$1`, false)

    internal val lambda_2: Function2<p_2, Int, Unit> =
        c3.t_2(-962602508, `ComposableSingletons$ShareSelectionScreenKt$2`, false)
}

/** Title text of the share selection screen. */
internal object `ComposableSingletons$ShareSelectionScreenKt$1` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val title = w7.r_2.U(composer, R.string.share_select_title)
        // Here v4.q_2.y fills the fifth argument, and the flags become 1572864 and 262078. The
        // plain text calls that leave that argument null pass 0 and 262142.
        r9_2.b(title, null, 0L, 0L, v4.q_2.y, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262078)
    }
}

/** Icon described by the cancel string. */
internal object `ComposableSingletons$ShareSelectionScreenKt$2` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // The cancel string goes in as the second argument, next to e8.f_2.o(). The update
        // banner's close icon uses the same first argument.
        p2_2.b(e8.f_2.o(), w7.r_2.U(composer, R.string.cancel), null, 0L, composer, 0, 12)
    }
}
