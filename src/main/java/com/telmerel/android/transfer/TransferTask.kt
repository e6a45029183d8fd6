package com.telmerel.android.transfer

import java.util.UUID

data class TransferTask(
    val id: String = UUID.randomUUID().toString(),
    val targetIP: String,
    val targetPort: Int,
    val targetDeviceName: String,
    val files: List<String>,
    var completedCount: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    var lastUpdatedAt: Long = System.currentTimeMillis()
) {
    /**
     * completedCount doubles as the index of the next file, so files before it are already sent.
     */
    val nextFileIndex: Int get() = completedCount
    val totalFiles: Int get() = files.size
    val remainingFiles: Int get() = totalFiles - completedCount
    val isCompleted: Boolean get() = completedCount >= files.size
    
    // Progress: completedCount / totalFiles
    val progress: Float get() = if (totalFiles > 0) completedCount.toFloat() / totalFiles else 0f

    /**
     * Gets the list of files that still need to be transferred.
     * Starts at index completedCount (the index of the next file to transmit).
     */
    fun getRemainingFileList(): List<String> {
        // The guard keeps subList from throwing when completedCount has run past the list; the
        // result is a view of files.
        return if (nextFileIndex < files.size) files.subList(nextFileIndex, files.size) else emptyList()
    }
}
