/*
 * Composable content that emits the stored name through r9_2.b; all other arguments are fixed.
 */
package com.telmerel.android.ui.smb

import q2.r9_2
import u2.p_2
import u2.t_2

// Text showing a directory name.
internal class DirectoryNameText(
    val name: String
) : Function2<p_2, Int, Unit> {

    override fun invoke(composer: p_2, changed: Int) {
        // When the low two bits of changed equal 2 and D() is true, U() runs and r9_2.b is
        // skipped.
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(name, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    }
}
