/*
 * Sends a list of content URIs to a receiver and exposes the upload's progress as a StateFlow of
 * UploadState for the UI. Both startUpload overloads save their arguments for retry, choose a
 * host, port, display name and album, then call startUploadInternal. That method registers the
 * transfer with TransferManager, resolves the host off the main thread and runs
 * FileTransferHelper.sendFiles in viewModelScope. Callbacks from sendFiles write per-file progress
 * and speed into the state, and the result ends in either completion or an error message. Starting
 * a new upload or calling cancelTransfer closes any running send first, and a separate flow holds
 * shared URIs that are waiting to be sent.
 */
package com.telmerel.android.viewmodels

import android.app.Application
import android.net.Uri
import android.net.nsd.NsdServiceInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.telmerel.android.transfer.FileTransferHelper
import com.telmerel.android.transfer.TransferManager
import com.telmerel.android.transfer.protocol.SpeedCalculator
import com.telmerel.android.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileTransferViewModel(application: Application) : AndroidViewModel(application) {

    private val fileTransferHelper = FileTransferHelper(application.applicationContext)
    private var transferJob: Job? = null
    /**
     * Byte total last reported for the current file. onProgress subtracts it from each new total
     * so SpeedCalculator receives only newly sent bytes, and it goes back to 0 whenever a new file
     * starts.
     */
    private var lastBytesSent = 0L

    private val _uploadState = MutableStateFlow(UploadState())
    val uploadState: StateFlow<UploadState> = _uploadState.asStateFlow()

    private val _pendingSharedFiles = MutableStateFlow<List<Uri>>(emptyList())
    val pendingSharedFiles: StateFlow<List<Uri>> = _pendingSharedFiles.asStateFlow()

    /**
     * Fallback album that both startUpload overloads use when they get no albumName argument.
     */
    var currentAlbumName: String? = null

    /**
     * Arguments of the latest startUpload call, kept for retryUpload; the direct-IP overload
     * stores a null serviceInfo, so retryUpload does nothing after such an upload.
     */
    private var lastFiles: List<Uri>? = null
    private var lastServiceInfo: NsdServiceInfo? = null
    private var lastAlbumName: String? = null

    private val speedCalculator = SpeedCalculator()

    fun startUpload(files: List<Uri>, serviceInfo: NsdServiceInfo, albumName: String? = null) {
        Logger.d("FileTransferViewModel", "startUpload(NSD) called with ${files.size} files")
        lastFiles = files
        lastServiceInfo = serviceInfo
        lastAlbumName = albumName

        // A missing host is passed on as the text "unknown" instead of stopping here, and the
        // later name lookup decides whether sending goes ahead.
        val host = serviceInfo.host?.hostAddress ?: "unknown"
        val port = serviceInfo.port
        val rawName = serviceInfo.serviceName ?: "Unknown Device"
        val deviceName = com.telmerel.android.utils.DeviceIdentifier(getApplication()).stripPlatformPrefix(rawName)
        // An explicit albumName takes priority over currentAlbumName, and both may be null.
        val effectiveAlbum = albumName ?: currentAlbumName

        startUploadInternal(files, host, port, deviceName, effectiveAlbum)
    }

    fun startUpload(files: List<Uri>, ip: String, port: Int, albumName: String? = null) {
        Logger.d("FileTransferViewModel", "startUpload(DirectIP) called with ${files.size} files")
        lastFiles = files
        lastServiceInfo = null
        lastAlbumName = albumName
        startUploadInternal(files, ip, port, "Wi-Fi Direct Device", albumName ?: currentAlbumName)
    }

    /**
     * Each start replaces the whole state with a fresh UploadState, so the error and completion
     * flags from an earlier run are cleared.
     */
    private fun startUploadInternal(files: List<Uri>, host: String, port: Int, deviceName: String, albumName: String? = null) {
        Logger.d("FileTransferViewModel", "startUploadInternal starting with ${files.size} files")
        _uploadState.value = UploadState(
            totalFileCount = files.size,
            targetName = deviceName
        )
        // Both counters start from zero so the first delta of this run is not measured against the
        // previous run's byte total.
        speedCalculator.reset()
        lastBytesSent = 0L

        // The older send's blocking socket I/O only stops when its socket is closed
        if (transferJob?.isActive == true) fileTransferHelper.cancelTransfer()
        transferJob?.cancel()
        transferJob = viewModelScope.launch {
            val manager = TransferManager.getInstance(getApplication())
            val transferId = manager.createTransfer(files.map { it.toString() }, host, port, deviceName)
            manager.startOrResumeTransfer(transferId)

            val currentTask = manager.currentTask.value
            // Files that TransferManager already counts as completed for this task are passed to
            // sendFiles as startIndex; with no current task, sending starts at 0.
            val completedCount = currentTask?.completedCount ?: 0

            // The lookup blocks, so it runs on Dispatchers.IO; an UnknownHostException ends the
            // job with an error in the state and no failure report.
            val resolvedHost = try {
                withContext(Dispatchers.IO) { java.net.InetAddress.getByName(host) }
            } catch (e: java.net.UnknownHostException) {
                _uploadState.value = _uploadState.value.copy(error = "Transfer failed: ${e.message}")
                return@launch
            }
            // sendFiles takes an NsdServiceInfo, so both paths rebuild one from the resolved
            // address, the port and the display name.
            val serviceInfo = NsdServiceInfo().apply {
                this.host = resolvedHost
                this.port = port
                this.serviceName = deviceName
            }

            // onFileStarted receives a zero-based index and shows it as index + 1. onProgress
            // turns bytes into a percentage, for example 512 of 2048 bytes gives 25, and a zero
            // total gives 0.
            val result = fileTransferHelper.sendFiles(
                files = files,
                serviceInfo = serviceInfo,
                onFileStarted = { fileName, index ->
                    lastBytesSent = 0L
                    val fileUri = files.getOrNull(index)
                    _uploadState.value = _uploadState.value.copy(
                        currentFileIndex = index + 1,
                        currentFileName = fileName,
                        currentFileUri = fileUri,
                        currentFileProgress = 0
                    )
                },
                onProgress = { _, bytesSent, totalBytes ->
                    val progress = if (totalBytes > 0) (bytesSent.toDouble() / totalBytes * 100).toInt() else 0
                    val delta = bytesSent - lastBytesSent
                    if (delta > 0) {
                        lastBytesSent = bytesSent
                        // If the last report was 1000 bytes and this one is 1500, then 500 is
                        // added and SpeedCalculator returns the speed to display.
                        val speed = speedCalculator.addBytes(delta)
                        _uploadState.value = _uploadState.value.copy(
                            currentFileProgress = progress,
                            speedBytesPerSecond = speed
                        )
                    } else if (progress != _uploadState.value.currentFileProgress) {
                        // No new bytes, but the percentage changed: update progress only
                        _uploadState.value = _uploadState.value.copy(currentFileProgress = progress)
                    }
                },
                albumName = albumName,
                transferTaskId = transferId,
                startIndex = completedCount
            )

            // A successful run forces the progress to 100 even if the last callback reported less.
            result.onSuccess {
                _uploadState.value = _uploadState.value.copy(
                    currentFileProgress = 100,
                    isComplete = true
                )
            }
            result.onFailure { throwable ->
                val parsedError = when {
                    // This check must come before the plain "cancelled" check because the
                    // receiver's message also contains "cancelled"; in the other order it would
                    // show as "Transfer cancelled".
                    throwable.message?.contains("Transfer cancelled by receiver") == true -> "Transfer cancelled by receiver"
                    throwable.message?.contains("cancelled") == true -> "Transfer cancelled"
                    else -> "Transfer failed: ${throwable.message}"
                }
                _uploadState.value = _uploadState.value.copy(
                    error = parsedError
                )
                // Cancellations are not reported as failures
                if (!parsedError.contains("cancelled")) {
                    com.telmerel.android.transfer.CrashlyticsHelper.recordTransferFailure(
                        errorMessage = parsedError,
                        destinationType = if (serviceInfo != null) "COMPUTER" else "UNKNOWN",
                        isAutoCheck = false,
                        throwable = throwable
                    )
                }
            }
        }
    }

    /**
     * The helper's socket is closed before the job is cancelled, as in startUploadInternal, and
     * the state then returns to an empty UploadState.
     */
    fun cancelTransfer() {
        fileTransferHelper.cancelTransfer()
        transferJob?.cancel()
        transferJob = null
        resetState()
    }

    /**
     * The new list replaces the old one completely; clearPendingSharedFiles empties it.
     */
    fun setPendingSharedFiles(uris: List<Uri>) {
        _pendingSharedFiles.value = uris
    }

    fun clearPendingSharedFiles() {
        _pendingSharedFiles.value = emptyList()
    }

    fun resetState() {
        _uploadState.value = UploadState()
    }

    /**
     * Clears the error and completion flags, then repeats the last NSD upload with its saved
     * files, service and album; currentAlbumName still applies if no album was saved.
     */
    fun retryUpload() {
        val files = lastFiles
        val serviceInfo = lastServiceInfo
        val albumName = lastAlbumName
        if (files != null && serviceInfo != null) {
            _uploadState.value = _uploadState.value.copy(
                error = null,
                isComplete = false
            )
            startUpload(files, serviceInfo, albumName)
        }
    }
}
