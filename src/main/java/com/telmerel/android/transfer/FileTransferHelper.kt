/*
 * Sends media and text from this device to a peer found by network service discovery, over a TLS
 * socket opened through ConnectionRetry. sendFiles connects with backoff, then for each URI
 * prepares it (name cleanup, de-duplication against a map shared by the batch, JPEG recompression
 * of images without premium access), sends a one-file FILES header, the raw bytes and an MD5
 * trailer, and blocks for a BATCH_ACK that must list no failed file. Cancellation is shared state:
 * cancelTransfer sets the volatile isCancelled flag and closes activeSocket, and the send loops
 * check the flag between chunks, retries and files. sendFiles holds a partial wake lock, and
 * optionally a foreground service, for its whole run, and resets the flag and socket on exit.
 */
package com.telmerel.android.transfer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.net.nsd.NsdServiceInfo
import android.os.PowerManager
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.exifinterface.media.ExifInterface
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.data.AutoTransferFolderStructure
import com.telmerel.android.data.ContentScope
import com.telmerel.android.transfer.protocol.BatchAckMessage
import com.telmerel.android.transfer.protocol.ConnectionRetry
import com.telmerel.android.transfer.protocol.ErrorReportMessage
import com.telmerel.android.transfer.protocol.FileInfo
import com.telmerel.android.transfer.protocol.MessageType
import com.telmerel.android.transfer.protocol.ProtocolIO
import com.telmerel.android.transfer.protocol.RetryConfig
import com.telmerel.android.transfer.protocol.SocketConfig
import com.telmerel.android.transfer.protocol.TransferError
import com.telmerel.android.transfer.protocol.protocolJson
import com.telmerel.android.util.Logger
import com.telmerel.android.utils.DeviceIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.Socket
import java.net.SocketException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.pow

/**
 * Helper class for file transfer operations.
 * Sends files over a TLS socket and waits for an ACK for each file.
 *
 * - 4MB stream buffer
 * - Wake lock acquisition during transfers
 * - 120-second timeout per file
 * - Transfer speed logging
 */
class FileTransferHelper(internal val context: Context) {

    companion object {
        private const val TAG = "FileTransferHelper"
        /**
         * Size of the per-file read buffer in sendSingleFileContent and of both buffered streams
         * in sendTextMessage; sendFiles wraps its socket streams with the default buffer size.
         */
        private const val BUFFER_SIZE =
                4 * 1024 * 1024 // 4MB buffer
        /**
         * Bounds the streaming and trailer of one whole file through withTimeout, not each read,
         * and is also passed as the second SocketConfig value.
         */
        private const val FILE_SEND_TIMEOUT_MS = 120000L // 120 seconds timeout
        /**
         * Counts re-sends after the first attempt, so a file rejected by its ACK is sent at most
         * four times.
         */
        private const val MAX_RETRY_COUNT = 3
        private const val SOCKET_CONNECT_TIMEOUT_MS = 15000L // 15 seconds connection timeout
        /**
         * A speed line is logged at most once per interval, after the chunk that crosses it.
         */
        private const val SPEED_LOG_INTERVAL_MS = 1000L // Log speed every second
        private const val WAKELOCK_TAG = "PhotoSync:TransferWakeLock"

        /**
         * Generates a unique file name by appending a numerical suffix if a file with the same name
         * already exists in the structure.
         */
        fun generateUniqueFileName(fileName: String, fileNameMap: MutableMap<String, Int>): String {
            // The map counts how often each base name was requested and also holds every suffixed
            // name handed out, so later calls skip names already taken.
            var occurrence = fileNameMap[fileName] ?: 0
            // First use of a name: it is reserved with count 1 and returned unchanged.
            if (occurrence == 0) {
                fileNameMap[fileName] = 1
                return fileName
            }

            // Insert _x before the first period
            val dotIndex = fileName.indexOf('.')
            // The suffix goes before the first period, so "a.tar.gz" seen twice gives
            // "a_1.tar.gz"; a name whose only period is at index 0, like ".env", gets it at the
            // end as ".env_1".
            var candidate: String
            // Tries suffixes from the stored count upward until one is not yet a key; if "a_1.jpg"
            // was itself requested earlier, the second "a.jpg" becomes "a_2.jpg".
            do {
                candidate = if (dotIndex > 0) {
                    "${fileName.substring(0, dotIndex)}_$occurrence${fileName.substring(dotIndex)}"
                } else {
                    "${fileName}_$occurrence"
                }
                occurrence++
            } while (fileNameMap.containsKey(candidate))

            // Increment the occurrence count for this filename and record the suffixed name
            fileNameMap[fileName] = occurrence
            fileNameMap[candidate] = 1
            return candidate
        }

        /** Sanitizes a filename by replacing illegal characters with underscores (_). */
        fun sanitizeFileName(fileName: String): String {
            // Replace filesystem-unsafe characters:
            // [\\/:*?"<>|] and null character \u0000
            val illegalCharsRegex = "[\\\\/:*?\"<>|\u0000]".toRegex()
            // Each illegal character is replaced one for one, so "a:b?.jpg" becomes "a_b_.jpg"
            // with the length kept.
            val replaced = fileName.replace(illegalCharsRegex, "_")

            // Trim leading/trailing spaces and avoid pure period filenames
            val trimmed = replaced.trim()
            // Trimming runs after replacement, so only spaces, "." or ".." fall back to "file"; a
            // name made only of illegal characters, such as "??", becomes "__" and is kept.
            return if (trimmed.isEmpty() || trimmed == "." || trimmed == "..") {
                "file" // Generic fallback for empty or pure-period names
            } else {
                trimmed
            }
        }
    }

