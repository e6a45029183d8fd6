/*
 * Composable top-bar icon that hands onDismiss unchanged to u_2.h with the fixed lambda-1 content;
 * nothing is read or cached here.
 */
package com.telmerel.android.ui.smb

import q2.u_2
import u2.p_2
import u2.t_2

// Navigation icon of the picker's top bar: closes the picker.
internal class DismissNavigationIcon(
    val onDismiss: Function0<Unit>
) : Function2<p_2, Int, Unit> {

    override fun invoke(composer: p_2, changed: Int) {
        // When the low two bits equal 2 and D() is true, U() runs and nothing is emitted.
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        u_2.h(onDismiss, null, false, null, null,
                `ComposableSingletons$SMBDirectoryPickerKt`.`lambda-1`, composer, 1572864, 62)
    }
}
