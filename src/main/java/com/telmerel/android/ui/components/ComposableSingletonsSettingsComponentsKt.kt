/*
 * Holds one cached field whose object emits nothing. It only runs the two-bit skip check, so it
 * gives callers an empty slot.
 */
package com.telmerel.android.ui.components

import u2.p_2

internal object `ComposableSingletons$SettingsComponentsKt` {
    internal val lambda_1: Function2<p_2, Int, Unit> =
        c3.t_2(-849363814, `ComposableSingletons$SettingsComponentsKt$1`, false)
}

/** Empty content; it only skips its group when allowed. */
internal object `ComposableSingletons$SettingsComponentsKt$1` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                // No return follows U() because there is no body left to skip.
                composerImpl.U()
            }
        }
    }
}
