/*
 * Builds a composable that shows SMB upload progress for the view model's upload manager.
 * Dismissing closes the progress view, resets the caller's selection state and then reports the
 * finished transfer.
 */
package com.telmerel.android.ui.album

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.smb.SMBUploadProgressScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

// SMB upload progress content; closing it resets the selection state and reports the finished transfer
internal fun NetworkIntegrationSMBUploadContent(
    networkStorageViewModel: NetworkStorageViewModel,
    isSendingAll: Boolean,
    onClearSelection: Function0<Unit>,
    onTempSelectedUrisChange: Function1<List<Uri>, Unit>,
    onSendingAllChange: Function1<Boolean, Unit>,
    onTransferComplete: Function0<Unit>
): @Composable () -> Unit = {
    val smbUploadManager = networkStorageViewModel.smbUploadManager
    val onDismiss = remember(
        networkStorageViewModel,
        isSendingAll,
        onClearSelection,
        onTempSelectedUrisChange,
        onSendingAllChange,
        onTransferComplete,
    ) {
        {
            networkStorageViewModel.dismissSMBUploadProgress()
            // A send-all transfer keeps the current selection; only a partial send clears it.
            if (!isSendingAll) {
                onClearSelection()
            }
            // Both the temporary URI list and the send-all flag are reset on every dismiss,
            // whichever mode was used.
            onTempSelectedUrisChange(emptyList())
            onSendingAllChange(false)
            // Runs last, so the caller sees the selection state already reset when it handles
            // completion.
            onTransferComplete()
        }
    }
    SMBUploadProgressScreen(
        smbUploadManager,
        onDismiss,
    )
}
