/*
 * Models transfer status as a closed set: idle, preparing, or transferring with counts, current
 * file, speed, destination and an optional URI.
 */
package com.telmerel.android.transfer

import android.net.Uri

sealed class TransferState {
    object Idle : TransferState()
    object Preparing : TransferState()
    data class Transferring(
        val completed: Int,
        val total: Int,
        val currentFile: String,
        val speedMBps: Double = 0.0,
        val destinationName: String,
        val currentFileUri: Uri? = null
    ) : TransferState()
}
