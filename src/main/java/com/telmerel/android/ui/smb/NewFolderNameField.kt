/*
 * Shows the current new-folder name in a text field through x5_2.a and writes each edit back into
 * newFolderName through SMBDirectoryPicker$lambda$18. The name is read again on every run of
 * invoke, while the change handler is built once, when O returns o_2.b.
 */
package com.telmerel.android.ui.smb

import q2.x5_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Text field for the name of the folder to create.
internal class NewFolderNameField(
    private val newFolderName: i1_2
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skippingComposer = composer as t_2
            if (skippingComposer.D()) {
                skippingComposer.U()
                return
            }
        }
        // The name is read each time, so the field reflects the latest value stored in
        // newFolderName.
        val name = SMBDirectoryPickerKt.`SMBDirectoryPicker$lambda$17`(newFolderName)
        val composerImpl = composer as t_2
        composerImpl.a0(1273521152)
        var onValueChange = composerImpl.O()
        if (onValueChange === o_2.b) {
            // Each edit replaces the stored name as given, with no trimming. Only the confirm
            // button checks for a blank name.
            onValueChange = { value: String -> SMBDirectoryPickerKt.`SMBDirectoryPicker$lambda$18`(newFolderName, value) }
            composerImpl.l0(onValueChange)
        }
        composerImpl.p(false)
        x5_2.a(
            name, onValueChange as Function1<*, *>, null, false, false, null,
            `ComposableSingletons$SMBDirectoryPickerKt`.INSTANCE.`getLambda_14$app_release`(), null, null, false, null,
            null, null, true, 0, 0, null, null, composerImpl, 1572912, 12582912, 8257468
        )
    }
}
