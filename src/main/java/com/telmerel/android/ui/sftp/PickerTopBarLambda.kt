/*
 * Provides the top bar action button, whose click reports the current path to onDirectorySelected.
 * The handler is stored under key -423194174 and is rebuilt only when onDirectorySelected reports
 * a change or the stored value is o_2.b.
 */
package com.telmerel.android.ui.sftp

import kotlin.Unit
import q2.u_2
import r1.c1_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/** TopAppBar action that confirms the current path. */
internal class PickerTopBarLambda(
    private val onDirectorySelected: (String) -> Unit,
    private val currentPath: i1_2,
) : (c1_2, p_2, Int) -> Unit {
    override fun invoke(topBar: c1_2, composer: p_2, flags: Int) {
        if ((flags and 0x11) == 16) {
            val impl = composer as t_2
            if (impl.D()) {
                impl.U()
                return
            }
        }
        val impl = composer as t_2
        impl.a0(-423194174)
        val changed = impl.f(onDirectorySelected)
        var onClick: Any? = impl.O()
        if (changed || onClick === o_2.b) {
            onClick = { confirmSelection(onDirectorySelected, currentPath) }
            impl.l0(onClick)
        }
        impl.p(false)
        u_2.b(onClick as () -> Unit, null, false, null, null, null, null, null, `ComposableSingletons$SFTPDirectoryPickerKt`.lambda_3, impl, 805306368, 510)
    }

    companion object {
        private fun confirmSelection(
            onDirectorySelected: (String) -> Unit,
            currentPath: i1_2,
        ) {
            // The path is read when the button is clicked, not when the handler is built, so a
            // cached handler still reports the latest value of currentPath.
            onDirectorySelected(`SFTPDirectoryPicker$lambda$2`(currentPath))
        }
    }
}
