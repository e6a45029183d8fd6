/*
 * Uploads a batch of content URIs to Google Photos one at a time on the IO dispatcher and returns
 * a TransferResult. For each URI, FileTransferHelper prepares the file, its stream goes to
 * GooglePhotosManager.uploadStream, and the cumulative byte counts feed one SpeedCalculator that
 * spans the whole batch. The caller gets onProgress before and after each file and onFileSuccess
 * after each upload, and any temp file is then deleted. The first failure stops the batch with
 * Error, and cancellation yields Cancelled.
 */
package com.telmerel.android.transfer

import android.content.Context
import android.net.Uri
import com.telmerel.android.network.GooglePhotosManager
import com.telmerel.android.transfer.protocol.SpeedCalculator
import com.telmerel.android.util.Logger
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class GooglePhotosUploader(
    private val context: Context,
    private val photosManager: GooglePhotosManager
) : Uploader {
    private val TAG = "GooglePhotosUploader"
    private val fileTransferHelper = FileTransferHelper(context)

    override suspend fun upload(
        request: UploadRequest,
        onProgress: (current: Int, total: Int, fileName: String, speedMBps: Double, uri: Uri) -> Unit,
        onFileSuccess: (originalUri: Uri, prepared: FileTransferHelper.PreparedFile) -> Unit
    ): TransferResult = withContext(Dispatchers.IO) {
        // Blocking stream reads and uploads run on Dispatchers.IO rather than the caller's
        // dispatcher.
        return@withContext uploadAll(request, onProgress, onFileSuccess)
    }

    /**
     * Uploads the requested files one after another, reporting progress and
     * measured transfer speed.
     */
    private suspend fun CoroutineScope.uploadAll(
        request: UploadRequest,
        onProgress: (current: Int, total: Int, fileName: String, speedMBps: Double, uri: Uri) -> Unit,
        onFileSuccess: (originalUri: Uri, prepared: FileTransferHelper.PreparedFile) -> Unit
    ): TransferResult {
        val speedCalc = SpeedCalculator()
        var successCount = 0
        // One map is shared across every prepareFileForTransfer call in this batch, so the helper
        // can see earlier files.
        val storedUrls = mutableMapOf<String, Int>()

        try {
            request.uris.forEachIndexed { index, uri ->
                if (!coroutineContext.isActive) return TransferResult.Cancelled

                // Prepare temp file
                val prepared = fileTransferHelper.prepareFileForTransfer(uri, storedUrls)
                val fileName = prepared.fileName
                val fileSize = prepared.size

                // Notify UI of start of this file (speed converted from bytes/s to MB/s)
                onProgress(successCount, request.uris.size, fileName, speedCalc.getCurrentSpeed() / 1048576.0, uri)

                try {
                    // Reads the temp copy when one exists; otherwise it falls back to the prepared
                    // URI.
                    val inputStream = if (prepared.tempFile != null && prepared.tempFile!!.exists()) {
                        context.contentResolver.openInputStream(Uri.fromFile(prepared.tempFile!!))
                    } else {
                        context.contentResolver.openInputStream(prepared.uri)
                    }

                    // A null stream skips the upload and leaves mediaItemId null, which is treated
                    // as a failed upload.
                    val mediaItemId = inputStream?.use { stream ->
                        var lastBytes = 0L
                        // The callback receives a running total, so 100 then 250 adds 100 and then
                        // 150; a repeated or smaller value adds nothing.
                        photosManager.uploadStream(stream, fileName, prepared.mimeType, fileSize) { bytes ->
                            // Feed only the newly reported bytes into the speed calculator
                            val delta = bytes - lastBytes
                            if (delta > 0L) {
                                speedCalc.addBytes(delta)
                                lastBytes = bytes
                            }
                        }
                    }

                    if (mediaItemId != null) {
                        successCount++
                        // Pass the local URI and temp file wrapper back
                        onFileSuccess(uri, prepared)
                        // Update UI after the file has finished
                        onProgress(successCount, request.uris.size, fileName, speedCalc.getCurrentSpeed() / 1048576.0, uri)
                    } else {
                        Logger.e(TAG, "Failed to upload file to Google Photos: $fileName")
                        // Goes to the outer catch, so the remaining files are skipped and the
                        // earlier successes are not returned.
                        throw IOException("Google Photos upload failed for $fileName")
                    }
                } finally {
                    // Runs after onFileSuccess, so the callback must finish using the temp file
                    // before it returns.
                    prepared.tempFile?.let { if (it.exists()) it.delete() }
                }
            }
        } catch (e: Exception) {
            // On the JVM, coroutine cancellation throws this type, so a cancelled job ends up
            // here.
            if (e is CancellationException) {
                return TransferResult.Cancelled
            }
            Logger.e(TAG, "Upload process failed: ${e.message}", e)
            return TransferResult.Error(e.message ?: "Unknown error")
        }
        // Reached only when every URI uploaded, so the count equals request.uris.size.
        return TransferResult.Success(successCount)
    }
}
