/*
 * Renders a composable body that, unless the skip path returns early, passes a cached click
 * handler and the shared lambda_12 to u_2.o. The handler calls dismissCreateFolderDialog(false) on
 * the captured showCreateFolderDialog.
 */
package com.telmerel.android.ui.sftp

import q2.u_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

internal class CreateFolderDialogLambda(
    private val showCreateFolderDialog: i1_2<Boolean>
) : Function2<p_2, Int, Unit> {
    /**
     * Covers the unchecked cast of O()'s untyped result to () -> Unit.
     */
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
        val composerImpl = composer as t_2
        composerImpl.a0(-915345345)
        val state = showCreateFolderDialog
        // Remembered click handler that closes the dialog
        var onClick = composerImpl.O()
        if (onClick === o_2.b) {
            onClick = { state.dismissCreateFolderDialog(false) }
            composerImpl.l0(onClick)
        }
        composerImpl.p(false)
        u_2.o(
            onClick as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$SFTPDirectoryPickerKt`.lambda_12, composerImpl, 805306374, 510
        )
    }
}
