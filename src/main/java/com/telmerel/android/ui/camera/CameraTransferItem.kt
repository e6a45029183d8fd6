/*
 * A file queued for transfer; each item gets a random UUID id and starts waiting, with zero
 * progress and no error.
 */
package com.telmerel.android.ui.camera

import android.net.Uri
import java.util.UUID

data class CameraTransferItem(
    val id: String = UUID.randomUUID().toString(),
    val uri: Uri,
    val filename: String,
    val status: TransferItemStatus = TransferItemStatus.WAITING,
    val progress: Float = 0f,
    val errorMessage: String? = null
)
