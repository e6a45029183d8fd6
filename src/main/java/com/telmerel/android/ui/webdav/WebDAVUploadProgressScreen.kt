package com.telmerel.android.ui.webdav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.telmerel.android.R
import com.telmerel.android.manager.WebDAVUploadManager
import com.telmerel.android.util.AppImageLoader

/**
 * Shows the state of a WebDAV upload: rejected credentials (needsReAuth), success, failure or live
 * progress. Leaving while an upload is pending cancels it first; every way out ends in onDismiss.
 */
@Composable
fun WebDAVUploadProgressScreen(uploadManager: WebDAVUploadManager, onDismiss: () -> Unit) {
    val state by uploadManager.uploadState.collectAsState()
    val cancelAndDismiss = {
        uploadManager.cancelUpload()
        onDismiss()
    }
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // needsReAuth is checked first; isComplete before error, so a completed state that also
            // carries an error still shows success.
            if (state.needsReAuth) {
                Icon(Icons.Filled.Warning, null, Modifier.size(64.dp), tint = MaterialTheme.colorScheme.error)
                Spacer(Modifier.height(16.dp))
                Text(stringResource(R.string.webdav_auth_failed), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.webdav_auth_failed_desc), textAlign = TextAlign.Center)
                Spacer(Modifier.height(32.dp))
                Button(onClick = cancelAndDismiss, content = ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_1)
                TextButton(onClick = cancelAndDismiss, content = ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_2)
            } else if (state.isComplete) {
                Icon(Icons.Filled.CheckCircle, null, Modifier.size(64.dp), tint = MaterialTheme.colorScheme.primary)
                Spacer(Modifier.height(16.dp))
                Text(stringResource(R.string.upload_complete), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.upload_success_count, state.totalFiles))
                Spacer(Modifier.height(32.dp))
                Button(onClick = onDismiss, content = ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_3)
            } else if (state.error != null) {
                Icon(Icons.Filled.Error, null, Modifier.size(64.dp), tint = MaterialTheme.colorScheme.error)
                Spacer(Modifier.height(16.dp))
                Text(stringResource(R.string.transfer_failed), style = MaterialTheme.typography.headlineMedium)
                Text(state.error!!, color = MaterialTheme.colorScheme.error)
                Spacer(Modifier.height(32.dp))
                Button(onClick = onDismiss, content = ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_4)
            } else {
                Text(stringResource(R.string.uploading_to_webdav), style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(24.dp))
                val currentFileUri = state.currentFileUri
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
                Text(stringResource(R.string.file_index_of_total, state.currentFileIndex + 1, state.totalFiles))
                Text(state.currentFileName, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(32.dp))
                Button(
                    onClick = cancelAndDismiss,
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                    content = ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_5
                )
            }
        }
    }
}
