package com.telmerel.android.transfer

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.transfer.protocol.ErrorReason
import com.telmerel.android.transfer.protocol.FileEndMessage
import com.telmerel.android.transfer.protocol.FilesPayload
import com.telmerel.android.transfer.protocol.MessageHeader
import com.telmerel.android.transfer.protocol.MessageType
import com.telmerel.android.transfer.protocol.ProtocolIO
import com.telmerel.android.transfer.protocol.ReceiveProgress
import com.telmerel.android.transfer.protocol.SpeedCalculator
import com.telmerel.android.transfer.protocol.TransferError
import com.telmerel.android.transfer.protocol.TransferStats
import com.telmerel.android.transfer.security.CertificateManager
import com.telmerel.android.util.Logger
import com.telmerel.android.viewmodels.FileItem
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.MessageViewModel
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.CoroutineContext

/**
 * Helper class for receiving files from a client.
 *
 *
 * Uses Foreground Service to ensure the transfer continues when the screen is off.
 *
 * Protocol:
 * - SERVER (Receiver) listens on a TLS socket.
 * - CLIENT (Sender) connects and sends FILES message.
 * - SERVER sends BATCH_ACK after reception.
 */
class FileReceiverHelper(
    private val context: Context,
    private val port: Int,
    private val fileReceiverViewModel: FileReceiverViewModel,
    private val messageViewModel: MessageViewModel,
    internal val recentReceivedManager: RecentReceivedManager? = null
) : CoroutineScope {

    companion object {
        private const val TAG = "FileReceiverHelper"

        // Buffer size for disk I/O and socket buffers
        private const val BUFFER_SIZE = 4 * 1024 * 1024

        // Timeout for receiving a single file (in ms).
        private const val FILE_RECEIVE_TIMEOUT_MS = 60 * 60 * 1000L // 1 hour

        private const val SPEED_LOG_INTERVAL_MS = 1000L // Log speed every 1 second

        // Temp file extension for in-progress transfers
        private const val TEMP_FILE_SUFFIX = ".tmp"
    }

    /**
     * SupervisorJob keeps one failed child launch, such as a recent-list update, from cancelling
     * the scope or the others.
     */
    private val coroutineScopeDelegate = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override val coroutineContext: CoroutineContext
        get() = coroutineScopeDelegate.coroutineContext

    // Stats tracking for batch
    private var globalStats = TransferStats()
    /**
     * Runs across all batches of one connection. A batch of 3 followed by a batch of 2 gets
     * indices 0 to 4.
     */
    private var globalFileIndex = 0 // Tracks current file index in the batch

    // Socket for the active client connection
    private var activeClientSocket: Socket? = null

    /**
     * Written by cancelReceiving on another thread while the IO loops read it.
     */
    @Volatile
    private var isCancelled = false
    private var lastCancellationTime = 0L
    private var serverSocket: ServerSocket? = null
    private var isRunning = false
    private val authorizedConnections = mutableSetOf<String>() // IP addresses of authorized connections

    /**
     * replay = 1 hands a new collector the latest state right away.
     */
    private val _receiveProgress = MutableSharedFlow<ReceiveProgress>(replay = 1)

    val receiveProgress: SharedFlow<ReceiveProgress> = _receiveProgress.asSharedFlow()

    private val speedCalculator = SpeedCalculator()

    private fun emitProgress(progress: ReceiveProgress) {
        // tryEmit never suspends, so the non-suspending readFileData can call it. Its result is
        // ignored.
        _receiveProgress.tryEmit(progress)
    }

    /**
     * Finalizes an in-progress file: renames the temp file to the final name
     * and notifies MediaScanner for media files.
     */
    private fun finalizeFile(outputFile: File, tempFile: File, isMediaFile: Boolean) {
        // Delete existing final file before renaming (in case same name was received again)
        if (outputFile.exists()) {
            try {
                outputFile.delete()
            } catch (e: Exception) {
                Logger.w(TAG, "Failed to delete existing file: ${e.message}")
            }
        }
        if (tempFile.renameTo(outputFile)) {
            Logger.d(TAG, "Temp file renamed to final: ${outputFile.absolutePath}")
            if (isMediaFile) {
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(outputFile.absolutePath),
                    null
                ) { path, uri ->
                    Logger.d(TAG, "Scanned $path: -> $uri")
                }
            }
        } else {
            Logger.e(TAG, "Failed to rename temp file to final: ${outputFile.absolutePath}")
            fileReceiverViewModel.onError("Failed to finalize file: ${outputFile.name}")
            // Clean up temp file
            tempFile.delete()
        }
    }

    /**
     * Generates a unique file name by appending a counter if the file already exists.
     * e.g. "photo.jpg" -> "photo (1).jpg" -> "photo (2).jpg"
     */
    private fun generateUniqueFileName(directory: File, originalName: String): File {
        // For example, "photo.jpg" gives "photo (1).jpg", "archive.tar.gz" gives "archive.tar
        // (1).gz", and "notes" gives "notes (1)".
        val nameWithoutExt = originalName.substringBeforeLast(".", originalName)
        val ext = if (originalName.contains(".")) ".${originalName.substringAfterLast(".")}" else ""
        var counter = 1
        var candidate: File
        do {
            candidate = File(directory, "$nameWithoutExt ($counter)$ext")
            counter++
        } while (candidate.exists())
        return candidate
    }

    /**
     * Normalizes a sender-supplied path to forward slashes and drops empty,
     * "." and ".." segments so that it always resolves below the target folder.
     */
    private fun normalizeRelativePath(path: String): String {
        // For example, "..\\a/./b//c.txt" becomes "a/b/c.txt". Input made only of dots and slashes
        // becomes "", which callers reject.
        return path.replace("\\", "/")
            .split("/")
            .filter { it.isNotEmpty() && it != "." && it != ".." }
            .joinToString("/")
    }

    private fun getPathFromUri(uri: android.net.Uri): String? {
        return try {
            val projection = arrayOf(android.provider.MediaStore.MediaColumns.DATA)
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(0)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            // Any query failure yields null, which the caller replaces with the URI string.
            null
        }
    }

    /**
     * Handles a single client connection on the IO dispatcher.
     */
    private suspend fun handleClient(clientSocket: Socket) {
        withContext(Dispatchers.IO) {
            var hasError = false
            var hasReceivedFiles = false
            var dataInputStream: DataInputStream? = null

            try {
                // Start Foreground Service
                val serviceIntent = Intent(context, TransferService::class.java).apply {
                    action = "ACTION_START_FOREGROUND_SERVICE"
                }
                context.startForegroundService(serviceIntent)
                Logger.d(TAG, "TransferService started for receiving")

                // Stored so cancelReceiving and sendBatchAck can reach the connection.
                activeClientSocket = clientSocket
                isCancelled = false
                // Stats and the index restart for every connection but accumulate across the
                // batches within it.
                globalStats = TransferStats()
                globalFileIndex = 0

                // Ensure TLS handshake for SSL sockets
                if (clientSocket is SSLSocket) {
                    Logger.d(TAG, "Starting TLS handshake for incoming connection...")
                    // An explicit handshake makes TLS failures surface here, before the first
                    // protocol read.
                    clientSocket.startHandshake()
                    Logger.d(TAG, "TLS handshake completed with ${clientSocket.inetAddress}")
                }

                val inputStream = clientSocket.getInputStream()
                dataInputStream = DataInputStream(BufferedInputStream(inputStream))

                // Loop for multiple messages
                while (true) {
                    if (isCancelled) {
                        Logger.d(TAG, "Client handling cancelled by user")
                        break
                    }

                    val header: MessageHeader
                    val bodyJson: String

                    try {
                        val (h, b) = ProtocolIO.readMessageHeader(dataInputStream)
                        header = h
                        bodyJson = b
                    } catch (_: EOFException) {
                        Logger.d(TAG, "Client closed connection (EOF)")
                        break
                    }

                    Logger.d(TAG, "Received header: type=${header.type}, version=${header.version}")
                    Logger.d(TAG, "Handling message type: ${header.type}")

                    when (header.type) {
                        MessageType.FILES.value -> {
                            if (handleFileTransfer(dataInputStream, bodyJson)) {
                                hasReceivedFiles = true
                            }
                        }
                        MessageType.TEXT.value -> {
                            handleTextMessage(bodyJson)
                            // The sender waits for this acknowledgement before it records the text as sent.
                            sendBatchAck(1)
                        }
                        else -> {
                            // The message is logged and skipped, and the loop waits for the next
                            // header.
                            Logger.e(TAG, "Unknown message type: ${header.type}")
                        }
                    }
                }

            } catch (e: Exception) {
                // Errors after a cancel are expected from the closed socket and are only logged.
                if (!isCancelled) {
                    Logger.e(TAG, "Error handling client: ${e.message}", e)
                    hasError = true
                    // Errors before any batch was accepted are logged but not reported to the
                    // ViewModel.
                    if (hasReceivedFiles) {
                        fileReceiverViewModel.onError("Error handling client: ${e.message}")
                    }
                } else {
                    Logger.d(TAG, "Client handling cancelled by user")
                }
            } finally {
                // If cancelled, ensure ViewModel is notified to stop flows.
                if (isCancelled) {
                    // A decline or user cancel ends here rather than in onReceivingComplete. The
                    // sender is told on this connection, so it stops instead of retrying.
                    sendErrorReport(clientSocket, ErrorReason.USER_CANCELLED)
                    fileReceiverViewModel.onError("Transfer cancelled by user")
                } else if (!hasError && hasReceivedFiles) {
                    // Only notify completion if we actually received files and no error occurred
                    fileReceiverViewModel.onReceivingComplete()
                }

                // Stop Foreground Service
                try {
                    val serviceIntent = Intent(context, TransferService::class.java).apply {
                        action = "ACTION_STOP_FOREGROUND_SERVICE"
                    }
                    // The stop request is made in finally, so every start above is matched,
                    // whatever the outcome.
                    context.startService(serviceIntent)
                    Logger.d(TAG, "TransferService stop requested after receiving")

                    dataInputStream?.close()
                    clientSocket.close()
                    // "" when there is no address. This is the same key handleFileTransfer uses,
                    // so the removal matches what was added.
                    val ip = clientSocket.inetAddress.hostAddress ?: ""
                    // Authorization lasts only for this connection. A later connection from the
                    // same IP is asked for permission again.
                    authorizedConnections.remove(ip)
                    Logger.d(TAG, "Client socket closed. Connection $ip removed from authorized set.")
                } catch (e: Exception) {
                    Logger.w(TAG, "Error closing client socket: ${e.message}", e)
                }
                activeClientSocket = null
            }
        }
    }

    private suspend fun handleFileTransfer(dataInputStream: DataInputStream, bodyJson: String): Boolean {
        try {
            Logger.d(TAG, "📥 Received FILES message, payload length: ${bodyJson.length}")
            Logger.d(TAG, "📥 Received FILES message:\n$bodyJson")

            // Parse files payload
            val filesPayload = ProtocolIO.parseFilesPayload(bodyJson)

            // Verify counts
            if (filesPayload.count <= 0 || filesPayload.count != filesPayload.files.size) {
                // Reached for a count of zero or less, or one that disagrees with the list. The
                // batch is refused before any file data is read.
                Logger.e(TAG, "File count mismatch: expected ${filesPayload.count}, got ${filesPayload.files.size}")
                fileReceiverViewModel.onError("Invalid file count")
                emitProgress(ReceiveProgress.Failed(TransferError.ProtocolError("File count mismatch"), 0))
                return false
            }

            // Accumulate stats
            globalStats.totalFiles += filesPayload.count
            // Added before the user is asked, so a declined batch still counts in the session
            // totals.
            globalStats.totalBytes += filesPayload.files.sumOf { it.size }

            Logger.d(TAG, "Handling file transfer. Expecting ${filesPayload.count} files (Total in session: ${globalStats.totalFiles}) from ${filesPayload.deviceName}.")

            emitProgress(
                ReceiveProgress.TransferRequested(
                    deviceName = filesPayload.deviceName,
                    fileCount = filesPayload.count,
                    totalBytes = globalStats.totalBytes
                )
            )

            // Check if this connection is already authorized
            val clientIp = activeClientSocket?.inetAddress?.hostAddress ?: ""
            // Keyed by IP, so after the first accepted batch, later FILES messages on the same
            // connection skip the prompt.
            if (authorizedConnections.contains(clientIp)) {
                Logger.d(TAG, "Connection $clientIp already authorized. Skipping permission prompt.")
            } else {
                // Request permission from user
                Logger.d(TAG, "Requesting user permission to receive ${filesPayload.count} files...")
                // Suspends this connection until the user answers the prompt.
                val hasPermission = fileReceiverViewModel.requestPermission(
                    filesPayload.deviceName,
                    filesPayload.count
                ).await()
                if (hasPermission) {
                    authorizedConnections.add(clientIp)
                }
            }

            // Checked again so both branches, already authorized and just granted, share a single
            // decision point.
            val isAuthorized = authorizedConnections.contains(clientIp)
            emitProgress(ReceiveProgress.UserResponse(accepted = isAuthorized))

            if (!isAuthorized) {
                Logger.d(TAG, "User declined file transfer")
                // A decline also sets isCancelled. The message loop then stops at its next check,
                // and the finally block reports "Transfer cancelled by user".
                isCancelled = true
                emitProgress(ReceiveProgress.Cancelled("User declined"))
                return false
            }

            // Prepare FileItem list before notifying ViewModel
            val fileItems = filesPayload.files.map { fileInfo ->
                FileItem(
                    fileInfo.name,
                    fileInfo.size,
                    false
                )
            }

            Logger.d(TAG, "User accepted file transfer. globalFileIndex=$globalFileIndex")

            // Called before data arrives so the UI has the full list up front.
            fileReceiverViewModel.onReceivingStarted(filesPayload.count, fileItems)

            // Launch file receiving
            receiveFiles(dataInputStream, filesPayload)
            if (isCancelled) return false

            // Send Batch ACK
            sendBatchAck(filesPayload.count)

            // The reported output directory is always Downloads/SyncDrop, and the totals cover the
            // whole session.
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val syncDropDir = File(downloadsDir, "SyncDrop")

            emitProgress(
                ReceiveProgress.Completed(
                    totalFiles = globalStats.completedFiles,
                    totalBytes = globalStats.transferredBytes,
                    savedDirectory = syncDropDir.absolutePath
                )
            )

            return true

        } catch (e: Exception) {
            Logger.e(TAG, "Fatal error in handleFileTransfer: ${e.message}", e)
            emitProgress(ReceiveProgress.Failed(TransferError.from(e), completedFiles = globalStats.completedFiles))
            fileReceiverViewModel.onError("Error receiving files: ${e.message}")
            // Rethrown so handleClient's catch marks the connection as failed and leaves the
            // message loop.
            throw e // Rethrow to break the connection loop
        }
    }

    private fun handleTextMessage(bodyJson: String) {
        try {
            val textPayload = ProtocolIO.parseTextPayload(bodyJson)
            val text = textPayload.content
            // Empty text is dropped. A parse failure is logged and the connection continues.
            if (text.isNotEmpty()) {
                Logger.d(TAG, "Successfully received text message: '$text'")
                messageViewModel.onMessageReceived(text, textPayload.deviceName)
            } else {
                Logger.w(TAG, "Received empty text message")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error parsing text message: ${e.message}")
        }
    }

    /**
     * Reads file data from the input stream with progress tracking and writes it
     * to the destination stream.
     */
    internal fun readFileData(
        dataInputStream: DataInputStream,
        fileOutputStream: BufferedOutputStream,
        fileName: String,
        fileSize: Long,
        fileIndex: Int
    ): Boolean {
        val buffer = ByteArray(BUFFER_SIZE)
        var totalReceived = 0L

        // Speed logging vars
        var lastSpeedLogTime = System.currentTimeMillis()
        var lastProgressUpdateTime = System.currentTimeMillis()
        var bytesSinceLastSpeedLog = 0L

        while (totalReceived < fileSize) {
            // Check cancellation
            if (isCancelled) {
                Logger.d(TAG, "Receiving cancelled during file transfer")
                return false
            }

            // The read is capped at the bytes still owed for this file, so a chunk never runs into
            // the next file's data or its trailer on the shared stream. For example, a 10 MiB file
            // with the 4 MiB buffer is read as 4, 4 and 2 MiB. The value fits in an Int because it
            // never exceeds BUFFER_SIZE.
            val bytesToRead = kotlin.math.min(
                buffer.size.toLong(),
                fileSize - totalReceived
            ).toInt()

            // A read may return fewer bytes than asked. The loop simply continues until the file
            // is complete.
            val bytesRead = dataInputStream.read(buffer, 0, bytesToRead)

            // -1 means the sender closed mid-file. That is reported as a failed file, unlike an
            // EOF between messages.
            if (bytesRead == -1) {
                val errorMsg = "End of stream reached prematurely for file: $fileName"
                Logger.e(TAG, errorMsg)
                fileReceiverViewModel.onError(errorMsg)
                return false
            }

            // Write directly to output stream
            try {
                fileOutputStream.write(buffer, 0, bytesRead)
            } catch (e: IOException) {
                // The rest of this file's data is read and dropped, so the stream stays aligned.
                skipFully(dataInputStream, fileSize - totalReceived - bytesRead, buffer)
                throw e
            }

            totalReceived += bytesRead
            bytesSinceLastSpeedLog += bytesRead
            globalStats.transferredBytes += bytesRead

            // Updated ViewModel progress (for detailed file progress)
            fileReceiverViewModel.onProgress(totalReceived, fileSize)

            val speedBps = speedCalculator.addBytes(bytesRead.toLong())
            val now = System.currentTimeMillis()
            // UI progress is throttled to about every 100 ms, while onProgress above gets every
            // chunk.
            if (now - lastProgressUpdateTime >= 100L /* progress interval */) {
                emitProgress(
                    ReceiveProgress.FileProgress(
                        fileName = fileName,
                        fileIndex = fileIndex,
                        bytesReceived = totalReceived,
                        fileSize = fileSize,
                        speedBytesPerSecond = speedBps
                    )
                )
                lastProgressUpdateTime = now
            }

            // Speed log interval update (separated from progress update)
            val lastSpeedTimeDiff = now - lastSpeedLogTime
            if (lastSpeedTimeDiff >= SPEED_LOG_INTERVAL_MS) {
                // For example, 8 MiB received over 2000 ms logs "4.00 MB/s".
                val speedMBps = bytesSinceLastSpeedLog / 1024.0 / 1024.0 / (lastSpeedTimeDiff / 1000.0)
                Logger.d(TAG, "DownloadSpeed: %.2f MB/s".format(speedMBps))

                lastSpeedLogTime = now
                bytesSinceLastSpeedLog = 0
            }
        }

        Logger.d(TAG, "Finished receiving file: $fileName. Total received: $totalReceived bytes.")
        // Reads never exceed the remaining size, so a normal loop exit means totalReceived equals
        // fileSize. A zero-size file skips the loop and returns true, leaving an empty file.
        return totalReceived == fileSize
    }

    private fun skipFully(dataInputStream: DataInputStream, count: Long, buffer: ByteArray) {
        var remaining = count
        while (remaining > 0) {
            val n = dataInputStream.read(buffer, 0, kotlin.math.min(buffer.size.toLong(), remaining).toInt())
            if (n == -1) return
            remaining -= n
        }
    }

    /**
     * Receives a file and saves it to storage.
     *
     * Uses streaming approach with fixed buffer.
     * Uses MediaStore API in Android 10+ (Public Downloads/Pictures).
     * Uses Legacy API in older versions (Public Downloads/Pictures).
     * Version-aware API calls based on Build.VERSION.SDK_INT
     *
     * @param dataInputStream Input stream for file data
     * @param fileName Name of the file
     * @param fileSize Expected size of the file
     * @param fileIndex Index of the file in the current batch
     */
    private suspend fun receiveFile(
        dataInputStream: DataInputStream,
        fileName: String,
        fileSize: Long,
        relativePath: String?,
        fileIndex: Int
    ): String {
        // Determine MIME type based on extension
        val extension = fileName.substringAfterLast(".", "").lowercase()
        // MimeTypeMap is tried first. The table below only covers extensions it does not know, and
        // a name without an extension falls to application/octet-stream.
        val mimeType = (if (extension.isNotEmpty()) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        } else {
            null
        }) ?: when (extension) {
            "gif" -> "image/gif"
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "webp" -> "image/webp"
            "bmp" -> "image/bmp"
            "heic" -> "image/heic"
            "heif" -> "image/heif"
            "mp4" -> "video/mp4"
            "mkv" -> "video/x-matroska"
            "avi" -> "video/x-msvideo"
            "mov" -> "video/quicktime"
            else -> "application/octet-stream"
        }

        // These flags decide between Pictures and Downloads and whether MediaScanner runs.
        val isImage = mimeType.startsWith("image/")
        val isVideo = mimeType.startsWith("video/")

        // Version-aware file saving: API 29+ uses MediaStore, older versions use Legacy
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            receiveFileScopedStorage(dataInputStream, fileName, fileSize, relativePath, mimeType, isImage, isVideo, fileIndex)
        } else {
            receiveFileLegacy(dataInputStream, fileName, fileSize, relativePath, isImage, isVideo, fileIndex)
        }
    }

    /**
     * Receives a file in Android 9 and below (Legacy Storage).
     * Logic: Write to a temp file in Public Downloads/Pictures, then rename it.
     */
    private suspend fun receiveFileLegacy(
        dataInputStream: DataInputStream,
        fileName: String,
        fileSize: Long,
        relativePath: String?,
        isImage: Boolean,
        isVideo: Boolean,
        fileIndex: Int
    ): String {
        // 1. Determine Base Directory
        val baseDir = if (isImage || isVideo) {
            // Pictures folder for images and videos
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "SyncDrop"
            )
        } else {
            // Downloads for others
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "SyncDrop"
            )
        }

        // Only non-media files keep the sender's folder structure. Images and videos are placed
        // under SyncDrop by name.
        val effectivePath = if ((!isImage && !isVideo) && !relativePath.isNullOrEmpty()) {
            normalizeRelativePath(relativePath)
        } else {
            normalizeRelativePath(fileName)
        }
        if (effectivePath.isEmpty()) {
            // For example, a name of ".." normalizes to "" and is rejected here.
            throw IOException("Invalid file name: $fileName")
        }

        // 2. Resolve Target File (handling duplicates)
        if (!baseDir.exists()) baseDir.mkdirs()

        var initialFile = File(baseDir, effectivePath)
        val baseCanonical = baseDir.canonicalPath
        // Checks against the canonical base plus a separator, so a path resolving to a sibling
        // such as "SyncDrop2/x" does not pass the prefix test. Canonical paths also resolve
        // symlinks before comparing.
        if (!initialFile.canonicalPath.startsWith(baseCanonical + File.separator)) {
            throw IOException("Invalid file path: $effectivePath")
        }

        // Ensure parent dirs exist if we are using a relative path
        val initialFileParent = initialFile.parentFile
        // Creates the intermediate folders of a nested relative path such as "docs/reports/a.pdf".
        if (initialFileParent != null && !initialFileParent.exists()) {
            initialFileParent.mkdirs()
        }

        // Check if we need to rename to avoid collision
        if (initialFile.exists()) {
            // On a collision the file gets the next free " (n)" name in the same folder.
            initialFile = generateUniqueFileName(initialFile.parentFile!!, initialFile.name)
        }

        // 3. Stream to temp file first, then atomic rename
        val tempFile = File(initialFile.parentFile, "." + initialFile.name + TEMP_FILE_SUFFIX)
        Logger.d(TAG, "📂 Saving file to temp: ${tempFile.absolutePath} (Final: ${initialFile.absolutePath})")

        var success = false
        try {
            // Only the legacy path wraps the receive in this time limit.
            withTimeout(FILE_RECEIVE_TIMEOUT_MS) {
                BufferedOutputStream(FileOutputStream(tempFile)).use { outputStream ->
                    success = readFileData(dataInputStream, outputStream, fileName, fileSize, fileIndex)
                }
            }

            if (success) {
                // Atomic rename: temp -> final
                if (tempFile.renameTo(initialFile)) {
                    Logger.d(TAG, "Temp file renamed: ${initialFile.absolutePath}")
                    // 4. Trigger MediaScanner
                    if (isImage || isVideo) {
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(initialFile.absolutePath),
                            null,
                            null
                        )
                    }
                    // Runs on the helper's scope, so updating the recent list does not delay
                    // reading the next file.
                    launch(Dispatchers.IO) {
                        recentReceivedManager?.addItem(fileName, initialFile.absolutePath, isVideo)
                    }
                    // The legacy path reports a file path here, while the scoped path reports a
                    // content URI string.
                    fileReceiverViewModel.onFileCompleted(fileIndex, initialFile.absolutePath)
                    return initialFile.absolutePath
                } else {
                    Logger.e(TAG, "Rename failed.")
                    fileReceiverViewModel.onError("Failed to rename file")
                    tempFile.delete()
                    return ""
                }
            } else {
                Logger.e(TAG, "File receive incomplete, deleting temp file.")
                fileReceiverViewModel.onError("File receive incomplete: $fileName")
                tempFile.delete()
                return ""
            }
        } catch (e: Exception) {
            Logger.w(TAG, "Error receiving file (Legacy): ${e.message}", e)
            fileReceiverViewModel.onError("Error: ${e.message}")
            tempFile.delete()
            return ""
        }
    }

    /**
     * Receives a file in Android 10+ (Scoped Storage).
     * Logic: Receive to temp cache file first, then write to MediaStore.
     * This avoids holding MediaStore pending state for the duration of the network transfer.
     */
    private suspend fun receiveFileScopedStorage(
        dataInputStream: DataInputStream,
        fileName: String,
        fileSize: Long,
        relativePath: String?,
        mimeType: String,
        isImage: Boolean,
        isVideo: Boolean,
        fileIndex: Int
    ): String {
        // 1. Create temporary file for receiving
        val tempDir = context.externalCacheDir ?: context.cacheDir
        // The millis prefix keeps temp names apart, and File(fileName).name drops any directory
        // part of the sender's name.
        val tempFile = File(tempDir, "transfer_${System.currentTimeMillis()}_${File(fileName).name}")

        Logger.d(TAG, "⚡️ Optimizing: Receiving to temp cache file: ${tempFile.absolutePath}")

        // 2. Receive file data into temp file (No MediaStore pending flag!)
        val success: Boolean
        // Stream errors, including the one caused by a cancel closing the socket, are caught here
        // and turned into "". They do not end the batch; receiveFiles notices the cancel at its
        // next isCancelled check.
        try {
            success = BufferedOutputStream(FileOutputStream(tempFile)).use { outputStream ->
                readFileData(dataInputStream, outputStream, fileName, fileSize, fileIndex)
            }
        } catch (e: Exception) {
            Logger.w(TAG, "Error receiving to temp file: ${e.message}", e)
            fileReceiverViewModel.onError("Error receiving: ${e.message}")
            // Cleanup possible partial temp file
            try { tempFile.delete() } catch(ex: Exception) {}
            return ""
        }

        if (!success) {
            Logger.e(TAG, "File receive incomplete (Network level), deleting temp file")
            fileReceiverViewModel.onError("File receive incomplete: $fileName")
            try { tempFile.delete() } catch (e: Exception) {}
            return ""
        }

        Logger.d(TAG, "✅ Network receive complete. Moving temp file to MediaStore...")

        // 3. Write temp file to MediaStore (Create -> Set Pending 1 -> Copy -> Set Pending 0)
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName)
            put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType)
            // The entry stays hidden from other apps until IS_PENDING is set back to 0 after the
            // copy.
            put(MediaStore.Files.FileColumns.IS_PENDING, 1)

            val baseDirName = if (isImage || isVideo) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_DOWNLOADS
            var targetPath = "$baseDirName/SyncDrop"

            if ((!isImage && !isVideo) && !relativePath.isNullOrEmpty()) {
                val normalizedPath = normalizeRelativePath(relativePath)
                val file = File(normalizedPath)
                val parent = file.parent
                // For example, relativePath "docs/reports/a.pdf" gives
                // "Download/SyncDrop/docs/reports". A bare file name adds nothing.
                if (!parent.isNullOrEmpty()) {
                    targetPath = "$targetPath/$parent"
                }
            }
            put(MediaStore.Files.FileColumns.RELATIVE_PATH, targetPath)
        }

        // Images and videos go to their own collections and everything else to Downloads.
        // VOLUME_EXTERNAL_PRIMARY needs API 29, which this path is only used on.
        val collection = when {
            isImage -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            isVideo -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            else -> MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        }

        var uri: Uri? = null
        try {
            // A null insert becomes an exception, so the catch below handles cleanup the same way
            // as a failed copy.
            uri = resolver.insert(collection, values) ?: throw IOException("Failed to create MediaStore entry for $fileName")

            Logger.d(TAG, "📂 MediaStore URI created: $uri, copying data...")

            // Copy the temp file into the MediaStore entry
            resolver.openOutputStream(uri)?.use { outputStream ->
                tempFile.inputStream().use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            // 4. Update MediaStore status to 0 (Available)
            values.clear()
            // values is cleared first so this update changes only IS_PENDING.
            values.put(MediaStore.Files.FileColumns.IS_PENDING, 0)
            resolver.update(uri, values, null, null)

            val uriString = uri.toString()
            fileReceiverViewModel.onFileCompleted(fileIndex, uriString)
            launch(Dispatchers.IO) {
                recentReceivedManager?.addItem(fileName, uriString, isVideo)
            }

            // 5. Cleanup temp file
            try { tempFile.delete() } catch(e: Exception) { Logger.w(TAG, "Failed to delete temp file: ${e.message}") }

            // Falls back to the URI string when the DATA column is missing or unreadable. The
            // ViewModel has already been given the URI string.
            return getPathFromUri(uri) ?: uri.toString()

        } catch (e: Exception) {
            Logger.w(TAG, "Error moving to MediaStore: ${e.message}", e)
            fileReceiverViewModel.onError("Error saving: ${e.message}")
            // Remove the incomplete MediaStore entry
            if (uri != null) {
                // Deletes the inserted row so no pending or partial entry is left behind.
                try { resolver.delete(uri, null, null) } catch (ex: Exception) {}
            }
            try { tempFile.delete() } catch(ex: Exception) {}
            return ""
        }
    }

    /**
     * Receives all files in the batch specified in the payload.
     */
    private suspend fun receiveFiles(dataInputStream: DataInputStream, filesPayload: FilesPayload) {
        Logger.d(TAG, "ViewModel notified. Entering file receive loop...")
        filesPayload.files.forEachIndexed { loopIndex, fileInfo ->
            Logger.d(TAG, "Processing file index: $loopIndex")

            if (isCancelled) {
                Logger.d(TAG, "Receiving cancelled by user")
                emitProgress(ReceiveProgress.Cancelled("User cancelled"))
                // forEachIndexed is inline, so this return leaves receiveFiles itself, skipping
                // the remaining files.
                return
            }

            Logger.d(TAG, "Receiving file: ${fileInfo.name} (Size: ${fileInfo.size} bytes, relativePath: ${fileInfo.relativePath})")

            // Update UI
            fileReceiverViewModel.onFileStarted(fileInfo.name, globalFileIndex)
            emitProgress(
                ReceiveProgress.FileStarted(
                    fileName = fileInfo.name,
                    fileIndex = globalFileIndex,
                    totalFiles = globalStats.totalFiles,
                    fileSize = fileInfo.size
                )
            )

            // Receive file data (synchronous stream)
            val savedPath = receiveFile(
                dataInputStream = dataInputStream,
                fileName = fileInfo.name,
                fileSize = fileInfo.size,
                relativePath = fileInfo.relativePath,
                fileIndex = globalFileIndex
            )

            // Handle file trailer if enabled
            if (filesPayload.sendTrailers) {
                // The trailer follows the file's data on the stream. It has to be consumed before
                // the next file's bytes are read.
                consumeFileTrailer(dataInputStream, fileInfo.name)
            }

            // Both counters advance even when savedPath is "", so later files keep their
            // positions.
            globalStats.completedFiles++
            globalFileIndex++

            emitProgress(
                ReceiveProgress.FileCompleted(
                    fileName = fileInfo.name,
                    fileIndex = globalFileIndex - 1,
                    savedPath = savedPath
                )
            )
            emitProgress(
                ReceiveProgress.OverallProgress(
                    completedFiles = globalStats.completedFiles,
                    totalFiles = globalStats.totalFiles,
                    completedBytes = globalStats.transferredBytes,
                    totalBytes = globalStats.totalBytes,
                    averageSpeedBytesPerSecond = speedCalculator.getCurrentSpeed()
                )
            )
            Logger.d(TAG, "File completed: ${fileInfo.name}. Total progress: ${globalStats.completedFiles}/${globalStats.totalFiles}")
        }
    }

    private fun consumeFileTrailer(dataInputStream: DataInputStream, fileName: String) {
        Logger.d(TAG, "Consuming FILE_END trailer for $fileName")
        try {
            val fileEnd = ProtocolIO.consumeFileEndTrailer(dataInputStream)
            val json = com.telmerel.android.transfer.protocol.protocolJson
            val jsonString = json.encodeToString(FileEndMessage.serializer(), fileEnd)
            Logger.d(TAG, "📥 Received FILE_END message: $jsonString")
            Logger.d(TAG, "Trailer consumed. MD5: ${fileEnd.payload.md5}")
        } catch (e: Exception) {
            Logger.e(TAG, "Error consuming trailer: ${e.message}")
            if (!isCancelled) throw e
        }
    }

    /**
     * Sends BATCH_ACK to client after successful transfer.
     */
    private fun sendBatchAck(count: Int) {
        try {
            Logger.d(TAG, "Sending BATCH_ACK...")
            activeClientSocket?.getOutputStream()?.let { os ->
                ProtocolIO.sendBatchAck(os, count)
                Logger.d(TAG, "BATCH_ACK sent successfully.")
            } ?: Logger.e(TAG, "Cannot send BATCH_ACK, output stream is null")
        } catch (e: IOException) {
            Logger.e(TAG, "IO error sending BATCH_ACK: ${e.message}")
        } catch (e: Exception) {
            Logger.e(TAG, "Error sending BATCH_ACK: ${e.message}")
        }
    }

    /**
     * Sends ERROR_REPORT with [reason] to the sender, so it ends its transfer with that reason. A
     * cancel may report from two threads; the lock keeps each frame whole, and the sender reads
     * only the first.
     */
    private fun sendErrorReport(socket: Socket, reason: String) {
        try {
            synchronized(socket) { ProtocolIO.sendErrorReport(socket.getOutputStream(), reason) }
        } catch (e: Exception) {
            // A cancel may already have closed the socket.
            Logger.w(TAG, "Could not send ERROR_REPORT: ${e.message}")
        }
    }

    /**
     * Cancels the receiving process by telling the sender and closing the active client socket.
     */
    fun cancelReceiving() {
        // The flag is set before the socket is closed. The blocked read then throws, and the catch
        // in handleClient finds isCancelled already true, so it reports a cancellation rather than
        // an error.
        isCancelled = true
        lastCancellationTime = System.currentTimeMillis()
        val socket = activeClientSocket ?: return
        activeClientSocket = null
        // The report and the close are network I/O, so they run on their own thread, report first.
        Thread {
            sendErrorReport(socket, ErrorReason.USER_CANCELLED)
            try {
                socket.close()
                Logger.d(TAG, "Receiving cancelled, client socket closed. Timestamp: $lastCancellationTime")
            } catch (e: Exception) {
                Logger.e(TAG, "Error closing socket during cancel: ${e.message}", e)
            }
        }.start()
    }

    /**
     * Gets current receive statistics.
     */
    fun getReceiveStats(): ReceiveStats {
        // Reported as active only while the server runs and a client is connected.
        return ReceiveStats(
            speedCalculator.getCurrentSpeed(),
            isRunning && activeClientSocket != null
        )
    }

    /**
     * Gets current server port.
     */
    fun getServerPort(): Int {
        // Returns 0 when not listening.
        return serverSocket?.localPort ?: 0
    }

    /**
     * Starts the server to listen for incoming connections.
     * Runs the accept loop on the IO dispatcher.
     */
    suspend fun startServer(onServerStarted: (Int) -> Unit = {}) {
        withContext(Dispatchers.IO) {
            // Prevents a second bind while already listening.
            if (isRunning) return@withContext
            isRunning = true
            speedCalculator.reset()

            try {
                // Setup SSL Context
                val sslContext = CertificateManager.getSSLContext(context)
                val factory = sslContext.serverSocketFactory
                // With port 0 the system picks a free port. onServerStarted receives the real one.
                serverSocket = factory.createServerSocket(port) as SSLServerSocket

                // Enable TLS 1.3 and 1.2
                (serverSocket as? SSLServerSocket)?.apply {
                    enabledProtocols = arrayOf("TLSv1.3", "TLSv1.2")
                    // Request client authentication without requiring it
                    wantClientAuth = true
                    // A client certificate is requested but optional, so handshakes without one
                    // still succeed.
                    needClientAuth = false
                }

                val actualPort = serverSocket?.localPort ?: 0
                Logger.d(TAG, "TLS Server started on port $actualPort")

                onServerStarted(actualPort)
                emitProgress(ReceiveProgress.WaitingForConnection(port = actualPort))

                while (isRunning) {
                    try {
                        // A null server socket skips the iteration instead of throwing.
                        val socket = serverSocket?.accept() ?: continue

                        socket.apply {
                            tcpNoDelay = true
                            sendBufferSize = BUFFER_SIZE
                            receiveBufferSize = BUFFER_SIZE
                            keepAlive = true
                        }

                        Logger.d(TAG, "Client connected: ${socket.inetAddress}")
                        // Runs inline, so the next accept only happens after this client
                        // disconnects. Connections are served one at a time.
                        handleClient(socket)
                    } catch (e: Exception) {
                        // After stopServer closes the server socket, accept throws, and isRunning
                        // is false by then.
                        if (isRunning) {
                            Logger.e(TAG, "Error accepting connection: ${e.message}")
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error starting server: ${e.message}", e)
                fileReceiverViewModel.onError("Error starting server: ${e.message}")
            } finally {
                // Always runs, so isRunning is false again and startServer can be called anew.
                stopServer()
            }
        }
    }

    fun stopServer() {
        // The flag drops before the close, so the accept failure that follows is not logged as an
        // error and ends the loop.
        isRunning = false
        try {
            serverSocket?.close()
            serverSocket = null
            Logger.d(TAG, "Server stopped")
        } catch (e: Exception) {
            Logger.w(TAG, "Error stopping server: ${e.message}", e)
        }
    }
}
