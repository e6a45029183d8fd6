/*
 * Supplies the cancel button label, the localized cancel string as plain Text, wrapped as lambda_5
 * with a ButtonScope receiver.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import q2.TextKt
import r1.ButtonScope
import u2.Composer
import u2.ComposerImpl
import w7.StringResources

internal object AutoTransferHistoryLambda5 : Function3<ButtonScope, Composer, Int, Unit> {
    override fun invoke(buttonScope: ButtonScope, composer: Composer, changed: Int) {
        // Bit 4 set with bit 0 clear, together with a skipping composer, is the only case that
        // returns early.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        TextKt.Text(StringResources.stringResource(composer, R.string.cancel), null, 0L, 0L, null, 0L, null, 0L, 0, false,
                0, 0, null, composer, 0, 0, 262142)
    }
}
