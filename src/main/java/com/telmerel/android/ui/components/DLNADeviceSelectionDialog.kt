/*
 * Shows a renderer picker fed by DLNAManager's devices and isSearching flows. Discovery starts
 * when the dialog enters composition, and the title shows a spinner while searching or otherwise a
 * refresh button that starts another search. The list is rebuilt on each emission of devices, so
 * renderers appear as they are found. Every choice, including the automatic entry, calls
 * onDeviceSelected and then onDismiss, so callers need not close the dialog themselves.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.manager.DLNAManager

/**
 * Lists the DLNA renderers found on the network, with "Automatic" (null) first, and passes the
 * choice to onDeviceSelected before closing.
 */
@Composable
fun DLNADeviceSelectionDialog(
    dlnaManager: DLNAManager,
    onDismiss: () -> Unit,
    onDeviceSelected: (DLNAManager.DLNADevice?) -> Unit
) {
    val devices by dlnaManager.devices.collectAsState()
    val isSearching by dlnaManager.isSearching.collectAsState()

    // Keyed on Unit, so a search runs once per opening; reopening the dialog starts a new one.
    LaunchedEffect(Unit) {
        dlnaManager.discoverDevices()
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.select_device))
                // The refresh button is hidden during a search, so a second search cannot be
                // started from here while one is running.
                if (isSearching) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                } else {
                    IconButton(onClick = { dlnaManager.discoverDevices() }, content = DLNADeviceSelectionDialogComposables.lambda2)
                }
            }
        },
        text = {
            Column {
                // The automatic entry passes null.
                TextButton(onClick = { onDeviceSelected(null); onDismiss() }) {
                    Column {
                        Text(stringResource(R.string.dlna_automatic))
                        Text(stringResource(R.string.dlna_auto_desc), style = MaterialTheme.typography.bodySmall)
                    }
                }
                // Renderers are listed in the order the flow holds them. With an empty list, only
                // the automatic entry remains.
                devices.forEach { device ->
                    TextButton(onClick = { onDeviceSelected(device); onDismiss() }) {
                        Text(device.friendlyName)
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss, content = DLNADeviceSelectionDialogComposables.lambda1)
        }
    )
}
