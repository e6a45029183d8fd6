package com.telmerel.android.ui.album

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.googledrive.GoogleDriveUploadProgressScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

internal class NetworkIntegrationUIGoogleDriveUploadContent(
    private val networkStorageViewModel: NetworkStorageViewModel,
    private val isSendingAll: Boolean,
    private val onClearSelection: () -> Unit,
    private val onTempSelectedUrisChange: (List<Uri>) -> Unit,
    private val onSendingAllChange: (Boolean) -> Unit,
    private val onTransferComplete: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Keyed on every captured value, so a change to isSendingAll or any callback rebuilds the
        // lambda rather than calling stale captures.
        val onUploadProgressDismissed: () -> Unit = remember(
            networkStorageViewModel,
            isSendingAll,
            onClearSelection,
            onTempSelectedUrisChange,
            onSendingAllChange,
            onTransferComplete
        ) {
            {
                networkStorageViewModel.dismissGoogleDriveUploadProgress()
                // A send-all run leaves the user's selection as is; only a partial send clears it.
                if (!isSendingAll) {
                    onClearSelection()
                }
                onTempSelectedUrisChange(emptyList())
                onSendingAllChange(false)
                // Runs last, after the temporary URIs and the send-all flag have been reset.
                onTransferComplete()
            }
        }

        GoogleDriveUploadProgressScreen(
            uploadManager = networkStorageViewModel.googleDriveUploadManager,
            onDismiss = onUploadProgressDismissed
        )
    }
}
