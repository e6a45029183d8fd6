package com.telmerel.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.viewmodels.FileReceiverViewModel

/**
 * Full-screen progress of an incoming batch: the current file while receiving, then the result
 * with the received files, each of which can be opened.
 */
@Composable
fun ReceiveProgressScreen(
    viewModel: FileReceiverViewModel,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val state by viewModel.receiveState.collectAsState()
    val dismiss = {
        viewModel.resetState()
        onDismiss()
    }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            val title = when {
                state.error != null -> stringResource(R.string.receive_progress_failed)
                state.isComplete -> stringResource(R.string.receive_progress_success)
                else -> stringResource(R.string.receive_progress_receiving)
            }
            Text(text = title, style = MaterialTheme.typography.headlineSmall)

            if (state.isReceiving) {
                Text(text = "${state.currentFileIndex + 1}/${state.totalFileCount}  ${state.currentFileName}")
                LinearProgressIndicator(
                    progress = { state.currentFileProgress / 100f },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            state.error?.let { Text(text = it, color = MaterialTheme.colorScheme.error) }
            if (state.skippedFileCount > 0) {
                val skipped = when {
                    state.skippedFileCount >= state.totalFileCount -> R.string.receive_progress_skipped_all
                    state.skippedFileCount == 1 -> R.string.receive_progress_skipped_one
                    else -> R.string.receive_progress_skipped_some
                }
                Text(text = stringResource(skipped))
            }

            Text(text = stringResource(R.string.receive_progress_file_list), style = MaterialTheme.typography.titleMedium)
            LazyColumn(modifier = Modifier.weight(1f)) {
                itemsIndexed(state.fileList) { _, file ->
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(text = file.name, modifier = Modifier.weight(1f))
                        val path = file.path
                        if (file.isCompleted && path != null) {
                            TextButton(onClick = { viewModel.openFile(context, path, file.name) }, content = ReceiveProgressScreenSingletons.lambda4)
                        } else if (file.isCompleted) {
                            Text(text = stringResource(R.string.receive_progress_completed))
                        }
                    }
                }
            }

            if (state.isReceiving) {
                OutlinedButton(onClick = { viewModel.cancelReceiving() }, modifier = Modifier.fillMaxWidth(), content = ReceiveProgressScreenSingletons.lambda3)
            } else if (state.error != null) {
                OutlinedButton(onClick = dismiss, modifier = Modifier.fillMaxWidth(), content = ReceiveProgressScreenSingletons.lambda2)
            } else {
                Button(onClick = dismiss, modifier = Modifier.fillMaxWidth(), content = ReceiveProgressScreenSingletons.lambda1)
            }
        }
    }
}
