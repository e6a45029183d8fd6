package com.telmerel.android.ui.components

import com.telmerel.android.R
import q2.p2_2

/**
 * Icon with the "share" content description.
 */
internal object `ComposableSingletons$MediaViewerScreenKt$4` : (u2.p_2, Int) -> Unit {
    override fun invoke(composer: u2.p_2, changed: Int) {
        // Nothing changed: skip when the composer allows it
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val icon = w7.r_2.E()
        // This description comes from a string resource, so it follows the app's locale.
        val description = w7.r_2.U(composer, R.string.cd_share)
        p2_2.b(icon, description, null, n3.x_2.e, composer, 3072, 4)
    }
}
