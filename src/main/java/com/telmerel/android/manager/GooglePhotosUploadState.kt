/*
 * Immutable snapshot of an upload's progress and outcome, replaced or copied by the upload manager
 * on each change.
 */
package com.telmerel.android.manager

import android.net.Uri

/**
 * Defaults describe an idle state with no error.
 */
data class GooglePhotosUploadState(
    val isUploading: Boolean = false,
    val totalFiles: Int = 0,
    val currentFileIndex: Int = 0,
    val currentFileName: String = "",
    val currentFileUri: Uri? = null,
    val progress: Float = 0f,
    val isComplete: Boolean = false,
    val error: String? = null,
    val needsReAuth: Boolean = false
)
