/*
 * Runs SFTP uploads of content URIs in the background and publishes their progress and outcome as
 * observable state. startUpload reads the saved config and password, then launches an IO coroutine
 * that tests the connection, builds an SFTPUploader and maps its TransferResult onto an
 * SFTPUploadState. The uploader reports back through updateProgress and onFileUploaded, which
 * write to the two StateFlows. uploadJob links runs: cancelUpload cancels it, and each new run
 * first cancels and waits for the one before.
 */
package com.telmerel.android.manager

import android.content.Context
import android.net.Uri
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import com.telmerel.android.transfer.CrashlyticsHelper
import com.telmerel.android.transfer.FileTransferHelper
import com.telmerel.android.transfer.SFTPUploader
import com.telmerel.android.transfer.TransferResult
import com.telmerel.android.transfer.UploadRequest
import com.telmerel.android.util.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SFTPUploadManager(
    private val context: Context,
    private val sftpManager: SFTPManager,
    val configManager: SFTPConfigManager
) {
    /**
     * Every write replaces the whole immutable state, either by a fresh object or by copy of the
     * current one, so collectors always see a consistent snapshot.
     */
    private val _uploadState = MutableStateFlow(SFTPUploadState())
    val uploadState: StateFlow<SFTPUploadState> = _uploadState.asStateFlow()

    private val _lastSuccessfulUri = MutableStateFlow<Uri?>(null)
    val lastSuccessfulUri: StateFlow<Uri?> = _lastSuccessfulUri.asStateFlow()

    /**
     * The scope is on Main, but startUpload launches its work on Dispatchers.IO, so state writes
     * come from IO threads.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var uploadJob: Job? = null

    private var pendingUris: List<Uri> = emptyList()

    private var pendingAlbumName: String? = null

    fun getSFTPManager(): SFTPManager = sftpManager

    /**
     * cancel() only signals the job and does not wait for it, so the "Cancelled" state is set
     * right away. The later CancellationException is rethrown without touching state, so this
     * value is kept.
     */
    fun cancelUpload() {
        uploadJob?.cancel()
        pendingUris = emptyList()
        _uploadState.value = SFTPUploadState(error = "Cancelled")
    }

    fun resetState() {
        _uploadState.value = SFTPUploadState()
        pendingUris = emptyList()
        pendingAlbumName = null
    }

    fun startUpload(uris: List<Uri>, albumNameOverride: String? = null) {
        // A second call during an active run is dropped, not queued.
        if (_uploadState.value.isUploading) return
        
        val config = configManager.getConfig()
        val password = configManager.getPassword()
        
        // copy keeps whatever progress fields the previous state had and only adds the error.
        // isUploading stays false, as the guard above already required.
        if (config == null || password == null || config.savedDirectory == null) {
            _uploadState.value = _uploadState.value.copy(error = "Configuration missing")
            return
        }

        // Set synchronously, before the coroutine starts, so the isUploading guard rejects repeat
        // calls at once.
        _uploadState.value = SFTPUploadState(
            isUploading = true,
            totalFiles = uris.size
        )

        val previousJob = uploadJob
        uploadJob = scope.launch(Dispatchers.IO) {
            // Waits until the earlier run, which may still be finishing after cancelUpload, has
            // fully stopped before this one touches state.
            previousJob?.cancelAndJoin()
            // Written again because the earlier job may have changed state while this run was
            // waiting for it to stop.
            _uploadState.value = SFTPUploadState(isUploading = true, totalFiles = uris.size)
            try {
                // Test connection before starting upload
                val connectionResult = sftpManager.testConnection(config, password)
                // A failed test ends the run before any file is touched and also reports the
                // failure to Crashlytics.
                if (connectionResult.isFailure) {
                    val error = connectionResult.exceptionOrNull()
                    _uploadState.value = _uploadState.value.copy(
                        isUploading = false,
                        error = "Failed to connect to SFTP server: ${error?.message}"
                    )
                    CrashlyticsHelper.recordTransferFailure(error?.message ?: "SFTP connection failed", "SFTP", false, error)
                    return@launch
                }
                val uploader = SFTPUploader(
                    context,
                    sftpManager,
                    config,
                    password
                )

                val request = UploadRequest(
                    uris = uris,
                    baseDirectory = config.savedDirectory,
                    albumNameOverride = albumNameOverride
                )

                // Runs synchronously within this coroutine; both callbacks update shared state as
                // files go through.
                val result = uploader.upload(
                    request = request,
                    onProgress = ::updateProgress,
                    onFileSuccess = ::onFileUploaded
                )

                when (result) {
                    is TransferResult.Success -> {
                        _uploadState.value = _uploadState.value.copy(
                            isUploading = false,
                            isComplete = true,
                            progress = 1f
                        )
                    }
                    is TransferResult.Error -> {
                        Logger.e("SFTPUploadManager", "Upload failed: ${result.message}")
                        _uploadState.value = _uploadState.value.copy(
                            isUploading = false,
                            error = result.message
                        )
                    }
                    is TransferResult.Cancelled -> {
                        _uploadState.value = _uploadState.value.copy(
                            isUploading = false,
                            error = "Cancelled"
                        )
                    }
                }
            } catch (e: Exception) {
                // Rethrown so that cancellation ends the coroutine as cancelled instead of being
                // shown as an upload error.
                if (e is CancellationException) throw e
                Logger.e("SFTPUploadManager", "Upload process failed", e)
                _uploadState.value = _uploadState.value.copy(
                    isUploading = false,
                    error = e.localizedMessage ?: e.message ?: "Unknown error"
                )
            }
        }
    }

    private fun updateProgress(
        index: Int,
        total: Int,
        fileName: String,
        speedMBps: Double,
        uri: Uri?
    ) {
        // progress is the ratio of index to total, for example index 2 of total 4 gives 0.5; on
        // Success it is then set to 1.
        _uploadState.value = _uploadState.value.copy(
            currentFileIndex = index,
            currentFileName = fileName,
            currentFileUri = uri,
            progress = index.toFloat() / total
        )
    }

    /**
     * Only the URI is kept; the prepared file is not used here.
     */
    private fun onFileUploaded(uri: Uri, preparedFile: FileTransferHelper.PreparedFile) {
        _lastSuccessfulUri.value = uri
    }
}
