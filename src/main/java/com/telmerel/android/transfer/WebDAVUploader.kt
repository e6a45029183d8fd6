package com.telmerel.android.transfer

import android.content.Context
import android.net.Uri
import com.telmerel.android.model.WebDAVConfig
import com.telmerel.android.network.WebDAVManager
import com.telmerel.android.transfer.protocol.SpeedCalculator
import com.telmerel.android.util.Logger
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class WebDAVUploader(
    private val context: Context,
    private val webdavManager: WebDAVManager,
    private val config: WebDAVConfig,
    private val password: String
) : Uploader {
    private val TAG = "WebDAVUploader"
    private val fileTransferHelper = FileTransferHelper(context)

    override suspend fun upload(
        request: UploadRequest,
        onProgress: (current: Int, total: Int, fileName: String, speedMBps: Double, fileUri: Uri) -> Unit,
        onFileSuccess: (fileUri: Uri, preparedFile: FileTransferHelper.PreparedFile) -> Unit
    ): TransferResult = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            val speedCalculator = SpeedCalculator()
            var uploadedCount = 0
            val preparedFileMap = mutableMapOf<String, Int>()

            for (uri in request.uris) {
                // 检查任务是否已被取消
                if (!coroutineContext.isActive) {
                    return@withContext TransferResult.Cancelled
                }

                // 准备文件信息
                val preparedFile = fileTransferHelper.prepareFileForTransfer(uri, preparedFileMap)
                val fileName = preparedFile.fileName
                val fileSize = preparedFile.size

                // 更新初始进度
                onProgress(
                    uploadedCount,
                    request.uris.size,
                    fileName,
                    speedCalculator.getCurrentSpeed() / (1024.0 * 1024.0),
                    uri
                )

                try {
                    val remotePath = generateRemotePath(
                        baseDirectory = request.baseDirectory,
                        fileName = fileName,
                        creationTimeMs = preparedFile.creationTimeMs,
                        albumName = preparedFile.albumName,
                        folderStructure = request.folderStructure,
                        contentScope = request.contentScope,
                        request.albumNameOverride
                    )

                    // 确保远程路径格式正确
                    val normalizedPath = if (remotePath.startsWith("/")) remotePath else "/$remotePath"
                    
                    // 创建目录（最后一段是文件名）
                    if (normalizedPath.contains("/")) {
                        // Ancestors are created top-down, since a WebDAV collection needs its
                        // parent to exist. For example, "/A/B/x.jpg" creates "/A" and then "/A/B".
                        // The last segment is the file name, and empty segments from leading or
                        // doubled slashes are skipped.
                        var currentPath = ""
                        for (part in normalizedPath.split("/").dropLast(1)) {
                            if (part.isNotEmpty()) {
                                currentPath = if (currentPath.isEmpty()) part else "$currentPath/$part"
                                val dirPath = if (currentPath.startsWith("/")) currentPath else "/$currentPath"
                                webdavManager.createDirectory(config, password, dirPath)
                            }
                        }
                    }

                    // 获取远端文件元数据
                    val remoteMetadata = webdavManager.getFileMetadata(config, password, normalizedPath)
                    val metaInfo = remoteMetadata

                    var finalFilePath = normalizedPath
                    var finalFileName = fileName
                    var skipUpload = false

                    // Same name and same byte size counts as already uploaded. A different size
                    // keeps the remote file and picks a new numbered name.
                    if (metaInfo.first) {
                        if (metaInfo.second == fileSize) {
                            Logger.d(TAG, "File exists with same size, skipping: $fileName")
                            skipUpload = true
                        } else {
                            // 同名不同大小，生成独立命名
                            val hasExt = fileName.contains(".")
                            // Only the last dot splits off the extension. For example, "a.tar.gz"
                            // gives base "a.tar" and ext ".gz", and a name without a dot gets no
                            // extension.
                            val baseName = if (hasExt) fileName.substringBeforeLast(".") else fileName
                            val ext = if (hasExt) "." + fileName.substringAfterLast(".") else ""
                            // "/Photos/A/x.jpg" gives folder "/Photos/A". A file at the root gives
                            // an empty folder, so the prefix becomes "/".
                            val folder = normalizedPath.substringBeforeLast("/", "")
                            val dirPrefix = if (folder.isNotEmpty()) "$folder/" else "/"
                            
                            // Names are probed as "x(1).jpg", "x(2).jpg" and so on, with the
                            // counter bounded at 100.
                            var counter = 1
                            var candidatePath = "$dirPrefix$baseName($counter)$ext"
                            var candidateName = "$baseName($counter)$ext"
                            
                            while (webdavManager.getFileMetadata(config, password, candidatePath).first) {
                                counter++
                                if (counter > 100) break
                                candidatePath = "$dirPrefix$baseName($counter)$ext"
                                candidateName = "$baseName($counter)$ext"
                            }
                            finalFilePath = candidatePath
                            finalFileName = candidateName
                        }
                    }
                    
                    // A skipped file still increments uploadedCount and fires onFileSuccess, but
                    // adds no bytes to the speed figure.
                    if (skipUpload) {
                        uploadedCount++
                        onFileSuccess(uri, preparedFile)
                        onProgress(
                            uploadedCount,
                            request.uris.size,
                            fileName,
                            speedCalculator.getCurrentSpeed() / (1024.0 * 1024.0),
                            uri
                        )
                        continue
                    }

                    // The file is uploaded to a sibling temp path and moved to its final name only
                    // after the upload succeeds, so an interrupted upload never appears under the
                    // final name.
                    val tempRemotePath = finalFilePath + ".syncdroptemp"
                    // If the content cannot be opened, the file is passed over without counting
                    // it. The finally block still runs.
                    val inputStream: InputStream = context.contentResolver.openInputStream(preparedFile.uri) ?: continue
                    inputStream.use { stream ->
                        var uploadResult = webdavManager.uploadFile(config, password, stream, fileSize, tempRemotePath)

                        // 检测并处理版本冲突 (WebDAV 412 Precondition Failed / 409 Conflict)
                        val errorMessage = uploadResult.exceptionOrNull()?.message ?: ""
                        // A conflict is recognised only from the exception message text: "409",
                        // "412", or "conflict" in any letter case.
                        if (uploadResult.isFailure && (errorMessage.contains("409") || errorMessage.contains("412") || errorMessage.contains("conflict", ignoreCase = true))) {
                            Logger.i(TAG, "⚠️ Collision detected for $tempRemotePath, deleting and retrying...")
                            // The leftover temp file is deleted first, then the upload is retried
                            // once with a freshly opened stream, because the first stream has
                            // already been read.
                            webdavManager.deleteFile(config, password, tempRemotePath)
                            context.contentResolver.openInputStream(preparedFile.uri)?.use { inputStream2 ->
                                uploadResult = webdavManager.uploadFile(config, password, inputStream2, fileSize, tempRemotePath)
                            }
                        }

                        if (uploadResult.isSuccess) {
                            // 提交原子操作：将临时文件移动到最终路径
                            val moveSuccess = webdavManager.moveFile(config, password, tempRemotePath, finalFilePath)
                            if (!moveSuccess) {
                                Logger.w(TAG, "⚠️ Move failed, temp file left at: $tempRemotePath")
                                throw java.io.IOException("Move failed: $finalFileName")
                            }

                            speedCalculator.addBytes(fileSize)
                            uploadedCount++
                            onFileSuccess(uri, preparedFile)
                            onProgress(
                                uploadedCount,
                                request.uris.size,
                                finalFileName,
                                speedCalculator.getCurrentSpeed() / (1024.0 * 1024.0),
                                uri
                            )
                        } else {
                            val ex = uploadResult.exceptionOrNull()
                            Logger.e(TAG, "Failed to upload file: $finalFileName, error: ${ex?.message}")
                            // Throwing here ends the whole batch through the outer catch as an
                            // Error, and later files are not attempted.
                            throw ex ?: java.io.IOException("Upload failed")
                        }
                    }
                } finally {
                    // This runs on success, skip, failure or cancellation, so a local temp copy
                    // never outlives its iteration.
                    preparedFile.tempFile?.let { if (it.exists()) it.delete() }
                }
            }

            return@withContext TransferResult.Success(uploadedCount)
        } catch (e: Exception) {
            // Coroutine cancellation arrives as a CancellationException and is reported as
            // Cancelled rather than Error.
            if (e is CancellationException) {
                return@withContext TransferResult.Cancelled
            }
            Logger.e(TAG, "Upload process failed: ${e.message}", e)
            return@withContext TransferResult.Error(e.message ?: "Unknown error")
        }
    }
}
