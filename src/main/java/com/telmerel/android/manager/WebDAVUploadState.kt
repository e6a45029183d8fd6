/*
 * Immutable snapshot of one upload run, replaced as a whole or through copy by
 * WebDAVUploadManager; progress runs from 0 to 1.
 */
package com.telmerel.android.manager

import android.net.Uri

data class WebDAVUploadState(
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
