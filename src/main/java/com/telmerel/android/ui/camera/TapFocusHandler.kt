/*
 * Turns taps on the camera preview into focus requests sent to the view model.
 */
package com.telmerel.android.ui.camera

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.camera.view.PreviewView

internal class TapFocusHandler(
    private val previewViewRef: MutableState<PreviewView?>,
    private val viewModel: CameraViewModel
) : PointerInputEventHandler {
    private fun handleTapFocus(offset: Offset) {
        // Taps are dropped while no PreviewView is held. Otherwise the tap's x and y, in this
        // pointer-input area's coordinates, go to focusAtPoint along with the view.
        val previewView = previewViewRef.value ?: return
        viewModel.focusAtPoint(offset.x, offset.y, previewView)
    }

    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = ::handleTapFocus)
    }
}
