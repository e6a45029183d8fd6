package com.telmerel.android.manager

import android.net.Uri

/**
 * Defaults describe the idle state. After an auth failure, needsReAuth is set while isUploading
 * stays true.
 */
data class GoogleDriveUploadState(
    val isUploading: Boolean = false,
    val totalFiles: Int = 0,
    val currentFileIndex: Int = 0,
    val currentFileName: String = "",
    val currentFileUri: Uri? = null,
    val progress: Float = 0f,
    val isComplete: Boolean = false,
    val error: String? = null,
    /** True when the upload failed with an authentication error */
    val needsReAuth: Boolean = false
)
