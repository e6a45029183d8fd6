/*
 * Renders the SFTP upload screen from the upload manager's state flow, picking one of three views
 * each time the state changes: a success summary, an error message, or live progress with a cancel
 * button. Every view gets the same dismiss callback, and only the progress view calls cancelUpload
 * on the manager first. Button labels come from the shared lambdas declared here.
 */
package com.telmerel.android.ui.sftp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.manager.SFTPUploadManager
import com.telmerel.android.ui.components.StorageUploadInProgress
import com.telmerel.android.ui.components.StorageUploadOutcome
import com.telmerel.android.ui.components.StorageUploadPage

internal val sftpUploadDoneLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.done))
}

internal val sftpUploadCloseLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.close))
}

internal val sftpUploadCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

@Composable
fun SFTPUploadProgressScreen(uploadManager: SFTPUploadManager, onDismiss: () -> Unit) {
    // collectAsState subscribes to the flow while the screen is composed, and reading through the
    // delegate makes every new state trigger recomposition.
    val state by uploadManager.uploadState.collectAsState()
    // Whichever of the three views is chosen below is placed inside StorageUploadPage's content.
    StorageUploadPage {
        // Completion is tested before the error, so a state that has both flags set shows success.
        if (state.isComplete) {
            // totalFiles fills the format argument of upload_success_count, so a run of 4 files
            // shows the success message with 4.
            StorageUploadOutcome(
                Icons.Filled.CheckCircle, MaterialTheme.colorScheme.primary, stringResource(R.string.upload_complete),
                stringResource(R.string.upload_success_count, state.totalFiles)
            ) { Button(onClick = onDismiss, content = sftpUploadDoneLabel) }
        } else if (state.error != null) {
            // A delegated property can't be smart-cast, so the non-null check above has to be
            // restated with !!. The error text is tinted with the error color, matching the icon.
            StorageUploadOutcome(
                Icons.Filled.Error, MaterialTheme.colorScheme.error, stringResource(R.string.transfer_failed),
                state.error!!, textColor = MaterialTheme.colorScheme.error
            ) { Button(onClick = onDismiss, content = sftpUploadCloseLabel) }
        } else {
            // Leaving from this view cancels the upload before dismissing.
            StorageUploadInProgress(
                stringResource(R.string.uploading_to_sftp), state.currentFileUri, state.progress, state.currentFileIndex,
                state.totalFiles, state.currentFileName, { uploadManager.cancelUpload(); onDismiss() }, sftpUploadCancelLabel
            )
        }
    }
}
