/*
 * Emits a Text from a string literal rather than a resource lookup, passing 6 where its siblings
 * pass 0 in the first trailing integer.
 */
package com.telmerel.android.ui.autotransfer

import q2.TextKt
import u2.Composer
import u2.ComposerImpl

internal object AutoTransferMainLambda1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        // No StringResources call is made here, so this text is not localized.
        TextKt.Text("", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
    }
}