    /** A file ready for transfer, possibly replaced by a compressed copy. */
    data class PreparedFile(
            val uri: Uri,
            val fileName: String,
            val size: Long,
            val mimeType: String,
            val isCompressed: Boolean,
            val tempFile: File? = null,
            val creationTimeMs: Long = System.currentTimeMillis(),
            val albumName: String? = null
    )

    // Track active socket for real-time cancellation
    internal var activeSocket: Socket? = null

    // Streams and callbacks of the transfer in progress
    data class TransferContext(
            val outputStream: BufferedOutputStream,
            val inputStream: BufferedInputStream,
            val albumName: String?,
            val transferTaskId: String?,
            val onFileStarted: (String, Int) -> Unit,
            val onProgress: (String, Long, Long) -> Unit,
            val onBatchVerified: (Uri, Int) -> Unit
    ) {
        /**
         * Writes the value as four bytes, most significant first; write(Int) keeps only the low 8
         * bits, so 258 goes out as 00 00 01 02.
         */
        fun writeInt(value: Int) {
            outputStream.write(value ushr 24 and 0xFF)
            outputStream.write(value ushr 16 and 0xFF)
            outputStream.write(value ushr 8 and 0xFF)
            outputStream.write(value and 0xFF)
        }
    }

    /**
     * Replaced with a fresh context each time sendFiles connects; the file loop reads it with !!
     * because it is always set before the loop starts.
     */
    private var currentTransferContext: TransferContext? = null

    /**
     * Per-file data for one FILES header. uri may point at a compressed temp copy while the times
     * come from the original URI; originalIndex is the file's position in the batch and is passed
     * to onFileStarted.
     */
    data class FileMetadata(
            val uri: Uri,
            val name: String,
            val size: Long,
            val hash: String,
            val hashMode: String,
            val originalIndex: Int,
            val creationTime: Double? =
                    null, // Unix timestamp in seconds with fractional part (e.g., 1234567890.123)
            val modificationTime: Double? =
                null, // Unix timestamp in seconds with fractional part
            val relativePath: String? =
                    null, // Relative path preserving folder structure
            val tempFile: File? =
                    null // Temporary file (e.g. compressed image) to be deleted after transfer
    )

    /**
     * Rotates an image according to its EXIF orientation, scales it to at most 1024px and
     * compresses it as JPEG (quality 60). Returns the compressed file or null if it failed.
     */
    private suspend fun compressImage(uri: Uri): File? =
            withContext(Dispatchers.IO) {
                /**
                 * Any failure while reading, decoding or writing reaches the catch below and
                 * yields null, and the caller then sends the original file.
                 */
                try {
                    // Read original exif orientation to know how much to rotate
                    val orientation =
                            context.contentResolver.openInputStream(uri)?.use { stream ->
                                val exif = ExifInterface(stream)
                                // A missing tag and a stream that cannot be opened both count as
                                // orientation 1, meaning no rotation.
                                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
                            }
                                    ?: 1

                    // Only the three pure rotations are mapped; mirrored orientations such as
                    // flips and transposes get angle 0 and stay as decoded.
                    val rotationAngle =
                            when (orientation) {
                                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                                else -> 0
                            }

                    // Decode and rotate manually according to the EXIF orientation
                    val inputStream =
                            context.contentResolver.openInputStream(uri) ?: return@withContext null
                    // The stream is opened a second time because use closed the first after the
                    // EXIF read; the full-size image is decoded with no sampling.
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()
                    // decodeStream returns null for data it cannot decode, which ends compression
                    // with null.
                    if (bitmap == null) return@withContext null

                    // Rotating by 90 or 270 swaps width and height, so the size limit below
                    // applies to the upright image. The unrotated bitmap is recycled once the
                    // rotated copy exists.
                    val rotatedBitmap = if (rotationAngle != 0) {
                        val matrix = Matrix().apply { postRotate(rotationAngle.toFloat()) }
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).also {
                            bitmap.recycle()
                        }
                    } else bitmap

                    // Resize if too large
                    val maxDimension = 1024
                    var width = rotatedBitmap.width
                    var height = rotatedBitmap.height
                    // The longer side is set to 1024 and the other follows the aspect ratio,
                    // truncated: 4000x3000 gives 1024x768, 3000x4000 gives 768x1024, and a square
                    // 2000x2000 takes the else branch and gives 1024x1024. Images within 1024 on
                    // both sides keep their size.
                    if (width > maxDimension || height > maxDimension) {
                        val ratio = width.toFloat() / height.toFloat()
                        if (width > height) {
                            width = maxDimension
                            height = (width / ratio).toInt()
                        } else {
                            height = maxDimension
                            width = (height * ratio).toInt()
                        }
                    }

                    val scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, width, height, true)
                    // createScaledBitmap can hand back the source when the size is unchanged, so
                    // the source is recycled only when a distinct bitmap was made.
                    if (rotatedBitmap != scaledBitmap) {
                        rotatedBitmap.recycle()
                    }

