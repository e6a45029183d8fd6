/*
 * Holds one immutable snapshot of a multi-file upload's progress, speed, outcome and error; every
 * field has a default, so `UploadState()` is the empty starting state.
 */
package com.telmerel.android.viewmodels

import android.net.Uri

data class UploadState(
    val totalFileCount: Int = 0,
    val currentFileIndex: Int = 0,
    val currentFileName: String = "",
    val currentFileUri: Uri? = null,
    val currentFileProgress: Int = 0,
    val speedBytesPerSecond: Long = 0L,
    val isComplete: Boolean = false,
    val error: String? = null,
    val targetName: String? = null
) {
    val formattedSpeed: String
        get() = when {
            // Uses decimal units (1 MB = 1,000,000 bytes) and the default locale, so 2,500,000
            // gives "2.5 MB/s".
            speedBytesPerSecond >= 1_000_000 -> "%.1f MB/s".format(speedBytesPerSecond / 1_000_000.0)
            speedBytesPerSecond >= 1_000 -> "%.1f KB/s".format(speedBytesPerSecond / 1_000.0)
            // A speed of zero or less yields an empty string.
            speedBytesPerSecond > 0 -> "${speedBytesPerSecond} B/s"
            else -> ""
        }
}
