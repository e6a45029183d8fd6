package com.telmerel.android.ui.sftp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.telmerel.android.R
import com.telmerel.android.manager.SFTPUploadManager
import com.telmerel.android.util.AppImageLoader

/**
 * RowScope receivers match button content slots. Each label is one shared lambda instance, reused
 * on every composition.
 */
internal val sftpUploadDoneLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.done))
}

internal val sftpUploadCloseLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.close))
}

internal val sftpUploadCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

/**
 * Shows one of three states from uploadManager.uploadState: success, failure or live progress.
 * Leaving the screen always goes through onDismiss, and from the progress view it cancels the
 * upload first.
 */
@Composable
fun SFTPUploadProgressScreen(uploadManager: SFTPUploadManager, onDismiss: () -> Unit) {
    val state by uploadManager.uploadState.collectAsState()
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Branch order matters. isComplete is checked before error, so a completed state that
            // also carries an error still shows success.
            if (state.isComplete) {
                Icon(Icons.Filled.CheckCircle, null, Modifier.size(64.dp), tint = MaterialTheme.colorScheme.primary)
                Spacer(Modifier.height(16.dp))
                Text(stringResource(R.string.upload_complete), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.upload_success_count, state.totalFiles))
                Spacer(Modifier.height(32.dp))
                Button(onClick = onDismiss, content = sftpUploadDoneLabel)
            } else if (state.error != null) {
                Icon(Icons.Filled.Error, null, Modifier.size(64.dp), tint = MaterialTheme.colorScheme.error)
                Spacer(Modifier.height(16.dp))
                Text(stringResource(R.string.transfer_failed), style = MaterialTheme.typography.headlineMedium)
                Text(state.error!!, color = MaterialTheme.colorScheme.error)
                Spacer(Modifier.height(32.dp))
                Button(onClick = onDismiss, content = sftpUploadCloseLabel)
            } else {
                Text(stringResource(R.string.uploading_to_sftp), style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(24.dp))
                val currentFileUri = state.currentFileUri
                // The thumbnail box appears only when a current file URI exists.
                if (currentFileUri != null) {
                    Box(
                        Modifier.size(100.dp).padding(bottom = 16.dp)
                            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                    ) {
                        AsyncImage(
                            model = currentFileUri,
                            contentDescription = "Thumbnail",
                            imageLoader = AppImageLoader.get(LocalContext.current),
                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth())
                Spacer(Modifier.height(8.dp))
                // The index is shown 1-based. currentFileIndex 0 with totalFiles 5 formats as 1 and 5.
                Text(stringResource(R.string.file_index_of_total, state.currentFileIndex + 1, state.totalFiles))
                Text(state.currentFileName, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(32.dp))
                // Leaving from this view cancels the upload before dismissing.
                Button(
                    onClick = {
                        uploadManager.cancelUpload()
                        onDismiss()
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                    content = sftpUploadCancelLabel
                )
            }
        }
    }
}
