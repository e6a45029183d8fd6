package com.telmerel.android.transfer.protocol

/**
 * Being sealed, a `when` over these states can be exhaustive without an else branch.
 */
sealed class ReceiveProgress {
    /**
     * Waiting for a sender to connect.
     */
    data class WaitingForConnection(val port: Int) : ReceiveProgress()

    /**
     * A transfer request arrived — waiting for user accept/reject.
     */
    data class TransferRequested(
        val deviceName: String,
        val fileCount: Int,
        val totalBytes: Long,
    ) : ReceiveProgress()

    /**
     * User accepted or denied the transfer.
     */
    data class UserResponse(val accepted: Boolean) : ReceiveProgress()

    /**
     * A file is starting to be received.
     */
    data class FileStarted(
        val fileName: String,
        val fileIndex: Int,
        val totalFiles: Int,
        val fileSize: Long,
    ) : ReceiveProgress()

    /**
     * Bytes received for the current file.
     */
    data class FileProgress(
        val fileName: String,
        val fileIndex: Int,
        val bytesReceived: Long,
        val fileSize: Long,
        val speedBytesPerSecond: Long = 0L,
    ) : ReceiveProgress() {
        /**
         * Returns 0 when the size is zero or negative, so an empty file never divides by zero and
         * yields NaN or Infinity. Converting to Float first avoids Long division truncating to 0,
         * so 512 of 2048 bytes gives 25.0. The result is not clamped and exceeds 100 if more bytes
         * arrive than the declared size.
         */
        val progressPercent: Float get() = if (fileSize > 0) bytesReceived.toFloat() / fileSize * 100 else 0f
    }

    /**
     * A file has been fully received and saved.
     */
    data class FileCompleted(
        val fileName: String,
        val fileIndex: Int,
        val savedPath: String,
    ) : ReceiveProgress()

    /**
     * All files received successfully.
     */
    data class Completed(
        val totalFiles: Int,
        val totalBytes: Long,
        val savedDirectory: String,
    ) : ReceiveProgress()

    /**
     * Transfer failed.
     */
    data class Failed(
        val error: TransferError,
        val completedFiles: Int,
    ) : ReceiveProgress()

    /**
     * Transfer was cancelled.
     */
    data class Cancelled(val reason: String) : ReceiveProgress()

    /**
     * Overall progress across all files.
     */
    data class OverallProgress(
        val completedFiles: Int,
        val totalFiles: Int,
        val completedBytes: Long,
        val totalBytes: Long,
        val averageSpeedBytesPerSecond: Long = 0L,
    ) : ReceiveProgress()
}
