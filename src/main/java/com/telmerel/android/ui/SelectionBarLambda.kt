/*
 * Renders the selection bottom bar while at least one file is selected. It derives the count,
 * total byte size and selectable count from shared state. Its handlers write back to that same
 * state: one opens the send sheet, two replace the selection with every non-directory item in
 * itemsInDir, and one raises the bulk delete flag. Nothing is drawn when the selection is empty.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File

/**
 * Bottom bar shown while files are selected.
 */
private class SelectionBarLambda(
    private val selectedFiles: SnapshotStateList<File>,
    private val currentDir: MutableState<File?>,
    private val itemsInDir: MutableState<List<FileItem>>,
    private val showSendBottomSheet: MutableState<Boolean>,
    private val showBulkDeleteConfirmation: MutableState<Boolean>
) {
    @androidx.compose.runtime.Composable
    fun Content() {
        if (selectedFiles.isNotEmpty()) {
            // The path of the SyncDrop folder inside the public Downloads directory is computed
            // again on every recomposition.
            val absolutePath =
                File(
                    android.os.Environment.getExternalStoragePublicDirectory(
                        android.os.Environment.DIRECTORY_DOWNLOADS
                    ),
                    "SyncDrop"
                ).absolutePath
            val file = currentDir.value
            // This is a substring test, so subfolders of that path also count; when there is no
            // current directory the result is false.
            val isUploadFolder = file?.getAbsolutePath()?.contains(absolutePath) ?: false
            // File.length() returns 0 for a missing file, so such entries add nothing to totalBytes.
            val totalBytes = selectedFiles.sumOf { it.length() }
            val size = selectedFiles.size
            // Only non-directory items count. Example: items a.txt, b.jpg and photos/ give 2.
            val selectableCount = itemsInDir.value.count { !it.file.isDirectory }
            val totalSizeLabel = formatFileSizeDecimal(totalBytes)
            // The unkeyed remember calls keep the handlers from the first composition, each bound
            // to this instance's state holders.
            val onSend =
                androidx.compose.runtime.remember {
                    {
                        SelectionBarLambda.openSendSheet(showSendBottomSheet)
                    }
                }
            // This is the select-all path that also opens the send sheet, unlike onSelectAllFiles
            // below.
            val onSelectAll =
                androidx.compose.runtime.remember {
                    {
                        SelectionBarLambda.selectFilesAndOpenSheet(selectedFiles, itemsInDir, showSendBottomSheet)
                    }
                }
            val onSelectAllFiles =
                androidx.compose.runtime.remember {
                    {
                        SelectionBarLambda.selectAllFiles(selectedFiles, itemsInDir)
                    }
                }
            val onNoOp =
                androidx.compose.runtime.remember {
                    { SelectionBarLambda.noOp() }
                }
            val onDelete =
                androidx.compose.runtime.remember {
                    {
                        SelectionBarLambda.showBulkDeleteDialog(showBulkDeleteConfirmation)
                    }
                }
            com.telmerel.android.ui.components.SelectionBottomBar(
                selectedCount = size,
                selectableCount = selectableCount,
                onSend = onSend,
                onSelectAll = onSelectAll,
                onSelectAllFiles = onSelectAllFiles,
                onDeselect = onNoOp,
                onDelete = onDelete,
                totalSizeLabel = totalSizeLabel,
                isUploadFolder = isUploadFolder,
                isSending = false
            )
        }
    }

    companion object {
        @JvmStatic
        private fun openSendSheet(showSendBottomSheet: MutableState<Boolean>) {
            showSendBottomSheet.value = true
        }

        @JvmStatic
        private fun selectFilesAndOpenSheet(
            selectedFiles: SnapshotStateList<File>,
            itemsInDir: MutableState<List<FileItem>>,
            showSendBottomSheet: MutableState<Boolean>
        ) {
            // The selection is replaced rather than appended, so no file is listed twice and files
            // picked in other directories are dropped. Example: a.txt, b.jpg and photos/ leave
            // a.txt and b.jpg selected.
            val filesInDir = itemsInDir.value.map { it.file }.filter { !it.isDirectory }
            selectedFiles.clear()
            selectedFiles.addAll(filesInDir)
            showSendBottomSheet.value = true
        }

        @JvmStatic
        private fun selectAllFiles(
            selectedFiles: SnapshotStateList<File>,
            itemsInDir: MutableState<List<FileItem>>
        ) {
            // This runs the same replacement as selectFilesAndOpenSheet, but the send sheet stays
            // as it is.
            val filesInDir = itemsInDir.value.map { it.file }.filter { !it.isDirectory }
            selectedFiles.clear()
            selectedFiles.addAll(filesInDir)
        }

        @JvmStatic
        private fun noOp() {
        }

        /**
         * This only raises the flag; the actual deletion waits for the dialog's confirm button.
         */
        @JvmStatic
        private fun showBulkDeleteDialog(showBulkDeleteConfirmation: MutableState<Boolean>) {
            showBulkDeleteConfirmation.value = true
        }
    }
}
