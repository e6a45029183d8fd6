/*
 * Draws the auto-transfer icon with no content description, tinted with the primary colour read
 * from the current AppColors.
 */
package com.telmerel.android.ui.autotransfer

import q2.AppColors
import q2.IconKt
import q2.ThemeColors
import u2.Composer
import u2.ComposerImpl
import y3.AppIcons

internal object AutoTransferMainLambda10 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val imageVector = AppIcons.autoTransferIcon()
        val localAppColors = ThemeColors.LocalAppColors
        // consume reads LocalAppColors from the running composition, so the tint follows whichever
        // AppColors the enclosing tree provides.
        IconKt.Icon(imageVector, null, null, ((composer as ComposerImpl).consume(localAppColors) as AppColors).primary,
                composer, 48, 4)
    }
}
