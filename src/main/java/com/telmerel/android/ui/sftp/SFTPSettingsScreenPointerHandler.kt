/*
 * Responds to taps on the settings screen. invoke gives f3_2.d a lambda that takes a tap offset
 * and calls the companion helper. The helper ignores the offset, calls a() on the keyboard
 * controller when one exists, and then clears focus through focusManager.
 */
package com.telmerel.android.ui.sftp

import a4.f0_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import h4.h3_2
import h4.i2_2
import l3.j_2
import n1.f3_2

/** Hides the keyboard and clears focus when the screen is tapped. */
internal class SFTPSettingsScreenPointerHandler(
    private val keyboardController: h3_2?,
    private val focusManager: j_2,
) : PointerInputEventHandler {
    override suspend fun f0_2.invoke() {
        f3_2.d(
            this,
            null,
            null,
            { offset: m3.e_2 -> SFTPSettingsScreenPointerHandler(keyboardController, focusManager, offset) },
            7,
        )
    }

    companion object {
        private fun SFTPSettingsScreenPointerHandler(
            keyboardController: h3_2?,
            focusManager: j_2,
            offset: m3.e_2,
        ) {
            // A null controller skips only the keyboard step; focus is still cleared on every tap.
            if (keyboardController != null) {
                (keyboardController as i2_2).a()
            }
            j_2.a(focusManager)
        }
    }
}
