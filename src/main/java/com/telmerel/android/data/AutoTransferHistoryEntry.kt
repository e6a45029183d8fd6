/*
 * Records one run of an auto-transfer rule: when it ran, its destination type, item count,
 * outcome, optional error text and preview media ids.
 */
package com.telmerel.android.data

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from serialized input; decoding then uses null, false or an
 * empty list.
 */
@Serializable
data class AutoTransferHistoryEntry(
    val id: String,
    val timestamp: Long,
    val ruleName: String,
    val destinationType: AutoTransferDestinationType,
    val itemsTransferred: Int,
    val status: AutoTransferRunStatus,
    val errorMessage: String? = null,
    val isRead: Boolean = false,
    val previewMediaIds: List<String> = emptyList()
)
