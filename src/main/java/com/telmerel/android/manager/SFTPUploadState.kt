/*
 * Holds one immutable snapshot of an upload run, which SFTPUploadManager replaces on each change.
 */
package com.telmerel.android.manager

import android.net.Uri

data class SFTPUploadState(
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
