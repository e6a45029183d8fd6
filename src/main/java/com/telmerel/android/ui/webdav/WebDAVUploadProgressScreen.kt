/*
 * Collects the WebDAV upload manager's uploadState as Compose state and shows one of four pages
 * inside StorageUploadPage, recomposing on each new state. The order of the checks decides which
 * flag wins when more than one is set. Leaving from the re-auth or progress page calls
 * cancelUpload and then onDismiss. The success and failure pages call onDismiss only.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.telmerel.android.R
import com.telmerel.android.manager.WebDAVUploadManager
import com.telmerel.android.ui.components.StorageUploadInProgress
import com.telmerel.android.ui.components.StorageUploadOutcome
import com.telmerel.android.ui.components.StorageUploadPage

/**
 * Shows the state of a WebDAV upload: rejected credentials (needsReAuth), success, failure or live
 * progress. Leaving while an upload is pending cancels it first; every way out ends in onDismiss.
 */
@Composable
fun WebDAVUploadProgressScreen(uploadManager: WebDAVUploadManager, onDismiss: () -> Unit) {
    // The subscription lives as long as this composable stays composed, and every emitted state
    // recomposes the page choice below.
    val state by uploadManager.uploadState.collectAsState()
    // Used by the re-auth buttons and the progress page's cancel, which are the pages reached
    // while an upload may still be pending.
    val cancelAndDismiss = {
        uploadManager.cancelUpload()
        onDismiss()
    }
    StorageUploadPage {
        // needsReAuth is checked first; isComplete before error, so a completed state that also
        // carries an error still shows success.
        if (state.needsReAuth) {
            StorageUploadOutcome(
                Icons.Filled.Warning, MaterialTheme.colorScheme.error, stringResource(R.string.webdav_auth_failed),
                stringResource(R.string.webdav_auth_failed_desc), textAlign = TextAlign.Center
            ) {
                // Both re-auth buttons run cancelAndDismiss; only their content and style differ.
                Button(onClick = cancelAndDismiss, content = ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_1)
                TextButton(onClick = cancelAndDismiss, content = ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_2)
            }
        } else if (state.isComplete) {
            // The success text is filled from state.totalFiles.
            StorageUploadOutcome(
                Icons.Filled.CheckCircle, MaterialTheme.colorScheme.primary, stringResource(R.string.upload_complete),
                stringResource(R.string.upload_success_count, state.totalFiles)
            ) { Button(onClick = onDismiss, content = ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_3) }
        } else if (state.error != null) {
            // The delegated state is not smart-cast by the null check above, hence the !! on a
            // value that branch has already tested.
            StorageUploadOutcome(
                Icons.Filled.Error, MaterialTheme.colorScheme.error, stringResource(R.string.transfer_failed),
                state.error!!, textColor = MaterialTheme.colorScheme.error
            ) { Button(onClick = onDismiss, content = ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_4) }
        } else {
            // Gets cancelAndDismiss as its cancel action, so leaving mid-upload stops the transfer
            // first.
            StorageUploadInProgress(
                stringResource(R.string.uploading_to_webdav), state.currentFileUri, state.progress, state.currentFileIndex,
                state.totalFiles, state.currentFileName, cancelAndDismiss, ComposableSingletonsWebDAVUploadProgressScreenKt.lambda_5
            )
        }
    }
}
