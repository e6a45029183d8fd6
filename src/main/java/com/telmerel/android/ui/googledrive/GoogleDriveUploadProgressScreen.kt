/*
 * Renders the Google Drive upload screen from the state that the upload manager publishes,
 * choosing a re-authentication prompt, a live progress view or a final result view. Each new state
 * recomposes the screen. User actions go back to the manager through getSignInIntent,
 * retryAfterReAuth and cancelUpload. Closing the screen is left to the caller's onDismiss, which
 * is wired only to the final OK button.
 */
package com.telmerel.android.ui.googledrive

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import com.telmerel.android.manager.GoogleDriveUploadManager
import com.telmerel.android.util.AppImageLoader
import com.telmerel.android.util.Logger

/**
 * Shows the progress of a Google Drive upload:
 * - When the Drive session has expired: asks the user to sign in again or cancel
 * - While uploading: the current file, its thumbnail and the overall progress, with a cancel button
 * - On error or completion: the result and a button to dismiss
 */
@Composable
fun GoogleDriveUploadProgressScreen(
    uploadManager: GoogleDriveUploadManager,
    onDismiss: () -> Unit
) {
    // Calling collectAsState without an initial value means uploadState is a StateFlow, so its
    // current value is read at once and every later emission recomposes the screen.
    val uploadState by uploadManager.uploadState.collectAsState()

    // The launcher is remembered on every composition, outside any branch, so its registration
    // stays stable across recompositions even though only the re-auth branch uses it.
    val signInLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val signedInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        // getResult rethrows a failed sign-in as an ApiException. Any exception, including a
        // sign-in the user backed out of, is only logged, and no manager call is made.
        try {
            val signedInAccount = signedInAccountTask.getResult(ApiException::class.java)
            // A retry is requested only when a signed-in account actually came back.
            if (signedInAccount != null) {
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
        // The re-auth check comes first, so an expired session hides the error, completion and
        // progress views whatever else the state says.
        if (uploadState.needsReAuth) {
            Icon(
                Icons.Default.Warning,
                contentDescription = stringResource(R.string.google_drive_session_expired),
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colorScheme.error
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                stringResource(R.string.google_drive_session_expired),
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                stringResource(R.string.google_drive_session_expired_desc),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The manager supplies the sign-in intent, and its result arrives in the launcher
            // callback above, which triggers the retry.
            Button(onClick = { signInLauncher.launch(uploadManager.getSignInIntent()) }) {
                Text(stringResource(R.string.google_drive_sign_in))
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Cancelling here does not call onDismiss. What the screen shows next depends on the
            // state the manager publishes after cancelUpload.
            TextButton(
                onClick = { uploadManager.cancelUpload() }
            ) {
                Text(stringResource(com.telmerel.android.R.string.cancel))
            }
        } else {
            // The heading depends only on isComplete, so a failed upload that is not marked
            // complete still reads as uploading above its error text.
            Text(
                if (uploadState.isComplete) stringResource(com.telmerel.android.R.string.upload_complete)
                else stringResource(com.telmerel.android.R.string.uploading_to_google_drive),
                modifier = Modifier.padding(bottom = 16.dp),
                style = MaterialTheme.typography.titleLarge
            )
            
            val error = uploadState.error
            // The error is checked before isComplete, so an error wins over completion in the body
            // text.
            if (error != null) {
                Text(
                    text = "${stringResource(R.string.transfer_failed)}: $error",
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = MaterialTheme.colorScheme.error
                )
            } else if (uploadState.isComplete) {
                // The success message shows totalFiles from the state, not a separately counted
                // number of finished files.
                Text(
                    stringResource(R.string.upload_success_count, uploadState.totalFiles),
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            } else {
                // Show current active file info
                val currentUri = uploadState.currentFileUri
                // Without a current URI, no thumbnail box is drawn and the progress bar moves up.
                if (currentUri != null) {
                    val context = LocalContext.current
                    // Thumbnails load through the app's shared loader from AppImageLoader instead
                    // of Coil's default loader.
                    val imageLoader = AppImageLoader.get(context)
                    // Larger thumbnail with rounded corners
                    Box(
                        modifier = Modifier
                            .size(100.dp)
                            .padding(bottom = 16.dp)
                            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Crop fills the whole box, and the clip gives the image the same 12dp
                        // rounded corners as the background behind it.
                        AsyncImage(
                            model = currentUri,
                            contentDescription = "Thumbnail",
                            imageLoader = imageLoader,
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(12.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                
                // The lambda form reads progress when the bar draws. The indicator treats the
                // value as a fraction from 0 to 1.
                LinearProgressIndicator(
                    progress = { uploadState.progress },
                    modifier = Modifier.fillMaxWidth().height(8.dp)
                )
                Spacer(modifier = Modifier.height(8.dp))
                // currentFileIndex is zero-based, so index 2 with 5 files is passed as 3 and 5 to
                // the resource format, for example "3 of 5".
                Text(
                    stringResource(R.string.file_index_of_total, uploadState.currentFileIndex + 1, uploadState.totalFiles),
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    uploadState.currentFileName,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // An upload that is complete or has an error counts as finished, so the screen offers
            // only OK, which calls onDismiss. Otherwise it offers a red cancel button that goes to
            // the manager.
            if (uploadState.isComplete || error != null) {
                Button(onClick = onDismiss) {
                    Text(stringResource(R.string.okay))
                }
            } else {
                Button(
                    onClick = { uploadManager.cancelUpload() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    Text(stringResource(com.telmerel.android.R.string.cancel))
                }
            }
        }
    }
}
