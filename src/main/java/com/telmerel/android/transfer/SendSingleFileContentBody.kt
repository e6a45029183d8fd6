package com.telmerel.android.transfer

import com.telmerel.android.util.Logger
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.CancellationException

private const val TAG = "FileTransferHelper"

/**
 * Reads the file in 4MB blocks, hashes it (MD5), streams it to the output stream,
 * then sends the end trailer for the file.
 * Updates progress as we go. Per-file completion is reported to [TransferManager].
 */
private suspend fun FileTransferHelper.sendSingleFileContentBody(
    meta: FileTransferHelper.FileMetadata,
    fis: InputStream,
    transferContext: FileTransferHelper.TransferContext
) {
        // Allocated on each call and reused for every read, so memory per file stays at 4MB
        // whatever the file size.
        val buffer = ByteArray(4 * 1024 * 1024) // 4MB streaming block
        var bytesRead: Int
        var transferred = 0L
        var lastUpdate = System.currentTimeMillis()
        val digest = MessageDigest.getInstance("MD5")
        
        Logger.d(
            TAG, 
            "Sending content for ${meta.name} (${meta.size} bytes)..."
        )
        
        // read() returns -1 only at end of stream; each pass handles exactly bytesRead bytes.
        while (fis.read(buffer).also { bytesRead = it } != -1) {
                // Check if transfer was cancelled
                if (isCancelled) {
                    // Checked before the block is hashed or written, so a cancelled transfer never
                    // sends a partial trailer.
                    throw CancellationException()
                }
                
                // Update digest
                digest.update(buffer, 0, bytesRead)
                
                // Write to output stream
                transferContext.outputStream.write(buffer, 0, bytesRead)
                
                transferred += bytesRead
                // Called for every block, so with 4MB reads a 10MB file gives three callbacks (4,
                // 8, 10MB).
                transferContext.onProgress(meta.name, transferred, meta.size)
                
                // Update timestamp
                val now = System.currentTimeMillis()
                if (now - lastUpdate >= 1000) {
                    lastUpdate = now
                }
            }
            
            // Flushed so all content bytes go out before the trailer that follows them.
            transferContext.outputStream.flush()
            
        // Send the end trailer with the MD5 digest
        sendFileEndTrailerBatch(meta, digest, transferContext)
        
        // Mark file as completed in TransferManager
        val transferTaskId = transferContext.transferTaskId
        // Completion is reported only after the trailer is sent, and only when a task id exists.
        if (transferTaskId != null) {
            val transferManager = TransferManager.getInstance(context)
            transferManager.markFileCompleted(transferTaskId)
        }
        
    }
