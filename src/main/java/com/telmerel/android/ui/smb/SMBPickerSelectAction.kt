/*
 * Composable top-bar action. Its cached action calls onDirectorySelected with the path that
 * getCurrentPathOf returns at the moment the action runs, and the action is passed to u_2.b with
 * the fixed lambda_2 content.
 */
package com.telmerel.android.ui.smb

import q2.u_2
import r1.c1_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Top bar action that hands the currently shown path to the caller.
internal class SelectDirectoryAction(
    val onDirectorySelected: Function1<String, Unit>,
    val currentPath: i1_2
) : Function3<c1_2, p_2, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(topBarScope: c1_2, composer: p_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val composerImpl = composer as t_2
        composerImpl.a0(1273373198)
        // Only onDirectorySelected is compared, so currentPath is captured once through pathState.
        // A different holder passed later is not used until the callback changes.
        val callbackChanged = composerImpl.f(onDirectorySelected)
        val callback = onDirectorySelected
        val pathState = currentPath
        var selectAction = composerImpl.O()
        // Recreate the remembered click handler only when the callback changed or nothing is cached yet.
        if (callbackChanged || selectAction === o_2.b) {
            // At the share root this hands "" to the callback, because the parent row and loaders
            // treat "" as the root path.
            val action: () -> Unit = { callback(getCurrentPathOf(pathState)) }
            composerImpl.l0(action)
            selectAction = action
        }
        val onClick = selectAction as Function0<Unit>
        composerImpl.p(false)
        u_2.b(onClick, null, false, null, null, null, null, null,
                `ComposableSingletons$SMBDirectoryPickerKt`.lambda_2, composerImpl, 805306368, 510)
    }
}
