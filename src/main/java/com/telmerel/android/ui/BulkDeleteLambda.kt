/*
 * Renders the red confirm button of the bulk delete dialog. A click runs deleteSelectedItems,
 * which passes each selected file and then each selected directory to the injected delete
 * function. It then empties both selection lists and sets the dialog flag to false. The lists and
 * the flag are Compose state passed in from outside, so the clearing shows up wherever they are
 * read.
 */
package com.telmerel.android.ui

import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import java.io.File

/**
 * Confirm button of the bulk delete dialog: deletes every selected file and directory.
 */
internal class BulkDeleteLambda(
    private val deleteFileOrDirectory: (File) -> Unit,
    private val selectedFiles: SnapshotStateList<File>,
    private val selectedDirs: SnapshotStateList<File>,
    private val showBulkDeleteConfirmation: MutableState<Boolean>
) {
    @androidx.compose.runtime.Composable
    fun Content() {
        // The click handler is rebuilt only when deleteFileOrDirectory changes; the state holders
        // it uses are the ones held by this instance.
        val onConfirm =
            androidx.compose.runtime.remember(deleteFileOrDirectory) {
                {
                    deleteSelectedItems(
                        deleteFileOrDirectory,
                        selectedFiles,
                        selectedDirs,
                        showBulkDeleteConfirmation
                    )
                }
            }
        androidx.compose.material3.TextButton(
            onClick = onConfirm,
            colors = ButtonDefaults.textButtonColors(contentColor = Color.Red),
            content = FilesScreenLambda6.lambda_6
        )
    }

    companion object {
        @JvmStatic
        private fun deleteSelectedItems(
            deleteFileOrDirectory: (File) -> Unit,
            selectedFiles: SnapshotStateList<File>,
            selectedDirs: SnapshotStateList<File>,
            showBulkDeleteConfirmation: MutableState<Boolean>
        ) {
            selectedFiles.forEach { deleteFileOrDirectory(it) }
            selectedDirs.forEach { deleteFileOrDirectory(it) }
            // Clearing waits until both loops finish, so neither list shrinks while it is being
            // iterated; if the delete function throws partway, the selection and dialog flag keep
            // their values.
            selectedFiles.clear()
            selectedDirs.clear()
            showBulkDeleteConfirmation.value = false
        }
    }
}
