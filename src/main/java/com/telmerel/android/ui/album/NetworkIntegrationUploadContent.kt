/*
 * Shows WebDAV upload progress and gives it a callback that resets the album's send state when the
 * screen finishes. The reset runs in order: close the progress screen, clear the selection only
 * for partial sends, empty the temporary URI list, reset the send-all flag, then report completion
 * last.
 */
package com.telmerel.android.ui.album

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.webdav.WebDAVUploadProgressScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

class NetworkIntegrationUploadContent(
    private val networkStorageViewModel: NetworkStorageViewModel,
    private val isSendingAll: Boolean,
    private val onClearSelection: () -> Unit,
    private val onTempSelectedUrisChange: (List<Uri>) -> Unit,
    private val onSendingAllChange: (Boolean) -> Unit,
    private val onTransferComplete: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        WebDAVUploadProgressScreen(
            networkStorageViewModel.webdavUploadManager,
            remember(networkStorageViewModel, isSendingAll, onClearSelection, onTempSelectedUrisChange, onSendingAllChange, onTransferComplete) {
                {
                    networkStorageViewModel.dismissWebDAVUploadProgress()
                    // For a send-all upload, the current selection is kept.
                    if (!isSendingAll) {
                        onClearSelection()
                    }
                    onTempSelectedUrisChange(emptyList())
                    onSendingAllChange(false)
                    onTransferComplete()
                }
            },
        )
    }
}
