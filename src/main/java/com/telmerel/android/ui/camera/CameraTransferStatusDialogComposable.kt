/*
 * Shows the camera's transfer items in a dialog, one row per item with its file name, any error
 * text and a status label. Rows are keyed by item id, so each row's state follows its item when
 * the list changes. The list is at most 400dp tall and scrolls beyond that.
 */
package com.telmerel.android.ui.camera

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

/** Lists the camera's instant-transfer items, newest last, each with its status. */
@Composable
fun CameraTransferStatusDialog(items: List<CameraTransferItem>, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.transfer_status)) },
        text = {
            LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                // Item ids must be unique within the list, since LazyColumn does not accept
                // duplicate keys.
                items(items, key = { it.id }) { item -> TransferStatusItemRow(item) }
            }
        },
        confirmButton = {
            IconButton(onClick = onDismiss, content = `ComposableSingletons$CameraTransferStatusDialogKt`.`lambda-1`)
        }
    )
}

/**
 * The name column takes all the width left over, so the status label keeps its natural size at the
 * end. The error line appears only when errorMessage is non-null.
 */
@Composable
private fun TransferStatusItemRow(item: CameraTransferItem) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(item.filename, style = MaterialTheme.typography.bodyMedium)
            item.errorMessage?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error) }
        }
        Text(
            item.status.getLocalizedName(context),
            color = when (item.status) {
                // FINISHED uses a fixed color and FAILED the theme's error color; every other
                // status uses onSurfaceVariant.
                TransferItemStatus.FINISHED -> Color(0xFF4CAF50)
                TransferItemStatus.FAILED -> MaterialTheme.colorScheme.error
                else -> MaterialTheme.colorScheme.onSurfaceVariant
            }
        )
    }
}
