/*
 * Serializable envelope that tags a file-list payload with the FILES message type and a version,
 * both defaulted so callers usually pass only the payload.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FilesMessage(
    val type: String = MessageType.FILES.value,
    val version: String = "2.0",
    val payload: FilesPayload
) {
    companion object {
        /**
         * Count is taken from files.size, so a three-file list yields count 3.
         */
        fun create(
            files: List<FileInfo>,
            deviceName: String,
            albumName: String? = null,
            sendTrailers: Boolean = true,
            version: String = "2.0"
        ) = FilesMessage(
            version = version,
            payload = FilesPayload(
                count = files.size,
                files = files,
                deviceName = deviceName,
                albumName = albumName,
                sendTrailers = sendTrailers
            )
        )
    }
}
