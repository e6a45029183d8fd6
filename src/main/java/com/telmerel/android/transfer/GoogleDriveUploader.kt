package com.telmerel.android.transfer

import android.content.Context
import android.net.Uri
import com.telmerel.android.model.GoogleDriveConfig
import com.telmerel.android.network.GoogleDriveManager
import com.telmerel.android.transfer.protocol.SpeedCalculator
import com.telmerel.android.util.Logger
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class GoogleDriveUploader(
    private val context: Context,
    private val driveManager: GoogleDriveManager,
    private val config: GoogleDriveConfig
) : Uploader {
    private val TAG = "GoogleDriveUploader"
    private val fileTransferHelper = FileTransferHelper(context)

    override suspend fun upload(
        request: UploadRequest,
        onProgress: (current: Int, total: Int, fileName: String, speedMbps: Double, uri: Uri) -> Unit,
        onFileSuccess: (uri: Uri, file: com.telmerel.android.transfer.FileTransferHelper.PreparedFile) -> Unit
    ): TransferResult = withContext(Dispatchers.IO) {
        val speedCalculator = SpeedCalculator()
        var successCount = 0
        var skippedCount = 0
        
        val preparedFileCache = LinkedHashMap<String, Int>()
        val folderIdCache = LinkedHashMap<String, String>()

        val rootFolderId = config.savedDirectoryId ?: return@withContext TransferResult.Error("Root directory not configured")
        driveManager.getSignedInAccount() ?: return@withContext TransferResult.Error("Not signed in")

        try {
            for (uri in request.uris) {
                if (!coroutineContext.isActive) return@withContext TransferResult.Cancelled

                val file = fileTransferHelper.prepareFileForTransfer(uri, preparedFileCache)
                val fileName = file.fileName
                val fileSize = file.size
                    
                onProgress(successCount + skippedCount, request.uris.size, fileName, speedCalculator.getCurrentSpeed() / (1024.0 * 1024.0), uri)

                try {
                    val remotePath = generateRemotePath("", fileName, file.creationTimeMs, file.albumName, request.folderStructure, request.contentScope, request.albumNameOverride)
                    var currentParentId = rootFolderId
                    // The folder part of the path; the last segment is the file name.
                    val trimmedPath = remotePath.substringBeforeLast("/", "")

                    if (trimmedPath.isNotEmpty()) {
                        var currentPathKey = ""
                        for (segment in trimmedPath.split("/")) {
                            if (segment.isEmpty()) continue
                            currentPathKey = if (currentPathKey.isEmpty()) segment else "$currentPathKey/$segment"
                            
                            val cachedId = folderIdCache[currentPathKey]
                            if (cachedId != null) {
                                currentParentId = cachedId
                                continue
                            }
                            
                            // Check if folder exists in this parent
                            val folders = driveManager.listFolders(currentParentId)
                            val existingFolder = folders.find { it.name == segment }
                            
                            if (existingFolder != null) {
                                currentParentId = existingFolder.id
                            } else {
                                val newFolderId = driveManager.createFolder(segment, currentParentId)
                                    ?: throw IOException("Failed to create folder $segment")
                                currentParentId = newFolderId
                            }
                            folderIdCache[currentPathKey] = currentParentId
                        }
                    }

                    // Split the file name into base name and extension for renaming
                    var targetFileName = fileName
                    var baseNameExt = targetFileName.contains(".")
                    val fileNameOnly = if (baseNameExt) targetFileName.substringBeforeLast(".") else targetFileName
                    val fileExt = if (baseNameExt) "." + targetFileName.substringAfterLast(".") else ""

                    // Check duplicate + rename
                    var existingFileInfo = driveManager.getFileByName(targetFileName, currentParentId)
                    if (existingFileInfo != null) {
                        if (existingFileInfo.size == fileSize) {
                            Logger.d(TAG, "Skipping duplicate file: $targetFileName")
                            skippedCount++
                            onFileSuccess(uri, file)
                            onProgress(successCount + skippedCount, request.uris.size, "$targetFileName (skipped)", speedCalculator.getCurrentSpeed() / (1024.0 * 1024.0), uri)
                            continue
                        } else {
                            // Rename
                            var counter = 1
                            do {
                                targetFileName = "${fileNameOnly}(${counter})${fileExt}"
                                val exists = driveManager.getFileByName(targetFileName, currentParentId)
                                counter++
                            } while (exists != null && counter <= 100)
                            // The targetFileName is updated for the upload.
                        }
                    }

                    // Stream bytes
                    val inputStream: InputStream = context.contentResolver.openInputStream(file.uri) ?: continue
                    inputStream.use { stream ->
                        var lastSpeedUpdateBytes = 0L
                        val progressCallback: (Long) -> Unit = { totalBytes ->
                            val deltaBytes = totalBytes - lastSpeedUpdateBytes
                            if (deltaBytes > 0) {
                                speedCalculator.addBytes(deltaBytes)
                                lastSpeedUpdateBytes = totalBytes
                            }
                        }
                        
                        driveManager.uploadStream(
                            stream,
                            targetFileName,
                            file.mimeType,
                            currentParentId,
                            fileSize,
                            progressCallback
                        ) ?: throw IOException("Google Drive upload failed for $targetFileName")
                        successCount++
                        onFileSuccess(uri, file)
                        onProgress(successCount + skippedCount, request.uris.size, targetFileName, speedCalculator.getCurrentSpeed() / (1024.0 * 1024.0), uri)
                    }
                } finally {
                    file.tempFile?.let { if (it.exists()) it.delete() }
                }
            }

            TransferResult.Success(successCount + skippedCount)
        } catch (e: Exception) {
            if (e is CancellationException) return@withContext TransferResult.Cancelled
            Logger.e(TAG, "Upload process failed: ${e.message}", e)
            TransferResult.Error(e.message ?: "Unknown error")
        }
    }
}
