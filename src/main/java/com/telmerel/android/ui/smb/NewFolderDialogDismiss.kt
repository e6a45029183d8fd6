/*
 * Renders the dismiss button of the new-folder dialog through u_2.o, and its handler passes
 * showNewFolderDialog and false to SMBDirectoryPicker$lambda$15. The handler captures only that
 * holder, so it is built only when O returns o_2.b, with no input checks.
 */
package com.telmerel.android.ui.smb

import q2.u_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Dismiss button of the new-folder dialog: hides the dialog.
internal class NewFolderDialogDismiss(
    private val showNewFolderDialog: i1_2
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        val composerImpl = composer as t_2
        if ((changed and 3) == 2) {
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        composerImpl.a0(1273557641)
        var onClick = composerImpl.O()
        // No changed-input test is needed because the lambda's only capture is a constructor
        // field.
        if (onClick === o_2.b) {
            onClick = { SMBDirectoryPickerKt.`SMBDirectoryPicker$lambda$15`(showNewFolderDialog, false) }
            composerImpl.l0(onClick)
        }
        composerImpl.p(false)
        u_2.o(
            onClick as Function0<*>, null, false, null, null, null,
            `ComposableSingletons$SMBDirectoryPickerKt`.INSTANCE.`getLambda_12$app_release`(), composerImpl,
            805306374, 510
        )
    }
}
