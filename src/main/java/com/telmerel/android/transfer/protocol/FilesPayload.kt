/*
 * Serializable body holding the listed files with their count, the sender device name, an optional
 * album and a trailers flag.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FilesPayload(
    val count: Int,
    val files: List<FileInfo>,
    val deviceName: String,
    val albumName: String? = null,
    val sendTrailers: Boolean = true
)
