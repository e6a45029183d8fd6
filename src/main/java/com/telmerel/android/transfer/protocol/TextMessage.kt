/*
 * Defines the serializable version 2.0 text message, whose type and version default to fixed
 * values, so callers usually supply only the payload.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

/**
 * 文字消息（协议 v2.0）
 */
@Serializable
data class TextMessage(
    val type: String = MessageType.TEXT.value,
    val version: String = "2.0",
    val payload: TextPayload
) {
    companion object {
        /**
         * Wraps the content and optional device name in a TextPayload and keeps the default type
         * and version.
         */
        fun create(content: String, deviceName: String? = null): TextMessage {
            return TextMessage(
                payload = TextPayload(
                    content = content,
                    deviceName = deviceName
                )
            )
        }
    }
}
