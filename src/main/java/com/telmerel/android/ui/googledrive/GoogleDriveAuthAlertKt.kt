/*
 * Shows a confirm/cancel dialog asking the user to authorize a cloud account before uploading.
 * Only the confirm button calls onConfirm. Tapping outside, pressing back and pressing Cancel all
 * call onDismiss. serviceName changes only the title and body text.
 */
package com.telmerel.android.ui.googledrive

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Component for requesting Google Drive authorization.
 */
@Composable
fun GoogleDriveAuthAlert(
    serviceName: String = "Google Drive",
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // onDismissRequest and the Cancel button share onDismiss, so callers cannot tell an outside
    // tap from an explicit cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text("Authorize Account")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        title = { Text("$serviceName Authorization") },
        text = {
            val subtitle = "To upload photos to $serviceName, you need to sign in with your Google account and grant access."
            Text(subtitle)
        }
    )
}

/** Button labels shared by the Google Drive authorization alert. */
internal object `ComposableSingletons$GoogleDriveAuthAlertKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = { Text("Authorize") }

    internal val lambda_2: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
