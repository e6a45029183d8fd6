/*
 * Holds the reason text carried in an error-report message's payload.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ErrorReportPayload(
    val reason: String,
)
