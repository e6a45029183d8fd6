/*
 * Uploads each URI of a request to an SFTP server through SFTPManager and reports progress and
 * per-file success through callbacks. For each file it prepares a local copy, builds a remote
 * path, creates the parent directories, and then either skips the file, picks a free numbered
 * name, or uploads it. Uploads go to a temporary remote name that is then renamed into place. A
 * shared counter and SpeedCalculator feed every progress report. Cancellation or any thrown
 * exception ends the whole batch.
 */
package com.telmerel.android.transfer

import android.content.Context
import android.net.Uri
import com.telmerel.android.model.SFTPConfig
import com.telmerel.android.network.SFTPManager
import com.telmerel.android.transfer.protocol.SpeedCalculator
import com.telmerel.android.util.Logger
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class SFTPUploader(
    private val context: Context,
    private val sftpManager: SFTPManager,
    private val config: SFTPConfig,
    private val password: String
) : Uploader {

    private val TAG = "SFTPUploader"
    private val fileTransferHelper = FileTransferHelper(context)

    /**
     * Runs on Dispatchers.IO and returns Success with the count of uploaded or skipped files. It
     * returns Cancelled if the coroutine stops, and Error with the message if any file throws.
     */
    override suspend fun upload(
        request: UploadRequest,
        onProgress: (current: Int, total: Int, currentFile: String, speed: Double, currentUri: Uri) -> Unit,
        onFileSuccess: (uri: Uri, file: FileTransferHelper.PreparedFile) -> Unit
    ): TransferResult = withContext(Dispatchers.IO) {
        val speedCalculator = SpeedCalculator()
        var uploadedCount = 0
        // The same map goes to every prepareFileForTransfer call in this batch, so it lives only
        // as long as one upload call.
        val preparedFileCache = mutableMapOf<String, Int>()

        try {
            var fileIndex = 0
            // Cancellation is checked before each file, not during a transfer. Files already sent
            // stay on the server, but the result carries no count.
            request.uris.forEach { uri ->
                fileIndex++
                if (!coroutineContext.isActive) return@withContext TransferResult.Cancelled

                val file = fileTransferHelper.prepareFileForTransfer(uri, preparedFileCache)

                val fileName = file.fileName
                val fileSize = file.size

                // Speed is reported in MB/s
                onProgress(uploadedCount, request.uris.size, fileName, speedCalculator.getCurrentSpeed() / 1048576.0, uri)

                try {
                    var remotePath = generateRemotePath(
                        request.baseDirectory,
                        fileName,
                        file.creationTimeMs,
                        file.albumName,
                        request.folderStructure,
                        request.contentScope,
                        request.albumNameOverride
                    )

                    // For example, "Photos/a.jpg" becomes "/Photos/a.jpg", so the directory walk
                    // below always starts from the root.
                    if (!remotePath.startsWith("/")) remotePath = "/$remotePath"

                    // 確保路徑存在
                    if (remotePath.contains("/")) {
                        // For "/A/B/c.jpg", the split gives ["", "A", "B", "c.jpg"]. Dropping the
                        // file name and skipping the empty part creates "/A" and then "/A/B",
                        // parents before children. This runs for every file, even when the
                        // directories were already made.
                        val parts = remotePath.split("/").dropLast(1)
                        var currentPath = ""
                        for (part in parts) {
                            if (part.isEmpty()) continue
                            currentPath = if (currentPath.isEmpty()) part else "$currentPath/$part"
                            val dirToCreate = if (currentPath.startsWith("/")) currentPath else "/$currentPath"
                            sftpManager.createDirectory(config, password, dirToCreate)
                        }
                    }

                    val (exists, targetSize) = sftpManager.getFileAttributes(config, password, remotePath)
                    var uploadPath = remotePath
                    var finalFileName = fileName

                    // An equal size counts as already uploaded. The file is counted and reported
                    // as a success, but no bytes reach the speed calculator.
                    if (exists && targetSize == fileSize) {
                        Logger.d(TAG, "File exists with same size, skipping: $fileName")
                        uploadedCount++
                        onFileSuccess(uri, file)
                        onProgress(uploadedCount, request.uris.size, fileName, speedCalculator.getCurrentSpeed() / 1048576.0, uri)
                    } else {
                        if (exists) {
                            // 處理檔名衝突
                            val baseName = if (fileName.contains(".")) fileName.substringBeforeLast(".") else fileName
                            // For "archive.tar.gz", baseName is "archive.tar" and ext is ".gz". A
                            // name without a dot keeps ext empty.
                            val ext = if (fileName.contains(".")) "." + fileName.substringAfterLast(".") else ""
                            var counter = 1
                            val basePath = remotePath.substringBeforeLast("/", "")
                            val dirPath = if (basePath.isNotEmpty()) "$basePath/" else ""
                            var nameTaken = true
                            // Gives up after 100 attempts and uses the last candidate
                            while (nameTaken) {
                                // For "IMG.jpg", the candidates are "IMG(1).jpg", "IMG(2).jpg",
                                // and so on, each checked on the server.
                                finalFileName = "$baseName($counter)$ext"
                                uploadPath = "$dirPath$finalFileName"
                                nameTaken = sftpManager.getFileAttributes(config, password, uploadPath).first
                                if (++counter > 100) break
                            }
                        }

                        // 使用暫存檔上傳，完成後重命名
                        val tempPath = "$uploadPath.syncdroptemp"
                        // If the resolver returns no stream, the whole block is skipped. The file
                        // is then neither uploaded, counted, nor reported as an error.
                        context.contentResolver.openInputStream(file.uri)?.use { inputStream ->
                            val uploadResult = sftpManager.uploadFile(config, password, inputStream, fileSize, tempPath)
                            if (uploadResult.isSuccess) {
                                // A failed rename is logged, and the file is not counted as
                                // uploaded.
                                val renamed = sftpManager.renameFile(config, password, tempPath, uploadPath)
                                if (!renamed) {
                                    Logger.w(TAG, "⚠️ Rename failed, temp file left at: $tempPath")
                                    // This leaves only the stream block, so the loop goes on to
                                    // the next file.
                                    return@use
                                }
                                // Only bytes that were really transferred feed the speed figure.
                                speedCalculator.addBytes(fileSize)
                                uploadedCount++
                                onFileSuccess(uri, file)
                                onProgress(uploadedCount, request.uris.size, finalFileName, speedCalculator.getCurrentSpeed() / 1048576.0, uri)
                            } else {
                                val error = uploadResult.exceptionOrNull()
                                Logger.e(TAG, "Failed to upload file: $finalFileName, error: ${error?.message}")
                                // Throwing passes through the finally below and reaches the outer
                                // catch, which stops the remaining files and returns Error.
                                throw error ?: IOException("Upload failed")
                            }
                        }
                    }
                } finally {
                    // The local prepared copy is removed whether the file was skipped, uploaded,
                    // or failed.
                    file.tempFile?.let { if (it.exists()) it.delete() }
                }
            }

            TransferResult.Success(uploadedCount)
        } catch (e: Exception) {
            // Coroutine cancellation surfaces as this exception type, so it maps to Cancelled
            // instead of Error.
            if (e is CancellationException) return@withContext TransferResult.Cancelled
            Logger.e(TAG, "Upload process failed: ${e.message}", e)
            TransferResult.Error(e.message ?: "Unknown error")
        }
    }
}
