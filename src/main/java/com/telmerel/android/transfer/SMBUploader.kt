/*
 * Uploads a batch of content URIs to an SMB share one file at a time on the IO dispatcher,
 * returning Success with a count, Cancelled or Error. For each URI, FileTransferHelper prepares a
 * file, a remote path is built, its parent directories are created level by level, and an existing
 * remote file is either skipped when sizes match or avoided with a numbered name. Bytes go to a
 * temporary remote name that is renamed afterwards, with SpeedCalculator fed from the upload's
 * byte callback. Progress and per-file success are reported through the caller's callbacks, and
 * any local temp file is deleted after each URI.
 */
package com.telmerel.android.transfer

import android.content.Context
import android.net.Uri
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager
import com.telmerel.android.transfer.protocol.SpeedCalculator
import com.telmerel.android.util.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * The config and password are used only to connect when the manager reports it is not already
 * connected at the start of an upload.
 */
class SMBUploader(
    private val context: Context,
    private val smbManager: SMBManager,
    private val config: SMBConfig,
    private val password: String
) : Uploader {

    private val TAG = "SMBUploader"
    private val fileTransferHelper = FileTransferHelper(context)

    override suspend fun upload(
        request: UploadRequest,
        onProgress: (Int, Int, String, Double, Uri) -> Unit,
        onFileSuccess: (Uri, FileTransferHelper.PreparedFile) -> Unit
    ): TransferResult = withContext(Dispatchers.IO) {
        
        val speedCalculator = SpeedCalculator()
        var successCount = 0
        // One map is shared by every URI in the batch and handed to prepareFileForTransfer each
        // time, so whatever the helper records in it carries over between files.
        val tempFiles = mutableMapOf<String, Int>()
        try {
             // Ensure connected
             if (!smbManager.isConnected()) {
                 // A failed connect returns Error before any file is prepared or created.
                 val connected = smbManager.connect(config, password)
                 if (!connected) {
                     return@withContext TransferResult.Error("Failed to connect to SMB server")
                 }
             }

             for (uri in request.uris) {
                 // Cancellation is checked at the start of each file, so the file already in
                 // progress runs on until the next check or until a cancellation exception reaches
                 // the outer catch.
                 if (!coroutineContext.isActive) {
                     return@withContext TransferResult.Cancelled
                 }

                 val preparedFile = fileTransferHelper.prepareFileForTransfer(uri, tempFiles)
                 var fileName = preparedFile.fileName
                 val fileSize = preparedFile.size

                 // The first progress call for a file reports the count before it; the speed value
                 // is divided by 1024*1024, so 2097152 is reported as 2.0.
                 onProgress(successCount, request.uris.size, fileName, speedCalculator.getCurrentSpeed() / (1024.0*1024.0), uri)
                 
                 // Ensure temp file cleanup happens no matter what
                 try {
                     val creationTimeMs = preparedFile.creationTimeMs
 
                     // Determine remote directory path
                     var remotePath = generateRemotePath(
                         request.baseDirectory, 
                         fileName, 
                         creationTimeMs, 
                         preparedFile.albumName,
                         request.folderStructure,
                         request.contentScope,
                         request.albumNameOverride
                     )
                     
                     // Create directories if they don't exist, one path level at a time
                     if (remotePath.contains("/")) {
                         // For "Photos/Trip/img.jpg" the name is dropped, then "Photos" and
                         // "Photos/Trip" are created in that order; empty segments from doubled or
                         // leading slashes are skipped.
                         val dirParts = remotePath.split("/").dropLast(1)
                         var currentPath = ""
                         for (part in dirParts) {
                             if (part.isNotEmpty()) {
                                 currentPath = if (currentPath.isNotEmpty()) "$currentPath/$part" else part
                                 smbManager.createDirectory(currentPath)
                             }
                         }
                     }

                     // Conflict Prevention Logic
                     val (exists, remoteSize) = smbManager.getFileAttributes(remotePath)
                     
                     if (exists) {
                         // A same-size match counts as uploaded: both callbacks fire and the loop
                         // moves on, while the finally block still deletes the local temp file.
                         if (remoteSize == fileSize) {
                             Logger.d(TAG, "File exists with same size, skipping: $fileName")
                             successCount++
                             onFileSuccess(uri, preparedFile)
                             onProgress(successCount, request.uris.size, fileName, speedCalculator.getCurrentSpeed() / (1024.0*1024.0), uri)
                             continue
                         } else {
                             // Sequential naming logic
                             var counter = 1
                             // Splitting is at the last dot, so "a.b.jpg" gives "a.b" and ".jpg",
                             // and a name without a dot keeps an empty extension.
                             val nameWithoutExt = if (fileName.contains(".")) {
                                 fileName.substringBeforeLast(".")
                             } else {
                                 fileName
                             }
                             val ext = if (fileName.contains(".")) {
                                 "." + fileName.substringAfterLast(".")
                             } else {
                                 ""
                             }
                             
                             val pathPrefix = remotePath.substringBeforeLast("/", "")
                             val dirPrefix = if (pathPrefix.isNotEmpty()) "$pathPrefix/" else ""

                             var candidateExists = true
                             var tempCandidate = fileName
                             // Give up after 100 attempts and keep the last candidate
                             while (candidateExists) {
                                 // Candidates run "img(1).jpg", "img(2).jpg", and so on in the
                                 // same directory; after candidate 100 is checked the counter
                                 // reaches 101 and the last candidate is used even if it exists.
                                 tempCandidate = "$nameWithoutExt($counter)$ext"
                                 remotePath = "$dirPrefix$tempCandidate"
                                 candidateExists = smbManager.getFileAttributes(remotePath).first
                                 counter++
                                 if (counter > 100) break
                             }
                             // The renamed value is only used for later progress messages;
                             // preparedFile still carries the original name.
                             fileName = tempCandidate
                         }
                     }
                     
                     // Atomic Upload: write to a temporary file on the server first
                     val tempFileName = "$remotePath.syncdroptemp"
                     // This counter is shared by the first attempt and the retry, so on a retry,
                     // bytes are counted again only once the new total passes what was already
                     // recorded, and the speed is not inflated.
                     var lastTotalBytesAchieved = 0L

                     // If no stream can be opened, the block is skipped: nothing is uploaded or
                     // counted and no error is raised.
                     context.contentResolver.openInputStream(preparedFile.uri)?.use { inputStream ->
                         try {
                             smbManager.uploadFile(inputStream, tempFileName) { achieved ->
                                 val delta = achieved - lastTotalBytesAchieved
                                 if (delta > 0) {
                                     speedCalculator.addBytes(delta)
                                     lastTotalBytesAchieved = achieved
                                 }
                             }
                         } catch (e: Exception) {
                             // Only these two message texts trigger one delete-and-retry; a failed
                             // retry or any other exception leaves this block and ends the whole
                             // batch through the outer catch.
                             if (e.message?.contains("File exists") == true || e.message?.contains("already exists") == true) {
                                 Logger.i(TAG, "⚠️ Collision detected for $tempFileName, deleting and retrying...")
                                 smbManager.deleteFile(tempFileName)
                                 // Retry on the SAME temp file with a fresh stream
                                 context.contentResolver.openInputStream(preparedFile.uri)?.use { retryStream ->
                                     smbManager.uploadFile(retryStream, tempFileName) { achieved ->
                                         val delta = achieved - lastTotalBytesAchieved
                                         if (delta > 0) {
                                             speedCalculator.addBytes(delta)
                                             lastTotalBytesAchieved = achieved
                                         }
                                     }
                                 }
                             } else {
                                 throw e
                             }
                         }
 
                         // Atomic Rename: rename temp file to final name on the server
                         val renamed = smbManager.renameFile(tempFileName, remotePath)
                         // A failed rename is not counted as a success, and the file stays
                         // under its temp name.
                         if (!renamed) {
                             // Returning from use ends only this file; the loop continues with the
                             // next URI.
                             Logger.w(TAG, "⚠️ Rename failed, temp file left at: $tempFileName")
                             // Don't throw here
                             return@use
                         }
                         
                         successCount++
                         onFileSuccess(uri, preparedFile)
                         onProgress(successCount, request.uris.size, fileName, speedCalculator.getCurrentSpeed() / (1024.0*1024.0), uri)
                     }
                 } finally {
                     // This runs after a skip, a rename failure, a success or an exception, and
                     // removes only the local prepared copy.
                     preparedFile.tempFile?.let { if (it.exists()) it.delete() }
                 }
             }
             
             // The count includes files skipped as already present.
             return@withContext TransferResult.Success(successCount)
             
        } catch (e: Exception) {
            // Coroutine cancellation surfaces as this exception type, so it becomes Cancelled, not
            // Error.
            if (e is CancellationException) return@withContext TransferResult.Cancelled
            Logger.e(TAG, "Upload process failed: ${e.message}", e)
            return@withContext TransferResult.Error(e.message ?: "Unknown error")
        }
    }
}
