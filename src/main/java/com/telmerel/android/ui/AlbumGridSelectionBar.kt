/*
 * Shows the album grid's bottom selection bar only while selection mode is on, and wires its
 * buttons to send, send-all, select-all, copy and delete actions. The constructor takes Compose
 * state holders owned by the caller. The callbacks read and write those holders. Sending the
 * selection copies the current URIs into tempSelectedUris before it raises showSendSheet. Send-all
 * and a confirmed delete run as coroutines on the given scope and hand the work to MediaViewModel.
 */
package com.telmerel.android.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.telmerel.android.ui.album.DeleteConfirmationDialog
import com.telmerel.android.ui.components.SelectionBottomBar
import com.telmerel.android.util.Logger
import com.telmerel.android.viewmodels.MediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AlbumGridSelectionBar(
    private val selectedPhotos: State<Collection<Uri>>,
    private val scope: CoroutineScope,
    private val mediaViewModel: MediaViewModel,
    private val isSelectionMode: State<Boolean>,
    private val totalMediaCount: State<Int>,
    private val isSendingAll: MutableState<Boolean>,
    private val tempSelectedUris: MutableState<List<Uri>>,
    private val showSendSheet: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // When selection mode is off, nothing is emitted. The confirmDelete flag below then leaves
        // composition, so it starts as false the next time the bar appears.
        if (isSelectionMode.value) {
            val confirmDelete = remember { mutableStateOf(false) }
            SelectionBottomBar(
                selectedPhotos.value.size,
                totalMediaCount.value,
                remember(selectedPhotos) { { openSendSheet(isSendingAll, selectedPhotos, tempSelectedUris, showSendSheet) } },
                remember(scope, mediaViewModel) { { launchSendAll(scope, mediaViewModel, isSendingAll, tempSelectedUris, showSendSheet) } },
                remember(mediaViewModel) { { selectAllPhotos(mediaViewModel) } },
                remember { { logCopyTapped() } },
                remember { { confirmDelete.value = true } },
            )
            // Delete asks first; the dialog's buttons both close it.
            if (confirmDelete.value) {
                DeleteConfirmationDialog({ confirmDelete.value = false }) {
                    confirmDelete.value = false
                    launchDeleteSelected(scope, mediaViewModel, selectedPhotos)
                }
            }
        }
    }

    companion object {
        private fun openSendSheet(
            isSendingAll: MutableState<Boolean>,
            selectedPhotos: State<Collection<Uri>>,
            tempSelectedUris: MutableState<List<Uri>>,
            showSendSheet: MutableState<Boolean>,
        ) {
            // This marks the send as a selection send and copies the selection into a new list.
            // tempSelectedUris keeps these URIs even if the selection changes afterwards.
            isSendingAll.value = false
            tempSelectedUris.value = selectedPhotos.value.toList()
            showSendSheet.value = true
        }

        private fun launchSendAll(
            scope: CoroutineScope,
            mediaViewModel: MediaViewModel,
            isSendingAll: MutableState<Boolean>,
            tempSelectedUris: MutableState<List<Uri>>,
            showSendSheet: MutableState<Boolean>,
        ) {
            scope.launch { mediaViewModel.sendAllUris(tempSelectedUris, isSendingAll, showSendSheet) }
        }

        private fun logCopyTapped() {
            Logger.d("AlbumGridScreen", "Copy tapped")
        }

        private fun launchDeleteSelected(
            scope: CoroutineScope,
            mediaViewModel: MediaViewModel,
            selectedPhotos: State<Collection<Uri>>,
        ) {
            // The selection is read inside the coroutine, when deleteSelectedItems runs, rather
            // than at the moment the dialog is confirmed.
            scope.launch { deleteSelectedItems(mediaViewModel, selectedPhotos) }
        }

        private fun selectAllPhotos(mediaViewModel: MediaViewModel) {
            mediaViewModel.selectAll()
        }
    }
}
