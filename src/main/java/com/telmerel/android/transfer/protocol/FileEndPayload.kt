/*
 * Serializable payload holding the md5 string that FileEndMessage.create wraps.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FileEndPayload(
    val md5: String
)
