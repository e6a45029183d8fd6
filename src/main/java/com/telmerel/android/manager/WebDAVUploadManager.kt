/*
 * Runs a batch WebDAV upload on a background coroutine and publishes its progress and outcome
 * through a StateFlow of WebDAVUploadState. startUpload reads the saved config and password, tests
 * the connection, then hands the URIs to WebDAVUploader and maps its progress callbacks and final
 * TransferResult onto state fields. An authentication failure stores the URIs and album name so
 * that retryAfterReAuth can restart the same batch, while cancelUpload and resetState drop the
 * stored URIs. A new upload is refused while isUploading is true.
 */
package com.telmerel.android.manager

import android.content.Context
import android.net.Uri
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.network.AuthenticationException
import com.telmerel.android.network.WebDAVManager
import com.telmerel.android.transfer.CrashlyticsHelper
import com.telmerel.android.transfer.TransferResult
import com.telmerel.android.transfer.UploadRequest
import com.telmerel.android.transfer.WebDAVUploader
import com.telmerel.android.util.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WebDAVUploadManager(
    private val context: Context,
    private val webdavManager: WebDAVManager,
    val configManager: WebDAVConfigManager
) {
    fun getWebDAVManager(): WebDAVManager = webdavManager
    
    private val _uploadState = MutableStateFlow(WebDAVUploadState())
    val uploadState = _uploadState.asStateFlow()

    private val scope = CoroutineScope(Dispatchers.Main)
    private var uploadJob: Job? = null
    
    // Pending items for retry after re-authentication
    private var pendingUris: List<Uri> = emptyList()
    private var pendingAlbumName: String? = null
    
    private val _lastSuccessfulUri = MutableStateFlow<Uri?>(null)
    val lastSuccessfulUri = _lastSuccessfulUri.asStateFlow()

    /**
     * Sets the Cancelled state at once instead of waiting for the coroutine to finish, so
     * isUploading is false and startUpload can run again right away.
     */
    fun cancelUpload() {
        uploadJob?.cancel()
        pendingUris = emptyList()
        _uploadState.value = WebDAVUploadState(error = "Cancelled")
    }

    fun resetState() {
        _uploadState.value = WebDAVUploadState()
        pendingUris = emptyList()
        pendingAlbumName = null
    }

    fun retryAfterReAuth() {
        // Clears the flags first; if no batch was captured, nothing restarts and the other state
        // fields are kept.
        _uploadState.value = _uploadState.value.copy(error = null, needsReAuth = false)
        if (pendingUris.isNotEmpty()) {
            startUpload(pendingUris, pendingAlbumName)
        }
    }

    fun startUpload(uris: List<Uri>, albumNameOverride: String? = null) {
        // A call made while an upload is running is ignored without setting any error.
        if (_uploadState.value.isUploading) return

        val config = configManager.getConfig()
        val password = configManager.getPassword()

        // WebDAV uploads also require a target directory
        if (config == null || password == null || config.savedDirectory == null) {
            // copy keeps the earlier fields, so a stale progress or file name from a previous run
            // stays visible next to this error.
            _uploadState.value = _uploadState.value.copy(error = "Configuration missing")
            return
        }
        
        // Replacing the whole state clears any earlier error, completion or needsReAuth before the
        // coroutine starts, so observers see isUploading as true straight away.
        _uploadState.value = WebDAVUploadState(isUploading = true, totalFiles = uris.size)

        uploadJob = scope.launch(Dispatchers.IO) {
            try {
                // Test connection using config and password directly
                val connectTest = webdavManager.testConnection(config, password)
                if (connectTest.isFailure) {
                    val e = connectTest.exceptionOrNull()
                    // Only an authentication failure takes the re-auth path, which sets no error
                    // and records no failure report; any other failure ends with an error message.
                    if (e is AuthenticationException) {
                        // Capture for retry
                        pendingUris = uris
                        pendingAlbumName = albumNameOverride
                        
                        _uploadState.value = _uploadState.value.copy(
                            isUploading = false,
                            needsReAuth = true
                        )
                        return@launch
                    }
                    _uploadState.value = _uploadState.value.copy(
                        isUploading = false,
                        error = "Failed to connect to WebDAV server: ${e?.message}"
                    )
                    CrashlyticsHelper.recordTransferFailure(e?.message ?: "WebDAV connection failed", "WEBDAV", false, e)
                    return@launch
                }

                // Use the shared WebDAVManager
                val uploader = WebDAVUploader(context, webdavManager, config, password)
                // progress is the index divided by the total, so file 2 of 4 gives 0.5; it reaches
                // 1.0 only on Success. Each uploaded file also updates lastSuccessfulUri.
                val result = uploader.upload(
                    UploadRequest(
                        uris = uris,
                        baseDirectory = config.savedDirectory,
                        albumNameOverride = albumNameOverride
                    ),
                    onProgress = { idx, total, name, _, uri ->
                        _uploadState.value = _uploadState.value.copy(
                            currentFileIndex = idx,
                            currentFileName = name,
                            currentFileUri = uri,
                            progress = idx.toFloat() / total
                        )
                    },
                    onFileSuccess = { uri, file ->
                        _lastSuccessfulUri.value = uri
                    }
                )

                when (result) {
                    is TransferResult.Success -> {
                        _uploadState.value = _uploadState.value.copy(
                            isUploading = false,
                            progress = 1.0f,
                            isComplete = true
                        )
                    }
                    is TransferResult.Error -> {
                        Logger.e("WebDAVUploadManager", "Upload failed: ${result.message}")
                        _uploadState.value = _uploadState.value.copy(
                            isUploading = false,
                            error = result.message
                        )
                    }
                    is TransferResult.Cancelled -> {
                         // Uses the same Cancelled text as cancelUpload, so observers see one
                         // message whichever way the cancel happened.
                         _uploadState.value = _uploadState.value.copy(
                            isUploading = false, 
                            error = "Cancelled"
                        )
                    }
                }

            } catch (e: CancellationException) {
                Logger.d("WebDAVUploadManager", "Upload process cancelled")
                // Rethrowing lets the cancellation propagate; without it, the generic Exception
                // catch below would turn a cancel into an error state.
                throw e
            } catch (e: Exception) {
                Logger.e("WebDAVUploadManager", "Upload process failed", e)
                // Falls back from the localized message to the plain message, then to a fixed text
                // when both are null.
                _uploadState.value = _uploadState.value.copy(
                    isUploading = false,
                    error = e.localizedMessage ?: e.message ?: "Unknown error"
                )
            }
        }
    }
}
