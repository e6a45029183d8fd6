/*
 * Builds a composable that shows SFTP upload progress for the view model's upload manager. Its
 * dismiss callback is remembered against the view model, the send-all flag and all four callbacks,
 * so a change to any of them yields a new callback.
 */
package com.telmerel.android.ui.album

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.sftp.SFTPUploadProgressScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

// SFTP upload progress content; closing it resets the selection state and reports the finished transfer
internal fun NetworkIntegrationSFTPUploadContent(
    networkStorageViewModel: NetworkStorageViewModel,
    isSendingAll: Boolean,
    onClearSelection: Function0<Unit>,
    onTempSelectedUrisChange: Function1<List<Uri>, Unit>,
    onSendingAllChange: Function1<Boolean, Unit>,
    onTransferComplete: Function0<Unit>
): @Composable () -> Unit = {
    val sftpUploadManager = networkStorageViewModel.sftpUploadManager
    val onDismiss = remember(
        networkStorageViewModel,
        isSendingAll,
        onClearSelection,
        onTempSelectedUrisChange,
        onSendingAllChange,
        onTransferComplete,
    ) {
        {
            networkStorageViewModel.dismissSFTPUploadProgress()
            // The selection is cleared only when isSendingAll is false; the temporary URI list
            // below is emptied either way.
            if (!isSendingAll) {
                onClearSelection()
            }
            onTempSelectedUrisChange(emptyList())
            onSendingAllChange(false)
            // Completion is reported last, after the progress view is closed and the send-all flag
            // is reset to false.
            onTransferComplete()
        }
    }
    SFTPUploadProgressScreen(
        sftpUploadManager,
        onDismiss,
    )
}
