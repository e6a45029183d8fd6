package com.telmerel.android.ui.album

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.googlephotos.GooglePhotosUploadProgressScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

internal class NetworkIntegrationUIGooglePhotosUploadContent(
    private val networkStorageViewModel: NetworkStorageViewModel,
    private val isSendingAll: Boolean,
    private val onClearSelection: () -> Unit,
    private val onTempSelectedUrisChange: (List<Uri>) -> Unit,
    private val onSendingAllChange: (Boolean) -> Unit,
    private val onTransferComplete: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Keyed on all captured values so a new isSendingAll or callback is never missed. The
        // steps match the Google Drive upload dismissal.
        val onPhotosUploadProgressDismissed: () -> Unit = remember(
            networkStorageViewModel,
            isSendingAll,
            onClearSelection,
            onTempSelectedUrisChange,
            onSendingAllChange,
            onTransferComplete
        ) {
            {
                networkStorageViewModel.dismissGooglePhotosUploadProgress()
                // Selection is cleared only for a partial send, never after sending all.
                if (!isSendingAll) {
                    onClearSelection()
                }
                onTempSelectedUrisChange(emptyList())
                onSendingAllChange(false)
                // Called only after the temporary URIs and the send-all flag are reset.
                onTransferComplete()
            }
        }

        GooglePhotosUploadProgressScreen(
            uploadManager = networkStorageViewModel.googlePhotosUploadManager,
            onDismiss = onPhotosUploadProgressDismissed
        )
    }
}
