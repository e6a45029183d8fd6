/*
 * Serializable batch acknowledgement: the type tag defaults to the BATCH_ACK value, and the
 * payload holds a success count and per-file failures, read back through derived properties.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class BatchAckMessage(
    val type: String = MessageType.BATCH_ACK.value,
    val payload: BatchAckPayload
) {
    val failedFileNames: List<String>
        get() = payload.failedFiles.map { it.name }

    val hasFailures: Boolean
        get() = payload.failedFiles.isNotEmpty()

    companion object {
        // With failedFiles left empty, hasFailures is false and failedFileNames is empty.
        fun create(
            successCount: Int,
            failedFiles: List<FailedFileInfo> = emptyList()
        ): BatchAckMessage {
            return BatchAckMessage(
                payload = BatchAckPayload(
                    successCount = successCount,
                    failedFiles = failedFiles
                )
            )
        }
    }
}
