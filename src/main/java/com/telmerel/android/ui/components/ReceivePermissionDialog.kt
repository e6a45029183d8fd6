/*
 * Shows a dialog asking whether to accept an incoming request from request.deviceName. Dismissing
 * it, as with back or an outside tap, counts as declining, since both dismissal and the dismiss
 * button call onDecline. Only the confirm button calls onAccept.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.viewmodels.PermissionRequest

@Composable
fun ReceivePermissionDialog(
    request: PermissionRequest,
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    // The dialog keeps no state of its own, so the caller must stop composing it after either
    // callback to close it.
    AlertDialog(
        onDismissRequest = onDecline,
        title = {
            receivePermissionDialogLambda3()
        },
        text = {
            Text(
                text = stringResource(R.string.receive_permission_message, request.deviceName),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        },
        confirmButton = {
            Button(
                onClick = onAccept
            ) {
                receivePermissionDialogLambda1()
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDecline
            ) {
                receivePermissionDialogLambda2()
            }
        }
    )
}
