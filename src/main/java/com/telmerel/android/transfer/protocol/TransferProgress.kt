/*
 * Progress events for a file transfer, modelled as a sealed hierarchy so a consumer can handle
 * every case exhaustively in a `when`. Each subclass is an immutable data class carrying plain
 * counts, byte totals, speeds and reasons. Only FileProgress and OverallProgress derive values, as
 * percentages computed on read from their own fields.
 */
package com.telmerel.android.transfer.protocol

/**
 * Átviteli progress események.
 */
sealed class TransferProgress {

    /** Kapcsolódás megkezdése */
    data class Connecting(
        val host: String,
        val port: Int,
        val attempt: Int = 1,
        val maxAttempts: Int = 3
    ) : TransferProgress()

    /** Sikeres kapcsolat */
    data class Connected(
        val host: String,
        val port: Int
    ) : TransferProgress()

    /** Fájlok előkészítése */
    data class Preparing(
        val totalFiles: Int,
        val totalBytes: Long
    ) : TransferProgress()

    /** Fájl átvitel megkezdése */
    data class FileStarted(
        val fileName: String,
        val fileIndex: Int,
        val totalFiles: Int,
        val fileSize: Long
    ) : TransferProgress()

    /** Fájl progress */
    data class FileProgress(
        val fileName: String,
        val fileIndex: Int,
        val bytesSent: Long,
        val fileSize: Long,
        val speedBytesPerSecond: Long = 0
    ) : TransferProgress() {
        /**
         * Percentage of this file sent, as bytesSent / fileSize * 100 in float, e.g. 512 of 2048
         * bytes gives 25.0. A fileSize of zero or less yields 0f rather than a NaN or infinite
         * quotient. The result is not clamped, so bytesSent above fileSize gives more than 100.
         */
        val progressPercent: Float
            get() = if (fileSize > 0) (bytesSent.toFloat() / fileSize) * 100 else 0f
    }

    /** Fájl befejezve */
    data class FileCompleted(
        val fileName: String,
        val fileIndex: Int,
        val totalFiles: Int,
        val bytesSent: Long
    ) : TransferProgress()

    /** Batch befejezve */
    data class BatchCompleted(
        val batchIndex: Int,
        val totalBatches: Int,
        val filesInBatch: Int,
        val successCount: Int,
        val failedFiles: List<String>
    ) : TransferProgress()

    /** Összes fájl összesített progress */
    data class OverallProgress(
        val completedFiles: Int,
        val totalFiles: Int,
        val completedBytes: Long,
        val totalBytes: Long,
        val averageSpeedBytesPerSecond: Long = 0,
        val estimatedRemainingSeconds: Long = 0  // Becsült hátralévő idő
    ) : TransferProgress() {
        /**
         * Percentage by whole files, e.g. 3 of 4 completed gives 75.0, so a partly sent file adds
         * nothing. Zero totalFiles yields 0f.
         */
        val progressPercent: Float
            get() = if (totalFiles > 0) (completedFiles.toFloat() / totalFiles) * 100 else 0f

        /**
         * Percentage by bytes, e.g. 1 500 of 6 000 gives 25.0, which can differ from the
         * file-count value when file sizes vary. Zero totalBytes yields 0f.
         */
        val bytesProgressPercent: Float
            get() = if (totalBytes > 0) (completedBytes.toFloat() / totalBytes) * 100 else 0f
    }

    /** Sikeres befejezés */
    data class Completed(
        val totalFiles: Int,
        val totalBytes: Long,
        val durationMs: Long,
        val averageSpeedBytesPerSecond: Long
    ) : TransferProgress()

    /** Hiba történt */
    data class Failed(
        val error: TransferError,
        val completedFiles: Int,
        val totalFiles: Int
    ) : TransferProgress()

    /** Megszakítva */
    data class Cancelled(
        val completedFiles: Int,
        val totalFiles: Int,
        val reason: String = "User cancelled"
    ) : TransferProgress()

    /** Újrapróbálás */
    data class Retrying(
        val reason: String,
        val attempt: Int,
        val maxAttempts: Int,
        val delayMs: Long
    ) : TransferProgress()
}
