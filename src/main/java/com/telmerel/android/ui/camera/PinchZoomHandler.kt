/*
 * Turns pinch gestures into camera zoom.
 */
package com.telmerel.android.ui.camera

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PinchZoomHandler(
    private val viewModel: CameraViewModel,
    private val baseZoom: MutableState<Float>
) : PointerInputEventHandler {
    /**
     * Each gesture event sets the zoom to the current baseZoom value times that event's scale
     * factor. Centroid, pan and rotation are ignored, and the parameters exist only to match
     * onGesture's signature.
     */
    private fun applyPinchZoom(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) =
        viewModel.setZoom(baseZoom.value * zoom)

    override suspend fun PointerInputScope.invoke() {
        detectTransformGestures(onGesture = ::applyPinchZoom)
    }
}
