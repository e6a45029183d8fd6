/*
 * Shows the Google Drive upload progress screen for the view model's googleDriveUploadManager.
 * When the screen is dismissed, a cleanup runs in fixed order: the view model hides the progress,
 * the caller's selection and temporary URIs are reset, the send-all flag goes back to false, and
 * the caller is told the transfer finished.
 */
package com.telmerel.android.ui.album

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.googledrive.GoogleDriveUploadProgressScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

@Composable
internal fun GoogleDriveUploadProgressContent(
    viewModel: NetworkStorageViewModel,
    isSendingAll: Boolean,
    onClearSelection: () -> Unit,
    onTempSelectedUrisChange: (List<Uri>) -> Unit,
    onSendingAllChange: (Boolean) -> Unit,
    onTransferComplete: () -> Unit
) {
    // Every captured value is a key, so the lambda is rebuilt whenever one changes and never reads
    // an old isSendingAll or calls a replaced callback.
    val onUploadProgressDismissed: () -> Unit = remember(
        viewModel,
        isSendingAll,
        onClearSelection,
        onTempSelectedUrisChange,
        onSendingAllChange,
        onTransferComplete
    ) {
        {
            viewModel.dismissGoogleDriveUploadProgress()
            // The selection is cleared only when isSendingAll is false, so a send-all run leaves
            // the selection as it was.
            if (!isSendingAll) {
                onClearSelection()
            }
            onTempSelectedUrisChange(emptyList())
            onSendingAllChange(false)
            onTransferComplete()
        }
    }

    GoogleDriveUploadProgressScreen(
        uploadManager = viewModel.googleDriveUploadManager,
        onDismiss = onUploadProgressDismissed
    )
}
