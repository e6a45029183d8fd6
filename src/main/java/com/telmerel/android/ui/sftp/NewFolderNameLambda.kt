/*
 * Renders a composable body that passes the current newFolderName value, a cached change handler
 * and the shared lambda_14 to x5_2.a. The handler forwards each new string to updateNewFolderName
 * on the captured state. The early return follows the same changed-bit and D() check as the
 * create-folder dialog lambda.
 */
package com.telmerel.android.ui.sftp

import q2.x5_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

internal class NewFolderNameLambda(
    private val newFolderName: i1_2<String>
) : Function2<p_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: p_2,
        changed: Int
    ) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // This is read on every run past the early return, while the handler below is built only
        // when O() yields o_2.b.
        val value = newFolderName.getNewFolderName()
        val composerImpl = composer as t_2
        composerImpl.a0(-915369837)
        val state = newFolderName
        // Remembered handler that stores the typed folder name
        var onValueChange = composerImpl.O()
        if (onValueChange === o_2.b) {
            onValueChange = { name: String -> state.updateNewFolderName(name) }
            composerImpl.l0(onValueChange)
        }
        composerImpl.p(false)
        x5_2.a(
            value, onValueChange as (String) -> Unit, null, false, false, null,
            `ComposableSingletons$SFTPDirectoryPickerKt`.lambda_14, null, null, false, null,
            null, null, true, 0, 0, null, null, composerImpl, 1572912, 12582912, 8257468
        )
    }
}
