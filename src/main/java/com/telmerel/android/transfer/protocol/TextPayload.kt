/*
 * Holds the text content and optional sender device name that a text message carries.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class TextPayload(
    /** 文字内容 */
    val content: String,
    /** 发送者设备名称（可选） */
    val deviceName: String? = null
)
