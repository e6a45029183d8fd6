/*
 * Uploads a list of content URIs to Google Drive and publishes progress through two StateFlows.
 * startUpload checks the saved config and publishes a fresh uploading state. It then switches to
 * an IO coroutine that loads the signed-in account, initializes the Drive service and passes a
 * request to GoogleDriveUploader, whose callbacks update the state. An error that looks like an
 * auth failure stores the URIs and album name and sets needsReAuth while isUploading stays true.
 * After the user signs in again through getSignInIntent, retryAfterReAuth replays the stored
 * upload.
 */
package com.telmerel.android.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.network.GoogleDriveManager
import com.telmerel.android.transfer.GoogleDriveUploader
import com.telmerel.android.transfer.TransferResult
import com.telmerel.android.transfer.UploadRequest
import com.telmerel.android.util.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GoogleDriveUploadManager(
    val context: Context,
    val driveManager: GoogleDriveManager,
    private val configManager: GoogleDriveConfigManager
) {
    /**
     * Written from the IO coroutine, mostly through copy, so each update keeps the fields it does
     * not name.
     */
    private val _uploadState = MutableStateFlow(GoogleDriveUploadState())
    val uploadState: StateFlow<GoogleDriveUploadState> = _uploadState.asStateFlow()

    private val _lastSuccessfulUri = MutableStateFlow<Uri?>(null)
    val lastSuccessfulUri: StateFlow<Uri?> = _lastSuccessfulUri.asStateFlow()

    /**
     * Only the most recently launched upload is held here, and it is the one cancelUpload cancels.
     */
    private var uploadJob: Job? = null
    /**
     * The scope starts on Main, but startUpload moves the upload body onto Dispatchers.IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    
    // Pending data for retry after re-auth
    private var pendingUris: List<Uri> = emptyList()
    private var pendingAlbumName: String? = null

    fun getSignInIntent(): Intent = driveManager.getSignInClient().signInIntent

    /**
     * The state reads Cancelled at once, without waiting for the coroutine to stop.
     */
    fun cancelUpload() {
        uploadJob?.cancel()
        pendingUris = emptyList()
        _uploadState.value = GoogleDriveUploadState(error = "Cancelled")
    }

    fun resetState() {
        _uploadState.value = GoogleDriveUploadState()
        pendingUris = emptyList()
        pendingAlbumName = null
    }

    /**
     * With nothing stored, only the needsReAuth flag is cleared and every other field is kept.
     */
    fun retryAfterReAuth() {
        val uris = pendingUris
        val albumName = pendingAlbumName
        if (uris.isNotEmpty()) {
            // startUpload is entered while needsReAuth is still set, and its new state clears it.
            pendingUris = emptyList()
            pendingAlbumName = null
            startUpload(uris, albumName)
        } else {
            _uploadState.value = _uploadState.value.copy(needsReAuth = false)
        }
    }

    fun startUpload(uris: List<Uri>, albumNameOverride: String? = null) {
        // A running upload blocks a new start unless it is waiting for re-auth, because in that
        // case isUploading is still true and the retry has to get through.
        if (_uploadState.value.isUploading && !_uploadState.value.needsReAuth) return
        val config = configManager.getConfig()
        // The upload needs both a config and a savedDirectoryId; otherwise only the error is set
        // and isUploading keeps its value.
        if (config == null || config.savedDirectoryId == null) {
            _uploadState.value = _uploadState.value.copy(error = "Configuration missing")
            return
        }

        // Replacing the whole state drops any earlier error, completion or needsReAuth flag.
        _uploadState.value = GoogleDriveUploadState(isUploading = true, totalFiles = uris.size)

        uploadJob = scope.launch(Dispatchers.IO) {
            try {
                val account = driveManager.getSignedInAccount()
                if (account == null) {
                    _uploadState.value = _uploadState.value.copy(isUploading = false, error = "Not signed in")
                    return@launch
                }
                
                driveManager.initializeDriveService(account)
                val uploader = GoogleDriveUploader(context, driveManager, config)
                val request = UploadRequest(uris, "", albumNameOverride = albumNameOverride)
                
                val result = uploader.upload(
                    request,
                    { index, total, name, _, fileUri ->
                        // Progress is the share of files done
                        _uploadState.value = _uploadState.value.copy(
                            currentFileIndex = index,
                            currentFileName = name,
                            currentFileUri = fileUri,
                            progress = index.toFloat() / total
                        )
                    },
                    { fileUri, _ -> _lastSuccessfulUri.value = fileUri }
                )
                
                when (result) {
                    is TransferResult.Success -> {
                        _uploadState.value = _uploadState.value.copy(isUploading = false, progress = 1.0f, isComplete = true)
                    }
                    is TransferResult.Error -> {
                        val msg = result.message
                        // Detect auth errors – needs re-authentication
                        if (msg.contains("401") || msg.contains("auth", ignoreCase = true)) {
                            pendingUris = uris
                            pendingAlbumName = albumNameOverride
                            _uploadState.value = _uploadState.value.copy(needsReAuth = true)
                        } else {
                            Logger.e("GDUploadManager", "Upload failed: $msg")
                            _uploadState.value = _uploadState.value.copy(isUploading = false, error = msg)
                        }
                    }
                    is TransferResult.Cancelled -> {
                        _uploadState.value = _uploadState.value.copy(isUploading = false, error = "Cancelled")
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops without an error state
                // overwriting the Cancelled state.
                if (e is CancellationException) throw e
                Logger.e("GDUploadManager", "Upload process failed", e)
                // The localized message is used first, then the plain message, then a fixed
                // fallback.
                _uploadState.value = _uploadState.value.copy(isUploading = false, error = e.localizedMessage ?: e.message ?: "Unknown error")
            }
        }
    }

}
