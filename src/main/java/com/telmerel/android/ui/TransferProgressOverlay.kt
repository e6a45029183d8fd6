package com.telmerel.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.viewmodels.FileTransferViewModel

/**
 * Progress of an outgoing batch over the app, from the first file to the result; nothing is shown
 * while no batch is running.
 */
@Composable
fun TransferProgressOverlay(
    viewModel: FileTransferViewModel,
    onCancel: () -> Unit
) {
    val state by viewModel.uploadState.collectAsState()
    if (state.totalFileCount <= 0) return

    Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = when {
                        state.error != null -> state.error!!
                        state.isComplete -> stringResource(R.string.done)
                        else -> stringResource(R.string.sending) + (state.targetName?.let { " $it" } ?: "")
                    },
                    style = MaterialTheme.typography.titleMedium,
                    color = if (state.error != null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface
                )
                if (!state.isComplete && state.error == null) {
                    Text(text = "${state.currentFileIndex + 1}/${state.totalFileCount}  ${state.currentFileName}")
                    LinearProgressIndicator(progress = { state.currentFileProgress / 100f }, modifier = Modifier.fillMaxWidth())
                    Text(text = state.formattedSpeed, style = MaterialTheme.typography.bodySmall)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (!state.isComplete && state.error == null) {
                        OutlinedButton(onClick = onCancel, content = ComposableSingletonsUploadProgressScreenKt.lambda4)
                    } else {
                        if (state.error != null) {
                            TextButton(onClick = { viewModel.retryUpload() }) { Text(stringResource(R.string.retry)) }
                        }
                        OutlinedButton(onClick = { viewModel.resetState() }, content = ComposableSingletonsUploadProgressScreenKt.lambda3)
                    }
                }
            }
        }
    }
}
