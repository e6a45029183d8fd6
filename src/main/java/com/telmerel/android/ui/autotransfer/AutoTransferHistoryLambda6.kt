/*
 * Renders the clear-history title as one Text holding the localized history_clear_title string,
 * wrapped as lambda_6 of the history singleton holder.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import q2.TextKt
import u2.Composer
import u2.ComposerImpl
import w7.StringResources

internal object AutoTransferHistoryLambda6 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Returns early only when changed's low two bits equal 2 and the composer is skipping.
        if ((changed and 3) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        TextKt.Text(StringResources.stringResource(composer, R.string.history_clear_title), null, 0L, 0L, null, 0L, null,
                0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    }
}
