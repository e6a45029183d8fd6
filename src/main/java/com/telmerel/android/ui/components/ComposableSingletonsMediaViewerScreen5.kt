package com.telmerel.android.ui.components

import q2.p2_2

/**
 * Icon with the "Delete" content description.
 */
internal object `ComposableSingletons$MediaViewerScreenKt$5` : (u2.p_2, Int) -> Unit {
    override fun invoke(composer: u2.p_2, changed: Int) {
        // Nothing changed: skip when the composer allows it
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val icon = f0.p_2.C()
        // "Delete" is a literal rather than a string resource, so it stays the same in every
        // locale.
        p2_2.b(icon, "Delete", null, n3.x_2.e, composer, 3120, 4)
    }
}