                    // The temp file lives in the cache directory; sendFiles deletes it in its
                    // per-file finally block, and this function does not remove it.
                    val compressedFile = File.createTempFile("compressed_img_", ".jpg", context.cacheDir)
                    val out = FileOutputStream(compressedFile)
                    // Always JPEG at quality 60 whatever the source format; prepareFileForTransfer
                    // renames the file to .jpg to match.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)
                    out.flush()
                    out.close()
                    scaledBitmap.recycle()
                    Logger.d(TAG, "Compressed & Rotated Image: ${uri.lastPathSegment} (Rotation: ${rotationAngle}°) -> ${compressedFile.length()} bytes")
                    compressedFile
                } catch (e: Exception) {
                    Logger.e(TAG, "Image compression/rotation failed", e)
                    null
                }
            }

    /**
     * Generate relative path based on folder structure preference Preserves folder structure for
     * transfer to PC
     */
    private fun generateRelativePath(
            uri: Uri,
            fileName: String,
            folderStructure: AutoTransferFolderStructure,
            contentScope: ContentScope? = null
    ): String {
        // Builds a forward-slash path, such as "yyyy/MM/dd/IMG.jpg" under BY_DATE or
        // "<bucket>/IMG.jpg" under BY_ALBUM.
        return when (folderStructure) {
            AutoTransferFolderStructure.BY_DATE -> {
                // Uses the same lookup as the FILES header's creation time; when none is found the
                // current time is used, so the file lands under today's folder. The date is
                // formatted in the device's default time zone.
                val creationTime = getCreationTime(uri) ?: (System.currentTimeMillis() / 1000.0)
                val date = Date((creationTime * 1000).toLong())
                val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.US)
                "${sdf.format(date)}/$fileName"
            }
            AutoTransferFolderStructure.BY_ALBUM -> {
                // For ALL_PHOTOS the folder is "allPhotos", otherwise the MediaStore bucket name
                val albumName = if (contentScope == ContentScope.ALL_PHOTOS) {
                    "allPhotos"
                } else {
                    // A failed query, a non-content URI or a missing or null column all give
                    // "Unknown".
                    getAlbumNameFromMediaStore(uri) ?: "Unknown"
                }
                "$albumName/$fileName"
            }
        }
    }

    /** Get album/bucket name from MediaStore for a given URI */
    private fun getAlbumNameFromMediaStore(uri: Uri): String? {
        return try {
            // file URIs and other non-content URIs have no MediaStore row to query.
            if (uri.scheme != "content") return null

            val projection = arrayOf(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex =
                            cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    if (columnIndex != -1) {
                        // Can still return null when the column exists but holds null for this
                        // row.
                        return cursor.getString(columnIndex)
                    }
                }
            }
            null
        } catch (e: Exception) {
            Logger.w(TAG, "Failed to get album name for URI: $uri - ${e.message}")
            null
        }
    }

    /**
     * Get file creation time from MediaStore or the file name. Returns Unix timestamp in seconds
     * with fractional part (e.g., 1234567890.123)
     */
    private fun getCreationTime(uri: Uri): Double? {
        // First try: Query MediaStore by URI (for direct MediaStore URIs)
        try {
            if (uri.scheme == "content") {
                val projection = arrayOf(MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_MODIFIED)
                context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val dateTakenColumn =
                                cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN)
                        val dateModifiedColumn =
                                cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)

                        // Try DATE_TAKEN first
                        if (dateTakenColumn != -1 && !cursor.isNull(dateTakenColumn)) {
                            // DATE_TAKEN is in milliseconds, so 1500 becomes 1.5 seconds; zero or
                            // a negative value counts as missing and falls through to
                            // DATE_MODIFIED.
                            val dateTakenMs = cursor.getLong(dateTakenColumn)
                            if (dateTakenMs > 0) {
                                return dateTakenMs / 1000.0
                            }
                        }

                        // Fallback to DATE_MODIFIED if DATE_TAKEN is not available
                        if (dateModifiedColumn != -1 && !cursor.isNull(dateModifiedColumn)) {
                            // DATE_MODIFIED is already in seconds, so it is only widened to Double
                            // and has no fractional part.
                            val dateModifiedSec = cursor.getLong(dateModifiedColumn)
                            if (dateModifiedSec > 0) {
                                return dateModifiedSec.toDouble()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failed query is only logged; the file-name patterns below still run.
            Logger.w(TAG, "Failed to get creation time for URI: $uri - ${e.message}")
        }

        // Second try: Extract timestamp from filename (for converted files like
        // WhatsApp_xxx_2025-12-01-20-54-36.jpg or IMG_20240115_143022.jpg)
        val fileName = getFileName(uri)
        // getFileName is called outside any try, so an exception from its own query reaches the
        // caller.
        if (fileName != null) {
            try {
                // Try pattern: _YYYY-MM-DD-HH-MM-SS (end of filename before extension)
                val pattern1 = """.*_(\d{4})-(\d{2})-(\d{2})-(\d{2})-(\d{2})-(\d{2}).*""".toRegex()
                // The greedy leading .* makes the match use the last "_YYYY-MM-DD-HH-MM-SS" group
                // in the name.
                val match1 = pattern1.find(fileName)
                if (match1 != null) {
                    val (year, month, day, hour, minute, second) = match1.destructured
                    val dateStr = "$year-$month-$day-$hour-$minute-$second"
                    val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US)
                    // Parsed in the device's default time zone, since the name carries no zone.
                    val date = sdf.parse(dateStr)
                    if (date != null) {
                        return date.time / 1000.0
                    }
                }

                // Try pattern: YYYYMMDD_HHMMSS (e.g., IMG_20251201_120701.jpg)
                val pattern2 = """.*(\d{4})(\d{2})(\d{2})_(\d{2})(\d{2})(\d{2}).*""".toRegex()
                // Tried only when the dashed pattern is absent or its parse gives null; it needs
                // eight digits, an underscore and six digits, as in the IMG_ example above.
                val match2 = pattern2.find(fileName)
                if (match2 != null) {
                    val (year, month, day, hour, minute, second) = match2.destructured
                    val dateStr = "$year$month$day"
                    val timeStr = "$hour$minute$second"
                    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                    val date = sdf.parse("${dateStr}_$timeStr")
                    if (date != null) {
                        return date.time / 1000.0
                    }
                }
            } catch (e: Exception) {
                // No usable timestamp in the file name
            }
        }

        // null means no usable MediaStore date and no recognised pattern in the name; callers fall
        // back to the current time or pass null on to FileInfo.
        return null
    }

    /**
     * Get file size using a FileDescriptor, falling back to OpenableColumns.SIZE
     */
    private fun getFileSize(uri: Uri): Long {
        // Try to get size using FileDescriptor first
        try {
            // statSize is returned as soon as a descriptor opens, whatever its value; the
            // OpenableColumns query runs only when opening throws or gives null.
            context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                return pfd.statSize
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to get file size with FileDescriptor for URI: $uri", e)
        }

        // Lastly, try using OpenableColumns.SIZE if it's a content URI
        if (uri.scheme == "content") {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
                        ?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                                if (!cursor.isNull(sizeIndex)) {
                                    return cursor.getLong(sizeIndex)
                                }
                            }
                        }
            } catch (e: Exception) {
                Logger.w(
                        TAG,
                        "Could not get file size using OpenableColumns.SIZE as fallback: ${e.message}",
                        e
                )
            }
        }

        Logger.e(
                TAG,
                "Could not determine file size for URI: $uri"
        )
        // This -1 flows into FileMetadata.size, so into the FILES header and the total passed to
        // onProgress.
        return -1L // -1 indicates unknown size
    }

    /**
     * Get file modification time from MediaStore Returns Unix timestamp in seconds with fractional
     * part for precision
     */
    private fun getModificationTime(uri: Uri): Double? {
        return try {
            if (uri.scheme == "content") {
                val projection = arrayOf(MediaStore.MediaColumns.DATE_MODIFIED)
                context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val columnIndex =
                                cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                            val dateModifiedSec = cursor.getLong(columnIndex)
                            if (dateModifiedSec > 0) {
                                // Seconds as stored by MediaStore; unlike getCreationTime there is
                                // no DATE_TAKEN or file-name fallback.
                                return dateModifiedSec.toDouble()
                            }
                        }
                    }
                }
            }
            null
        } catch (e: Exception) {
            Logger.w(TAG, "Failed to get modification time for URI: $uri - ${e.message}")
            null
        }
    }

    /** Receive BATCH_ACK (BatchAckMessage) */
    private fun receiveBatchAckBatch(context: TransferContext): BatchAckMessage? {
        // Reads exactly one message: a batch ACK is returned, an ERROR_REPORT becomes a thrown
        // TransferError, and I/O or parse failures give null, which callers treat as a failed ACK.
        return try {
            // The receiver's ERROR_REPORT is thrown as its TransferError instead, so the transfer
            // ends with its reason.
            val (header, json) = ProtocolIO.readMessageHeader(context.inputStream)
            if (header.type == MessageType.ERROR_REPORT.value) {
                val report = protocolJson.decodeFromString(ErrorReportMessage.serializer(), json)
                throw TransferError.fromErrorReason(report.payload.reason)
            }
            // Any message other than ERROR_REPORT goes to parseBatchAck; waitForAckForSingleFile
            // then checks the type it reports.
            val ackMessage = ProtocolIO.parseBatchAck(json)
            Logger.i(
                    TAG,
                    "📥 BATCH_ACK received: ${ackMessage.payload.successCount} files succeeded"
            )
            ackMessage
        } catch (e: TransferError) {
            throw e
        } catch (e: SocketException) {
            // A socket closed by cancelTransfer lands here; the null makes waitForAckForSingleFile
            // return false, and the retry loop's isCancelled check then ends the transfer.
            if (isCancelled) {
                Logger.d(TAG, "Socket closed during cancellation in receiveBatchAckBatch")
            } else {
                Logger.e(TAG, "Socket exception receiving BATCH_ACK: ${e.message}", e)
            }
            null
        } catch (e: Exception) {
            // Check if it's a coroutine cancellation; don't log as error/warn
            if (e is CancellationException ||
                            e.cause is CancellationException
            ) {
                Logger.i(TAG, "Receiving BATCH_ACK cancelled")
            } else {
                Logger.w(TAG, "Error receiving BATCH_ACK: ${e.message}", e)
            }
            null
        }
    }

    /**
     * Resolves the final URI and size for a file, using compression if necessary.
     * Returns null for premium users, non-image files, or if compression fails.
     */
    private suspend fun resolveMediaForTransfer(uri: Uri): Pair<Uri, Long>? {
        // Premium access skips compression entirely, so the original bytes and name are sent.
        val isPremium = AppAccessManager.hasPremiumAccess.value
        if (isPremium) return null

        // An unknown MIME type also means no compression.
        val mimeType = context.contentResolver.getType(uri) ?: return null

        return try {
            when {
                mimeType.startsWith("image/") -> {
                    val compressed = compressImage(uri)
                    if (compressed != null) {
                        Pair(Uri.fromFile(compressed), compressed.length())
                    } else {
                        null
                    }
                }
                // Videos are sent without compression
                mimeType.startsWith("video/") -> null
                else -> null
            }
        } catch (e: Exception) {
            Logger.w(TAG, "Error resolving compressed media: ${e.message}", e)
            null
        }
    }

    /**
     * Sends the trailer (FILE_END) containing the MD5 hash of the streamed content.
     */
    internal fun sendFileEndTrailerBatch(
        meta: FileMetadata,
        md: MessageDigest,
        context: TransferContext
    ) {
        // digest() also resets md, so it yields the hash of all bytes fed since the last reset and
        // can be taken only once per file.
        val hashBytes = md.digest()
        // Each byte becomes two lowercase hex digits, so -1 gives "ff" and 10 gives "0a", 32
        // characters in all.
        val md5 = hashBytes.joinToString("") { "%02x".format(it) }
        Logger.d(TAG, "Streamed MD5 for ${meta.name}: $md5")

        // Written straight after the last content byte on the same stream, so it must follow the
        // content loop and its flush.
        ProtocolIO.sendFileEndTrailer(context.outputStream, md5)
        Logger.d(TAG, "Sent FILE_END for ${meta.name}")
    }

    /** Streams the content of a single file within the send timeout */
    private suspend fun sendSingleFileContent(meta: FileMetadata, context: TransferContext) {
        // Called before the stream opens, so a file that cannot be opened is still reported as
        // started.
        context.onFileStarted(meta.name, meta.originalIndex)

        // A null stream becomes a plain Exception, which sendSingleFileWithRetry rethrows without
        // retrying.
        val inputStream =
                this.context.contentResolver.openInputStream(meta.uri)
                        ?: throw Exception("Could not open stream for ${meta.uri}")

        inputStream.use { stream ->
            withTimeout(FILE_SEND_TIMEOUT_MS) {
                // The MD5 covers exactly the bytes written to the socket, so a compressed copy is
                // hashed as sent.
                val digest = MessageDigest.getInstance("MD5")
                val buffer = ByteArray(BUFFER_SIZE)
                var bytesSent = 0L
                var lastLogTime = System.currentTimeMillis()
                var bytesAtLastLog = 0L

                while (true) {
                    // Checked before every read, so a cancel is noticed within one buffer of up to
                    // 4 MB.
                    if (isCancelled) {
                        throw CancellationException()
                    }
                    val read = try {
                        stream.read(buffer)
                    } catch (e: java.io.IOException) {
                        // Wrapping in a plain Exception means sendSingleFileWithRetry does not try
                        // to read a receiver reply for a local read failure, which it does only
                        // for an IOException.
                        throw Exception("Could not read ${meta.uri}", e)
                    }
                    if (read == -1) break

                    context.outputStream.write(buffer, 0, read)
                    digest.update(buffer, 0, read)
                    bytesSent += read
                    // meta.size is -1 when the size lookup failed, so the reported total can
                    // differ from the bytes sent.
                    context.onProgress(meta.name, bytesSent, meta.size)

                    val now = System.currentTimeMillis()
                    if (now - lastLogTime >= SPEED_LOG_INTERVAL_MS) {
                        // Bytes since the last log, times 1000, over elapsed ms, over 1024, in
                        // integer arithmetic: 5242880 bytes in 1250 ms gives
                        // 5242880*1000/1250/1024 = 4096 KB/s.
                        val kbPerSecond = (bytesSent - bytesAtLastLog) * 1000 / (now - lastLogTime) / 1024
                        Logger.d(TAG, "Sending ${meta.name}: $kbPerSecond KB/s")
                        lastLogTime = now
                        bytesAtLastLog = bytesSent
                    }
                }
                // Pushes the buffered content out before the trailer is appended.
                context.outputStream.flush()

                sendFileEndTrailerBatch(meta, digest, context)
            }
        }
        // Runs after the trailer is written and before sendSingleFileWithRetry reads the ACK; each
        // retry of the same file calls it again.
        context.transferTaskId?.let { TransferManager.getInstance(this.context).markFileCompleted(it) }
    }

    /** Sends the FILES header for a single file */
    private fun sendSingleFileHeader(file: FileMetadata, context: TransferContext) {
        // Every file gets its own FILES header listing just this one entry, followed by its
        // content and trailer.
        val filesInfo =
                listOf(
                        FileInfo(
                                file.name,
                                file.size,
                                file.relativePath,
                                file.creationTime,
                                file.modificationTime
                        )
                )

        // The display name is looked up again for every header.
        val deviceIdentifier = DeviceIdentifier(this.context)
        val senderName = deviceIdentifier.getDisplayName()

        ProtocolIO.sendFilesHeader(
                context.outputStream,
                filesInfo,
                senderName,
                context.albumName,
                true,
                "2.0"
        )
    }

    /**
     * Sends a single file and waits for its ACK, retrying up to [MAX_RETRY_COUNT] times.
     */
    private suspend fun sendSingleFileWithRetry(file: FileMetadata, context: TransferContext) {
        // success flips only on a clean ACK; attempt counts only verification failures, since
        // every exception leaves the loop.
        var success = false
        var attempt = 0

        // attempt runs from 0 to 3, so the file is sent up to four times, and each pass resends
        // the header and all content from the start.
        while (!success && attempt <= MAX_RETRY_COUNT) {
            // After cancelTransfer closes the socket, the pending write or read fails with an
            // ordinary I/O error. The catch below turns that into a cancellation, and this check
            // stops a retry after a cancel.
            if (isCancelled) {
                throw CancellationException()
            }

            if (attempt > 0) {
                Logger.d(TAG, "Retrying file ${file.name} (Attempt $attempt/$MAX_RETRY_COUNT)")
            }

            try {
                sendSingleFileHeader(file, context)
                sendSingleFileContent(file, context)

                if (waitForAckForSingleFile(file.name, context)) {
                    success = true
                    Logger.d(TAG, "✅ File verified: ${file.name}")
                    // file.uri is the URI that was sent, which is the temp file's URI when the
                    // image was compressed.
                    context.onBatchVerified(file.uri, 1)
                } else {
                    Logger.w(TAG, "❌ File failed verification: ${file.name}")
                    attempt++
                }
            } catch (e: Exception) {
                // withTimeout throws TimeoutCancellationException, which is a
                // CancellationException. So a file that runs past FILE_SEND_TIMEOUT_MS is rethrown
                // here and ends the whole batch. It is not retried, nor is the receiver's
                // ERROR_REPORT (a TransferError).
                if (e is CancellationException ||
                                e.cause is CancellationException ||
                                e is TransferError
                ) {
                    throw e
                }
                Logger.e(TAG, "Error sending file ${file.name}: ${e.message}")
                // A receiver that ends the connection while this side still writes leaves its
                // answer behind the broken write: an ERROR_REPORT there is thrown as the outcome.
                if (e is java.io.IOException) receiveBatchAckBatch(context)
                // A cancel behind the failed write is reported as a CancellationException, so
                // sendFiles logs it as cancelled rather than failed.
                if (isCancelled) throw CancellationException()
                throw e
            }
        }

        if (!success) {
            Logger.e(TAG, "Failed to send file ${file.name} after $MAX_RETRY_COUNT retries")
            CrashlyticsHelper.recordNonFatal(
                    Exception("Failed to send file ${file.name} to Computer after retries")
            )
            // This exception ends the batch in sendFiles; the remaining files are not sent.
            throw Exception("Failed to send file ${file.name}")
        }
    }

    /** Sends a TEXT message header with this device's display name */
    internal fun sendTextMessageHeader(outputStream: OutputStream, message: String) {
        val senderName = DeviceIdentifier(context).getDisplayName()
        ProtocolIO.sendTextMessage(outputStream, message, senderName)
    }

    /** Wait for ACK for a single file (using BatchAckMessage for compatibility) */
    private fun waitForAckForSingleFile(fileName: String, context: TransferContext): Boolean {
        Logger.d(TAG, "Waiting for ACK for $fileName...")
        // A null from the read, whether an I/O error or a parse failure, counts as rejection and
        // leads to a resend.
        val ack = receiveBatchAckBatch(context) ?: return false

        if (ack.type != MessageType.BATCH_ACK.value) {
            Logger.w(TAG, "Unexpected message type: ${ack.type}")
            return false
        }

        // Check if this file is in failed list
        if (ack.failedFileNames.contains(fileName)) {
            Logger.w(TAG, "Receiver reported failure for $fileName")
            return false
        }

        // Success only if no file failed
        return ack.failedFileNames.isEmpty()
    }

    // Track cancellation state
    @Volatile internal var isCancelled = false

    /** Cancel any ongoing file transfer operations This will close the active socket */
    fun cancelTransfer() {
        // Set before the socket is taken, so a loop woken by the close already sees the flag.
        isCancelled = true

        // Close active socket immediately to interrupt blocking IO operations
        val socketToClose = activeSocket
        // Clearing activeSocket here means a second cancel finds no socket and closes nothing.
        activeSocket = null

        if (socketToClose != null) {
            // Close on a background thread
            Thread {
                        try {
                            // The close runs on its own thread so cancelTransfer returns without
                            // waiting; the transfer's blocked read or write then fails with an I/O
                            // error.
                            socketToClose.close()
                            Logger.d(TAG, "Transfer cancelled, socket closed")
                        } catch (e: Exception) {
                            Logger.d(TAG, "Error closing socket during cancel: ${e.message}")
                        }
                    }
                    .start()
        }
    }

    /**
     * DISPLAY_NAME for content URIs; for other URIs, or when that lookup finds nothing, the last
     * segment of the URI path. Query exceptions are not caught here.
     */
    internal fun getFileName(uri: Uri): String? {
        if (uri.scheme == "content") {
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index != -1) {
                        return cursor.getString(index)
                    }
                }
            }
        }

        return uri.path?.let { File(it).name }
    }

    /**
     * Pre-processes a file for transfer, including compression and metadata retrieval. Returns a
     * [PreparedFile] object containing the updated URI (compressed), size, and filename.
     */
    suspend fun prepareFileForTransfer(
            uri: Uri,
            fileNameMap: MutableMap<String, Int>
    ): PreparedFile = withContext(Dispatchers.IO) {
        // A URI with no name gets a millisecond timestamp name, and two such files in the same
        // millisecond are told apart only by generateUniqueFileName.
        val originalFileName = getFileName(uri) ?: "file_${System.currentTimeMillis()}"
        val baseFileName = sanitizeFileName(originalFileName)
        val mimeType = context.contentResolver.getType(uri) ?: "application/octet-stream"
        val creationTime = getCreationTime(uri)

        var finalUri = uri
        // Size of the original, replaced below by the compressed file's length when compression
        // applies.
        var finalSize = getFileSize(uri)
        var tempFile: File? = null
        var finalName = baseFileName
        var finalMime = mimeType
        var isCompressed = false

        // Check if compression is needed (not premium)
        val compressionResult = resolveMediaForTransfer(uri)
        if (compressionResult != null) {
            finalUri = compressionResult.first
            finalSize = compressionResult.second
            isCompressed = true
            // Only the last extension is swapped: "IMG.HEIC" becomes "IMG.jpg" and "a.b.png"
            // becomes "a.b.jpg".
            finalName = File(baseFileName).nameWithoutExtension + ".jpg"
            finalMime = "image/jpeg"
            
            // Extract File for later cleanup
            if (finalUri.scheme == "file") {
                // Uri.fromFile gives a file scheme, so each compressed copy is recorded here for
                // deletion after sending.
                tempFile = File(finalUri.path!!)
            }
        }

        // Deduplication runs on the final name, after the .jpg rename, so compressed "a.png" and
        // "a.jpg" in one batch become "a.jpg" and "a_1.jpg"; the map must be the one shared by the
        // whole batch.
        val finalFileName = generateUniqueFileName(finalName, fileNameMap)
        // Album and times come from the original URI, since the temp copy has no MediaStore row.
        val albumName = getAlbumNameFromMediaStore(uri)
        // Seconds back to milliseconds, so 1.5 becomes 1500; with no date, the current time.
        val creationTimeMs = creationTime?.let { (it * 1000).toLong() } ?: System.currentTimeMillis()

        PreparedFile(
            uri = finalUri,
            fileName = finalFileName,
            size = finalSize,
            mimeType = finalMime,
            isCompressed = isCompressed,
            tempFile = tempFile,
            creationTimeMs = creationTimeMs,
            albumName = albumName
        )
    }

    /** Connects to the service and sends the files one by one, each verified by an ACK */
    suspend fun sendFiles(
            files: List<Uri>,
            serviceInfo: NsdServiceInfo,
            onFileStarted: (String, Int) -> Unit,
            onProgress: (String, Long, Long) -> Unit,
            onBatchVerified: (Uri, Int) -> Unit = { _, _ -> },
            albumName: String? = null,
            folderStructure: AutoTransferFolderStructure? = null,
            contentScope: ContentScope? = null,
            transferTaskId: String? = null,
            startIndex: Int = 0,
            manageForegroundService: Boolean = true
    ): Result<Unit> =
            withContext(Dispatchers.IO) {
                // Reset cancellation flag at start
                isCancelled = false

                // Start foreground service only if requested
                if (manageForegroundService) {
                    val startIntent = Intent(context, TransferService::class.java).apply {
                        action = "ACTION_START_FOREGROUND_SERVICE"
                    }
                    // Paired with the stop intent in the finally block; callers passing false get
                    // neither start nor stop from this call.
                    context.startForegroundService(startIntent)
                }

                // Acquire wake lock to keep CPU running during transfer
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                val wakeLock =
                        powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG)
                // Acquired without a timeout; the finally block is its only release.
                wakeLock.acquire()

                var socket: Socket? = null
                var outputStream: BufferedOutputStream? = null
                var inputStream: BufferedInputStream? = null

                return@withContext try {
                    // An NsdServiceInfo without a host fails here, before any socket is opened.
                    val address = serviceInfo.host ?: throw IllegalArgumentException("Service host is null")
                    val port = serviceInfo.port
                    Logger.d(TAG, "Attempting to connect to ${address.hostAddress}:$port with retry")

                    val retryConfig = RetryConfig.DEFAULT
                    var lastException: Exception? = null
                    // Attempt 1 connects at once. With initial delay d and multiplier m, attempt n
                    // waits d*m^(n-2), so attempts 2, 3 and 4 wait d, d*m and d*m*m.
                    for (attempt in 1..retryConfig.maxAttempts) {
                        try {
                            if (attempt > 1) {
                                val delayMs = (retryConfig.initialDelayMs * retryConfig.backoffMultiplier.pow(attempt - 2)).toLong()
                                Logger.d(TAG, "Connection retry $attempt, waiting ${delayMs}ms")
                                delay(delayMs)
                            }

                            Logger.d(TAG, "TLS connection attempt $attempt/${retryConfig.maxAttempts} to ${address.hostAddress}:$port")
                            socket = ConnectionRetry.createSecureSocket(
                                    context,
                                    address,
                                    port,
                                    SocketConfig(SOCKET_CONNECT_TIMEOUT_MS.toInt(), FILE_SEND_TIMEOUT_MS.toInt())
                            )
                            // Published only after the connection succeeds, so a cancel during
                            // connecting sets the flag with no socket to close, and the file
                            // loop's check then stops the batch.
                            activeSocket = socket
                            Logger.i(TAG, "✅ TLS connection established to ${address.hostAddress}:$port")
                            break
                        } catch (e: Exception) {
                            lastException = e
                            Logger.w(TAG, "❌ Connection attempt $attempt failed: ${e.message}")
                            // The last attempt's exception leaves the loop and reaches the catch
                            // blocks below.
                            if (attempt == retryConfig.maxAttempts) throw e
                        }
                    }

                    // A break always follows a set socket, so this throw is reached only when
                    // maxAttempts is below 1 and the loop body never runs.
                    val connectedSocket = socket ?: throw (lastException ?: Exception("Connection failed"))

                    outputStream = BufferedOutputStream(connectedSocket.getOutputStream())
                    inputStream = BufferedInputStream(connectedSocket.getInputStream())

                    currentTransferContext = TransferContext(
                        outputStream = outputStream,
                        inputStream = inputStream,
                        albumName = albumName,
                        transferTaskId = transferTaskId,
                        onFileStarted = onFileStarted,
                        onProgress = onProgress,
                        onBatchVerified = onBatchVerified
                    )

                    val totalFiles = files.size
                    Logger.d(TAG, "sendFiles starting loop. Total files to process: $totalFiles")

                    // One name map per call, so duplicate names are resolved across this batch
                    // only.
                    val fileNameMap = mutableMapOf<String, Int>()
                    var index = 0
                    for (uri in files) {
                        // Checked between files; a cancel arriving before the first file also
                        // stops here.
                        if (isCancelled) throw CancellationException()
                        Logger.d(TAG, "Processing file ${index + 1}/$totalFiles")

                        val prepared = prepareFileForTransfer(uri, fileNameMap)

                        // Generate relative path based on folder structure preference
                        val relativePath =
                            when {
                                // A given folderStructure wins; otherwise an album name containing
                                // "AutoTransfer" gets date folders of the form "yyyy/MM/dd/name",
                                // and anything else sends a flat name.
                                folderStructure != null ->
                                        generateRelativePath(
                                                uri,
                                                prepared.fileName,
                                                folderStructure,
                                                contentScope
                                        )
                                albumName != null && albumName.contains("AutoTransfer") ->
                                        generateRelativePath(
                                                uri,
                                                prepared.fileName,
                                                AutoTransferFolderStructure.BY_DATE
                                        )
                                else -> null // No path = flat structure
                            }

                        // Times are read again from the original uri, not prepared.uri, so
                        // compressed copies keep the source's dates.
                        val metadata = FileMetadata(
                            uri = prepared.uri,
                            name = prepared.fileName,
                            size = prepared.size,
                            hash = "",
                            hashMode = "",
                            originalIndex = index,
                            creationTime = getCreationTime(uri),
                            modificationTime = getModificationTime(uri),
                            relativePath = relativePath,
                            tempFile = prepared.tempFile
                        )

                        try {
                            // Any exception here, including a final verification failure, skips
                            // the rest of the loop and ends the whole batch.
                            sendSingleFileWithRetry(metadata, currentTransferContext!!)
                        } finally {
                            // Delete the temporary compressed file if it exists
                            metadata.tempFile?.let {
                                if (it.exists()) {
                                    it.delete()
                                    Logger.d(TAG, "Cleaned up temp compressed file: ${it.name}")
                                }
                            }
                        }
                        index++
                    }

                    // Reached only when every file was verified by its ACK.
                    Result.success(Unit)
                } catch (e: SocketException) {
                    Logger.w(TAG, "Socket exception during transfer: ${e.message}")
                    CrashlyticsHelper.recordNonFatal(
                            e,
                            mapOf("type" to "SocketException", "reason" to "Computer transfer")
                    )
                    Result.failure(e)
                } catch (e: CancellationException) {
                    Logger.i(TAG, "File transfer cancelled: ${e.message}")
                    Result.failure(e)
                } catch (e: Exception) {
                    if (e is CancellationException ||
                                    e.cause is CancellationException
                    ) {
                        Logger.i(TAG, "File transfer cancelled (via cause): ${e.message}")
                    } else {
                        Logger.e(TAG, "File transfer failed: ${e.message}", e)
                        CrashlyticsHelper.recordNonFatal(
                                e,
                                mapOf("type" to "Exception", "reason" to "Computer transfer")
                        )
                    }
                    Result.failure(e)
                } finally {
                    // Reset cancellation flag at end
                    isCancelled = false

                    // Clear active socket
                    activeSocket = null

                    // Close all streams and socket
                    try {
                        // The streams are closed before the socket, each in its own try so one
                        // failure does not skip the rest; the flag reset above also drops a cancel
                        // that arrives as the call ends.
                        outputStream?.close()
                    } catch (e: Exception) {
                        Logger.d(TAG, "Error closing output stream: ${e.message}")
                    }
                    try {
                        inputStream?.close()
                    } catch (e: Exception) {
                        Logger.d(TAG, "Error closing input stream: ${e.message}")
                    }
                    try {
                        socket?.close()
                    } catch (e: Exception) {
                        Logger.d(TAG, "Error closing socket: ${e.message}")
                    }

                    // Release wake lock
                    if (wakeLock.isHeld) {
                        wakeLock.release()
                    }

                    // Stop foreground service only if this call manages it
                    if (manageForegroundService) {
                        val stopIntent = Intent(context, TransferService::class.java).apply {
                            action = "ACTION_STOP_FOREGROUND_SERVICE"
                        }
                        context.startService(stopIntent)
                    }
                }
            }

    /**
     * Opens one TLS connection with no retries, sends a single TEXT message and returns true only
     * if the reply parses as a BATCH_ACK; failedFileNames is not checked, and any exception,
     * including a TransferError from an ERROR_REPORT, gives false. The socket is not stored in
     * activeSocket and no wake lock is taken, so cancelTransfer does not reach it.
     */
    suspend fun sendTextMessage(message: String, serviceInfo: NsdServiceInfo): Boolean =
            withContext(Dispatchers.IO) {
                // Start transfer service to keep app alive during text sharing
                val startIntent =
                        Intent(context, TransferService::class.java).apply {
                            action = "ACTION_START_FOREGROUND_SERVICE"
                        }
                // Always started here, unlike sendFiles, and stopped in the finally block.
                context.startForegroundService(startIntent)

                var socket: Socket? = null
                var outputStream: BufferedOutputStream? = null
                var inputStream: BufferedInputStream? = null

                return@withContext try {
                    val address =
                            serviceInfo.host
                                    ?: throw IllegalArgumentException("Service host is null")
                    socket = ConnectionRetry.createSecureSocket(
                            context,
                            address,
                            serviceInfo.port,
                            SocketConfig(SOCKET_CONNECT_TIMEOUT_MS.toInt(), FILE_SEND_TIMEOUT_MS.toInt())
                    )

                    outputStream = BufferedOutputStream(socket.getOutputStream(), BUFFER_SIZE)
                    inputStream = BufferedInputStream(socket.getInputStream(), BUFFER_SIZE)

                    sendTextMessageHeader(outputStream, message)

                    // Wait for ACK to know success (using BatchAckMessage)
                    val ack = receiveBatchAckBatch(TransferContext(outputStream, inputStream, null, null, {_,_->}, {_,_,_->}, {_,_->}))
                    // A null ack, from any read or parse failure, gives false.
                    ack?.type == MessageType.BATCH_ACK.value
                } catch (e: Exception) {
                    Logger.e(TAG, "Text transfer failed", e)
                    false
                } finally {
                    try {
                        outputStream?.close()
                    } catch (_: Exception) {}
                    try {
                        inputStream?.close()
                    } catch (_: Exception) {}
                    try {
                        socket?.close()
                    } catch (_: Exception) {}

                    // Stop transfer service
                    val stopIntent =
                            Intent(context, TransferService::class.java).apply {
                                action = "ACTION_STOP_FOREGROUND_SERVICE"
                            }
                    context.startService(stopIntent)
                }
            }
}
