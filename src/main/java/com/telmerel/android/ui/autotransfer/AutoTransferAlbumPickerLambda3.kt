/*
 * Supplies the Save button label for the album picker: the localized wizard_save string drawn in
 * FontWeight.Medium, wrapped as lambda_3 with a ButtonScope receiver.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import q2.TextKt
import r1.ButtonScope
import u2.Composer
import u2.ComposerImpl
import v4.FontWeight
import w7.StringResources

internal object AutoTransferAlbumPickerLambda3 : Function3<ButtonScope, Composer, Int, Unit> {
    override fun invoke(buttonScope: ButtonScope, composer: Composer, changed: Int) {
        // Unlike the two-argument bodies, this masks bits 0 and 4 together; the skip path runs
        // only when bit 4 is set, bit 0 is clear and the composer is skipping.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val stringResource = StringResources.stringResource(composer, R.string.wizard_save)
        // The weight is the only styling passed here, so the label differs from its plain siblings
        // in weight alone.
        TextKt.Text(stringResource, null, 0L, 0L, FontWeight.Medium, 0L, null, 0L, 0, false, 0, 0, null, composer,
                1572864, 0, 262078)
    }
}
