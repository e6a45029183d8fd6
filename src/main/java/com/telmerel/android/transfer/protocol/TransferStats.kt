package com.telmerel.android.transfer.protocol

/**
 * 传输会话的统计信息
 */
data class TransferStats(
    val startTime: Long = System.currentTimeMillis(),
    var endTime: Long = 0L,
    var totalFiles: Int = 0,
    var completedFiles: Int = 0,
    var failedFiles: Int = 0,
    var totalBytes: Long = 0L,
    var transferredBytes: Long = 0L
) {
    /**
     * 传输持续时间（毫秒）
     */
    val durationMs: Long
        get() = (if (endTime > 0) endTime else System.currentTimeMillis()) - startTime
    
    /**
     * 平均速度（字节/秒）
     */
    val averageSpeed: Long
        get() = if (durationMs > 0) transferredBytes * 1000 / durationMs else 0L
    
    /**
     * 成功率
     */
    val successRate: Float
        get() = if (totalFiles > 0) completedFiles.toFloat() / totalFiles else 0f
    
    /**
     * 是否已完成
     */
    val isComplete: Boolean
        get() = completedFiles + failedFiles >= totalFiles
}
