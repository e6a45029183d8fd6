/*
 * Renders the dismiss button of the bulk delete dialog, whose only effect is setting
 * showBulkDeleteConfirmation to false; selections are left untouched.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.MutableState

/**
 * Dismiss button of the bulk delete dialog.
 */
internal class DismissBulkLambda(
    private val showBulkDeleteConfirmation: MutableState<Boolean>
) {
    @androidx.compose.runtime.Composable
    fun Content() {
        // The unkeyed remember keeps the first handler built, which writes to this instance's
        // showBulkDeleteConfirmation.
        val onDismiss =
            androidx.compose.runtime.remember {
                { dismissBulkDeleteDialog(showBulkDeleteConfirmation) }
            }
        androidx.compose.material3.TextButton(
            onClick = onDismiss,
            content = FilesScreenLambda7.lambda_7
        )
    }

    companion object {
        @JvmStatic
        private fun dismissBulkDeleteDialog(showBulkDeleteConfirmation: MutableState<Boolean>) {
            showBulkDeleteConfirmation.value = false
        }
    }
}
