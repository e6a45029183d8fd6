/*
 * Returns a pointer input handler that reacts to taps; when the keyboard controller is null, a tap
 * only clears focus.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.platform.SoftwareKeyboardController

// A tap hides the soft keyboard and clears the focus
fun WebDAVSettingsScreen16Pointer(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager
): PointerInputEventHandler = PointerInputEventHandler {
    // detectTapGestures keeps waiting for taps for as long as the pointer input coroutine is
    // active.
    detectTapGestures(onTap = {
        keyboardController?.hide()
        focusManager.clearFocus()
    })
}
