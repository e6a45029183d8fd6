/*
 * Holds one immutable snapshot of the camera screen's state, covering capture mode, flash,
 * recording, recent captures, transfers, zoom and focus.
 */
package com.telmerel.android.ui.camera

import android.graphics.PointF
import android.net.Uri

/**
 * As a data class, it can be changed only by making a new instance with copy(). Zoom starts at 1x,
 * with a default range of 1 to 10.
 */
data class CameraUiState(
    val selectedMode: CameraMode = CameraMode.PHOTO,
    val isRecording: Boolean = false,
    val isFlashOn: Boolean = false,
    val lastCapturedUri: Uri? = null,
    val lastCapturedThumb: Uri? = null,
    val pendingTransferCount: Int = 0,
    val transferItems: List<CameraTransferItem> = emptyList(),
    val currentZoomRatio: Float = 1f,
    val minZoomRatio: Float = 1f,
    val maxZoomRatio: Float = 10f,
    val focusPoint: PointF? = null,
    val isFocusing: Boolean = false
)
