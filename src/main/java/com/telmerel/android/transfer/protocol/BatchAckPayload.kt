/*
 * Serializable acknowledgement body; failedFiles defaults to empty when omitted.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class BatchAckPayload(
    val successCount: Int,
    val failedFiles: List<FailedFileInfo> = emptyList()
)
