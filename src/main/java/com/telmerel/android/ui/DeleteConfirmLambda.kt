/*
 * Renders the red confirm button of the single-file delete dialog. A click passes the file held in
 * fileToDelete, if there is one, to the injected delete function, then sets fileToDelete to null,
 * the same reset the dismiss button performs.
 */
package com.telmerel.android.ui

import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import java.io.File

/**
 * Confirm button of the single-file delete dialog.
 */
internal class DeleteConfirmLambda(
    private val deleteFileOrDirectory: (File) -> Unit,
    private val fileToDelete: MutableState<File?>
) {
    @androidx.compose.runtime.Composable
    fun Content() {
        val onConfirm =
            androidx.compose.runtime.remember(deleteFileOrDirectory) {
                {
                    onConfirmDelete(deleteFileOrDirectory, fileToDelete)
                }
            }
        androidx.compose.material3.TextButton(
            onClick = onConfirm,
            colors = ButtonDefaults.textButtonColors(contentColor = Color.Red),
            content = FilesScreenLambda3.lambda_3
        )
    }

    companion object {
        @JvmStatic
        private fun onConfirmDelete(
            deleteFileOrDirectory: (File) -> Unit,
            fileToDelete: MutableState<File?>
        ) {
            fileToDelete.value?.let {
                deleteFileOrDirectory(it)
            }
            // The reset runs even when no file was held, so a repeated click leaves the state null
            // and deletes nothing.
            fileToDelete.value = null
        }
    }
}
