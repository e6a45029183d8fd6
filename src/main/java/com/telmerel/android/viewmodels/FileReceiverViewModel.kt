/*
 * Keeps the receive-side UI state of an incoming file transfer in one StateFlow, updated from
 * transfer callbacks in the order onReceivingStarted, onFileStarted, onProgress, onFileCompleted,
 * then onReceivingComplete, onReceivingCompleteWithSkipped or onError. Every update replaces the
 * ReceiveState with a copy, so collectors get a new value rather than a mutated one. A permission
 * request hands its caller a Deferred that is stored in state and resolved by
 * respondToPermissionRequest. openFile builds a VIEW intent for a received file, and
 * cancelReceiving forwards to the helper given through setFileReceiverHelper.
 */
package com.telmerel.android.viewmodels

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel

import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.util.Logger

import java.io.File

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FileReceiverViewModel : ViewModel() {

    /**
     * Nullable until setFileReceiverHelper is called; before that, cancelReceiving only changes
     * the UI state and does not reach the transfer.
     */
    private var fileReceiverHelper: FileReceiverHelper? = null

    private val _receiveState = MutableStateFlow(ReceiveState())
    val receiveState: StateFlow<ReceiveState> = _receiveState.asStateFlow()

    fun setFileReceiverHelper(helper: FileReceiverHelper) {
        fileReceiverHelper = helper
    }

    fun onReceivingStarted(totalFiles: Int, fileList: List<FileItem>) {
        val current = _receiveState.value
        Logger.d("FileReceiverViewModel", "onReceivingStarted: totalFiles=$totalFiles, current list size=${current.fileList.size}, isReceiving=${current.isReceiving}, isComplete=${current.isComplete}")

        // A batch that arrives during a session or right after one finished extends it: with 3
        // files in state and a new batch of 2, totalFileCount becomes 5 and the new items sit at
        // positions 3 and 4 of fileList, which is what onFileCompleted indexes. Otherwise a fresh
        // ReceiveState resets every other field to its default.
        if (current.isReceiving || current.isComplete) {
            // Append to existing list if already receiving or just finished one
            _receiveState.value = current.copy(
                isReceiving = true,
                isComplete = false,
                totalFileCount = current.totalFileCount + totalFiles,
                fileList = current.fileList + fileList
            )
            Logger.d("FileReceiverViewModel", "Appended files. New total count: ${_receiveState.value.totalFileCount}, List: [${_receiveState.value.fileList.joinToString { it.name }}]")
        } else {
            // Start new session
            _receiveState.value = ReceiveState(
                isReceiving = true,
                totalFileCount = totalFiles,
                fileList = fileList
            )
            Logger.d("FileReceiverViewModel", "Started new session with $totalFiles files. List: [${fileList.joinToString { it.name }}]")
        }
    }

    fun onFileStarted(fileName: String, index: Int) {
        // Progress is reset to 0 so the previous file's percentage is not shown for the new one.
        _receiveState.value = _receiveState.value.copy(
            currentFileName = fileName,
            currentFileIndex = index,
            currentFileProgress = 0
        )
    }

    fun onProgress(bytesReceived: Long, totalBytes: Long) {
        // Whole-percent value, truncated: 512 of 1024 bytes gives 50 and 1023 of 1024 gives 99. A
        // totalBytes of 0 or less gives 0 instead of dividing by zero.
        val progress = if (totalBytes > 0) ((bytesReceived.toDouble() / totalBytes) * 100).toInt() else 0
        // A new state is built only when the whole percentage changes, not for every received
        // chunk.
        if (progress != _receiveState.value.currentFileProgress) {
            _receiveState.value = _receiveState.value.copy(currentFileProgress = progress)
        }
    }

    fun onFileCompleted(index: Int, path: String? = null) {
        // Mark specific file as complete in list
        val currentList = _receiveState.value.fileList.toMutableList()
        // An index at or past the list size is logged and the list is left as it was, but the
        // state is still reassigned below.
        if (index < currentList.size) {
            currentList[index] = currentList[index].copy(isCompleted = true, path = path)
            Logger.d("FileReceiverViewModel", "onFileCompleted: marked file at index $index as completed, path: $path")
        } else {
            Logger.e("FileReceiverViewModel", "onFileCompleted: index $index out of bounds (list size ${currentList.size})")
        }
        
        // A new list instance is assigned so the change reaches collectors.
        _receiveState.value = _receiveState.value.copy(fileList = currentList)
    }

    fun onReceivingComplete() {
        val current = _receiveState.value
        // Only update if actually receiving - don't set isComplete for inactive sessions
        if (current.isReceiving) {
            Logger.d("FileReceiverViewModel", "onReceivingComplete: Setting isComplete = true")
            // The file list and counts are kept so the finished session can still be shown, or
            // extended by a later onReceivingStarted.
            _receiveState.value = _receiveState.value.copy(isReceiving = false, isComplete = true)
        } else {
            Logger.d("FileReceiverViewModel", "onReceivingComplete: Session was not active, skipping UI update")
        }
    }

    fun onReceivingCompleteWithSkipped(skippedCount: Int) {
        // Unlike onReceivingComplete, this marks the session complete even if none was active.
        _receiveState.value = _receiveState.value.copy(
            isReceiving = false,
            isComplete = true,
            skippedFileCount = skippedCount
        )
    }

    fun onError(message: String) {
        // isComplete and the file list stay as they are, so the error is shown alongside whatever
        // was already received.
        _receiveState.value = _receiveState.value.copy(
            isReceiving = false,
            error = message
        )
    }
    
    fun cancelReceiving() {
        // The helper is stopped first, and the cancellation is then recorded as an error message,
        // so the UI treats it like a failed transfer.
        fileReceiverHelper?.cancelReceiving()
        _receiveState.value = _receiveState.value.copy(
            isReceiving = false,
            error = "Transfer cancelled by user"
        )
    }

    fun resetState() {
        // After this, the next onReceivingStarted starts a new session instead of appending.
        _receiveState.value = ReceiveState()
    }

    /**
     * Open the file with the OS handler.
     */
    fun openFile(context: Context, pathOrUri: String, fileName: String? = null) {
        // Any exception, including FileProvider rejecting a path outside its configured roots, is
        // logged and swallowed, so the caller gets no signal that nothing opened.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            
            // Determine URI
            val uri: Uri = if (pathOrUri.startsWith("content://")) {
                Uri.parse(pathOrUri)
            } else {
                File(pathOrUri).let { file ->
                    val authority = "${context.packageName}.fileprovider"
                    // The authority is built as the package name plus ".fileprovider" and must
                    // match the provider declared for this app.
                    FileProvider.getUriForFile(context, authority, file)
                }
            }
            
            // Determine MIME type
            // 1. Try to resolve from ContentResolver (content:// only)
            var type: String? = null
            if (pathOrUri.startsWith("content://")) {
                try {
                    type = context.contentResolver.getType(uri)
                } catch (e: Exception) {
                    Logger.w("FileReceiverViewModel", "Could not get MIME type via ContentResolver for $pathOrUri: ${e.message}")
                }
            }
            
            // 2. Fallback to MimeTypeMap using extension
            if (type == null) {
                val name = fileName ?: pathOrUri
                // fileName is preferred because a content URI often has no extension. "photo.JPG"
                // gives "jpg", and a name with no dot gives "", which matches no type.
                val ext = name.substringAfterLast('.', "").lowercase()
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            }
            
            // 3. Last fallback: guess based on common extensions if still null
            if (type == null) {
                val ext = (fileName ?: pathOrUri).substringAfterLast('.', "").lowercase()
                // Covers common media types when MimeTypeMap returns null for the extension.
                type = when (ext) {
                    "jpg", "jpeg" -> "image/jpeg"
                    "png" -> "image/png"
                    "heic" -> "image/heic"
                    "mp4" -> "video/mp4"
                    "mov" -> "video/quicktime"
                    "pdf" -> "application/pdf"
                    else -> null
                }
            }

            // The generic type still lets the system offer a handler when no type was found.
            intent.setDataAndType(uri, type ?: "application/octet-stream")
            // The read grant lets the receiving app open the FileProvider or content URI. NEW_TASK
            // is needed when context is not an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.e("FileReceiverViewModel", "Failed to open file (pathOrUri=$pathOrUri): ${e.message}")
        }
    }

    /**
     * Request user permission before accepting incoming files.
     * The returned result is completed when the user responds.
     */
    fun requestPermission(deviceName: String, fileCount: Int): Deferred<Boolean> {
        val result = CompletableDeferred<Boolean>()
        // The result is kept in state so that respondToPermissionRequest can resolve it later. A
        // newer request replaces it and declines the earlier one.
        _receiveState.value.permissionRequest?.result?.complete(false)
        _receiveState.value = _receiveState.value.copy(
            permissionRequest = PermissionRequest(
                deviceName = deviceName,
                fileCount = fileCount,
                result = result
            )
        )
        return result
    }

    /**
     * Respond to permission request.
     */
    fun respondToPermissionRequest(accepted: Boolean) {
        val currentState = _receiveState.value
        val request = currentState.permissionRequest

        // Resuming the waiting caller comes first. If the Deferred was already completed, for
        // example declined by a newer request, this call has no effect.
        request?.result?.complete(accepted)

        if (accepted) {
            // If neither receiving nor complete, start new session
            if (!currentState.isReceiving && !currentState.isComplete) {
                // Accepting while idle opens an empty session with a count of 0, so the following
                // onReceivingStarted takes the append branch and its batch gives a total of 0 + n.
                _receiveState.value = currentState.copy(
                    permissionRequest = null,
                    isReceiving = true,
                    isComplete = false,
                    totalFileCount = 0,
                    error = null,
                    fileList = emptyList()
                )
            } else {
                // Otherwise keep the current session
                _receiveState.value = currentState.copy(
                    permissionRequest = null,
                    isReceiving = true,
                    isComplete = false
                )
            }
        } else {
            // Declining only clears the request and leaves any running or finished session
            // untouched.
            _receiveState.value = currentState.copy(
                permissionRequest = null
            )
        }
    }
}
