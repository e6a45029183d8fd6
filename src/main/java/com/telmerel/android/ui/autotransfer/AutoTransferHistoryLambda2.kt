/*
 * Draws the back-arrow icon on the history screen with the localized back string as its content
 * description, wrapped as lambda_2 of the history singleton holder.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import g0.Icons
import q2.IconKt
import u2.Composer
import u2.ComposerImpl
import w7.StringResources

internal object AutoTransferHistoryLambda2 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when changed's low two bits equal 2 and the composer reports skipping.
        if ((changed and 3) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        IconKt.Icon(Icons.arrowBackIcon(), StringResources.stringResource(composer, R.string.back), null, 0L, composer, 0, 12)
    }
}
