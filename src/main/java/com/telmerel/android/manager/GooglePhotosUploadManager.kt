/*
 * Runs one upload of a URI list to Google Photos on a background coroutine and publishes its
 * progress and outcome as StateFlows. startUpload resets the state and launches a job that turns
 * each progress callback and the final TransferResult into copies of the state. Each per-file
 * success callback records the latest uploaded URI. An auth-like error saves the URIs in
 * pendingUris and sets needsReAuth, and retryAfterReAuth later restarts with them; cancelUpload
 * and resetState replace the state and clear pendingUris.
 */
package com.telmerel.android.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telmerel.android.network.GooglePhotosManager
import com.telmerel.android.transfer.GooglePhotosUploader
import com.telmerel.android.transfer.TransferResult
import com.telmerel.android.transfer.UploadRequest
import com.telmerel.android.util.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Manages upload operations to Google Photos.
 */
class GooglePhotosUploadManager(
    private val context: Context,
    private val photosManager: GooglePhotosManager
) {
    private val TAG = "GPUploadManager"
    
    /**
     * Every update replaces the whole value, either with a new default-based state or with a copy
     * of the current one.
     */
    private val _uploadState = MutableStateFlow(GooglePhotosUploadState())
    val uploadState: StateFlow<GooglePhotosUploadState> = _uploadState.asStateFlow()
    
    /**
     * Filled only when an upload ends with an auth-like error; read and emptied by
     * retryAfterReAuth.
     */
    private var pendingUris: List<Uri> = emptyList()

    /**
     * Keeps the most recent success across new uploads and resets, since neither method clears it.
     */
    private val _lastSuccessfulUri = MutableStateFlow<Uri?>(null)
    val lastSuccessfulUri: StateFlow<Uri?> = _lastSuccessfulUri.asStateFlow()
    
    /**
     * Each upload switches to the IO dispatcher when launched.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Held so cancelUpload can cancel the latest job; each new start overwrites it.
     */
    private var uploadJob: Job? = null

    /**
     * Start uploading URIs to Google Photos.
     */
    fun startUpload(uris: List<Uri>) {
        // For example, isUploading true with needsReAuth false returns early, while the
        // auth-failure branch leaves isUploading true with needsReAuth true, which passes.
        val currentState = _uploadState.value
        // Allow re-entry if we are resuming from re-auth
        if (currentState.isUploading && !currentState.needsReAuth) {
            Logger.w(TAG, "Upload already in progress, ignoring request")
            return
        }
        
        Logger.d(TAG, "Starting upload of ${uris.size} files")
        // A fresh state clears error, isComplete and needsReAuth from any earlier run before the
        // job starts.
        _uploadState.value = GooglePhotosUploadState(
            isUploading = true,
            totalFiles = uris.size
        )
        
        uploadJob = scope.launch(Dispatchers.IO) {
            try {
                Logger.d(TAG, "Upload job started on IO dispatcher")
                
                val uploader = GooglePhotosUploader(context, photosManager)
                val request = UploadRequest(uris, "")
                
                // Progress is current over total as floats, so file 3 of 4 gives 0.75; the fourth
                // callback argument is ignored.
                when (val result = uploader.upload(
                    request,
                    { current, total, fileName, _, uri ->
                        _uploadState.value = _uploadState.value.copy(
                            currentFileIndex = current,
                            currentFileName = fileName,
                            currentFileUri = uri,
                            progress = current.toFloat() / total
                        )
                    },
                    { uri, preparedFile ->
                         _lastSuccessfulUri.value = uri
                    }
                )) {
                    is TransferResult.Success -> {
                        Logger.d(TAG, "All uploads completed successfully")
                        // The copy keeps the last file index and name while forcing progress to 1.
                        _uploadState.value = _uploadState.value.copy(
                            isUploading = false,
                            progress = 1f,
                            isComplete = true
                        )
                    }
                    is TransferResult.Error -> {
                        val msg = result.message
                        // A message with "401", "auth" or "sign in" counts as an auth failure;
                        // the job ends but the state stays uploading with needsReAuth set.
                        if (msg.contains("401") || msg.contains("auth") || msg.contains("sign in")) {
                            // Auth error detected
                            Logger.e(TAG, "Authentication error suspected: $msg")
                            pendingUris = uris // Persist the list for retry
                            _uploadState.value = _uploadState.value.copy(
                                needsReAuth = true
                            )
                        } else {
                            Logger.e(TAG, "Upload process failed: $msg")
                            // Non-auth errors end the upload and expose the raw message.
                            _uploadState.value = _uploadState.value.copy(
                                isUploading = false,
                                error = msg
                            )
                        }
                    }
                    is TransferResult.Cancelled -> {
                        Logger.w(TAG, "Upload job cancelled")
                        // Reports the same error text that cancelUpload writes.
                        _uploadState.value = _uploadState.value.copy(
                            isUploading = false,
                            error = "Cancelled"
                        )
                    }
                }
            } catch (e: Exception) {
                // Coroutine cancellation is rethrown so the job ends as cancelled instead of being
                // reported as a failure.
                if (e is CancellationException) throw e
                Logger.e(TAG, "Upload process failed", e)
                // Falls back from localizedMessage to message to a fixed text when both are null.
                _uploadState.value = _uploadState.value.copy(
                    isUploading = false,
                    error = e.localizedMessage ?: e.message ?: "Unknown error"
                )
            }
        }
    }
    
    /**
     * Cancels the job, drops any pending retry and leaves a non-uploading state whose error is
     * Cancelled.
     */
    fun cancelUpload() {
        uploadJob?.cancel()
        pendingUris = emptyList()
        _uploadState.value = GooglePhotosUploadState(error = "Cancelled")
    }
    
    /**
     * Does not cancel uploadJob and leaves lastSuccessfulUri unchanged.
     */
    fun resetState() {
        _uploadState.value = GooglePhotosUploadState()
        pendingUris = emptyList()
    }
    
    /**
     * Exposes the sign-in client's intent for the caller to launch.
     */
    fun getSignInIntent(): Intent {
        return photosManager.getSignInClient().signInIntent
    }

    fun retryAfterReAuth() {
        if (this.pendingUris.isNotEmpty()) {
            // startUpload is entered while needsReAuth is still set, and its new state clears it.
            // Pending URIs are cleared before restarting, so a second retry call finds nothing to
            // resend.
            val urisToRetry = this.pendingUris
            this.pendingUris = emptyList()
            startUpload(urisToRetry)
        } else {
             // With nothing pending, only the re-auth flag is cleared; isUploading keeps whatever
             // value it had.
             _uploadState.value = _uploadState.value.copy(needsReAuth = false)
        }
    }
}
