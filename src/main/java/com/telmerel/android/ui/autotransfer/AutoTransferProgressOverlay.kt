/*
 * Draws a bottom-anchored card over the whole area, showing transfer progress while the executor
 * is not Idle. A Transferring state shows the destination, the counts, the current file, a
 * progress bar and the speed. Any other non-idle state shows a preparing message with an
 * indeterminate bar. The cancel button is present whenever the card is.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.transfer.TransferState

/**
 * Progress of a running auto transfer over the app, with "Cancel Backup"; nothing is shown while
 * the executor is idle.
 */
@Composable
fun AutoTransferProgressOverlay(transferState: TransferState, onCancel: () -> Unit) {
    // Returns before any layout, so nothing at all is composed while idle.
    if (transferState is TransferState.Idle) return
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (transferState is TransferState.Transferring) {
                    Text(stringResource(R.string.transferring_to) + " " + transferState.destinationName, style = MaterialTheme.typography.titleMedium)
                    Text("${transferState.completed}/${transferState.total}  ${transferState.currentFile}")
                    // A zero total gives 0f rather than dividing by zero; for example, 5 of 20
                    // gives 0.25.
                    LinearProgressIndicator(
                        progress = { if (transferState.total > 0) transferState.completed.toFloat() / transferState.total else 0f },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Speed is hidden at 0 or below. Otherwise it is printed with one decimal in
                    // the default locale, so 2.345 shows as 2.3 MB/s.
                    if (transferState.speedMBps > 0) Text("%.1f MB/s".format(transferState.speedMBps), style = MaterialTheme.typography.bodySmall)
                } else {
                    Text(stringResource(R.string.preparing_resources), style = MaterialTheme.typography.titleMedium)
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                }
                OutlinedButton(onClick = onCancel) { Text(stringResource(R.string.cancel_backup)) }
            }
        }
    }
}
