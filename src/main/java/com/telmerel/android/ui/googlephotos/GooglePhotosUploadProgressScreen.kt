/*
 * Shows the progress of a Google Photos upload by collecting the manager's upload state and
 * picking one of three views: a sign-in-again prompt when the session needs re-authentication, an
 * error or completion summary, or a live view with a thumbnail, a progress bar and a file counter.
 * Re-authentication goes through an activity-result launcher. It starts the manager's sign-in
 * intent and asks the manager to retry when an account comes back. Cancel buttons call back into
 * the manager. Close only invokes the caller's onDismiss, so the caller decides when the screen
 * goes away.
 */
package com.telmerel.android.ui.googlephotos

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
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
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.telmerel.android.R
import com.telmerel.android.manager.GooglePhotosUploadManager
import com.telmerel.android.util.AppImageLoader
import com.telmerel.android.util.Logger

@Composable
fun GooglePhotosUploadProgressScreen(
    uploadManager: GooglePhotosUploadManager,
    onDismiss: () -> Unit
) {
    // collectAsState recomposes the whole screen on every emission, so all branches below read the
    // same state value.
    val uploadState by uploadManager.uploadState.collectAsState()

    // The launcher is registered at the top level of composition rather than inside the
    // needsReAuth branch, so it stays registered while the prompt is shown and when its result
    // arrives.
    val reAuthLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        // getResult throws ApiException when sign-in fails or is cancelled. The catch only logs it
        // and makes no state change, so this handler leaves the prompt's state as it was.
        try {
            val account = task.getResult(ApiException::class.java)
            // The manager's retry is requested only when a non-null account is returned.
            if (account != null) {
                uploadManager.retryAfterReAuth()
            }
        } catch (e: Exception) {
            Logger.e("SyncDrop", "Exception caught", e)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // needsReAuth takes precedence over error and completion: while it is set, none of the
        // progress, error or Close views are drawn.
        if (uploadState.needsReAuth) {
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = stringResource(R.string.google_drive_session_expired),
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colorScheme.error
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.google_drive_session_expired),
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.google_photos_session_expired_desc),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(24.dp))
            // Each click asks the manager for a sign-in intent and hands it to the launcher.
            Button(onClick = { reAuthLauncher.launch(uploadManager.getSignInIntent()) }) {
                Text(stringResource(R.string.sign_in_again))
            }
            Spacer(Modifier.height(8.dp))
            // In this branch cancelling is the only action besides signing in again, because no
            // Close button is offered here.
            TextButton(onClick = { uploadManager.cancelUpload() }) {
                Text(stringResource(R.string.cancel_upload))
            }
        } else {
            // The title depends only on isComplete, so a failed, unfinished upload still shows the
            // uploading title above its error text.
            Text(
                text = stringResource(
                    id = if (uploadState.isComplete)
                        R.string.upload_complete
                    else
                        R.string.uploading_to_google_photos
                ),
                modifier = Modifier.padding(bottom = 16.dp),
                style = MaterialTheme.typography.titleLarge
            )

            // Text returns Unit, which is non-null, so the run block executes only when error is
            // null. An error therefore replaces both the success count and the progress view.
            uploadState.error?.let { error ->
                Text(
                    text = stringResource(R.string.transfer_failed) + ": " + error,
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = MaterialTheme.colorScheme.error
                )
            } ?: run {
                if (uploadState.isComplete) {
                    Text(
                        text = stringResource(R.string.upload_success_count, uploadState.totalFiles),
                        modifier = Modifier.padding(bottom = 16.dp)
                    )
                } else {
                    // The thumbnail appears only while currentFileUri is non-null. The padding
                    // comes before the background, so the 100dp box has a 100x84dp rounded
                    // backdrop and a clear 16dp strip below it.
                    uploadState.currentFileUri?.let { uri ->
                        val context = LocalContext.current
                        // Images are loaded through the app's shared loader from AppImageLoader
                        // rather than a default Coil loader.
                        val imageLoader = AppImageLoader.get(context)
                        Box(
                            modifier = Modifier
                                .size(100.dp)
                                .padding(bottom = 16.dp)
                                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            AsyncImage(
                                model = uri,
                                contentDescription = "Thumbnail",
                                imageLoader = imageLoader,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(12.dp)),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                    // The progress lambda is read when the bar is drawn, and the value is expected
                    // in the 0 to 1 range. For example, 0.5 fills half the bar.
                    LinearProgressIndicator(
                        progress = { uploadState.progress },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(8.dp)
                    )
                    Spacer(Modifier.height(8.dp))
                    // currentFileIndex is zero-based, so index 2 with 5 files passes 3 and 5 to
                    // the string resource.
                    Text(
                        text = stringResource(R.string.file_index_of_total, uploadState.currentFileIndex + 1, uploadState.totalFiles),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // maxLines = 1 keeps long file names from pushing the buttons down.
                    Text(
                        text = uploadState.currentFileName,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Cancel is offered only while the upload is running without an error. Once the upload
            // completes or fails, the only button is Close, which calls onDismiss.
            if (!uploadState.isComplete && uploadState.error == null) {
                Button(
                    onClick = { uploadManager.cancelUpload() },
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    Text(stringResource(R.string.cancel))
                }
            } else {
                Button(onClick = onDismiss) {
                    Text(stringResource(R.string.close))
                }
            }
        }
    }
}
