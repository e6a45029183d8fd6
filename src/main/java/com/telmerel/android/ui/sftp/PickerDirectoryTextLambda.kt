/*
 * Renders the name held in dir as text through r9_2.b, with zero, null or false for the remaining
 * arguments.
 */
package com.telmerel.android.ui.sftp

import kotlin.Unit
import q2.r9_2
import u2.p_2
import u2.t_2

/** Text showing a directory name. */
internal class PickerDirectoryTextLambda(
    private val dir: String,
) : (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, flags: Int) {
        if ((flags and 3) == 2) {
            val impl = composer as t_2
            if (impl.D()) {
                impl.U()
                return
            }
        }
        r9_2.b(dir, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    }
}
