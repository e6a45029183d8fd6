/*
 * Serializable error-report message that pairs a type tag with a payload holding the reason.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ErrorReportMessage(
    val type: String = MessageType.ERROR_REPORT.value,
    val payload: ErrorReportPayload,
) {
    companion object {
        /**
         * Type keeps its default, so callers supply only the reason.
         */
        fun create(reason: String): ErrorReportMessage = ErrorReportMessage(
            payload = ErrorReportPayload(reason = reason),
        )
    }
}
