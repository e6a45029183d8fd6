/*
 * Shows the Google Photos upload progress screen, fed by the view model's
 * googlePhotosUploadManager. It mirrors the Drive variant: on dismissal the view model hides its
 * progress, then the caller's selection, temporary URI list, send-all flag and completion callback
 * are handled in that order.
 */
package com.telmerel.android.ui.album

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.googlephotos.GooglePhotosUploadProgressScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

@Composable
internal fun GooglePhotosUploadProgressContent(
    viewModel: NetworkStorageViewModel,
    isSendingAll: Boolean,
    onClearSelection: () -> Unit,
    onTempSelectedUrisChange: (List<Uri>) -> Unit,
    onSendingAllChange: (Boolean) -> Unit,
    onTransferComplete: () -> Unit
) {
    // The lambda is keyed on all six inputs, so a new isSendingAll value or a new caller callback
    // rebuilds it rather than leaving it with stale captures.
    val onPhotosUploadProgressDismissed: () -> Unit = remember(
        viewModel,
        isSendingAll,
        onClearSelection,
        onTempSelectedUrisChange,
        onSendingAllChange,
        onTransferComplete
    ) {
        {
            viewModel.dismissGooglePhotosUploadProgress()
            // In send-all mode clearing is skipped. For example, with isSendingAll true, only the
            // temporary URIs and the flag are reset.
            if (!isSendingAll) {
                onClearSelection()
            }
            onTempSelectedUrisChange(emptyList())
            onSendingAllChange(false)
            onTransferComplete()
        }
    }

    GooglePhotosUploadProgressScreen(
        uploadManager = viewModel.googlePhotosUploadManager,
        onDismiss = onPhotosUploadProgressDismissed
    )
}
