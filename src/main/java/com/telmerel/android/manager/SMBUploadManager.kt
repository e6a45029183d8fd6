/*
 * Runs a batch upload of content URIs to the configured SMB directory and publishes its progress
 * through state flows. startUpload reads the saved config and password, marks the state as
 * uploading, and launches an IO coroutine. That coroutine connects if needed, hands the URIs to
 * SMBUploader and maps its TransferResult onto SMBUploadState. If authentication fails, the URIs
 * and album name are kept and needsReAuth is raised, so retryAfterReAuth can start the same batch
 * again. A generation counter ties each coroutine to the call that launched it, so only the latest
 * upload disconnects on exit.
 */
package com.telmerel.android.manager

import android.content.Context
import android.net.Uri
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.network.SMBManager
import com.telmerel.android.transfer.SMBUploader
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

class SMBUploadManager(
    private val context: Context,
    private val smbManager: SMBManager,
    private val configManager: SMBConfigManager
) {
    private val TAG = "SMBUploadManager"
    
    private val _uploadState = MutableStateFlow(SMBUploadState())
    val uploadState: StateFlow<SMBUploadState> = _uploadState.asStateFlow()
    
    /**
     * Set after each file that finishes, so it holds the URI of the most recently uploaded file.
     */
    private val _lastSuccessfulUri = MutableStateFlow<Uri?>(null)
    val lastSuccessfulUri: StateFlow<Uri?> = _lastSuccessfulUri.asStateFlow()
    
    /**
     * Filled only when authentication fails, and emptied by cancelUpload and resetState.
     */
    private var pendingUris: List<Uri> = emptyList()
    private var pendingAlbumName: String? = null
    private var uploadJob: Job? = null
    /**
     * Compared in the IO coroutine's finally block against the value captured at launch, so an
     * increment made by a newer startUpload must be visible there.
     */
    @Volatile
    private var uploadGeneration = 0
    
    /**
     * Only provides the parent for upload jobs, because the launch below switches the work to
     * Dispatchers.IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    fun startUpload(uris: List<Uri>, albumNameOverride: String? = null) {
        // A second call while a batch runs is dropped rather than queued.
        if (_uploadState.value.isUploading) return
        
        val config = configManager.getConfig()
        val password = configManager.getPassword()
        
        // Only the error field changes here, and the other fields of the previous state are kept.
        if (config == null || password == null || config.savedDirectory == null) {
            _uploadState.value = _uploadState.value.copy(error = "SMB Configuration missing")
            return
        }
        
        // A fresh state clears any earlier error, needsReAuth or isComplete flag before the new
        // batch starts.
        _uploadState.value = SMBUploadState(isUploading = true, totalFiles = uris.size)
        
        // Each call takes a new number. Two quick calls give generation 1 and then 2, so the first
        // coroutine's finally block sees 1 != 2 and leaves the connection open.
        val generation = ++uploadGeneration
        uploadJob = scope.launch(Dispatchers.IO) {
            try {
                // 1. Ensure SMB Connection
                if (!smbManager.isConnected()) {
                    val authSuccess = smbManager.connect(config, password)
                    if (!authSuccess) {
                        // Auth needed
                        pendingUris = uris
                        pendingAlbumName = albumNameOverride
                        // Clearing isUploading here lets retryAfterReAuth pass the guard at the
                        // top of startUpload.
                        _uploadState.value = _uploadState.value.copy(isUploading = false, needsReAuth = true)
                        return@launch
                    }
                }

                // 2. Perform Upload
                val uploader = SMBUploader(context, smbManager, config, password)
                
                val result = uploader.upload(
                    UploadRequest(
                        uris = uris,
                        baseDirectory = config.savedDirectory!!, // Safe since check above
                        albumNameOverride = albumNameOverride
                    ),
                    { index, total, fileName, _, uri ->
                        // Progress is the share of files done
                        _uploadState.value = _uploadState.value.copy(
                            currentFileIndex = index,
                            currentFileName = fileName,
                            currentFileUri = uri,
                            progress = index.toFloat() / total
                        )
                    },
                    { uri, _ ->
                        // A file finished uploading
                        _lastSuccessfulUri.value = uri
                    }
                )
                
                when (result) {
                    is com.telmerel.android.transfer.TransferResult.Success -> {
                         _uploadState.value = _uploadState.value.copy(
                            isUploading = false, 
                            progress = 1.0f, 
                            isComplete = true
                        )
                    }
                    is com.telmerel.android.transfer.TransferResult.Error -> {
                        val message = result.message
                         Logger.e(TAG, "Upload failed: $message")
                         _uploadState.value = _uploadState.value.copy(isUploading = false, error = message)
                    }
                    is com.telmerel.android.transfer.TransferResult.Cancelled -> {
                        _uploadState.value = _uploadState.value.copy(isUploading = false, error = "Cancelled")
                    }
                }
                
            } catch (e: Exception) {
                // Rethrowing keeps cancellation from being reported as a failure, so the state set
                // by cancelUpload stays.
                if (e is CancellationException) throw e
                Logger.e(TAG, "SMB Upload process failed", e)
                _uploadState.value = _uploadState.value.copy(isUploading = false, error = e.localizedMessage ?: "Unknown error")
            } finally {
                // This runs on every exit, including auth failure, unless a newer upload has
                // started. It also closes a connection that was already open before this call.
                if (generation == uploadGeneration) {
                    smbManager.disconnect()
                }
            }
        }
    }
    
    fun cancelUpload() {
        // The job's finally block still runs and disconnects if this is the latest generation.
        uploadJob?.cancel()
        pendingUris = emptyList()
        _uploadState.value = SMBUploadState(error = "Cancelled")
    }

    // Clears the error and re-auth flag, then retries any pending upload
    fun retryAfterReAuth() {
       // startUpload replaces the whole state anyway, so this clearing only matters when nothing
       // is pending.
       _uploadState.value = _uploadState.value.copy(error = null, needsReAuth = false)
       if (pendingUris.isNotEmpty()) {
           startUpload(pendingUris, pendingAlbumName)
       }
    }
    
    fun resetState() {
        _uploadState.value = SMBUploadState()
        pendingUris = emptyList()
        pendingAlbumName = null
    }
}
