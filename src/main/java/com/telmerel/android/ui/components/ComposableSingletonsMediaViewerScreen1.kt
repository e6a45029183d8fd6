package com.telmerel.android.ui.components

import com.telmerel.android.R
import q2.p2_2

/**
 * Icon with the "close" content description.
 */
internal object `ComposableSingletons$MediaViewerScreenKt$1` : (u2.p_2, Int) -> Unit {
    override fun invoke(composer: u2.p_2, changed: Int) {
        // Nothing changed: skip when the composer allows it
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val icon = e8.f_2.o()
        val description = w7.r_2.U(composer, R.string.cd_close)
        // n3.x_2.e is the tint that the other viewer icons pass too, so they look alike.
        p2_2.b(icon, description, null, n3.x_2.e, composer, 3072, 4)
    }
}
