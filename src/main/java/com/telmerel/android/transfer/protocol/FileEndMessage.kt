/*
 * Serializable end-of-file message whose type defaults to the FILE_END value, so callers supply
 * only the payload.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FileEndMessage(
    val type: String = MessageType.FILE_END.value,
    val payload: FileEndPayload
) {
    companion object {
        /**
         * Wraps the md5 string in a FileEndPayload and keeps the default type.
         */
        fun create(md5: String): FileEndMessage = FileEndMessage(
            payload = FileEndPayload(md5 = md5)
        )
    }
}
