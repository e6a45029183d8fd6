/*
 * Serializable file description: name and size are required, while the relative path and both
 * timestamps are nullable and default to null.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FileInfo(
    val name: String,
    val size: Long,
    val relativePath: String? = null,
    val creationTime: Double? = null,
    val modificationTime: Double? = null
)
