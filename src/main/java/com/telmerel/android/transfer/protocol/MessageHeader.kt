package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

/**
 * 消息头
 */
@Serializable
data class MessageHeader(
    val type: String,
    val version: String? = null
)
