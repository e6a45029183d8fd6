/*
 * Renders the dismiss button of the single-file delete dialog; a click sets fileToDelete to null
 * without deleting anything.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.MutableState
import java.io.File

/**
 * Dismiss button of the single-file delete dialog.
 */
internal class DismissDeleteLambda(
    private val fileToDelete: MutableState<File?>
) {
    @androidx.compose.runtime.Composable
    fun Content() {
        // The unkeyed remember reuses the handler from the first composition, bound to this
        // instance's fileToDelete.
        val onDismiss =
            androidx.compose.runtime.remember {
                {
                    DismissDeleteLambda.dismissDeleteDialog(fileToDelete)
                }
            }
        androidx.compose.material3.TextButton(
            onClick = onDismiss,
            content = FilesScreenLambda4.lambda_4
        )
    }

    companion object {
        @JvmStatic
        private fun dismissDeleteDialog(fileToDelete: MutableState<File?>) {
            fileToDelete.value = null
        }
    }
}
